/*
 * Plain holder for one selectable area: an id and a name as strings, and a check flag that reads
 * false until setCheck changes it.
 */
package tv.lemon5.android.bean;

/** An area the user may pick. */
public class AreaBean {
	private String areaid;
	private String name;
	private boolean check;

	public String getAreaid() {
		return areaid;
	}
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isCheck() {
		return check;
	}
	public void setCheck(boolean check) {
		this.check = check;
	}
}
