/*
 * Clicks a table cell and checks the event it posts on the default EventBus. The test registers
 * itself as a subscriber only around the click, and its handler keeps the event for the asserts.
 */
package tv.lemon5.android.platform;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import tv.lemon5.android.eventbus.FirstEvent;
import tv.lemon5.android.table.TextItem;

@RunWith(RobolectricTestRunner.class)
public class TextItemTest {
	private FirstEvent got;

	/**
	 * EventBus finds this handler by its onEventMainThread name and its FirstEvent parameter.
	 */
	public void onEventMainThread(FirstEvent event) {
		got = event;
	}

	@Test
	public void tappedCellPostsItsRowAndColumn() {
		EventBus.getDefault().register(this);
		try {
			new TextItem(RuntimeEnvironment.getApplication(), 3, 1).performClick();
		} finally {
			EventBus.getDefault().unregister(this);
		}
		assertEquals("change_status", got.getMsg());
		assertEquals(2, got.getmType());
		assertEquals(3, got.getRow());
		assertEquals(1, got.getColumn());
	}
}
