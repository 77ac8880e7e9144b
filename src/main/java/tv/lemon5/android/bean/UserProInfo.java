package tv.lemon5.android.bean;

/**
 * A promoted coach entry. The fields getBrief and getPageurl carry a "get" prefix in their own
 * names, which is why their accessors read getGetBrief and getGetPageurl.
 */
public class UserProInfo {
    private int userid;
    /**
     * An int type that defaults to 0 until it is set.
     */
    private int type;
    private String headerpic;
    private String promoteid;
    private String regname;
    private String getBrief;
    /**
     * Holds a page address and is read through getGetPageurl().
     */
    private String getPageurl;
    private String gymName;
    /**
     * A String here, while TeachAndCourse stores gymid as an int.
     */
    private String gymid;
    private String catalogname;
    private String catalogid;

    public String getCatalogid() {
        return catalogid;
    }

    public void setCatalogid(String catalogid) {
        this.catalogid = catalogid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHeaderpic() {
        return headerpic;
    }

    public void setHeaderpic(String headerpic) {
        this.headerpic = headerpic;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getPromoteid() {
        return promoteid;
    }

    public void setPromoteid(String promoteid) {
        this.promoteid = promoteid;
    }

    public String getRegname() {
        return regname;
    }

    public void setRegname(String regname) {
        this.regname = regname;
    }

    public String getGetBrief() {
        return getBrief;
    }

    public void setGetBrief(String getBrief) {
        this.getBrief = getBrief;
    }

    public String getGymName() {
        return gymName;
    }

    public void setGymName(String gymName) {
        this.gymName = gymName;
    }

    public String getGymid() {
        return gymid;
    }

    public void setGymid(String gymid) {
        this.gymid = gymid;
    }

    public String getGetPageurl() {
        return getPageurl;
    }

    public void setGetPageurl(String getPageurl) {
        this.getPageurl = getPageurl;
    }

    public String getCatalogname() {
        return catalogname;
    }

    public void setCatalogname(String catalogname) {
        this.catalogname = catalogname;
    }
}
