package tv.lemon5.android.platform;

import static org.junit.Assert.*;

import android.app.Application;

import com.baidu.location.BDLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.LocationUtils;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {
	@Test
	public void postsTheFixAsLocation() {
		final BDLocation[] got = new BDLocation[1];
		KNotificationObserver observer = new KNotificationObserver() {
			public void onReceiveNotification(String name, Object data) { got[0] = (BDLocation) data; }
		};
		KNotificationCenter.defaultCenter().addObserver("location", observer);
		System.setProperty("stub.location", "39.9,116.4");
		LocationUtils location = LocationUtils.getInstance((Application) RuntimeEnvironment.getApplication());
		try {
			location.startLocation();
			ShadowLooper.idleMainLooper();
			assertEquals(39.9, got[0].getLatitude(), 1e-9);
			assertEquals(116.4, got[0].getLongitude(), 1e-9);
		} finally {
			location.stopLocation();
			System.clearProperty("stub.location");
			KNotificationCenter.defaultCenter().removeObserver(observer);
		}
	}
}
