package tv.lemon5.android;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LemonServer;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KArrayDelegate;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.upload.YHUploadItem;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;

/** Accounts through PassportApi and YHUploadItem as the screens call them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PassportTest {
	static final String MOBILE = "13800138000";
	LemonServer server;

	/** One answer of a PassportApi call. */
	static class Got implements KGetMessageDelegate, KMapDelegate, KArrayDelegate, KJSONObjectDelegate {
		Boolean ok;
		int code;
		KJSONObject object;
		KJSONArray array;

		public void onDone(boolean success, int code, String message) { this.code = code; ok = success; }
		public void onDone(boolean success, KJSONObject result) { object = result; ok = success; }
		public void onDone(boolean success, KJSONArray result) { array = result; ok = success; }
		public void onDone(boolean success, int code, String message, KJSONObject result) { object = result; onDone(success, code, message); }

		Got await() throws Exception {
			TestServer.waitFor(() -> ok != null);
			return this;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("passport.json");
	}

	/** Registers MOBILE with the code the server sent, as MobileRegisterGetCodeActivity does. */
	int register(String password) throws Exception {
		PassportApi.getMessageCode(MOBILE, new Got());
		TestServer.waitFor(() -> server.lastSmsCode(MOBILE) != null);
		Got got = new Got();
		PassportApi.register(MOBILE, password, null, server.lastSmsCode(MOBILE), got);
		assertTrue(got.await().ok);
		return LoginApi.sharedLogin().getUserId();
	}

	@Test
	public void mobileRegistrationNeedsTheSentCode() throws Exception {
		Got got = new Got();
		PassportApi.getMessageCode(MOBILE, got);
		assertTrue(got.await().ok);
		String code = server.lastSmsCode(MOBILE);
		got = new Got();
		PassportApi.getMessageCode(MOBILE, got);
		got.await();
		got = new Got();
		PassportApi.register(MOBILE, "secret1", null, code, got); // an old code
		assertFalse(got.await().ok);
		got = new Got();
		PassportApi.register(MOBILE, "secret1", null, server.lastSmsCode(MOBILE), got);
		assertTrue(got.await().ok);
		assertEquals(MOBILE, server.state.users.get(LoginApi.sharedLogin().getUserId()).getString("mobile"));
		got = new Got();
		PassportApi.register(MOBILE, "secret1", null, server.lastSmsCode(MOBILE), got);
		assertEquals(100315, got.await().code); // already registered
	}

	@Test
	public void signInChecksThePasswordAndTheUserIsKept() throws Exception {
		int userId = register("secret1");
		Got got = new Got();
		PassportApi.signIn(MOBILE, "wrong1", got);
		assertFalse(got.await().ok);
		got = new Got();
		PassportApi.signIn(MOBILE, "secret1", got);
		assertTrue(got.await().ok);
		java.lang.reflect.Field instance = LoginApi.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		assertTrue(LoginApi.sharedLogin().isLogined());
		assertEquals(userId, LoginApi.sharedLogin().getUserId());
	}

	@Test
	public void passwordIsResetBySms() throws Exception {
		Got got = new Got();
		PassportApi.FindPasswordGetMessageCode("13900000000", got);
		assertEquals(100314, got.await().code);
		got = new Got();
		PassportApi.findEmailPassword("nobody@example.com", got);
		assertEquals(100414, got.await().code);
		register("secret1");
		got = new Got();
		PassportApi.FindPasswordGetMessageCode(MOBILE, got);
		assertTrue(got.await().ok);
		got = new Got();
		PassportApi.checkMobileValidCode(MOBILE, "000000", got);
		assertFalse(got.await().ok);
		got = new Got();
		PassportApi.checkMobileValidCode(MOBILE, server.lastSmsCode(MOBILE), got);
		assertTrue(got.await().ok);
		got = new Got();
		PassportApi.setUserPassword(MOBILE, "secret2", "secret2", got);
		assertTrue(got.await().ok);
		got = new Got();
		PassportApi.signIn(MOBILE, "secret1", got);
		assertFalse(got.await().ok);
		got = new Got();
		PassportApi.signIn(MOBILE, "secret2", got);
		assertTrue(got.await().ok);
	}

	@Test
	public void profileChangesAreReadBack() throws Exception {
		int uid = register("secret1");
		Got hobbies = new Got();
		PassportApi.getHobbyList(hobbies);
		assertEquals(3, hobbies.await().array.count());
		Got[] calls = new Got[6];
		for (int i = 0; i < calls.length; i++) {
			calls[i] = new Got();
		}
		PassportApi.setUserNickname(uid, "小柠檬", calls[0]);
		PassportApi.setUserGender(uid, 2, calls[1]);
		PassportApi.setUserBirthday(uid, "1990-5-1", calls[2]);
		PassportApi.setUserPlace(uid, "8", calls[3]);
		PassportApi.setUserHobby(uid, "1:3", calls[4]);
		PassportApi.setUserEmail(uid, "me@example.com", "小柠檬", calls[5]);
		for (Got call : calls) {
			assertTrue(call.await().ok);
		}
		assertEquals("2", calls[5].object.getString("status"));
		Got info = new Got();
		PassportApi.getUserInfo(uid, info);
		KJSONObject user = info.await().object;
		assertEquals("小柠檬|2|1990-5-1|上海 浦东新区|1:3|跑步:游泳|me@example.com|2", String.join("|", user.getString("username"),
				user.getString("gender"), user.getString("birthday"), user.getString("areaname"), user.getString("hobbyid"),
				user.getString("hobbyname"), user.getString("email"), user.getString("status")));
		Got wrongOld = new Got();
		PassportApi.ModifyPassword(uid, "wrong1", "secret3", "secret3", wrongOld);
		assertFalse(wrongOld.await().ok);
	}

	@Test
	public void headPhotoIsUploadedAndServed() throws Exception {
		int uid = register("secret1");
		final YHUploadItem[] done = { null };
		YHUploadItem item = new YHUploadItem(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.JPEG, 100, "upload_headpic");
		item.setUploadDelegate(new YHUploadItem.UploadDelegate() {
			public void onStart(YHUploadItem i) {}
			public void onChangeProgress(YHUploadItem i) {}
			public void onDone(YHUploadItem i) { done[0] = i; }
			public void onFail(YHUploadItem i) { fail("upload failed"); }
		});
		item.startUploading();
		TestServer.waitFor(() -> done[0] != null);
		String url = item.getImageUrl();
		assertTrue(url, url.startsWith("http://api.upload.example/"));
		Got info = new Got();
		PassportApi.getUserInfo(uid, info);
		assertEquals(url, info.await().object.getString("headpic"));
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = connection.getInputStream()) {
			assertEquals("image/jpeg", connection.getContentType());
			assertArrayEquals(java.nio.file.Files.readAllBytes(item.getLocalFile().toPath()), in.readAllBytes());
		}
	}
}
