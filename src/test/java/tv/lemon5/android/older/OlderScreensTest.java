/*
 * Robolectric tests that start screens directly with their extras, plus calls to the exercise and
 * coach model APIs, against a stub server seeded from older.json. setUp gives each test its own
 * server. Tests log in through TestServer and add records to server.state before launching screens
 * that read them. The view helpers flatten detail sections into text and return the intent a click
 * started. The API tests pass callbacks that fill a two-slot array, and await polls until the
 * success slot is set.
 */
package tv.lemon5.android.older;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import billing.Billing;
import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.model.ExerciseApi;
import tv.lemon5.android.model.PersonalCoachApi;
import tv.lemon5.android.model.PersonalCoachDetailApi;
import tv.lemon5.android.ui.HomeMineMyOrderActivity;
import tv.lemon5.android.ui.LemonBookingPrivateClassDetailsActivity;
import tv.lemon5.android.ui.LemonBookingPrivateClassListActivity;
import tv.lemon5.android.ui.LemonBookingPrivateTeachDetailsActivity;
import tv.lemon5.android.ui.LemonBookingPrivateTeachListActivity;
import tv.lemon5.android.ui.LemonBookingStadiumDetailsActivity;
import tv.lemon5.android.ui.OrderAlipayOrWeiXinActivity;
import tv.lemon5.android.ui.PaySuccessActivity;
import tv.lemon5.android.ui.ScheduledClassesForSellActivity;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;

