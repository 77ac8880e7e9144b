/*
 * Robolectric tests of booking a session for a paid order on the timetable, seeing it on the mine
 * tab and cancelling it, against a stub server seeded from orders.json. Before each test, setUp
 * logs in, creates one paid order and adds another user's 09:00 booking at gym 1001 for tomorrow,
 * so that cell shows as taken. Each screen is launched with the intent the previous screen
 * started, following the app's own flow. One test removes the server's timetable action to force
 * the retry layout.
 */
package tv.lemon5.android.orders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.ui.HomeMainActivity;
import tv.lemon5.android.ui.MakeAnAppointmentActivity;
import tv.lemon5.android.ui.MakeAnAppointmentDetailsActivity;
import tv.lemon5.android.ui.MakeAnAppointmentSuccessActivity;

/** Booking a session of a paid order on the timetable, seeing it on the mine tab and cancelling it. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {
	LemonServer server;
	String orderid;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("orders.json");
		// The order is for gym 3001, while the timetable is then opened for gym 1001.
		orderid = Orders.order(server, TestServer.logIn(server, "小明"), "3001", true);
		for (JSONObject o : server.state.records("orders")) {
			o.put("count", 2); // two sessions, booked one at a time
		}
		// The year and "MM.dd" strings match the day format the mine tab shows, which is
		// year.date.
		LocalDate tomorrow = LocalDate.now().plusDays(1);
		// This booking is not on this user's order. Its 09:00 slot tomorrow at gym 1001 gives the
		// single "不可预订" cell that the timetable assertion expects.
		server.state.records("appointments").add(new JSONObject().put("orderid", "1").put("userid", 9001).put("gymid", "1001") // someone else's
				.put("year", String.valueOf(tomorrow.getYear())).put("date", tomorrow.format(DateTimeFormatter.ofPattern("MM.dd")))
				.put("time", "09:00").put("status", "BOOKED"));
	}

	/** The timetable as MyOrderActivity opens it for the order. */
	MakeAnAppointmentActivity timetable() throws Exception {
		MakeAnAppointmentActivity screen = TestServer.launch(MakeAnAppointmentActivity.class,
				new Intent().putExtra("orderid", orderid).putExtra("gymid", "1001").putExtra("tag", 1));
		// Settling lets the timetable request finish before the screen is returned.
		TestServer.settle();
		return screen;
	}

	/** The grid cell of a time (row) and a day (column). */
	static TextView cell(Activity screen, int row, int column) {
		// The grid is the first child of the table's second child. Its rows are the first child of
		// the grid's second child, and each row's children are day columns. Layout nesting changes
		// must be matched here.
		ViewGroup grid = (ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_class_table)).getChildAt(1)).getChildAt(0);
		ViewGroup rows = (ViewGroup) ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
		return (TextView) ((ViewGroup) rows.getChildAt(row)).getChildAt(column);
	}

	static String grid(Activity screen) {
		return Orders.texts(screen.findViewById(R.id.ll_class_table));
	}

	static void chooseGym(Activity screen, int index) throws Exception {
		TestServer.click(screen, R.id.rl_make_an_appointment);
		ListView gyms = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_make_an_appointment_stadium);
		gyms.performItemClick(null, index, 0);
		TestServer.settle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aSessionIsBookedShownOnTheMineTabAndCancelled() throws Exception {
		MakeAnAppointmentActivity screen = timetable();
		assertEquals("通用次卡|" + orderid + "|国贸店", text(screen, R.id.tv_appointment_title) + "|"
				+ text(screen, R.id.tv_appointment_order_code) + "|" + text(screen, R.id.tv_appointment_stadium_name));
		// The regex drops everything up to the 09:00 and 19:00 time labels, leaving only the cell
		// states.
		assertEquals("不可预订|可以预订|可以预订|可以预订", grid(screen).replaceAll("^.*?\\|09:00\\|19:00\\|", ""));
		// Index 1 in the gym dialog is 中关村店, which the confirm intent shows as gym 1002.
		chooseGym(screen, 1);
		assertEquals("中关村店", text(screen, R.id.tv_appointment_stadium_name));
		cell(screen, 0, 1).performClick();
		// The tapped cell (row 0, column 1) changes to "我的选择", and the cell beside it stays
		// bookable.
		assertEquals("可以预订|我的选择", grid(screen).replaceAll("^.*?\\|10:00\\|", ""));
		TestServer.click(screen, R.id.btn_make_an_appointment_complete);
		Intent confirm = TestServer.started(screen);
		assertEquals("1002 10:00 中关村店 场馆", confirm.getStringExtra("gymid") + " " + confirm.getStringExtra("time") + " "
				+ confirm.getStringExtra("name") + " " + confirm.getStringExtra("type"));

		MakeAnAppointmentSuccessActivity confirming = TestServer.launch(MakeAnAppointmentSuccessActivity.class, confirm);
		TestServer.click(confirming, R.id.btn_booking_success_details);
		TestServer.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Confirming and pressing OK on the dialog returns 140.
		assertEquals(140, shadowOf(confirming).getResultCode());
		// The first confirm intent is copied with gym 1001 at 19:00, so the same order tries to
		// book a second session.
		confirming = TestServer.launch(MakeAnAppointmentSuccessActivity.class, new Intent(confirm).putExtra("gymid", "1001").putExtra("time", "19:00"));
		TestServer.click(confirming, R.id.btn_booking_success_details);
		TestServer.waitFor(() -> "预订失败".equals(TestServer.tip())); // the order has a session booked already

		HomeMainActivity home = TestServer.launch(HomeMainActivity.class, new Intent());
		TestServer.click(home, R.id.tab_home_mine);
		TestServer.settle();
		ListView mine = (ListView) home.findViewById(R.id.lv_make_an_appointment);
		String day = confirm.getStringExtra("year") + "." + confirm.getStringExtra("date");
		// Row 0 of the mine tab shows the booking made at 中关村店.
		assertEquals(day + "|10:00|场馆|中关村店", Orders.texts(mine.getAdapter().getView(0, null, mine)));
		mine.performItemClick(null, 0, 0);
		MakeAnAppointmentDetailsActivity details = TestServer.launch(MakeAnAppointmentDetailsActivity.class, TestServer.started(home));
		assertTrue(Orders.texts(details.getWindow().getDecorView()).contains("中关村店|" + day + " 10:00|场馆"));
		TestServer.click(details, R.id.btn_booking_cancel);
		TestServer.settle();
		// After cancelling, reopening the timetable at the same gym shows the 10:00 slot bookable
		// again.
		assertTrue(Orders.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("取消预订成功"));
		screen = timetable();
		chooseGym(screen, 1);
		assertEquals("可以预订|可以预订", grid(screen).replaceAll("^.*?\\|10:00\\|", ""));
	}

	@Test
	public void anotherGymDropsTheSlotChosenBefore() throws Exception {
		MakeAnAppointmentActivity screen = timetable();
		// A cell is chosen at gym 1001, then the gym changes. That clears the choice, so
		// completing starts nothing and shows the toast.
		cell(screen, 1, 1).performClick();
		chooseGym(screen, 1);
		TestServer.click(screen, R.id.btn_make_an_appointment_complete);
		assertNull(TestServer.started(screen));
		assertEquals("请选择预约时间", Orders.texts(ShadowToast.getLatestToast().getView()));
	}

	@Test
	public void aTimetableThatFailedIsShownOnRetryAndBookedWithoutAType() throws Exception {
		// Removing the timetable action makes the first load fail and show the retry layout. It is
		// put back before the retry tap, so the reload succeeds.
		LemonServer.Action table = server.actions.remove("20062");
		MakeAnAppointmentActivity screen = timetable();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_load_refresh).getVisibility());
		server.actions.put("20062", table);
		TestServer.click(screen, R.id.layout_load_refresh);
		TestServer.settle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.sv_appointment).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.layout_load_refresh).getVisibility());
		cell(screen, 0, 1).performClick();
		TestServer.click(screen, R.id.btn_make_an_appointment_complete);
		Intent confirm = TestServer.started(screen);
		confirm.removeExtra("type"); // a timetable answer without a type
		MakeAnAppointmentSuccessActivity confirming = TestServer.launch(MakeAnAppointmentSuccessActivity.class, confirm);
		TestServer.click(confirming, R.id.btn_booking_success_details);
		TestServer.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// Booking still returns 140 without a type extra.
		assertEquals(140, shadowOf(confirming).getResultCode());
	}
}
