/*
 * Plain holder whose ten fields are all strings, including time, date and now. Any parsing or
 * formatting of those values is left to the caller. Each field is null until set, and no field is
 * derived from another here.
 */
package tv.lemon5.android.bean;

/** A check-in at a gym by its scanned code, and the consumption receipt that follows. */
public class ClockBean {
	/**
	 * sn and code are separate strings, and nothing in this class links them or checks their
	 * format.
	 */
	private String sn;
	private String time;
	private String code;
	private String gym;
	private String type;
	private String date;
	/**
	 * now is kept apart from date and time, so comparing them means parsing all three with one
	 * agreed format.
	 */
	private String now;
	private String name;
	private String orderid;
	private String gymid;

	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getGym() {
		return gym;
	}
	public void setGym(String gym) {
		this.gym = gym;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getNow() {
		return now;
	}
	public void setNow(String now) {
		this.now = now;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getGymid() {
		return gymid;
	}
	public void setGymid(String gymid) {
		this.gymid = gymid;
	}
}
