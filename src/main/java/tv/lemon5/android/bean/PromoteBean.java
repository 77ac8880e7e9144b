/*
 * Holds one promotion's kind, catalogue id, gym id and promotion id as plain fields; the two ids
 * kept as text read null until set, and the int fields read 0.
 */
package tv.lemon5.android.bean;

/** A promotion shown on a gym's detail screen. */
public class PromoteBean {
	private int type;
	private String catalogid;
	private String gymid;
	private int proid;

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCatalogid() {
		return catalogid;
	}
	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}
	public String getGymid() {
		return gymid;
	}
	public void setGymid(String gymid) {
		this.gymid = gymid;
	}
	public void setProid(int proid) {
		this.proid = proid;
	}
}
