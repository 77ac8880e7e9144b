package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Umeng update SDK's agent (the real SDK cannot be had here). An update check
 * finds no newer version: the listener set at the time the answer arrives hears "no update".
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	/**
	 * The flag is ignored here, unlike Umeng, which then checks only on Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null); // 1: the SDK's UpdateStatus.No
				}
			}
		});
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}
}
