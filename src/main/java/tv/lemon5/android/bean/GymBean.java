/*
 * One class stands for a gym in several different lists, so each use fills only the fields it
 * needs, and the rest stay null or 0. All gym_ attributes, price and distance included, are
 * strings here, while Gym keeps price and facilities as ints. Moving a value between the two
 * classes needs a conversion each way.
 */
package tv.lemon5.android.bean;

/** A gym: as a promotion tile, a stadium list row, a product's gym, or an appointment's gym choice. */
public class GymBean {
	/**
	 * type, proid, lifecircleid and status are ints and read 0 when never set, so 0 cannot be told
	 * apart from a real 0.
	 */
	private int type;
	/**
	 * catalogid, gymid and pid are strings while proid and lifecircleid are ints. BookBean keeps
	 * lifecircleid as a String, so passing it between the two classes needs String.valueOf or
	 * Integer.parseInt.
	 */
	private String catalogid;
	private String picurl;
	private String gymid;
	private String pid;
	private int proid;
	private int lifecircleid;
	private int status;
	private String gym_pic;
	private String gym_name;
	private String gym_address;
	private String gym_desc;
	private String gym_telephone;
	/**
	 * gym_price is text. For arithmetic, Integer.parseInt("2500") gives 2500, but a null or empty
	 * value throws NumberFormatException, so check it first.
	 */
	private String gym_price;
	/**
	 * The facility values are String objects. Compare them with equals, not ==, which tests
	 * identity.
	 */
	private String gym_locker;
	private String gym_shower;
	private String gym_freewifi;
	private String gym_pool;
	private String gym_parking;
	private String gym_toiletry;
	private String gym_pm2_5;
	/**
	 * gym_distance is stored as given, so sorting by it as text puts "10" before "9"; parse it for
	 * numeric order.
	 */
	private String gym_distance;
	private String memo;
	private String openclosetime;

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
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setProid(int proid) {
		this.proid = proid;
	}
	public int getLifecircleid() {
		return lifecircleid;
	}
	public void setLifecircleid(int lifecircleid) {
		this.lifecircleid = lifecircleid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getGym_pic() {
		return gym_pic;
	}
	public void setGym_pic(String gym_pic) {
		this.gym_pic = gym_pic;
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
	public String getGym_desc() {
		return gym_desc;
	}
	public void setGym_desc(String gym_desc) {
		this.gym_desc = gym_desc;
	}
	public void setGym_telephone(String gym_telephone) {
		this.gym_telephone = gym_telephone;
	}
	public String getGym_price() {
		return gym_price;
	}
	public void setGym_price(String gym_price) {
		this.gym_price = gym_price;
	}
	public String getGym_locker() {
		return gym_locker;
	}
	public void setGym_locker(String gym_locker) {
		this.gym_locker = gym_locker;
	}
	public String getGym_shower() {
		return gym_shower;
	}
	public void setGym_shower(String gym_shower) {
		this.gym_shower = gym_shower;
	}
	public String getGym_freewifi() {
		return gym_freewifi;
	}
	public void setGym_freewifi(String gym_freewifi) {
		this.gym_freewifi = gym_freewifi;
	}
	public String getGym_pool() {
		return gym_pool;
	}
	public void setGym_pool(String gym_pool) {
		this.gym_pool = gym_pool;
	}
	public String getGym_parking() {
		return gym_parking;
	}
	public void setGym_parking(String gym_parking) {
		this.gym_parking = gym_parking;
	}
	public String getGym_toiletry() {
		return gym_toiletry;
	}
	public void setGym_toiletry(String gym_toiletry) {
		this.gym_toiletry = gym_toiletry;
	}
	public String getGym_pm2_5() {
		return gym_pm2_5;
	}
	public void setGym_pm2_5(String gym_pm2_5) {
		this.gym_pm2_5 = gym_pm2_5;
	}
	public String getGym_distance() {
		return gym_distance;
	}
	public void setGym_distance(String gym_distance) {
		this.gym_distance = gym_distance;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setOpenclosetime(String openclosetime) {
		this.openclosetime = openclosetime;
	}
}
