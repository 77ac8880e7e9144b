/*
 * Flat holder for one order: titles, gym and product details, buyer name and mobile, price,
 * quantity, validity and two status values, each behind a getter and setter. Every text field,
 * price and quantity included, is a String, so callers must parse those before doing arithmetic;
 * statusID and type are ints that read 0 until set. toString joins the fields into one bracketed
 * line.
 */
package tv.lemon5.android.bean;

public class Order {

	private String ordertitle;
	/**
	 * status is text while statusID is a separate int; each has its own setter and nothing here
	 * keeps the two in step.
	 */
	private String status;
	private String orderid;
	private String subject;
	private String gymaddress;
	private String lesson;
	private String memo;
	private String proname;
	private String user_realname;
	private String gympic;
	private String procatalog;
	private String gymname;
	/**
	 * Kept as text, so a value such as 12.50 must be parsed before comparing or summing; the same
	 * holds for quantity.
	 */
	private String price;
	private String promote;
	private String user_mobile;
	private String propic;
	private String validity;
	private String quantity;
	private String pagetitle;
	private String picurl;
	private int statusID;	
	
	public int getStatusID() {
		return statusID;
	}
	public void setStatusID(int statusID) {
		this.statusID = statusID;
	}
	public String getPicurl() {
		return picurl;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	/**
	 * Declared below its accessors; field position does not matter to the methods that use it.
	 */
	private int type;		
	
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getValidity() {
		return validity;
	}
	public void setValidity(String validity) {
		this.validity = validity;
	}
	public String getGymaddress() {
		return gymaddress;
	}
	public void setGymaddress(String gymaddress) {
		this.gymaddress = gymaddress;
	}
	public String getLesson() {
		return lesson;
	}
	public void setLesson(String lesson) {
		this.lesson = lesson;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getProname() {
		return proname;
	}
	public void setProname(String proname) {
		this.proname = proname;
	}
	public String getUser_realname() {
		return user_realname;
	}
	public void setUser_realname(String user_realname) {
		this.user_realname = user_realname;
	}
	public String getGympic() {
		return gympic;
	}
	public void setGympic(String gympic) {
		this.gympic = gympic;
	}
	public String getProcatalog() {
		return procatalog;
	}
	public void setProcatalog(String procatalog) {
		this.procatalog = procatalog;
	}
	public String getGymname() {
		return gymname;
	}
	public void setGymname(String gymname) {
		this.gymname = gymname;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPromote() {
		return promote;
	}
	public void setPromote(String promote) {
		this.promote = promote;
	}
	public String getUser_mobile() {
		return user_mobile;
	}
	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}
	public String getOrdertitle() {
		return ordertitle;
	}
	public void setOrdertitle(String ordertitle) {
		this.ordertitle = ordertitle;
	}
	public String getPropic() {
		return propic;
	}
	public void setPropic(String propic) {
		this.propic = propic;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getPagetitle() {
		return pagetitle;
	}
	public void setPagetitle(String pagetitle) {
		this.pagetitle = pagetitle;
	}


	@Override
	public String toString() {
		// Lists every field except statusID, in an order unlike the declarations; unset Strings
		// print as null and type prints as its number.
		return "Order [gymaddress=" + gymaddress + ", lesson=" + lesson
				+ ", memo=" + memo + ", proname=" + proname + ", subject="
				+ subject + ", user_realname=" + user_realname + ", gympic="
				+ gympic + ", procatalog=" + procatalog + ", gymname="
				+ gymname + ", price=" + price + ", promote=" + promote
				+ ", user_mobile=" + user_mobile + ", ordertitle=" + ordertitle
				+ ", propic=" + propic + ", validity=" + validity
				+ ", quantity=" + quantity + ", pagetitle=" + pagetitle
				+ ", picurl=" + picurl + ", orderid=" + orderid + ", status="
				+ status + ", type=" + type + "]";
	}
	
	
	
	
}
