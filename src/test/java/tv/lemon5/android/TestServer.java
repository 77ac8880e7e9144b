package tv.lemon5.android;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.LemonServer;
import tv.lemon5.android.utils.KSettings;

/** Starts the replacement server with a test's data file, and waits for the app's answers. */
public class TestServer {

	/** The server with the catalogue of src/test/resources/data/NAME loaded afresh. */
	public static LemonServer start(String name) throws Exception {
		KSettings.defaultSettings().initContext(Robolectric.buildActivity(Activity.class).create().get());
		return LemonServer.start("src/test/resources/data/" + name);
	}

	/** Idles the main looper until done holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.nanoTime() + 10_000_000_000L;
		while (!done.call()) {
			if (System.nanoTime() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
