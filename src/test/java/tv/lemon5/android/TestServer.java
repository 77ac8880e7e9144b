package tv.lemon5.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.LemonServer;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.utils.KSettings;

/**
 * Starts the replacement server with a test's data file, forgets the app's saved state, and waits
 * for the app's answers.
 */
public class TestServer {

	/** The server with the catalogue of src/test/resources/data/NAME loaded afresh; nobody logged in. */
	public static LemonServer start(String name) throws Exception {
		// Static singletons keep the previous test's settings and login; nulling them makes these
		// start fresh.
		reset(KSettings.class, "_instance");
		reset(LoginApi.class, "_instance");
		// Each test has an Application of its own: forget the singletons that keep the last one.
		reset(tv.lemon5.android.share.WeiXinShare.class, "instance");
		reset(tv.lemon5.android.utils.WeiXinUtils.class, "instance");
		reset(tv.lemon5.android.utils.QQUtils.class, "instance");
		reset(tv.lemon5.android.utils.LocationUtils.class, "instance");
		// The notification center would keep the screens of earlier tests, never destroyed, as observers.
		reset(tv.lemon5.android.utils.KNotificationCenter.class, "_instance");
		// Utility.isFastDoubleClick keeps the last tap's time across tests, while each test's clock starts anew.
		java.lang.reflect.Field last = tv.lemon5.android.utils.Utility.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		// The time is before any test's clock starts, so a test's first tap is not compared with
		// an earlier test's.
		last.set(null, -1000L);
		// The settings need a context before the app's screens or the server use them.
		KSettings.defaultSettings().initContext(Robolectric.buildActivity(Activity.class).create().get());
		return LemonServer.start("src/test/resources/data/" + name);
	}

	private static void reset(Class<?> singleton, String name) throws Exception {
		java.lang.reflect.Field field = singleton.getDeclaredField(name);
		field.setAccessible(true);
		// Only static fields: the instance given to set is null.
		field.set(null, null);
	}

	/** A user the server knows, logged in on the app as a login would leave it. */
	public static int logIn(LemonServer server, String username) throws Exception {
		// Each call takes the next id from the server's counter, so it adds a new user. Id 5 gets
		// mobile 13800005.
		int id = server.state.nextUserId++;
		server.state.users.put(id, new JSONObject().put("userid", id).put("username", username)
				.put("mobile", "1380000" + id).put("headpic", "").put("status", 1));
		LoginApi.sharedLogin().setUserId(id);
		// Saving persists the id, as a real login would.
		LoginApi.sharedLogin().save();
		return id;
	}

	/** Runs the main looper (its clock moving on) until done holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// Ten seconds of real time. Each pass also moves the looper clock on by 50 ms, so timed
		// posts fire.
		long end = System.nanoTime() + 10_000_000_000L;
		while (!done.call()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			// The sleep lets background threads answer before the main looper runs their
			// callbacks.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Lets the screen's requests finish: the looper runs until nothing is pending for a while. */
	public static void settle() throws Exception {
		// 20 rounds: about 0.3 s of real time and 2 s of looper time.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(15);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Starts a screen the way the app does, with intent, and brings it to the front. */
	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		// setClass replaces the intent's component, so an intent taken from started opens the
		// given screen.
		return Robolectric.buildActivity(screen, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The screen the activity started last, or null. */
	public static Intent started(Activity activity) {
		// Each call takes the next start from the queue, so a second call does not see the same
		// intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The text of the latest tip (Prompt.showTips) or toast; "" while there is none. */
	public static String tip() {
		android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (toast == null) {
			return "";
		}
		// Tips carry their own view with tips_msg; a plain toast falls back to its text.
		android.widget.TextView msg = toast.getView() == null ? null : (android.widget.TextView) toast.getView().findViewById(R.id.tips_msg);
		return msg != null ? msg.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** Pulls the list down far enough to refresh it, as a finger would. */
	public static void pull(android.widget.ListView list) {
		// The finger moves from y 10 to 600. After XListView's 1.8 divisor that is about 327 px of
		// header, then a release at the same point.
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** Taps a view of the activity. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// 600 ms of looper time for the work the tap posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}
}
