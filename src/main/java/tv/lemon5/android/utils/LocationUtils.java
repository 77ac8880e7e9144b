package tv.lemon5.android.utils;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * The device's location through the Baidu location client: every fix it reports is posted as
 * the "location" notification, with the BDLocation as its data.
 */
public class LocationUtils implements BDLocationListener {

	private static LocationUtils instance;
	private final LocationClient client;

	private LocationUtils(Application application) {
		client = new LocationClient(application);
		// Registered once, in the constructor, so repeated getInstance calls add no listeners.
		client.registerLocationListener(this);
	}

	/**
	 * The first Application passed is the one used; later calls ignore theirs.
	 */
	public static LocationUtils getInstance(Application application) {
		if (instance == null) {
			instance = new LocationUtils(application);
		}
		return instance;
	}

	public void startLocation() {
		client.start();
	}

	public void stopLocation() {
		client.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Null fixes are dropped, so "location" observers only get a BDLocation.
		if (location != null) {
			KNotificationCenter.defaultCenter().postNotification("location", location);
		}
	}
}
