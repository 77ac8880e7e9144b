package tv.lemon5.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import stubserver.LemonServer;
import tv.lemon5.android.ui.LemonDefaultActivity;

/**
 * The start (README): runs the app in its host, Robolectric, against the replacement server with
 * stubs/server/data.json, follows the launcher through the welcome pages to the home screen, and
 * prints the screen shown and the texts of its visible views. Not part of the test run:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// The server must be up before the launcher starts, so its first requests reach it.
		LemonServer.start("stubs/server/data.json");
		Activity activity = Robolectric.buildActivity(LemonDefaultActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_default_welcome);
		// The welcome pages only appear when the launcher stays open with its pager; otherwise it
		// has already started the next screen.
		if (pager != null && !activity.isFinishing()) {
			// The third page holds the start button. It jumps there without scrolling, and the
			// looper runs so the page gets laid out.
			pager.setCurrentItem(2, false);
			ShadowLooper.idleMainLooper();
			// The pager keeps neighbouring pages, so only a shown button with this id is tapped.
			View go = findShown(pager, R.id.btn_lemon_fitness);
			go.performClick();
		}
		// The launcher must have started a screen by now; a null intent here throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		Activity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// About 3 s of real time for the home screen's background requests, and 5 s of looper time
		// for their callbacks.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(30);
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		}
		System.out.println("Screen: " + home.getClass().getSimpleName());
		print(home.getWindow().getDecorView());
	}

	private static View findShown(View view, int id) {
		if (view.getId() == id && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findShown(group.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void print(View view) {
		// Views that are hidden or have no height print nothing, nor do their children.
		if (!view.isShown() || view.getHeight() == 0) { // hidden, or taking no room
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
