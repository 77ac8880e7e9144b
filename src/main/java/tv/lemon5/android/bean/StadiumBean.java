package tv.lemon5.android.bean;

/** A gym where a personal coach teaches; price in cents. */
public class StadiumBean {
	private String stadium;
	private String project;
	/**
	 * Whole cents as an int: 2500 is 25.00 once divided by 100 for display.
	 */
	private int price;

	public String getStadium() {
		return stadium;
	}
	public void setStadium(String stadium) {
		this.stadium = stadium;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
}
