/*
 * One shared instance holds the Tencent client, the current activity and the caller's callback.
 * Callers call sharedInstance with their activity, set the callback, then call loginQQ. Sign-in
 * and the profile read run as two chained asynchronous steps. The openid from the first step and
 * the profile fields from the second go to PassportApi. The server's answer comes back through
 * done, which shows a toast on failure or calls the callback on success.
 */
package tv.lemon5.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;

/**
 * QQ sign-in: signs in with QQ, reads the user's QQ profile, and logs in (0) or binds the
 * logged-in account (1) with it on the app's server.
 */
public class QQUtils {

	/**
	 * qqLoginSuccess follows a successful login and qqBindingSuccess a successful binding; each
	 * gets the server's message.
	 */
	public interface QQLoginSuccessCallBack {
		void qqLoginSuccess(String message);

		void qqBindingSuccess(String message);
	}

	private static QQUtils instance;
	private Activity activity;
	private Tencent tencent;
	private QQLoginSuccessCallBack callBack;

	/**
	 * The package manager throws NameNotFoundException for an unknown package, which here means
	 * not installed.
	 */
	public static boolean isApkInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The Tencent client is created only on the first call, from the application context; the
	 * activity is replaced on every call, so sign-in and toasts use the latest caller.
	 */
	public static QQUtils sharedInstance(Activity activity) {
		if (instance == null) {
			instance = new QQUtils();
			instance.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		}
		instance.activity = activity;
		return instance;
	}

	public void setQqLoginSuccessCallBack(QQLoginSuccessCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * type 0 logs in; any other value binds, since report tests only for 0.
	 */
	public void loginQQ(final int type) {
		tencent.login(activity, "all", new Listener() {
			@Override
			public void onComplete(Object response) {
				// The openid comes from the sign-in response and is kept final so the nested
				// profile listener can pass it on.
				final String openid = ((JSONObject) response).optString("openid");
				new UserInfo(activity, tencent.getQQToken()).getUserInfo(new Listener() {
					@Override
					public void onComplete(Object info) {
						report(type, openid, (JSONObject) info);
					}
				});
			}
		});
	}

	/**
	 * Both branches send the same profile fields, read with optString, so a missing key becomes an
	 * empty string; binding also sends the logged-in user's id.
	 */
	private void report(int type, String openid, JSONObject u) {
		if (type == 0) {
			PassportApi.QQLogin(type, openid, u.optString("is_yellow_year_vip"), u.optString("ret"),
					u.optString("figureurl_qq_1"), u.optString("figureurl_qq_2"), u.optString("nickname"),
					u.optString("yellow_vip_level"), u.optString("is_lost"), u.optString("msg"), u.optString("city"),
					u.optString("figureurl_1"), u.optString("vip"), u.optString("level"), u.optString("figureurl_2"),
					u.optString("province"), u.optString("is_yellow_vip"), u.optString("figureurl"),
					u.optString("gender"), new KJSONObjectDelegate() {
						@Override
						public void onDone(boolean isSuccess, int code, String message, KJSONObject object) {
							done(isSuccess, message, false);
						}
					});
		} else {
			PassportApi.QQBinding(type, LoginApi.sharedLogin().getUserId(), openid, u.optString("is_yellow_year_vip"),
					u.optString("ret"), u.optString("figureurl_qq_1"), u.optString("figureurl_qq_2"),
					u.optString("nickname"), u.optString("yellow_vip_level"), u.optString("is_lost"), u.optString("msg"),
					u.optString("city"), u.optString("figureurl_1"), u.optString("vip"), u.optString("level"),
					u.optString("figureurl_2"), u.optString("province"), u.optString("is_yellow_vip"),
					u.optString("figureurl"), u.optString("gender"), new KGetMessageDelegate() {
						@Override
						public void onDone(boolean isSuccess, int code, String message) {
							done(isSuccess, message, true);
						}
					});
		}
	}

	/**
	 * A failure shows the server's message; a success with no callback set does nothing; binding
	 * picks which callback method runs.
	 */
	private void done(boolean isSuccess, String message, boolean binding) {
		if (!isSuccess) {
			Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		} else if (callBack != null && binding) {
			callBack.qqBindingSuccess(message);
		} else if (callBack != null) {
			callBack.qqLoginSuccess(message);
		}
	}

	/** Sign-in errors and cancels end the attempt quietly but for a tip. */
	private abstract class Listener implements IUiListener {
		@Override
		public void onError(UiError error) {
			Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
		}
	}
}
