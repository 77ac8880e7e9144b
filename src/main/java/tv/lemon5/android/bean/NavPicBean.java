/*
 * One holder serves three kinds of banner, so each instance fills only the fields its kind needs,
 * and the rest stay null or 0. Pictures can arrive in any of three fields, picurl, navPictureUrl
 * or recommendPic, and the caller must read the one its kind uses.
 */
package tv.lemon5.android.bean;

/** A banner picture: a video of the video home, a booking home banner, or a news channel headline. */
public class NavPicBean {
	/**
	 * type and video_id are ints and read 0 when unset, which cannot be told apart from a real 0.
	 */
	private int type;
	private String title;
	private String picurl;
	private String gymid;
	private String catalogid;
	/**
	 * dirname and filename are kept apart, and nothing in this class joins them into one path.
	 */
	private String dirname;
	private String filename;
	private String cname;
	private String navPictureUrl;
	private int video_id;
	private String videoname;
	private String recommendPic;
	/**
	 * duration, praise_count and comment_count are strings. They display as they are, but adding
	 * them needs parsing first: "12" + "3" in Java gives "123", not 15.
	 */
	private String duration;
	private String praise_count;
	private String comment_count;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getGymid() {
		return gymid;
	}
	public void setGymid(String gymid) {
		this.gymid = gymid;
	}
	public String getCatalogid() {
		return catalogid;
	}
	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}
	public String getDirname() {
		return dirname;
	}
	public void setDirname(String dirname) {
		this.dirname = dirname;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	public String getCname() {
		return cname;
	}
	public void setCname(String cname) {
		this.cname = cname;
	}
	public String getNavPictureUrl() {
		return navPictureUrl;
	}
	public void setNavPictureUrl(String navPictureUrl) {
		this.navPictureUrl = navPictureUrl;
	}
	public int getVideo_id() {
		return video_id;
	}
	public void setVideo_id(int video_id) {
		this.video_id = video_id;
	}
	public String getVideoname() {
		return videoname;
	}
	public void setVideoname(String videoname) {
		this.videoname = videoname;
	}
	public String getRecommendPic() {
		return recommendPic;
	}
	public void setRecommendPic(String recommendPic) {
		this.recommendPic = recommendPic;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getPraise_count() {
		return praise_count;
	}
	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}
	public String getComment_count() {
		return comment_count;
	}
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}
}
