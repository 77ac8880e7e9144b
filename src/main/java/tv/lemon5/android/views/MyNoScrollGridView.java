package tv.lemon5.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid shown at its full height, for use inside a scrolling list.
 */
public class MyNoScrollGridView extends GridView {

	public MyNoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, so >> 2 is the largest size that
		// fits. AT_MOST that large lets the grid measure every row, so it takes its full height
		// and never scrolls itself.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
