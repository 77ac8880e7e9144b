/*
 * Robolectric tests of XListView's pull-to-refresh header and load-more footer, driven by direct
 * touch events and clicks. setUp puts the list, with three rows and a listener that counts
 * onRefresh and onLoadMore calls, into a started activity and idles the main looper so the views
 * are laid out. Each test then checks the counters or the children's heights.
 */
package tv.lemon5.android.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	/**
	 * JUnit makes a fresh instance for each test, so both counters start at zero.
	 */
	private int refreshes, loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() { refreshes++; }
			public void onLoadMore() { loads++; }
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * One gesture at x=10: down at fromY, a single move straight to toY, and up there.
	 */
	private void drag(float fromY, float toY) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
	}

	@Test
	public void ownHeaderIsRowZero() {
		// Position 0 is the list's own header, so the adapter's rows sit at positions 1 to 3.
		assertNull(list.getItemAtPosition(0));
		assertEquals("a", list.getItemAtPosition(1));
		assertEquals("c", list.getItemAtPosition(3));
	}

	@Test
	public void headerTakesNoRoomUntilPulled() {
		assertEquals(0, list.getChildAt(0).getHeight());
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		int[] heights = new int[2];
		for (int i = 0; i < 2; i++) {
			list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 40 + 30 * i, 0));
			// Idling lets the header's new height be laid out before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			heights[i] = list.getChildAt(0).getHeight();
		}
		assertTrue(heights[0] + " then " + heights[1], 0 < heights[0] && heights[0] < heights[1]);
	}

	@Test
	public void refreshesOnlyWhenPulledPastTheHeader() {
		// A 30 px pull refreshes nothing, while a 390 px pull refreshes once; a second long pull
		// is ignored until stopRefresh.
		drag(10, 40);
		assertEquals(0, refreshes);
		drag(10, 400);
		assertEquals(1, refreshes);
		drag(10, 400);
		assertEquals(1, refreshes);
		list.stopRefresh();
		drag(10, 400);
		assertEquals(2, refreshes);
	}

	@Test
	public void loadsMoreOnceAtATimeAndNotAfterTheLastPage() {
		View footer = list.getChildAt(list.getChildCount() - 1);
		footer.performClick();
		assertEquals(0, loads);
		list.setPullLoadEnable(true);
		footer.performClick();
		// This second click comes while a load is still running and is not counted.
		footer.performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		footer.performClick();
		assertEquals(2, loads);
		list.stopLoadMoreNotHave();
		footer.performClick();
		assertEquals(2, loads);
	}
}
