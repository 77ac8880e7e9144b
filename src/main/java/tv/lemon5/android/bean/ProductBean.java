/*
 * One class serves a list row, a details page and an order form, so each use fills a different
 * subset of fields and leaves the rest null. It nests other beans: more ProductBean in listDesc,
 * EquipmentBean lines, CouponBean offers, a GymBean, a ServiceBean and promoted GymBean tiles.
 * Getters return the stored lists and objects themselves, so changes made through them change this
 * product.
 */
package tv.lemon5.android.bean;

import java.util.List;

/** A product (gym, class or coach): as a list row, its details page, or its order form. */
public class ProductBean {
	/**
	 * pid, gymid, catalogid and tid are all kept as strings, so compare them with equals.
	 */
	private String pid;
	private String gymid;
	private String catalogid;
	private String picurl;
	private String gym_name;
	private String gym_address;
	/**
	 * price, distance and quantity are text. Parse them before doing arithmetic, for example
	 * Integer.parseInt("3") gives 3, and a null value throws NumberFormatException.
	 */
	private String price;
	private String distance;
	private String catalog_name;
	/**
	 * Keep the lowercase p in getpTitle and setpTitle. Under JavaBeans naming, getPTitle would
	 * name a property called PTitle, not pTitle.
	 */
	private String pTitle;
	private String tid;
	private String title;
	private String note;
	private String valid;
	private String name;
	private String imageUrl;
	private String mobile;
	private String quantity;
	/**
	 * needCode reads false until setNeedCode changes it.
	 */
	private boolean needCode;
	private List<String> listImage;
	/**
	 * listDesc holds ProductBean again, so a description entry can carry its own nested lists, and
	 * code walking it must null-check at each level.
	 */
	private List<ProductBean> listDesc;
	/**
	 * Each EquipmentBean line carries its section index in type, so grouping lines into sections
	 * goes by that value, not by their order in this list.
	 */
	private List<EquipmentBean> listEquipment;
	private List<CouponBean> listCoupon;
	/**
	 * gym is a nested GymBean alongside the flat gymid, gym_name and gym_address fields. Nothing
	 * here keeps the two in step, so a caller may find one filled and the other null.
	 */
	private GymBean gym;
	private ServiceBean service;
	/**
	 * listPromote holds GymBean, the same element type as BookBean's listPromote, so either list
	 * can feed the same promotion display.
	 */
	private List<GymBean> listPromote;

	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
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
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
	public String getGym_name() {
		return gym_name;
	}
	public void setGym_name(String gym_name) {
		this.gym_name = gym_name;
	}
	public String getGym_address() {
		return gym_address;
	}
	public void setGym_address(String gym_address) {
		this.gym_address = gym_address;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getCatalog_name() {
		return catalog_name;
	}
	public void setCatalog_name(String catalog_name) {
		this.catalog_name = catalog_name;
	}
	public String getpTitle() {
		return pTitle;
	}
	public void setpTitle(String pTitle) {
		this.pTitle = pTitle;
	}
	public void setTid(String tid) {
		this.tid = tid;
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
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public void setNeedCode(boolean needCode) {
		this.needCode = needCode;
	}
	public List<String> getListImage() {
		return listImage;
	}
	public void setListImage(List<String> listImage) {
		this.listImage = listImage;
	}
	public List<ProductBean> getListDesc() {
		return listDesc;
	}
	public void setListDesc(List<ProductBean> listDesc) {
		this.listDesc = listDesc;
	}
	public List<EquipmentBean> getListEquipment() {
		return listEquipment;
	}
	public void setListEquipment(List<EquipmentBean> listEquipment) {
		this.listEquipment = listEquipment;
	}
	public List<CouponBean> getListCoupon() {
		return listCoupon;
	}
	public void setListCoupon(List<CouponBean> listCoupon) {
		this.listCoupon = listCoupon;
	}
	public GymBean getGym() {
		return gym;
	}
	public void setGym(GymBean gym) {
		this.gym = gym;
	}
	public void setService(ServiceBean service) {
		this.service = service;
	}
	public List<GymBean> getListPromote() {
		return listPromote;
	}
	public void setListPromote(List<GymBean> listPromote) {
		this.listPromote = listPromote;
	}
}
