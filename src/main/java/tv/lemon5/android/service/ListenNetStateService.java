package tv.lemon5.android.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import tv.lemon5.android.utils.KNotificationCenter;

/**
 * Started by the home screen when the app opens offline: it waits for the network and, when it
 * returns, posts "send_server_log" (the home screen then sends its start log) and stops.
 */
public class ListenNetStateService extends Service {

	/**
	 * It reads the service's own ConnectivityManager, not the intent's extras. It acts only when a
	 * network is both present and connected.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				KNotificationCenter.defaultCenter().postNotification("send_server_log", null);
				// One notification per start. stopSelf leads to onDestroy, which unregisters this
				// receiver.
				stopSelf();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// Registration must pair with the unregister in onDestroy, or the receiver outlives the
		// service.
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public void onDestroy() {
		// Undoes the registration in onCreate. It runs on stopSelf and on any other stop.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
