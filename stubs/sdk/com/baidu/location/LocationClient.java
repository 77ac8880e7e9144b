package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's client (the device's positioning cannot be had here).
 * Each start reports, on the main thread, the fix the system property stub.location gives as
 * "latitude,longitude" (e.g. -Dstub.location=39.9,116.4); without it no fix ever comes.
 */
public class LocationClient {

	private BDLocationListener listener;
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener l) {
		listener = l;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		String fix = System.getProperty("stub.location");
		if (fix == null || fix.isEmpty()) {
			return;
		}
		String[] parts = fix.split(",");
		final BDLocation location = new BDLocation();
		location.setLatitude(Double.parseDouble(parts[0].trim()));
		location.setLongitude(Double.parseDouble(parts[1].trim()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (started && listener != null) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
