package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK (the real SDK and the QQ app cannot be had here). Whether QQ is
 * installed is the package manager's answer (Robolectric's: not installed unless a test installs
 * com.tencent.mobileqq). A sign-in hands the app's listener the answer a test gives in
 * {@link #loginAnswer} (openid, access_token, ...), or a cancel when there is none; the user's
 * profile comes from {@link #userInfo} (see com.tencent.connect.UserInfo).
 */
public class Tencent {

	/** Set by a test: QQ's answer to the next sign-in. */
	public static JSONObject loginAnswer;
	/** Set by a test: the signed-in user's profile. */
	public static JSONObject userInfo;

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject answer = loginAnswer;
		loginAnswer = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (answer != null) {
					listener.onComplete(answer);
				} else {
					listener.onCancel();
				}
			}
		});
		return 0;
	}

	public QQToken getQQToken() {
		return token;
	}
}
