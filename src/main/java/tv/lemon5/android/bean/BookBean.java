/*
 * One holder serves several booking exchanges. Some fields carry the home page lists, some the
 * values of a list query, and the rest a timetable, so any one use fills only part of it. Unset
 * fields read null, or 0 for userid. Getters return the stored lists and array themselves, so
 * changes made through them change this bean.
 */
package tv.lemon5.android.bean;

import java.util.List;

/** The booking home page (promos, gyms, coaches, banner), the booking list query, and one appointment timetable. */
public class BookBean {
	/**
	 * The list names and element types do not line up: listPromote holds GymBean, listGym holds
	 * ProductBean and listPro holds VideoBean. Go by the declared type when reading them.
	 */
	private List<GymBean> listPromote;
	private List<ProductBean> listGym;
	private List<VideoBean> listPro;
	private List<NavPicBean> listCarousel;
	/**
	 * The query values, lat and lng included, are kept as text, so any arithmetic on them needs
	 * parsing first. For example, Double.parseDouble on a lat string gives the number.
	 */
	private String catalogid;
	private String lifecircleid;
	private String lat;
	private String lng;
	private String sort;
	private String price;
	/**
	 * userid is an int, unlike the string ids around it, so an unset value reads 0 rather than
	 * null.
	 */
	private int userid;
	private String orderid;
	private String gymid;
	private String title;
	private String type;
	private String date;
	private String time;
	private String year;
	/**
	 * The four timetable lists are independent references, and nothing here checks that their
	 * sizes agree with each other.
	 */
	private List<String> list_year;
	private List<GymBean> list_gym;
	private List<String> list_date;
	private List<String> list_time;
	/**
	 * status is a two-dimensional int array whose shape this class never checks against list_date
	 * or list_time. Callers must check bounds before indexing, or they get
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[][] status;

	public List<GymBean> getListPromote() {
		return listPromote;
	}
	public void setListPromote(List<GymBean> listPromote) {
		this.listPromote = listPromote;
	}
	public List<ProductBean> getListGym() {
		return listGym;
	}
	public void setListGym(List<ProductBean> listGym) {
		this.listGym = listGym;
	}
	public List<VideoBean> getListPro() {
		return listPro;
	}
	public void setListPro(List<VideoBean> listPro) {
		this.listPro = listPro;
	}
	public List<NavPicBean> getListCarousel() {
		return listCarousel;
	}
	public void setListCarousel(List<NavPicBean> listCarousel) {
		this.listCarousel = listCarousel;
	}
	public String getCatalogid() {
		return catalogid;
	}
	public void setCatalogid(String catalogid) {
		this.catalogid = catalogid;
	}
	public String getLifecircleid() {
		return lifecircleid;
	}
	public void setLifecircleid(String lifecircleid) {
		this.lifecircleid = lifecircleid;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getSort() {
		return sort;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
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
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public List<String> getList_year() {
		return list_year;
	}
	public void setList_year(List<String> list_year) {
		this.list_year = list_year;
	}
	public List<GymBean> getList_gym() {
		return list_gym;
	}
	public void setList_gym(List<GymBean> list_gym) {
		this.list_gym = list_gym;
	}
	public List<String> getList_date() {
		return list_date;
	}
	public void setList_date(List<String> list_date) {
		this.list_date = list_date;
	}
	public List<String> getList_time() {
		return list_time;
	}
	public void setList_time(List<String> list_time) {
		this.list_time = list_time;
	}
	/**
	 * This returns the array itself, not a copy, so writing into it changes this bean's timetable.
	 */
	public int[][] getStatus() {
		return status;
	}
	public void setStatus(int[][] status) {
		this.status = status;
	}
}
