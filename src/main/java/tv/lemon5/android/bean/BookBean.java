package tv.lemon5.android.bean;

/** TEMPORARY (branch bookapi only): the BookBean members LemonBookingApi reads, until the beans branch brings the full bean; drop this file at merge. */
public class BookBean {
	private String catalogid;
	private String lifecircleid;
	private String lat;
	private String lng;
	private String sort;
	private String price;
	private int userid;
	private String orderid;
	private String gymid;
	private String year;
	private String date;
	private String time;

	public String getCatalogid() { return catalogid; }
	public void setCatalogid(String catalogid) { this.catalogid = catalogid; }
	public String getLifecircleid() { return lifecircleid; }
	public void setLifecircleid(String lifecircleid) { this.lifecircleid = lifecircleid; }
	public String getLat() { return lat; }
	public void setLat(String lat) { this.lat = lat; }
	public String getLng() { return lng; }
	public void setLng(String lng) { this.lng = lng; }
	public String getSort() { return sort; }
	public void setSort(String sort) { this.sort = sort; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public int getUserid() { return userid; }
	public void setUserid(int userid) { this.userid = userid; }
	public String getOrderid() { return orderid; }
	public void setOrderid(String orderid) { this.orderid = orderid; }
	public String getGymid() { return gymid; }
	public void setGymid(String gymid) { this.gymid = gymid; }
	public String getYear() { return year; }
	public void setYear(String year) { this.year = year; }
	public String getDate() { return date; }
	public void setDate(String date) { this.date = date; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
