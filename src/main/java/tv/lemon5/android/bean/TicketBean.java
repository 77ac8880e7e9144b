/*
 * Carries one submitted order between screens; being Serializable, it can travel as an Intent
 * extra. The price and count values stay text, so any arithmetic on them needs parsing first.
 */
package tv.lemon5.android.bean;

import java.io.Serializable;

/** A submitted order as the payment screen takes it. */
public class TicketBean implements Serializable {
	/**
	 * Pins the serialization version, so recompiling the class does not change it and stop a
	 * serialized ticket from being read.
	 */
	private static final long serialVersionUID = 1L;
	private String orderid;
	private String subject;
	private String price;
	private String count;
	private String pprice;
	private String qprice;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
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
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
}
