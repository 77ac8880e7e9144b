/*
 * Process-wide helper reached through defaultApp, holding the current and main Activity in static
 * fields plus the logged-in user id. Most device and package queries go through the stored
 * activity, so setActivity must run first. Changing the user id broadcasts
 * USER_CHANGED_NOTIFICATION through KNotificationCenter.
 */
package tv.lemon5.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

import tv.lemon5.android.constants.Constants;

public class KApp {
	public static final String USER_CHANGED_NOTIFICATION = "APP_USER_CHANGED_NOTIFICATION";
	private static KApp _instance = null;
	private static Activity _activity = null;
	private static Activity _mainActivity = null;
	private int _userId = 0;

	private KApp() {}
	
	/**
	 * Creates the single instance lazily on the first call, without locking.
	 */
	public static KApp defaultApp() {
		if (_instance == null) {
			_instance = new KApp();
		}
		return _instance;
	}
	
	public void setActivity(Activity activity) {
		// 只在尚未设置时赋值
		if (this._activity == null) {
			this._activity = activity;
		}
	}
	
	public void setMainActivity(Activity activity) {
		_mainActivity = activity;
	}
	
	public Activity getActivity() {
		return _activity;
	}
	
	public Activity getMainActivity() {
		return _mainActivity;
	}
	
	public void call(String phoneNumber) {
		String uri = "tel:" + phoneNumber;
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));

		// ACTION_CALL dials directly and needs the CALL_PHONE permission; the new-task flag lets
		// the activity start in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		_activity.startActivity(intent);
	}
	
	public void setUserId(int id) {
		// Posts only on a real change, carrying the new id; setting the same id twice posts once.
		if (_userId != id) {
			_userId = id;
			KNotificationCenter.defaultCenter().postNotification(USER_CHANGED_NOTIFICATION, _userId);
		}
	}

	public int getUserId() {
		return _userId;
	}

	public String getDocumentPath() {
		return Constants.DOCUMENT_PATH;
	}
	
	public String getDocumentPath(String path) {
		return Constants.DOCUMENT_PATH + path;
	}
	
	/**
	 * 由设备号、SIM卡序列号和ANDROID_ID生成设备唯一标识
	 */
	public String getUniqueId()
	{
		TelephonyManager telephonyManager = (TelephonyManager) this.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// Concatenating with "" turns a null result into the text "null", so a missing value still
		// hashes instead of throwing.
		String tmDevice = "" + telephonyManager.getDeviceId();
		String tmSerial = "" + telephonyManager.getSimSerialNumber();
		String androidId = "" + android.provider.Settings.Secure.getString(this.getActivity().getContentResolver(),   android.provider.Settings.Secure.ANDROID_ID);  
		// The ANDROID_ID hash forms the high 64 bits. The low 64 bits combine the device id hash
		// shifted left 32 with the SIM serial hash by OR.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());  
        return deviceUuid.toString();
	}
	
	public String getVersionName() {
	    String versionName = "";
	    // Returns "" when the package lookup fails; getVersionCode returns 0 in the same case.
	    try {
	      versionName = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0).versionName;
	    } catch (NameNotFoundException e) {}
	    return versionName;
	}
	
	public int getVersionCode() {
	    int versionCode = 0;
	    try {
	      versionCode = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0).versionCode;
	    } catch (NameNotFoundException e) {
	    }
	    return versionCode;
	}
	
	public String getPackageName() {
		return _activity.getPackageName();
	}
	
	public Object getMeta(String name) {
		Object value = null;
		try {
			ApplicationInfo appInfo = _activity.getPackageManager().getApplicationInfo(_activity.getPackageName(),
					PackageManager.GET_META_DATA);
			// Null when the package lookup fails.
			value = appInfo.metaData.get(name);
		} catch (NameNotFoundException e) {
		}
		return value;
	}
	
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the maker: manufacturer "Foo" with model "Foo 7" gives "Foo 7", and
		// with model "7" also gives "Foo 7".
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}
	
	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
}
