/*
 * Holds one item from several kinds of server answer in a single mutable class. For a video's
 * details it also nests other VideoBeans, so one bean can form a tree: the details bean points to
 * lesson, player, intro and user beans and to three lists of beans. Every field is set only
 * through its setter, with no checks. Unset strings stay null, ints 0, and nested beans or lists
 * null, so readers must test for null before walking the tree.
 */
package tv.lemon5.android.bean;

import java.util.List;

/**
 * A promoted coach entry. The fields getBrief and getPageurl carry a "get" prefix in their own
 * names, which is why their accessors read getGetBrief and getGetPageurl.
 * The same class serves a video (list item, player, related episodes), its lesson and intro, a
 * comment (username, headerpic, content, createtime), a booking home coach (type, pid, gymid,
 * catalogid, headerpic) and, as the holder of a video's details, the lists and parts named above.
 */
public class VideoBean {
    /**
     * pid is text while videoid is an int; the two ids are kept apart and neither is derived from
     * the other.
     */
    private String pid;
    private int videoid;
    private String name;
    private String videopic_big;
    /**
     * status is an int, so an entry whose status was never set reads 0, not null.
     */
    private int status;
    private String content;
    private String username;
    private String createtime;
    private String description;
    private String lessonname;
    private int dlevel;
    private String bigpicUrl;
    private String weburl;
    private int videoCollection;
    /**
     * These four fields reuse this class for parts of one video's details; each stays null until
     * its setter runs.
     */
    private VideoBean lesson;
    private VideoBean userProInfo;
    private VideoBean player;
    private VideoBean intro;
    /**
     * The lists are stored as given, not copied. A change the caller makes to a list after setting
     * it shows through the getter, and whoever reads the list through the getter can change it.
     */
    private List<VideoBean> listSeason;
    private List<VideoBean> listRelated;
    private List<VideoBean> listOther;
    private int userid;
    /**
     * type is an int, so an entry whose type was never set reads 0, while gymid and catalogid are
     * text and read null.
     */
    private int type;
    private String headerpic;
    private String promoteid;
    private String regname;
    private String getBrief;
    private String getPageurl;
    private String gymName;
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

    public String getPid() {
        return pid;
    }
    public void setPid(String pid) {
        this.pid = pid;
    }
    public int getVideoid() {
        return videoid;
    }
    public void setVideoid(int videoid) {
        this.videoid = videoid;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getVideopic_big() {
        return videopic_big;
    }
    public void setVideopic_big(String videopic_big) {
        this.videopic_big = videopic_big;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getCreatetime() {
        return createtime;
    }
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getLessonname() {
        return lessonname;
    }
    public void setLessonname(String lessonname) {
        this.lessonname = lessonname;
    }
    public int getDlevel() {
        return dlevel;
    }
    public void setDlevel(int dlevel) {
        this.dlevel = dlevel;
    }
    public String getBigpicUrl() {
        return bigpicUrl;
    }
    public void setBigpicUrl(String bigpicUrl) {
        this.bigpicUrl = bigpicUrl;
    }
    public String getWeburl() {
        return weburl;
    }
    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }
    public int getVideoCollection() {
        return videoCollection;
    }
    public void setVideoCollection(int videoCollection) {
        this.videoCollection = videoCollection;
    }
    /**
     * Returns the very bean passed to setLesson, or null before that call; edits to the returned
     * bean change this bean's details too.
     */
    public VideoBean getLesson() {
        return lesson;
    }
    public void setLesson(VideoBean lesson) {
        this.lesson = lesson;
    }
    /**
     * Same rule as the lesson: null until set, and the object handed back is the one that was
     * stored.
     */
    public VideoBean getUserProInfo() {
        return userProInfo;
    }
    public void setUserProInfo(VideoBean userProInfo) {
        this.userProInfo = userProInfo;
    }
    public VideoBean getPlayer() {
        return player;
    }
    public void setPlayer(VideoBean player) {
        this.player = player;
    }
    public VideoBean getIntro() {
        return intro;
    }
    public void setIntro(VideoBean intro) {
        this.intro = intro;
    }
    /**
     * Returns the stored list itself, or null if setListSeason never ran, so check for null before
     * iterating.
     */
    public List<VideoBean> getListSeason() {
        return listSeason;
    }
    /**
     * Stores the caller's list reference; passing null puts the field back to null.
     */
    public void setListSeason(List<VideoBean> listSeason) {
        this.listSeason = listSeason;
    }
    public List<VideoBean> getListRelated() {
        return listRelated;
    }
    /**
     * Same reference rule as the season list.
     */
    public void setListRelated(List<VideoBean> listRelated) {
        this.listRelated = listRelated;
    }
    public List<VideoBean> getListOther() {
        return listOther;
    }
    /**
     * Same reference rule as the season list.
     */
    public void setListOther(List<VideoBean> listOther) {
        this.listOther = listOther;
    }
}
