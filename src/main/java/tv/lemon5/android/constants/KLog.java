/*
 * Writes the app's error logs under one tag, adding the stack trace when given a Throwable.
 */
package tv.lemon5.android.constants;

import android.util.Log;

public class KLog {
	private static final String TAG = "lemon5";

	public static void e(String message) {
		Log.e(TAG, String.valueOf(message));
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
