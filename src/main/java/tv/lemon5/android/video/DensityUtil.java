package tv.lemon5.android.video;

import android.content.Context;

/** Screen sizes in pixels and dp to pixel conversion for the player. */
public class DensityUtil {

	public static int getWidthInPx(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeightInPx(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Rounds to nearest: 1dp at density 2.75 gives 3 (2.75 + 0.5).
	 */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
