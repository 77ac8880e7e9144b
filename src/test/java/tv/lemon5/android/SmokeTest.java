package tv.lemon5.android;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void unknownActionFails() throws Exception {
		TestServer.start("passport.json");
		final int[] got = { -1 };
		PassportApi.getMessageCode("13800000000", new KGetMessageDelegate() {
			public void onDone(boolean success, int code, String message) { got[0] = code; }
		});
		TestServer.waitFor(() -> got[0] != -1);
		assertEquals(100404, got[0]);
	}
}
