/*
 * One instance is kept, built on the application context, with an IWXAPI registered under the app
 * id. getCodeRequest sends the sign-in request, and the code WeChat returns is handed to
 * getUserInfo. On a background thread, getUserInfo trades the code for an access token and openid,
 * then fetches the profile through getJson. It posts the result back to the main thread, where
 * report sends it to PassportApi. done then shows a toast or calls the FinishPageCallBack, which
 * must be set before that answer arrives.
 */
package tv.lemon5.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import tv.lemon5.android.constants.KLog;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;

/**
 * WeChat sign-in: asks WeChat for a sign-in code (the answer comes to wxapi.WXEntryActivity),
 * turns the code into the user's WeChat profile through WeChat's web API, and logs in (0) or
 * binds the logged-in account (1) with it on the app's server.
 */
public class WeiXinUtils {

	/**
	 * finishPage follows a successful login and bindingPlatform a successful binding; each gets
	 * the server's message.
	 */
	public interface FinishPageCallBack {
		void finishPage(String message);

		void bindingPlatform(String message);
	}

	private static final String APP_ID = "YOUR_WX_APP_ID";
	private static final String APP_SECRET = "YOUR_WX_APP_SECRET";
	private static WeiXinUtils instance;
	private final Context context;
	private final IWXAPI api;
	private FinishPageCallBack callBack;

	/**
	 * The app is registered with the WeChat API at construction, before any request is sent.
	 */
	private WeiXinUtils(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
	}

	/**
	 * The first context's application context is stored, so later calls with other contexts reuse
	 * that same instance.
	 */
	public static WeiXinUtils sharedInstance(Context context) {
		if (instance == null) {
			instance = new WeiXinUtils(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Builds the shared instance if needed; WeChat must be both installed and able to serve this
	 * API.
	 */
	public static boolean isWXAppInstalledAndSupported(Context context) {
		IWXAPI api = sharedInstance(context).api;
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	public void setFinishPageCallBack(FinishPageCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * Without a usable WeChat app this shows a tip and returns, so no request is sent.
	 */
	public void getCodeRequest(Activity activity) {
		if (!isWXAppInstalledAndSupported(activity)) {
			Toast.makeText(activity, "尚未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		// snsapi_userinfo asks for access to the user's profile, which the later userinfo call
		// needs.
		req.scope = "snsapi_userinfo";
		req.state = "lemon5";
		api.sendReq(req);
	}

	/** Fetches the profile for a sign-in code, then logs in (isBinding 0) or binds (1). */
	public void getUserInfo(final String code, final int isBinding) {
		// The web calls run off the main thread, while the toast and the PassportApi call are
		// posted back to the main looper.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				JSONObject user = null;
				// Any failure, such as a network error or a token answer without access_token or
				// openid (getString throws), is logged and leaves user null.
				try {
					JSONObject token = getJson("https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
							+ "&secret=" + APP_SECRET + "&code=" + URLEncoder.encode(code, "UTF-8") + "&grant_type=authorization_code");
					user = getJson("https://api.weixin.qq.com/sns/userinfo?access_token=" + token.getString("access_token")
							+ "&openid=" + token.getString("openid"));
				} catch (Exception e) {
					KLog.e(e);
				}
				// Copied to a final local so the main-thread Runnable can read it.
				final JSONObject info = user;
				main.post(new Runnable() {
					public void run() {
						// A null result or a profile without openid both end in the same failure
						// tip.
						if (info == null || !info.has("openid")) {
							Toast.makeText(context, "微信登录失败", Toast.LENGTH_SHORT).show();
						} else {
							report(info, isBinding);
						}
					}
				});
			}
		}.start();
	}

	/**
	 * Connect and read each time out after 10 s; the stream is closed by try-with-resources and
	 * the connection is closed in finally; any error is thrown to getUserInfo.
	 */
	private static JSONObject getJson(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try (InputStream in = connection.getInputStream()) {
			return new JSONObject(StreamHelper.readStream(in));
		} finally {
			connection.disconnect();
		}
	}

	private void report(JSONObject u, int isBinding) {
		// The privilege array is sent as its JSON text, or as an empty string when absent.
		String privilege = u.optJSONArray("privilege") == null ? "" : u.optJSONArray("privilege").toString();
		// 0 logs in; any other value binds the logged-in account.
		if (isBinding == 0) {
			PassportApi.WeiXinLogin(isBinding, u.optString("openid"), u.optString("nickname"), u.optInt("sex"),
					u.optString("language"), u.optString("city"), u.optString("province"), u.optString("country"),
					u.optString("headimgurl"), privilege, u.optString("unionid"), new KJSONObjectDelegate() {
						@Override
						public void onDone(boolean isSuccess, int code, String message, KJSONObject object) {
							done(isSuccess, message, false);
						}
					});
		} else {
			PassportApi.BindingWeiXin(LoginApi.sharedLogin().getUserId(), isBinding, u.optString("openid"),
					u.optString("nickname"), u.optInt("sex"), u.optString("language"), u.optString("city"),
					u.optString("province"), u.optString("country"), u.optString("headimgurl"), privilege,
					u.optString("unionid"), new KGetMessageDelegate() {
						@Override
						public void onDone(boolean isSuccess, int code, String message) {
							done(isSuccess, message, true);
						}
					});
		}
	}

	/**
	 * A failure shows the server's message; a success with no callback set does nothing.
	 */
	private void done(boolean isSuccess, String message, boolean binding) {
		if (!isSuccess) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		} else if (callBack != null && binding) {
			callBack.bindingPlatform(message);
		} else if (callBack != null) {
			callBack.finishPage(message);
		}
	}
}
