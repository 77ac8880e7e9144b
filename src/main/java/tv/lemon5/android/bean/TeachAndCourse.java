/*
 * Holder for one gym offer: gym id, picture, name, address, price and the catalog it belongs to,
 * each with a getter and setter.
 */
package tv.lemon5.android.bean;

public class TeachAndCourse {

    /**
     * This gymid is an int, but VideoBean holds gymid as a String, so compare the two with care.
     */
    private int gymid;
    private String picurl;
    private String gym_name;
    private String gym_address;
    /**
     * A whole number here, unlike Order, where price is a String; 0 means unset as well as a zero
     * price.
     */
    private int price;
    /**
     * Kept as text, so compare it with equals rather than ==.
     */
    private String catalogid;
    private String catalog_name;

    public String getCatalogid() {
        return catalogid;
    }

    public void setCatalogid(String catalogid) {
        this.catalogid = catalogid;
    }

    public String getCatalog_name() {
        return catalog_name;
    }

    public void setCatalog_name(String catalog_name) {
        this.catalog_name = catalog_name;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGym_address() {
        return gym_address;
    }

    public void setGym_address(String gym_address) {
        this.gym_address = gym_address;
    }

    public String getGym_name() {
        return gym_name;
    }

    public void setGym_name(String gym_name) {
        this.gym_name = gym_name;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getGymid() {
        return gymid;
    }

    public void setGymid(int gymid) {
        this.gymid = gymid;
    }
}