/** The screens nothing in the app routes to, started directly with their extras, and the exercise and coach calls. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {
	/**
	 * Kept so tests can reach the server's mutable records, for example to seed orders.
	 */
	LemonServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("older.json");
	}

	/** The question=answer rows of a details section, joined by ";". */
	static String rows(Activity a, int id) {
		// Each child of the section is one row holding question and answer TextViews. The ";" goes
		// only between rows, so two rows give "A=1;B=2".
		ViewGroup group = (ViewGroup) a.findViewById(id);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View row = group.getChildAt(i);
			s.append(i > 0 ? ";" : "").append(((TextView) row.findViewById(R.id.question)).getText()).append('=')
					.append(((TextView) row.findViewById(R.id.answer)).getText());
		}
		return s.toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The screens fill in after an asynchronous load, so this polls for visibility instead of
	 * checking it once.
	 */
	static void shown(Activity a, int id) throws Exception {
		TestServer.waitFor(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
	}

	static Intent tap(Activity a, View v) {
		// The returned intent can be null when the click started nothing. The order-list test
		// relies on this for a row that opens a dialog.
		v.performClick();
		return TestServer.started(a);
	}

	/** The rows of a list, without its header and footer. */
	static int count(Activity a, int list) {
		// Unwrapping the HeaderViewListAdapter leaves out the header and footer views, so only
		// data rows are counted.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(list)).getAdapter()).getWrappedAdapter().getCount();
	}

	static Intent tapRow(Activity a, int list, int position) throws Exception {
		ListView lv = (ListView) a.findViewById(list);
		// Positions are checked against the data-row count as 1-based. This fits a header view at
		// position 0, as the tests tap position 1 when there is one row.
		TestServer.waitFor(() -> lv.getAdapter() != null && count(a, list) >= position);
		// A null view is enough for performItemClick to reach the list's item click listener.
		lv.performItemClick(null, position, 0);
		return TestServer.started(a);
	}

	@Test
	public void stadiumDetailsShowTheGymAndOpenItsClassCoachAndOrderForm() throws Exception {
		LemonBookingStadiumDetailsActivity sd = TestServer.launch(LemonBookingStadiumDetailsActivity.class,
				new Intent().putExtra("gymid", "1001").putExtra("maintitle", ""));
		// The details scroll view becomes visible only once the gym data has loaded, so the
		// assertions wait for it.
		shown(sd, R.id.sv_stadium_details);
		assertEquals(2, ((ViewPager) sd.findViewById(R.id.asvg_lemon_booking)).getAdapter().getCount());
		assertEquals("99元/次", text(sd, R.id.tv_lemon_booking_stadium_title));
		assertEquals("请携带毛巾", text(sd, R.id.tv_stadium_memo));
		assertEquals("场馆名称=国贸店;地址=建国门外大街1号;电话=010-55501001;营业时间=06:00-22:00", rows(sd, R.id.ll_lemon_booking_details));
		assertEquals("泳池=有;淋浴=有（收费）;洗漱用品=洗浴用品", rows(sd, R.id.ll_lemon_booking_details_base));
		assertEquals("跑步机=20台", rows(sd, R.id.ll_lemon_booking_details_equipment));

		Intent cd = tap(sd, sd.findViewById(R.id.rl_stadium_private_class));
		assertEquals(LemonBookingPrivateClassDetailsActivity.class.getName(), cd.getComponent().getClassName());
		assertEquals("1001", cd.getStringExtra("gymid"));
		ViewGroup recommend = (ViewGroup) sd.findViewById(R.id.ll_more_recommend);
		// The fourth recommendation slot is hidden. Slot 0 opens coach details with catalog
		// 10000003, and slot 2 opens class details.
		assertEquals(View.GONE, recommend.getChildAt(3).getVisibility());
		Intent td = tap(sd, recommend.getChildAt(0));
		assertEquals(LemonBookingPrivateTeachDetailsActivity.class.getName(), td.getComponent().getClassName());
		assertEquals("10000003", td.getStringExtra("catalogid"));
		assertEquals(LemonBookingPrivateClassDetailsActivity.class.getName(), tap(sd, recommend.getChildAt(2)).getComponent().getClassName());

		Intent sc = tap(sd, sd.findViewById(R.id.btn_sell));
		assertEquals(ScheduledClassesForSellActivity.class.getName(), sc.getComponent().getClassName());
		// The sell button passes gym id 3001, not the page's 1001, along with type 1.
		assertEquals("3001", sc.getStringExtra("gymid"));
		assertEquals(1, sc.getIntExtra("type", 0));
		// A result code of 150 from the sell screen makes this screen finish and return 120 to its
		// caller.
		shadowOf(sd).receiveResult(sc, 150, null);
		assertTrue(sd.isFinishing());
		assertEquals(120, shadowOf(sd).getResultCode());
	}

	@Test
	public void smallClassListOfACityOpensItsDetails() throws Exception {
		LemonBookingPrivateClassListActivity cl = TestServer.launch(LemonBookingPrivateClassListActivity.class,
				new Intent().putExtra("lifecircleid", 100020));
		// Before the city changes, the only row is gym 2001. Tapping the place view switches the
		// list to 北京, where the first row is gym 1001.
		assertEquals("2001", tapRow(cl, R.id.lv_lemon_booking_list, 1).getStringExtra("gymid"));
		assertEquals(1, count(cl, R.id.lv_lemon_booking_list));
		cl.findViewById(R.id.tv_booking_place).performClick();
		TestServer.settle();
		assertEquals("北京", text(cl, R.id.tv_lemon_booking_list_title));
		Intent row = tapRow(cl, R.id.lv_lemon_booking_list, 1);
		assertEquals("1001", row.getStringExtra("gymid"));

		// The row's own intent is reused, so the details screen gets the same extras the list
		// passed.
		LemonBookingPrivateClassDetailsActivity cd = TestServer.launch(LemonBookingPrivateClassDetailsActivity.class, row);
		shown(cd, R.id.sv_stadium_private_class_details);
		assertEquals("50元/次", text(cd, R.id.tv_lemon_booking_stadium_title));
		assertEquals("课程安排=09:00 19:00;预约流程=购买后在我的订单中预约", rows(cd, R.id.ll_lemon_booking_private_teach_details));
		assertEquals("场馆名称=国贸店;地址=建国门外大街1号", rows(cd, R.id.ll_lemon_booking_details_equipment_info));
		// The class details sell button passes gym id 3021. Recommendation slot 1 opens the
		// stadium details.
		assertEquals("3021", tap(cd, cd.findViewById(R.id.btn_sell)).getStringExtra("gymid"));
		assertEquals(LemonBookingStadiumDetailsActivity.class.getName(),
				tap(cd, ((ViewGroup) cd.findViewById(R.id.ll_more_recommend)).getChildAt(1)).getComponent().getClassName());
	}

	@Test
	public void coachListOfACityOpensItsDetails() throws Exception {
		LemonBookingPrivateTeachListActivity tl = TestServer.launch(LemonBookingPrivateTeachListActivity.class,
				new Intent().putExtra("lifecircleid", 100001).putExtra("position", 2));
		Intent row = tapRow(tl, R.id.lv_lemon_booking_list, 1);
		assertEquals("健身私教预订", text(tl, R.id.tv_lemon_booking_list_title_content));
		assertEquals("1001", row.getStringExtra("gymid"));
		assertEquals("10000003", row.getStringExtra("catalogid"));

		LemonBookingPrivateTeachDetailsActivity td = TestServer.launch(LemonBookingPrivateTeachDetailsActivity.class, row);
		shown(td, R.id.sv_stadium_private_teach_details);
		assertEquals("健身私教预订", text(td, R.id.tv_lemon_booking_title));
		assertEquals("399元/次", text(td, R.id.tv_lemon_booking_stadium_title));
		assertEquals("私教介绍=一对一;预约流程=购买后在我的订单中预约", rows(td, R.id.ll_lemon_booking_private_teach_details));
		// The coach sell button passes gym id 3011 and type 11, while the stadium link keeps gym
		// 1001.
		Intent sc = tap(td, td.findViewById(R.id.btn_sell));
		assertEquals("3011", sc.getStringExtra("gymid"));
		assertEquals(11, sc.getIntExtra("type", 0));
		assertEquals("1001", tap(td, td.findViewById(R.id.ll_teach_stadium)).getStringExtra("gymid"));
		// The home-page icon returns 120, the same code the stadium screen returns after a 150
		// result.
		TestServer.click(td, R.id.iv_lemon_booking_home_page);
		assertEquals(120, shadowOf(td).getResultCode());
	}

	JSONObject order(int user, String pid, boolean paid) throws Exception {
		// The order id is "2024000" followed by the current number of orders. With no seeded
		// orders, the first call gives 20240000 and the next gives 20240001, so the ids differ.
		// The price 19800 is shown on the payment screen as ￥198.
		JSONObject o = new JSONObject().put("orderid", "2024000" + server.state.records("orders").size()).put("userid", user).put("pid", pid)
				.put("gymid", "1001").put("catalogid", "GYM").put("subject", "国贸次卡").put("count", 2).put("pprice", 19800)
				.put("qprice", 0).put("paid", paid);
		// The record goes into live server state, so screens launched afterwards see it.
		server.state.records("orders").add(o);
		return o;
	}

	@Test
	public void olderOrderListPaysAnUnpaidOrderAndShowsThePaidOnesCode() throws Exception {
		int user = TestServer.logIn(server, "u");
		JSONObject unpaid = order(user, "3001", false), paid = order(user, "3001", true);
		// An order for another user is added so the list count of 2 shows that it only includes
		// this user's orders.
		order(user + 1, "3001", true);
		HomeMineMyOrderActivity list = TestServer.launch(HomeMineMyOrderActivity.class, new Intent());
		// The unpaid order is the first row, and tapping it opens payment with the order id, price
		// and quantity as strings.
		Intent pay = tapRow(list, R.id.lv_mine_all_order, 1);
		assertEquals(2, count(list, R.id.lv_mine_all_order));
		assertEquals(OrderAlipayOrWeiXinActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid.getString("orderid"), pay.getStringExtra("orderid"));
		assertEquals("19800", pay.getStringExtra("price"));
		assertEquals("2", pay.getStringExtra("quantity"));

		OrderAlipayOrWeiXinActivity payment = TestServer.launch(OrderAlipayOrWeiXinActivity.class, pay);
		assertEquals("￥198", text(payment, R.id.tv_weixin_alipay_price));
		// The paid flag is reset to false in the finally block, so a failing assertion does not
		// leave billing paid for the next test.
		Billing.setPaid(true);
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			TestServer.click(payment, R.id.btn_order_submit);
			TestServer.waitFor(() -> shadowOf(payment).peekNextStartedActivity() != null);
		} finally {
			Billing.setPaid(false);
		}
		assertEquals(PaySuccessActivity.class.getName(), TestServer.started(payment).getComponent().getClassName());
		// The server updates the stored JSONObject in place, so the local reference shows
		// paid=true.
		assertTrue(unpaid.getBoolean("paid"));

		// The paid row starts no activity. It opens a dialog and waits for a 200-pixel-wide
		// bitmap, and tapping it sets the static Constants.TWO_DIMENSION_CODE to that order's
		// image URL.
		assertNull(tapRow(list, R.id.lv_mine_all_order, 2));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ImageView code = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imageView_twodimesioncode);
		TestServer.waitFor(() -> code.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() == 200);
		assertEquals("http://m.orders.example/qrimg/" + paid.getString("orderid") + "_qrcode.png", Constants.TWO_DIMENSION_CODE);
	}

	@Test
	public void olderOrderListShowsNoOrdersImageWhenThereAreNone() throws Exception {
		TestServer.logIn(server, "u");
		HomeMineMyOrderActivity list = TestServer.launch(HomeMineMyOrderActivity.class, new Intent());
		// A logged-in user with no orders gets the no-order image, and the list is hidden.
		shown(list, R.id.iv_no_order);
		assertEquals(View.GONE, list.findViewById(R.id.lv_mine_all_order).getVisibility());
	}

	/** The answer a model call hands its delegate: [success, data or code]. */
	static Object[] await(Object[] reply) throws Exception {
		// Each callback writes slot 1 before slot 0, so once slot 0 is non-null, the data slot is
		// already filled.
		TestServer.waitFor(() -> reply[0] != null);
		return reply;
	}

	Object[] join(int user, int activityid, int status) throws Exception {
		Object[] r = new Object[2];
		// The join callback's message goes into slot 1, and ok goes into slot 0.
		ExerciseApi.isJoinExercise(user, activityid, status, (ok, code, message) -> { r[1] = message; r[0] = ok; });
		return await(r);
	}

	KJSONObject exercise(int user) throws Exception {
		Object[] r = new Object[2];
		ExerciseApi.getExerciseDetailInfo(user, "6001", (ok, data) -> { r[1] = data; r[0] = ok; });
		return (KJSONObject) await(r)[1];
	}

	@Test
	public void exercisesAreListedAndJoinedUpToTheirLimit() throws Exception {
		// Exercise 6001 takes one participant. User a joins, b is refused, and a second join by a
		// is refused. After a leaves with status 0, b can join and a's isjoin reads 0.
		int a = TestServer.logIn(server, "a"), b = TestServer.logIn(server, "b");
		Object[] list = new Object[2];
		ExerciseApi.getExerciseList((ok, data) -> { list[1] = data; list[0] = ok; });
		assertEquals("瑜伽体验课", ((KJSONArray) await(list)[1]).getObject(1).getString("title"));
		assertEquals(true, join(a, 6001, 1)[0]);
		assertEquals(false, join(b, 6001, 1)[0]);
		assertEquals(false, join(a, 6001, 1)[0]);
		// num 1 with isjoin 1 shows one participant, and that user a is that participant.
		assertEquals("1/1", exercise(a).getInt("num") + "/" + exercise(a).getInt("isjoin"));
		assertEquals(true, join(a, 6001, 0)[0]);
		assertEquals(true, join(b, 6001, 1)[0]);
		assertEquals(0, exercise(a).getInt("isjoin"));
	}

	@Test
	public void coachesOfACityAndACoachComeFromTheCatalogue() throws Exception {
		RequestParams params = new RequestParams();
		// The action code is used as both the action and the secret string, and lifecircleid
		// 100020 picks the city whose coaches are listed.
		params.setAction("20081");
		params.setSecretString("20081");
		params.setLifecircleid(100020);
		Object[] list = new Object[2];
		PersonalCoachApi.getPCoachList(params, (ok, code, message, data) -> { list[1] = data; list[0] = ok; });
		KJSONArray coaches = (KJSONArray) await(list)[1];
		assertEquals(1, coaches.count());
		assertEquals("王静", coaches.getObject(0).getString("name"));
		params.setAction("20082");
		params.setSecretString("20082");
		// user_id selects the coach: 4001 exists in the catalogue, and 4999 makes the call fail.
		params.setUser_id(4001);
		Object[] one = new Object[2];
		PersonalCoachDetailApi.getPCoachDetail(params, (ok, code, message, data) -> { one[1] = data; one[0] = ok; });
		KJSONObject coach = (KJSONObject) await(one)[1];
		assertEquals("健身私教", coach.getString("catalog"));
		assertEquals("国贸店", coach.getArray("stadium").getObject(0).getString("gym_name"));
		params.setUser_id(4999);
		Object[] none = new Object[2];
		// Only slot 0 is set here, which is all await needs.
		PersonalCoachDetailApi.getPCoachDetail(params, (ok, code, message, data) -> { none[0] = ok; });
		assertEquals(false, await(none)[0]);
	}
}
