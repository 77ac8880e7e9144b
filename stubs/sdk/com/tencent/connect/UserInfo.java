package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ open SDK's profile request (the real SDK cannot be had here): answers the
 * profile a test gave in Tencent.userInfo, or an error when there is none.
 */
public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (Tencent.userInfo != null) {
					listener.onComplete(Tencent.userInfo);
				} else {
					listener.onError(new UiError(-1, "no profile", null));
				}
			}
		});
	}
}
