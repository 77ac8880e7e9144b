/*
 * Stores a gym's facility values as text, each exactly as given to its setter. The class has
 * setters only, so none of the values can be read back through it.
 */
package tv.lemon5.android.bean;

/** A gym's facilities. Filled by JSONParserUtils.parseProductDetailsJson; nothing reads it. */
public class ServiceBean {
	private String pool;
	private String locker;
	private String shower;
	private String toiletry;
	private String freewifi;
	private String parking;
	private String pm2_5;

	public void setPool(String pool) {
		this.pool = pool;
	}
	public void setLocker(String locker) {
		this.locker = locker;
	}
	public void setShower(String shower) {
		this.shower = shower;
	}
	public void setToiletry(String toiletry) {
		this.toiletry = toiletry;
	}
	public void setFreewifi(String freewifi) {
		this.freewifi = freewifi;
	}
	public void setParking(String parking) {
		this.parking = parking;
	}
	public void setPm2_5(String pm2_5) {
		this.pm2_5 = pm2_5;
	}
}
