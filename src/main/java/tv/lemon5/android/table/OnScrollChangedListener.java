package tv.lemon5.android.table;

/** Hears the horizontal scrolling of a timetable row strip. */
public interface OnScrollChangedListener {
	/**
	 * Called with the strip's new scroll offsets x and y and the previous ones, oldx and oldy.
	 */
	void onScrollChanged(HScrollView scroll, int x, int y, int oldx, int oldy);
}
