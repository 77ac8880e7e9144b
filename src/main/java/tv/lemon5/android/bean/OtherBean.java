/*
 * Instance fields hold one article's text and picture strings, each null until set. Separately, a
 * single static int is shared by all code in the process; it is read through isShow or getShow and
 * replaced through setShow.
 */
package tv.lemon5.android.bean;

/** A collected or commented article; the static isShow keeps the home screen's chosen channel tab. */
public class OtherBean {
	private String title;
	private String content;
	private String dirname;
	private String filename;
	private String image;
	/**
	 * Because it is static, there is one value for every instance and caller. It starts at 0 and
	 * is lost when the process ends.
	 */
	private static int isShow = 0;

	/**
	 * isShow returns the same int as getShow, not a boolean, so test it with a comparison such as
	 * == 0.
	 */
	public static int isShow() {
		return isShow;
	}

	public static void setShow(int isShow) {
		OtherBean.isShow = isShow;
	}

	public static int getShow() {
		return isShow;
	}

	

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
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
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
