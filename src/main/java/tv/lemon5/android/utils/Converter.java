package tv.lemon5.android.utils;

import android.content.res.Resources;

public class Converter {

	/** dp to pixels on this device's screen. */
	public static int dpToPx(int dp) {
		// Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** A double without a trailing ".0" when it is whole. */
	public static String stringValue(double value) {
		// 2.0 gives "2" and 2.5 gives "2.5"; NaN and infinities go to String.valueOf.
		if (value == Math.rint(value) && !Double.isInfinite(value)) {
			return String.valueOf((long) value);
		}
		return String.valueOf(value);
	}
}
