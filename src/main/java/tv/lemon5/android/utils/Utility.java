package tv.lemon5.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.regex.Pattern;

import tv.lemon5.android.model.LoginApi;

public class Utility {
	/** Header picture height, list picture height and the screen size in px (getControlHeight). */
	public static int controlTopImage;
	public static int controlImageHeight;
	public static int controlWidth;
	public static int controlHeight;

	private static long lastClickTime;
	private static String urlWebViewCache;

	/**
	 * A string of only whitespace counts as empty.
	 */
	public static boolean isNotNullOrEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}

	/** true when there is no network. */
	public static boolean isNotConnectNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}

	/** true when there is a network. */
	public static boolean isNetworkConnected(Context context) {
		return !isNotConnectNetWork(context);
	}

	/** true on wifi. */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Checks only the type of the active network, not whether it is connected.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static int dip2px(Context context, float dp) {
		// The +0.5 rounds to nearest: 3dp at density 1.5 gives 5 (4.5 + 0.5), 10dp gives 15.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int convertPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	/** [0] the screen width, [1] its height, in px. */
	public static int[] initScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** Sizes the header and list pictures from the screen width. */
	public static void getControlHeight(Activity activity) {
		int[] size = initScreenSize(activity);
		controlWidth = size[0];
		controlHeight = size[1];
		// 16:9 header and 2:5 list pictures, multiplied before dividing: width 1080 gives 607 and
		// 432.
		controlTopImage = size[0] * 9 / 16;
		controlImageHeight = size[0] * 2 / 5;
	}

	/** true for a second tap within half a second of the last one. */
	public static boolean isFastDoubleClick() {
		// uptimeMillis never jumps with wall-clock changes.
		long now = SystemClock.uptimeMillis();
		boolean fast = now - lastClickTime < 500;
		// Updated on every call, so in a steady run of taps 400 ms apart each one after the first
		// counts as fast.
		lastClickTime = now;
		return fast;
	}

	public static boolean isStartWithHttp(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}

	/** A fragment's cached view, taken out of its old parent so that it can be shown again. */
	public static boolean isExistView(View view) {
		if (view == null) {
			return false;
		}
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return true;
	}

	public static boolean stringFilter(String s, String regex) {
		// matches() needs the whole string to match; null gives false. The pattern is compiled on
		// every call.
		return s != null && Pattern.compile(regex).matcher(s).matches();
	}

	/** A price in cents as yuan, without a fraction when it is whole. */
	public static String formatPrice(String cents) {
		try {
			// Text that is not a number comes back as it was given.
			return Converter.stringValue(Double.parseDouble(cents) / 100);
		} catch (NumberFormatException e) {
			return cents;
		}
	}

	/** A distance in metres as "850m" or "1.2km". */
	public static String formatDistance(String metres) {
		try {
			double m = Double.parseDouble(metres);
			// Below 1000 rounds to whole metres: 849.6 gives 850m, 999.6 gives 1000m, 1234 gives
			// 1.2km. String.format uses the default locale, so the decimal mark can be a comma.
			return m < 1000 ? Math.round(m) + "m" : String.format("%.1fkm", m / 1000);
		} catch (NumberFormatException e) {
			return metres;
		}
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Empty when the package cannot be found.
			return "";
		}
	}

	public static String getUrlWebViewCache() {
		return urlWebViewCache;
	}

	public static void setUrlWebViewCache(String url) {
		urlWebViewCache = url;
	}

	/** The text of an HTML fragment: tags, scripts and styles dropped, entities for spaces undone. */
	public static String Html2Text(String html) {
		if (html == null) {
			return "";
		}
		// Scripts and styles go first, with their content, since the next step would keep the text
		// between their tags; (?is) spans lines and ignores case. Entities other than &nbsp; stay
		// as they are.
		return html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
				.replaceAll("(?s)<[^>]*>", "")
				.replace("&nbsp;", " ");
	}

	/** Tells the server once per start which device and version runs the app. */
	public static void sendLogForServer(Activity activity) {
		// Both the answer and a failure are ignored.
		ApiRequest request = new ApiRequest(1, "10060");
		request.setParam("userid", LoginApi.sharedLogin().getUserId());
		request.setParam("version", getAppVersionName(activity));
		request.setParam("device", Build.MODEL);
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
			}

			@Override
			public void fail(KApiResponse response) {
			}
		});
	}

	/** Shows the bitmap scaled to w x h. */
	public static void setScaledBitmap(Bitmap bitmap, ImageView view, int w, int h) {
		// A null bitmap or a non-positive size leaves the view as it was.
		if (bitmap != null && w > 0 && h > 0) {
			view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, w, h, true));
		}
	}

	/** Widens a small control's touch area by 20dp on each side. */
	public static void ClickArea(final View view) {
		// The parent must be a View and holds only one TouchDelegate, so a later call on a sibling
		// replaces this one. The hit rect is read in post, once the view has been laid out.
		final View parent = (View) view.getParent();
		parent.post(new Runnable() {
			@Override
			public void run() {
				Rect rect = new Rect();
				view.getHitRect(rect);
				int extra = dip2px(view.getContext(), 20);
				// A negative inset grows the rectangle: 20dp at density 2 adds 40px on every side.
				rect.inset(-extra, -extra);
				parent.setTouchDelegate(new TouchDelegate(rect, view));
			}
		});
	}
}
