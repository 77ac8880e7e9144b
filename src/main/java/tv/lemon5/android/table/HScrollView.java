package tv.lemon5.android.table;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip of the timetable. It claims a touch only when the gesture detector calls
 * it a horizontal scroll, so vertical drags reach the outer ScrollView, and it reports every
 * scroll so its partner strip can follow.
 */
public class HScrollView extends HorizontalScrollView {

	/**
	 * Shared with the partner strip's code, so both strips judge a horizontal scroll by the same
	 * detector.
	 */
	private final GestureDetector gestureDetector;
	private OnScrollChangedListener listener;

	public HScrollView(Context context, GestureDetector gestureDetector) {
		super(context);
		this.gestureDetector = gestureDetector;
	}

	public void setListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The detector sees only events the HorizontalScrollView would itself intercept. The touch
		// is claimed only when both agree.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// It reports after super, so the new position is already applied when the listener reads
		// it.
		super.onScrollChanged(x, y, oldx, oldy);
		// Before setListener is called, scrolls are not reported.
		if (listener != null) {
			listener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
