/*
 * Builds five gray stars in the constructor, and setCount redraws each of them. Star i (from 0) is
 * solid when count is at least i+1, half when it is at least i+0.5, and gray otherwise.
 */
package tv.lemon5.android.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import tv.lemon5.android.R;

/**
 * A row of five stars showing a rating from 0 to 5 in half steps.
 */
public class Stars extends LinearLayout {

	public Stars(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 5; i++) {
			ImageView star = new ImageView(context);
			star.setImageResource(R.drawable.common_star_gray);
			addView(star);
		}
	}

	public void setCount(double count) {
		for (int i = 0; i < 5; i++) {
			// For count 3.5, stars 0 to 2 are solid, star 3 is half (3.5 ≥ 3.5) and star 4 is
			// gray; a count below 0.5 leaves all five gray.
			int star = count >= i + 1 ? R.drawable.common_star_solid
					: count >= i + 0.5 ? R.drawable.common_star_half : R.drawable.common_star_gray;
			((ImageView) getChildAt(i)).setImageResource(star);
		}
	}
}
