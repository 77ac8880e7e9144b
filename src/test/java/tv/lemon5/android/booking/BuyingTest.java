/*
 * Walks the buying flow under Robolectric through product details, the order form with its SMS
 * code, quantity and coupon, payment, and the screens a paid order leads to; it also checks how
 * these screens handle offline launches and failed loads. Every test starts a stub server from
 * buying.json and seeds users, coupons or orders straight into server.state. Tests drive views by
 * id and read outcomes from tips, started intents and the server's order records. Screens are
 * launched one at a time: where one screen starts another, the test launches the next from the
 * captured intent and feeds results back by hand. Billing.setPaid switches the payment outcome and
 * is reset in a finally block.
 */
package tv.lemon5.android.booking;

import static tv.lemon5.android.TestServer.tip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import billing.Billing;
import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.bean.TicketBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.ui.AvailableCouponActivity;
import tv.lemon5.android.ui.HomeMainActivity;
import tv.lemon5.android.ui.LemonBookingListActivity;
import tv.lemon5.android.ui.LemonBookingPrivateClassDetailsActivity;
import tv.lemon5.android.ui.LemonBookingProductDetailsActivity;
import tv.lemon5.android.ui.LemonBookingStadiumDetailsActivity;
import tv.lemon5.android.ui.MakeAnAppointmentActivity;
import tv.lemon5.android.ui.MyOrderActivity;
import tv.lemon5.android.ui.OrderAlipayOrWeiXinActivity;
import tv.lemon5.android.ui.PaySuccessActivity;
import tv.lemon5.android.ui.ScheduledClassesForSellActivity;
import tv.lemon5.android.views.AutoScrollViewPager;

