/*
 * Detail record whose price and facility fields are ints while the rest are strings, unlike
 * GymBean, where all of them are strings. Copying between the two classes therefore needs
 * conversion, such as Integer.parseInt. Every field starts null or 0 until set.
 */
package tv.lemon5.android.bean;

/** A gym's details as the class and coach detail screens show them; price in cents, facilities 2 = present. */
public class Gym {
	private String gymid;
	private String gym_name;
	private String gym_address;
	private String gym_desc;
	private String gym_telephone;
	private String pro_desc;
	/**
	 * For example, 2500 is shown as 25.00 after dividing by 100. Use integer or BigDecimal
	 * division to avoid float rounding.
	 */
	private int gym_price;
	/**
	 * gym_shower, gym_parking, gym_freewifi, gym_locker and gym_pool default to 0 when unset. A
	 * test for the value 2 therefore treats an unset facility as not present.
	 */
	private int gym_shower;
	private int gym_parking;
	private int gym_freewifi;
	private int gym_locker;
	private int gym_pool;
	/**
	 * gym_pm2_5 is also an int, so an unset value reads 0, the same as a set 0.
	 */
	private int gym_pm2_5;
	/**
	 * gym_toiletry is a String, unlike the int facility fields above, so a test written for those
	 * ints does not carry over to it directly.
	 */
	private String gym_toiletry;
	/**
	 * memo, appointment_lesson and timetable_desc are free text, stored exactly as given.
	 */
	private String memo;
	private String appointment_lesson;
	private String timetable_desc;

	public String getGymid() {
		return gymid;
	}
	public void setGymid(String gymid) {
		this.gymid = gymid;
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
	public String getPro_desc() {
		return pro_desc;
	}
	public void setPro_desc(String pro_desc) {
		this.pro_desc = pro_desc;
	}
	public int getGym_price() {
		return gym_price;
	}
	public void setGym_price(int gym_price) {
		this.gym_price = gym_price;
	}
	public int getGym_shower() {
		return gym_shower;
	}
	public void setGym_shower(int gym_shower) {
		this.gym_shower = gym_shower;
	}
	public int getGym_parking() {
		return gym_parking;
	}
	public void setGym_parking(int gym_parking) {
		this.gym_parking = gym_parking;
	}
	public int getGym_freewifi() {
		return gym_freewifi;
	}
	public void setGym_freewifi(int gym_freewifi) {
		this.gym_freewifi = gym_freewifi;
	}
	public int getGym_locker() {
		return gym_locker;
	}
	public void setGym_locker(int gym_locker) {
		this.gym_locker = gym_locker;
	}
	public int getGym_pool() {
		return gym_pool;
	}
	public void setGym_pool(int gym_pool) {
		this.gym_pool = gym_pool;
	}
	public int getGym_pm2_5() {
		return gym_pm2_5;
	}
	public void setGym_pm2_5(int gym_pm2_5) {
		this.gym_pm2_5 = gym_pm2_5;
	}
	public String getGym_toiletry() {
		return gym_toiletry;
	}
	public void setGym_toiletry(String gym_toiletry) {
		this.gym_toiletry = gym_toiletry;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getAppointment_lesson() {
		return appointment_lesson;
	}
	public void setAppointment_lesson(String appointment_lesson) {
		this.appointment_lesson = appointment_lesson;
	}
	public String getTimetable_desc() {
		return timetable_desc;
	}
	public void setTimetable_desc(String timetable_desc) {
		this.timetable_desc = timetable_desc;
	}
}
