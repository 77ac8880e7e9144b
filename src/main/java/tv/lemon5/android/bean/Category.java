/*
 * Plain holder for one video category: an int id, reading 0 until set, and two picture strings,
 * categorypic and fontpic, each null until set.
 */
package tv.lemon5.android.bean;

/** A video category tile. */
public class Category {
	private int categoryid;
	private String categorypic;
	private String fontpic;

	public int getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}
	public String getCategorypic() {
		return categorypic;
	}
	public void setCategorypic(String categorypic) {
		this.categorypic = categorypic;
	}
	public String getFontpic() {
		return fontpic;
	}
	public void setFontpic(String fontpic) {
		this.fontpic = fontpic;
	}
}
