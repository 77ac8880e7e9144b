/*
 * Exercises the logged-in user's side of the app: the mine tab of the home screen, the profile
 * editor and its sub-editors, and uploading a head photo from the gallery or the camera. It also
 * covers the settings screen with account binding and logout. Each test starts from account.json
 * with a user logged in and profile fields set, and keeps that user's server record in user, so
 * assertions read what the server stored. Screens are chained by hand: AccountTest.opened picks up
 * the next started screen, and answer feeds a finished screen's result back to the screen that
 * started it.
 */
package tv.lemon5.android.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.lemon5.android.account.AccountTest.opened;
import static tv.lemon5.android.TestServer.tip;
import static tv.lemon5.android.account.AccountTest.type;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.tencent.tauth.Tencent;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.cameraroll.MineCameraRollActivity;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.ui.*;
import tv.lemon5.android.utils.KString;
import tv.lemon5.android.utils.MaxByteLengthEditText;

/** The mine tab, profile editing and settings of a logged-in user, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	LemonServer server;
	/**
	 * The same object the server holds in its users map, so the server's changes show here.
	 */
	JSONObject user;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("account.json");
		// Hashed as AccountTest.user stores passwords, so "secret1" is the current password; the
		// empty fields give the profile rows known blanks to fill.
		user = server.state.users.get(TestServer.logIn(server, "小柠檬")).put("password", KString.md5("fF76urvniu2F30k09"))
				.put("passwordFlag", "0").put("gender", "0").put("email", "").put("birthday", "").put("areaname", "").put("hobbyname", "");
	}

	/** Hands the result of the finished screen back to the one that started it. */
	static void answer(Activity from, Activity to) throws Exception {
		// The result code is final only once the screen finishes, so the test waits for that
		// first.
		TestServer.waitFor(to::isFinishing);
		// Robolectric does not pass results between activities; the finished screen's code and
		// data go back through its own starting intent.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(),
				shadowOf(to).getResultIntent());
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A visible text view shows text. */
	static boolean shown(View view, String text) {
		// A depth-first search of the view tree for a shown TextView with exactly this text.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// For a view that is not a group, the loop ends at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shown(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	static void pick(Activity screen, int list, int position) throws Exception {
		AbsListView rows = (AbsListView) screen.findViewById(list);
		// Lists fill only after the server answers, so the test waits until a row exists at
		// position.
		TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > position);
		// With a null view, only the item click listener runs, for this position; in an XListView
		// the position also counts its header.
		rows.performItemClick(null, position, 0);
		// Lets the click's work, such as starting a screen, run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static HomeMainActivity mineTab() throws Exception {
		HomeMainActivity home = TestServer.launch(HomeMainActivity.class, new Intent());
		((RadioButton) home.findViewById(R.id.tab_home_mine)).setChecked(true);
		// The user's name shows once the tab has loaded the profile.
		TestServer.waitFor(() -> shown(home.getWindow().getDecorView(), "小柠檬"));
		return home;
	}

	/** The mine tab, once it shows the user's appointment at 国贸店. */
	HomeMainActivity mineTabWithAnAppointment() throws Exception {
		// One order and one booked appointment for this user; the tab looks up the gym name from
		// the appointment's gymid.
		server.state.records("orders").add(new JSONObject().put("orderid", "9001").put("subject", "国贸次卡"));
		server.state.records("appointments").add(new JSONObject().put("userid", user.getInt("userid")).put("status", "BOOKED")
				.put("gymid", "1001").put("orderid", "9001").put("year", "2099").put("date", "01.02").put("time", "09:00"));
		HomeMainActivity home = mineTab();
		TestServer.waitFor(() -> shown(home.getWindow().getDecorView(), "国贸店"));
		return home;
	}

	/** Taps a row of the profile and waits for the editor it opens to load. */
	static EditPersonalCenterInfoSubViewActivity editor(Activity profile, int row, String title) throws Exception {
		TestServer.click(profile, row);
		EditPersonalCenterInfoSubViewActivity editor = opened(profile, EditPersonalCenterInfoSubViewActivity.class);
		// One editor screen serves every field; its title shows which field it edits once loaded.
		TestServer.waitFor(() -> title.equals(text(editor, R.id.tv_subview_title)));
		return editor;
	}

	@Test
	public void theMineTabShowsTheUserAndAppointmentsAndOpensItsRows() throws Exception {
		HomeMainActivity home = mineTabWithAnAppointment();
		TestServer.click(home, R.id.rl_home_mine_my_order);
		assertEquals(MyOrderActivity.class.getName(), TestServer.started(home).getComponent().getClassName());
		Class<?>[] rows = { MyCouponActivity.class, MyCollectActivity.class, MyCommentActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// Positions 3, 4 and 5, counting XListView's own header as 0, open coupons,
			// collections and comments in that order.
			pick(home, R.id.xListView, 3 + i);
			assertEquals(rows[i].getName(), TestServer.started(home).getComponent().getClassName());
		}
		// A dialer is registered so the dial intent resolves; only the intent's data is compared
		// afterwards.
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0100"));
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "com.android.dialer";
		dialer.activityInfo.name = "Dialer";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(dial, dialer);
		TestServer.click(home, R.id.iv_home_page_phone);
		// The phone icon shows a popup; its call button is reached through the latest popup
		// Robolectric recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_phone_call).performClick();
		assertEquals(dial.getData(), TestServer.started(home).getData());
	}

	@Test
	public void theMineTabScrollsToItsLastRowAndBack() throws Exception {
		HomeMainActivity home = mineTabWithAnAppointment();
		ListView rows = (ListView) home.findViewById(R.id.xListView);
		assertFalse(shown(rows, "我的评论")); // below the fold
		// Scrolls past the appointment rows; settle lets the list lay out and load the rows that
		// come into view.
		rows.scrollListBy(1000);
		TestServer.settle();
		assertTrue(shown(rows, "我的评论"));
		rows.scrollListBy(-1000);
		TestServer.settle();
		assertTrue(shown(rows, "国贸店"));
	}

	@Test
	public void eachProfileFieldIsSavedOnTheServerAndShownBack() throws Exception {
		EditPersonalCenterInfoActivity profile = TestServer.launch(EditPersonalCenterInfoActivity.class, new Intent());
		TestServer.waitFor(() -> "小柠檬".equals(text(profile, R.id.tv_edit_personal_account)));
		// Each editor is opened from its row, filled, and its result handed back, so the profile
		// updates that row.
		EditPersonalCenterInfoSubViewActivity nickname = editor(profile, R.id.rl_edit_personal_account, "编辑昵称");
		type(nickname, R.id.edt_edit_nickname, "柠檬小将");
		TestServer.click(nickname, R.id.tv_personal_subview_edit_completed);
		answer(profile, nickname);
		EditPersonalCenterInfoSubViewActivity password = editor(profile, R.id.rl_personal_center_password, "编辑密码");
		type(password, R.id.edt_edit_old_password, "secret1");
		type(password, R.id.edt_edit_new_password, "secret2");
		type(password, R.id.edt_edit_renew_password, "secret2");
		TestServer.click(password, R.id.tv_personal_subview_edit_completed);
		answer(profile, password);
		// A new mobile needs the code sent to it on one more screen; results then go back from the
		// code screen to the mobile editor and then to the profile, in that order.
		EditPersonalCenterInfoSubViewActivity mobile = editor(profile, R.id.rl_edit_personal_mobile, "编辑手机号");
		type(mobile, R.id.edt_edit_phone, "13900139000");
		TestServer.click(mobile, R.id.tv_personal_subview_edit_completed);
		EditPersonalCenterInfoPhoneCodeActivity code = opened(mobile, EditPersonalCenterInfoPhoneCodeActivity.class);
		type(code, R.id.message_edit_verify, server.lastSmsCode("13900139000"));
		TestServer.click(code, R.id.tv_personal_subview_edit_completed);
		answer(mobile, code);
		answer(profile, mobile);
		EditPersonalCenterInfoSubViewActivity email = editor(profile, R.id.rl_edit_personal_email, "编辑邮箱");
		type(email, R.id.edt_edit_email, "li.lei-1@mail.example.com");
		TestServer.click(email, R.id.tv_personal_subview_edit_completed);
		answer(profile, email);
		EditPersonalCenterInfoSubViewActivity gender = editor(profile, R.id.rl_personal_center_gender, "选择性别");
		// Choosing the radio button alone ends the gender editor.
		TestServer.click(gender, R.id.rdo_edit_personal_woman);
		answer(profile, gender);
		TestServer.click(profile, R.id.rl_edit_personal_birthday);
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker date = birthday.getDatePicker();
		// The picker's default date in the row's format; getMonth counts from 0, hence the +1.
		String day = date.getYear() + "年" + (date.getMonth() + 1) + "月" + date.getDayOfMonth() + "日";
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the picker's own default
		TestServer.click(profile, R.id.rl_edit_personal_city);
		ChoosePlaceActivity place = opened(profile, ChoosePlaceActivity.class);
		// The second place in the list, shown later as the city label.
		pick(place, R.id.lv_choose_place, 1);
		answer(profile, place);
		TestServer.click(profile, R.id.rl_edit_personal_hobby);
		ChooseHobbyActivity hobby = opened(profile, ChooseHobbyActivity.class);
		// The first and third hobbies; the label joins them in list order.
		pick(hobby, R.id.lv_choose_hobby, 0);
		pick(hobby, R.id.lv_choose_hobby, 2);
		TestServer.click(hobby, R.id.tv_choose_hobby_completed);
		answer(profile, hobby);
		// The email row gets a notice of not yet verified next to it.
		String[] labels = { "柠檬小将", "13900139000", "li.lei-1@mail.example.com", "(未认证)", "女", day, "上海浦东新区", "跑步、游泳" };
		int[] ids = { R.id.tv_edit_personal_account, R.id.tv_edit_personal_mobile, R.id.tv_edit_personal_email, R.id.tv_edit_personal_email_notify,
				R.id.tv_edit_personal_gender, R.id.tv_edit_personal_birthday, R.id.tv_edit_personal_city, R.id.tv_edit_personal_hobby };
		TestServer.settle();
		// A fresh profile screen reads everything back from the server, so both screens must show
		// the same labels.
		EditPersonalCenterInfoActivity again = TestServer.launch(EditPersonalCenterInfoActivity.class, new Intent());
		TestServer.waitFor(() -> "柠檬小将".equals(text(again, R.id.tv_edit_personal_account)));
		for (int i = 0; i < ids.length; i++) {
			assertEquals(labels[i], text(profile, ids[i]));
			assertEquals(labels[i], text(again, ids[i]));
		}
		// The password change reached the server, stored in the same hashed form as in setUp.
		assertEquals(KString.md5("fF79nlutex1M23l10"), user.getString("password"));
	}

	@Test
	public void aNicknamePastALoweredLimitStillTakesEdits() throws Exception {
		EditPersonalCenterInfoActivity profile = TestServer.launch(EditPersonalCenterInfoActivity.class, new Intent());
		TestServer.waitFor(() -> "小柠檬".equals(text(profile, R.id.tv_edit_personal_account)));
		EditPersonalCenterInfoSubViewActivity nickname = editor(profile, R.id.rl_edit_personal_account, "编辑昵称");
		MaxByteLengthEditText field = (MaxByteLengthEditText) nickname.findViewById(R.id.edt_edit_nickname);
		assertEquals("小柠檬", field.getText().toString());
		field.setMaxByteLength(4); // the field now holds 6 bytes
		// Appending past the lowered limit is refused, leaving the text unchanged.
		field.getText().append("将");
		assertEquals("小柠檬", field.getText().toString());
		// Deleting still works although the text is over the limit; delete(2, 3) removes the third
		// character.
		field.getText().delete(2, 3);
		assertEquals("小柠", field.getText().toString());
	}

	@Test
	public void aHeadPhotoFromTheGalleryIsUploadedAndShown() throws Exception {
		// A gallery image is inserted in the media store, and a real JPEG is written at the path
		// the store gives, so the gallery screen has a photo to pick.
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor row = media.query(media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo), null, null, null, null);
		row.moveToNext();
		File file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		EditPersonalCenterInfoActivity profile = TestServer.launch(EditPersonalCenterInfoActivity.class, new Intent());
		TestServer.waitFor(() -> "小柠檬".equals(text(profile, R.id.tv_edit_personal_account)));
		TestServer.click(profile, R.id.iv_personal_headico);
		// The head icon shows the picture popup; its pick button opens the gallery.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_pick_photo).performClick();
		MineCameraRollActivity gallery = opened(profile, MineCameraRollActivity.class);
		pick(gallery, R.id.child_grid, 0);
		answer(profile, gallery);
		TestServer.waitFor(() -> "修改成功".equals(tip()));
		// The uploaded picture's address is saved on the user.
		assertTrue(user.getString("headpic").startsWith("http://api.upload.example/"));
	}

	@Test
	public void aHeadPhotoTakenWhileTheProfileWasRecreatedIsUploaded() throws Exception {
		// The take-photo path runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<EditPersonalCenterInfoActivity> screen = Robolectric.buildActivity(EditPersonalCenterInfoActivity.class, new Intent()).setup();
		EditPersonalCenterInfoActivity profile = screen.get();
		TestServer.waitFor(() -> "小柠檬".equals(text(profile, R.id.tv_edit_personal_account)));
		TestServer.click(profile, R.id.iv_personal_headico);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = TestServer.started(profile);
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		// The camera intent's output URI names a media-store row; the photo file is written where
		// that row says.
		Cursor row = media.query((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), null, null, null, null);
		row.moveToNext();
		File file = new File(row.getString(row.getColumnIndex(MediaStore.Images.Media.DATA)));
		row.close();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) { // the camera writes the photo
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		screen.recreate(); // the system took the profile away meanwhile
		// The result reaches the recreated screen, which must still find where the photo was
		// written for the upload to succeed.
		shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
		TestServer.waitFor(() -> "修改成功".equals(tip()));
		assertTrue(user.getString("headpic").startsWith("http://api.upload.example/"));
	}

	@Test
	public void settingsOpenTheirRowsAndLoggingOutReturnsToTheFirstTab() throws Exception {
		HomeMainActivity home = mineTab();
		TestServer.click(home, R.id.iv_mine_settings);
		UserSettingsActivity settings = opened(home, UserSettingsActivity.class);
		// Row 1 of the settings opens the terms screen.
		pick(settings, R.id.listView_user_setting, 1);
		ExceptionsActivity terms = opened(settings, ExceptionsActivity.class);
		assertEquals("免责条款", text(terms, R.id.textview_title));
		// Row 0 opens the account binding dialog.
		pick(settings, R.id.listView_user_setting, 0);
		Dialog binding = ShadowDialog.getLatestDialog();
		binding.findViewById(R.id.iv_binding_account_qq).performClick();
		assertEquals("尚未安装QQ客户端", tip());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		Tencent.loginAnswer = new JSONObject().put("openid", "q1");
		Tencent.userInfo = new JSONObject().put("nickname", "QQ柠檬");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // not a double tap
		binding.findViewById(R.id.iv_binding_account_qq).performClick();
		TestServer.waitFor(() -> "绑定成功".equals(tip()));
		Tencent.userInfo = null;
		binding.findViewById(R.id.iv_nav_back_btn).performClick();
		// The dialog's back button closes it.
		assertFalse(binding.isShowing());
		// Row 2 logs out and finishes settings; its result is handed to home.
		pick(settings, R.id.listView_user_setting, 2);
		answer(home, settings);
		assertFalse(LoginApi.sharedLogin().isLogined());
		// After the logout, home switches to the first tab, and choosing the mine tab asks for a
		// login again.
		assertTrue(((RadioButton) home.findViewById(R.id.tab_home_sport_state)).isChecked());
		((RadioButton) home.findViewById(R.id.tab_home_mine)).setChecked(true);
		assertEquals(UserLoginNewActivity.class.getName(), TestServer.started(home).getComponent().getClassName());
	}

	@Test
	public void savingHobbiesBeforeTheListHasLoadedDoesNothing() throws Exception {
		ChooseHobbyActivity hobby = TestServer.launch(ChooseHobbyActivity.class, new Intent());
		// Before the list has loaded, completing neither saves nor finishes.
		TestServer.click(hobby, R.id.tv_choose_hobby_completed);
		assertFalse(hobby.isFinishing());
		pick(hobby, R.id.lv_choose_hobby, 1);
		TestServer.click(hobby, R.id.tv_choose_hobby_completed);
		TestServer.waitFor(hobby::isFinishing);
		// The server stores the id of the chosen row, which is "2" for row 1 in account.json.
		assertEquals("2", user.getString("hobbyid"));
	}
}
