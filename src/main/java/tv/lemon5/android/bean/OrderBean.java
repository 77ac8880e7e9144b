/*
 * Order record used both for orders being read and for an order being built to submit. Every field
 * except type and userid is a String, amounts and quantities included, so arithmetic needs parsing
 * first. Fields are independent: nothing here derives one from another.
 */
package tv.lemon5.android.bean;

/** An order: as the order list shows it, and as the order form submits it. */
public class OrderBean {
	private String orderid;
	private String subject;
	private String quantity;
	private String picurl;
	private String gymid;
	private String catalogid;
	/**
	 * statusID and status are separate strings, and setting one never updates the other, so keep
	 * them in step by hand.
	 */
	private String statusID;
	private String status;
	/**
	 * price, pprice and qprice are three separate amounts kept as text. None of them is computed
	 * here from the others or from quantity or count. For example, new BigDecimal("19.90") gives
	 * an exact value, while a null value throws.
	 */
	private String price;
	private String pprice;
	private String qprice;
	private String category;
	private String title;
	private String note;
	private String date;
	private String time;
	private String pid;
	private String name;
	/**
	 * mobile is stored exactly as given; nothing here checks its format.
	 */
	private String mobile;
	/**
	 * count and quantity are also separate fields that nothing here ties together.
	 */
	private String count;
	private String code;
	private String qid;
	private String comefrom;
	/**
	 * type and userid are ints and read 0 when unset. userid is an int here as in BookBean, so
	 * copying it across needs no conversion.
	 */
	private int type;
	private int userid;

	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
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
	public String getStatusID() {
		return statusID;
	}
	public void setStatusID(String statusID) {
		this.statusID = statusID;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPprice() {
		return pprice;
	}
	public void setPprice(String pprice) {
		this.pprice = pprice;
	}
	public String getQprice() {
		return qprice;
	}
	public void setQprice(String qprice) {
		this.qprice = qprice;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getQid() {
		return qid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public String getComefrom() {
		return comefrom;
	}
	public void setComefrom(String comefrom) {
		this.comefrom = comefrom;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
}
