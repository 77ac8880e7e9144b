/*
 * Coupon record that can be written and read whole through Java serialization. Every field is a
 * String, so amounts, flags and times stay unparsed and each user converts them itself. Each field
 * is null until set.
 */
package tv.lemon5.android.bean;

import java.io.Serializable;

/** A coupon: as the order form offers it and as the user's coupon list shows it. */
public class CouponBean implements Serializable {
	/**
	 * The fixed serialVersionUID keeps stored or passed copies readable after compatible changes
	 * to the class, such as adding a field. Changing a field's type still breaks reading older
	 * data.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * enabled and status are strings, not booleans or ints, so test them with equals. Using == on
	 * strings compares references, not text.
	 */
	private String enabled;
	/**
	 * money is the raw amount text. money_desc, area_desc and catalog_desc are separate display
	 * texts that nothing here derives from money. For arithmetic, parse money first, for example
	 * with new BigDecimal(money), which throws on null or empty text.
	 */
	private String money;
	private String money_desc;
	private String area_desc;
	private String catalog_desc;
	/**
	 * begintime, endtime, gettime and usetime are unparsed strings. Ordering them as text is right
	 * only if they all share one fixed-width format.
	 */
	private String begintime;
	private String endtime;
	private String code;
	private String gettime;
	private String usetime;
	private String status;
	private String note;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getEnabled() {
		return enabled;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMoney_desc() {
		return money_desc;
	}
	public void setMoney_desc(String money_desc) {
		this.money_desc = money_desc;
	}
	public String getArea_desc() {
		return area_desc;
	}
	public void setArea_desc(String area_desc) {
		this.area_desc = area_desc;
	}
	public String getCatalog_desc() {
		return catalog_desc;
	}
	public void setCatalog_desc(String catalog_desc) {
		this.catalog_desc = catalog_desc;
	}
	public String getBegintime() {
		return begintime;
	}
	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getGettime() {
		return gettime;
	}
	public void setGettime(String gettime) {
		this.gettime = gettime;
	}
	public String getUsetime() {
		return usetime;
	}
	public void setUsetime(String usetime) {
		this.usetime = usetime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
}
