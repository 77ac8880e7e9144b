package tv.lemon5.android.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens so the app can close them all when the user leaves it.
 */
public class AppManager {
	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	private AppManager() {}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Removes the screen first; a screen never added is still finished.
	 */
	public void finishActivity(Activity activity) {
		activities.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/** Closes every open screen, which ends the app. */
	public void AppExit(Context context) {
		// Loops over a copy so the list can change while screens finish; isFinishing skips screens
		// already closing.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
