package tv.lemon5.android.video;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** The brightness of the player's window on the 0–255 scale. */
public class LightnessController {

	/** The window's own brightness once set, else the system's. */
	public static int getLightness(Activity activity) {
		float brightness = activity.getWindow().getAttributes().screenBrightness;
		// A negative screenBrightness means the window follows the system; 0.5 reads as 128.
		if (brightness >= 0) {
			return Math.round(brightness * 255);
		}
		// 255 when the system setting cannot be read.
		return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	/** Sets the window's brightness, kept within 1–255 so the screen never goes dark. */
	public static void setLightness(Activity activity, int lightness) {
		// 300 is held at 255, and 0 at 1.
		lightness = Math.max(1, Math.min(255, lightness));
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = lightness / 255f;
		activity.getWindow().setAttributes(params);
	}
}
