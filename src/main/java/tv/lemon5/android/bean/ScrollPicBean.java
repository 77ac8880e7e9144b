package tv.lemon5.android.bean;

/** A picture of a detail screen's image pager. */
public class ScrollPicBean {
	private String picName;
	/**
	 * Both fields stay null until set; nothing here checks the address.
	 */
	private String picUrl;

	public String getPicName() {
		return picName;
	}
	public void setPicName(String picName) {
		this.picName = picName;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