@RunWith(RobolectricTestRunner.class)
public class BuyingTest {
	/**
	 * A new server is made for each test; tests add users, coupons, orders and actions to it
	 * before launching screens.
	 */
	LemonServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("buying.json");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Works on the most recent dialog, so it must follow the click that opens that dialog.
	 */
	static void tapInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	@Test
	public void productDetailsShowBannerPriceNotesAndRowsAndShare() throws Exception {
		LemonBookingProductDetailsActivity pd = TestServer.launch(LemonBookingProductDetailsActivity.class,
				new Intent().putExtra("gymid", "1001").putExtra("pid", "3001").putExtra("tag", 1));
		// The title appears only after the details have loaded, so it signals that checking can
		// start.
		TestServer.waitFor(() -> text(pd, R.id.tv_lemon_booking_title).equals("国贸次卡"));
		assertEquals(2, ((AutoScrollViewPager) pd.findViewById(R.id.asvg_lemon_booking)).getAdapter().getCount());
		assertEquals("99", text(pd, R.id.tv_lemon_booking_stadium_title));
		assertEquals("需提前预约", text(pd, R.id.tv_stadium_memo));
		assertEquals("购买后90天有效", text(pd, R.id.tv_stadium_valid));
		ListView lv = (ListView) pd.findViewById(R.id.lv_lemon_product_details);
		String rows = BookingListTest.rows(lv).toString();
		assertTrue(rows, rows.startsWith("[使用说明 时长 2小时, 场馆信息 场馆 国贸店, 场馆信息 地址 建国门外大街1号"));
		// getHeaderViewsCount() + 5 is the sixth data row on the header-aware adapter, the row
		// that holds the facility icons.
		View facilities = lv.getAdapter().getView(lv.getHeaderViewsCount() + 5, null, lv).findViewById(R.id.ll_product_base_equipment);
		StringBuilder shown = new StringBuilder();
		// Builds one digit per facility icon, 1 when the icon is visible and 0 otherwise, so seven
		// icons give a string such as 1000110.
		for (int i = 0; i < 7; i++) {
			shown.append(((LinearLayout) facilities).getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0);
		}
		assertEquals("shower, pool, toiletry", "1000110", shown.toString());

		TestServer.click(pd, R.id.iv_lemon_booking_home_page);
		// The first share button ends in a toast rather than a share.
		tapInDialog(R.id.Button_friends_sharevideo);
		assertEquals("尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
		TestServer.click(pd, R.id.iv_lemon_booking_home_page);
		tapInDialog(R.id.Button_copy_sharevideo);
		ClipboardManager cm = (ClipboardManager) pd.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is PRODUCT_SHARE_URL followed by the gym id 1001 and fixed catalogid,
		// type and proid parameters; copying also closes the share dialog.
		assertEquals(Constants.PRODUCT_SHARE_URL + "1001&catalogid=GYM&type=1&proid=0", cm.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		TestServer.click(pd, R.id.btn_sell);
		// The sell screen receives the product's pid 3001 under the gymid extra together with type
		// 1, the same extras that orderForm launches with.
		Intent sell = TestServer.started(pd);
		assertEquals(ScheduledClassesForSellActivity.class.getName(), sell.getComponent().getClassName());
		assertEquals("3001", sell.getStringExtra("gymid"));
		assertEquals(1, sell.getIntExtra("type", 0));
	}

	/**
	 * Launches the order form as product details would and waits for its title before returning
	 * it.
	 */
	ScheduledClassesForSellActivity orderForm() throws Exception {
		ScheduledClassesForSellActivity sc = TestServer.launch(ScheduledClassesForSellActivity.class,
				new Intent().putExtra("type", 1).putExtra("gymid", "3001").putExtra("catalogid", "0"));
		TestServer.waitFor(() -> text(sc, R.id.tv_order_title).equals("健身次卡"));
		return sc;
	}

	@Test
	public void anOrderIsPlacedWithSmsCodeQuantityAndCoupon() throws Exception {
		int user = TestServer.logIn(server, "li");
		// An empty mobile makes the form ask for an SMS code, so the verify-code row shows.
		server.state.users.get(user).put("mobile", "");
		// A usable 2000 coupon owned by this user; once picked, the form shows it as 已抵用20元.
		server.state.records("coupons").add(new JSONObject().put("qid", "5001").put("userid", user).put("status", "OK")
				.put("money", 2000).put("name", "新人券").put("endtime", "2099-12-31"));
		ScheduledClassesForSellActivity sc = orderForm();
		assertEquals(View.VISIBLE, sc.findViewById(R.id.ll_verify_code).getVisibility());
		type(sc, R.id.edt_true_name, "李四");
		type(sc, R.id.edt_order_phone, "13912345678");
		TestServer.click(sc, R.id.btn_get_verify_code);
		TestServer.waitFor(() -> tip().startsWith("验证码已发送到13912345678"));
		// The code the stub server recorded for that number is typed back, so the submission
		// passes verification.
		type(sc, R.id.edt_verify_code, server.lastSmsCode("13912345678"));

		TestServer.click(sc, R.id.btn_sell_number);
		// Item 1 of the quantity dialog sets the count to 2.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		assertEquals("2", text(sc, R.id.btn_sell_number));

		TestServer.click(sc, R.id.rl_coupon_ticket);
		// The coupon screen is launched from the intent the form started, and tapping a coupon
		// finishes it with a result.
		AvailableCouponActivity coupons = TestServer.launch(AvailableCouponActivity.class, TestServer.started(sc));
		((ListView) coupons.findViewById(R.id.lv_available_coupon)).performItemClick(null, 0, 0);
		assertTrue(coupons.isFinishing());
		// The result is handed back by hand: the form's pending request, the coupon screen's
		// result code and its intent all go through receiveResult.
		shadowOf(sc).receiveResult(shadowOf(sc).getNextStartedActivityForResult().intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
		assertEquals("已抵用20元", text(sc, R.id.tv_coupon));

		TestServer.click(sc, R.id.btn_submit);
		TestServer.waitFor(() -> shadowOf(sc).peekNextStartedActivity() != null);
		Intent pay = TestServer.started(sc);
		assertEquals(OrderAlipayOrWeiXinActivity.class.getName(), pay.getComponent().getClassName());
		TicketBean ticket = (TicketBean) pay.getSerializableExtra("ticket");
		// 17800 is the total after the 2000 coupon; the server's order stores that coupon as
		// qprice along with the typed name.
		assertEquals("17800", ticket.getPrice());
		JSONObject order = server.state.records("orders").get(0);
		assertEquals(2000, order.getInt("qprice"));
		assertEquals("李四", order.getString("name"));
	}

	@Test
	public void anOrderIsPaidByTheChosenWayAndPaySuccessLeadsOn() throws Exception {
		int user = TestServer.logIn(server, "wang");
		// The unpaid order is written straight into server state, and the test later reads paytype
		// and paid from this same object.
		JSONObject order = new JSONObject().put("orderid", "20240001").put("userid", user).put("pid", "3001").put("gymid", "1001")
				.put("catalogid", "GYM").put("subject", "国贸次卡").put("count", 2).put("pprice", 19800).put("qprice", 2000).put("paid", false);
		server.state.records("orders").add(order);
		TicketBean ticket = new TicketBean();
		ticket.setOrderid("20240001");
		ticket.setSubject("国贸次卡");
		ticket.setCount("2");
		ticket.setPprice("19800");
		ticket.setQprice("2000");
		ticket.setPrice("17800");
		OrderAlipayOrWeiXinActivity pay = TestServer.launch(OrderAlipayOrWeiXinActivity.class,
				new Intent().putExtra("ticket", ticket).putExtra("type", 1).putExtra("gymid", "3001"));
		// Amounts are in hundredths, so a price of 17800 is shown as ￥178.
		assertEquals("实付：￥178", text(pay, R.id.tv_total_pay));
		TestServer.click(pay, R.id.rl_wechat);
		// With Billing unpaid, the first submit ends with a 支付未完成 tip, yet the chosen PAY_WEIXIN
		// way is already stored on the order.
		TestServer.click(pay, R.id.btn_order_submit);
		TestServer.waitFor(() -> "支付未完成".equals(tip()));
		assertEquals(OrderAlipayOrWeiXinActivity.PAY_WEIXIN, order.getInt("paytype"));
		assertFalse(order.getBoolean("paid"));

		// setPaid is called on the class, so it is reset in finally to keep later tests unpaid
		// even if the wait fails.
		Billing.setPaid(true);
		try {
			TestServer.click(pay, R.id.btn_order_submit);
			TestServer.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		} finally {
			Billing.setPaid(false);
		}
		assertTrue(order.getBoolean("paid"));
		Intent done = TestServer.started(pay);
		assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
		// PaySuccess is launched from the captured intent, and each of its three buttons is
		// checked by the screen it starts: the orders screen with type 0, the appointment screen
		// with orderid 20240001, and the booking list with tag 1.
		PaySuccessActivity success = TestServer.launch(PaySuccessActivity.class, done);
		TestServer.click(success, R.id.button_myorder);
		Intent next = TestServer.started(success);
		assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("type", -1));
		TestServer.click(success, R.id.button_Immediate_booking);
		next = TestServer.started(success);
		assertEquals(MakeAnAppointmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20240001", next.getStringExtra("orderid"));
		TestServer.click(success, R.id.button_continue_buy);
		next = TestServer.started(success);
		assertEquals(LemonBookingListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("tag", 0));
	}

	/** A screen started with request 130 ends with code. */
	static void result(Activity a, int code) {
		ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, 130), ClassParameter.from(int.class, code),
				ClassParameter.from(Intent.class, null));
	}

	@Test
	public void results140And150UnwindTheBookingScreensToTheirHomeTab() throws Exception {
		TestServer.logIn(server, "zhao");
		// Four screens are launched independently and stand in for the stack of booking screens.
		Activity[] chain = { TestServer.launch(PaySuccessActivity.class, new Intent().putExtra("type", 21)),
				TestServer.launch(OrderAlipayOrWeiXinActivity.class, new Intent()),
				TestServer.launch(ScheduledClassesForSellActivity.class, new Intent()),
				TestServer.launch(LemonBookingProductDetailsActivity.class, new Intent()) };
		for (int i = 0; i < chain.length; i++) {
			// Codes alternate by index, so indexes 0 and 2 get 140 and indexes 1 and 3 get 150;
			// each screen must finish and pass the same code on as its own result.
			int code = i % 2 == 0 ? 140 : 150;
			result(chain[i], code);
			assertTrue(chain[i].isFinishing());
			assertEquals(code, shadowOf(chain[i]).getResultCode());
		}
		HomeMainActivity home = TestServer.launch(HomeMainActivity.class, new Intent());
		// The home screen maps the codes to tabs: 140 selects tab 3 and 150 selects tab 0.
		result(home, 140);
		assertEquals(3, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
		result(home, 150);
		assertEquals(0, ((TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void theOrderFormTellsWhatIsMissingOrMalformed() throws Exception {
		ScheduledClassesForSellActivity sc = orderForm();
		// Each step holds a name, phone, code and expected tip; the first empty or malformed field
		// in that order is reported, so Tom fails the Chinese-name check before the empty phone is
		// looked at.
		String[][] steps = { { "", "", "", "请输入真实姓名" }, { "Tom", "", "", "请输入中文姓名" }, { "李四", "", "", "请输入手机号码" },
				{ "李四", "1391234", "", "手机号格式不正确" }, { "李四", "13912345678", "", "请输入验证码" }, { "李四", "13912345678", "000000", "验证码错误" } };
		for (String[] step : steps) {
			type(sc, R.id.edt_true_name, step[0]);
			type(sc, R.id.edt_order_phone, step[1]);
			type(sc, R.id.edt_verify_code, step[2]);
			TestServer.click(sc, R.id.btn_submit);
			// Each step waits for its own tip, and no two steps share a tip text.
			TestServer.waitFor(() -> step[3].equals(tip()));
		}
		// Asking for a code with the 7-digit number is refused with its own tip, the button stays
		// visible, and no step has created an order.
		type(sc, R.id.edt_order_phone, "1391234");
		TestServer.click(sc, R.id.btn_get_verify_code);
		assertEquals("请输入正确的手机号", tip());
		assertEquals(View.VISIBLE, sc.findViewById(R.id.btn_get_verify_code).getVisibility());
		assertTrue(server.state.records("orders").isEmpty());
	}

	@Test
	public void detailsOpenedOfflineSpinNoMoreAndLoadOnReload() throws Exception {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = net.getActiveNetworkInfo();
		shadowOf(net).setActiveNetworkInfo(null);
		// Launched offline, the private class details hide their progress view instead of
		// spinning.
		LemonBookingPrivateClassDetailsActivity cd = TestServer.launch(LemonBookingPrivateClassDetailsActivity.class, new Intent().putExtra("gymid", "1001"));
		assertEquals(View.GONE, cd.findViewById(R.id.rl_progress_stadium_private_class_details).getVisibility());
		LemonBookingProductDetailsActivity pd = TestServer.launch(LemonBookingProductDetailsActivity.class,
				new Intent().putExtra("gymid", "1001").putExtra("pid", "3001").putExtra("tag", 1));
		// The product details show the reload view instead; once the network is back, tapping it
		// loads the title and price.
		assertEquals(View.VISIBLE, pd.findViewById(R.id.layout_load_refresh).getVisibility());
		shadowOf(net).setActiveNetworkInfo(online);
		TestServer.click(pd, R.id.layout_load_refresh);
		TestServer.waitFor(() -> text(pd, R.id.tv_lemon_booking_title).equals("国贸次卡"));
		assertEquals("99", text(pd, R.id.tv_lemon_booking_stadium_title));
	}

	@Test
	public void stadiumDetailsShowAPaidFacilityAndWhatFollowsIt() throws Exception {
		// Setting the first gym's parking value to 3 makes its entry read 有（收费）; the text check
		// also fixes the order of the facilities.
		server.list("gyms").getJSONObject(0).getJSONObject("facilities").put("parking", 3);
		LemonBookingStadiumDetailsActivity sd = TestServer.launch(LemonBookingStadiumDetailsActivity.class, new Intent().putExtra("gymid", "1001"));
		TestServer.waitFor(() -> sd.findViewById(R.id.sv_stadium_details).getVisibility() == View.VISIBLE);
		TestServer.settle();
		assertEquals("泳池 有 淋浴 有（免费） 洗漱用品 有 停车 有（收费）", BookingListTest.texts(sd.findViewById(R.id.ll_lemon_booking_details_base)).trim());
		// The first child of the more-recommend area must still be visible after the facility
		// rows.
		assertEquals(View.VISIBLE, ((ViewGroup) sd.findViewById(R.id.ll_more_recommend)).getChildAt(0).getVisibility());
	}

	@Test
	public void aFailedOrderFormIsShownAfterARetry() throws Exception {
		// Removing action 20066 makes the form's load fail; the removed action is kept so it can
		// be put back before the retry.
		LemonServer.Action form = server.actions.remove("20066");
		ScheduledClassesForSellActivity sc = TestServer.launch(ScheduledClassesForSellActivity.class,
				new Intent().putExtra("type", 1).putExtra("gymid", "3001").putExtra("catalogid", "0"));
		TestServer.waitFor(() -> sc.findViewById(R.id.layout_load_refresh).getVisibility() == View.VISIBLE);
		server.actions.put("20066", form);
		TestServer.click(sc, R.id.layout_load_refresh);
		TestServer.waitFor(() -> text(sc, R.id.tv_order_title).equals("健身次卡"));
		// After the retry, the form and its submit button show and the reload view is gone.
		assertEquals(View.VISIBLE, sc.findViewById(R.id.sv_scheduled_classes).getVisibility());
		assertEquals(View.VISIBLE, sc.findViewById(R.id.btn_submit).getVisibility());
		assertEquals(View.GONE, sc.findViewById(R.id.layout_load_refresh).getVisibility());
	}
}
