package tv.lemon5.android.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that turns to the next page (the last one wraps to the first) every interval ms while
 * auto scroll is on; a finger on it holds it still.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 3000;
	private boolean auto;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			// With one page or none nothing turns, but the runnable keeps rescheduling itself.
			if (adapter != null && adapter.getCount() > 1) {
				// The modulo wraps: after index 4 of 5 pages comes 0.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		auto = true;
		// Removed first, so repeated starts leave one pending turn, not several.
		removeCallbacks(next);
		postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		auto = false;
		removeCallbacks(next);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch drops the pending turn and only a lift or a cancel reschedules it, so the
		// pager stays still for as long as a finger is held.
		if (auto) {
			removeCallbacks(next);
			if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				postDelayed(next, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this the runnable keeps posting itself on the detached view.
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
