/*
 * Checks the order list screen for each type against orders that setUp buys through Orders.order:
 * one unpaid and one paid order of product 3001, and one paid order of product 3011. rows()
 * renders the list's own adapter row by row, and tap() turns a row index into a list position. The
 * tests check which screen or popup each order state leads to. They also check how pull-to-refresh
 * and the retry layout behave when the network or the server fails.
 */
package tv.lemon5.android.orders;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.bean.TicketBean;
import tv.lemon5.android.ui.MakeAnAppointmentActivity;
import tv.lemon5.android.ui.MyOrderActivity;
import tv.lemon5.android.ui.OrderAlipayOrWeiXinActivity;
import tv.lemon5.android.views.XListView;

/** My orders (all, unpaid, paid) as the mine tab opens them, and what a row opens. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
	LemonServer server;
	int me;
	String unpaid, paid, phone;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("orders.json");
		me = TestServer.logIn(server, "小明");
		unpaid = Orders.order(server, me, "3001", false);
		paid = Orders.order(server, me, "3001", true);
		phone = Orders.order(server, me, "3011", true);
	}

	/** The screen as MyMineInfoAdapter starts it, once its answer is shown. */
	static MyOrderActivity open(int type) throws Exception {
		// Type 0 lists all orders, 1 the unpaid ones and 2 the paid ones, as the assertions below
		// expect.
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		MyOrderActivity screen = TestServer.launch(MyOrderActivity.class, new Intent().putExtras(bundle));
		TestServer.settle();
		return screen;
	}

	static String rows(MyOrderActivity screen) {
		XListView list = (XListView) screen.findViewById(R.id.lv_mine_all_order);
		if (list.getVisibility() != View.VISIBLE) {
			// With the list hidden, the result is "no orders" if the no-orders picture shows, and
			// "retry" otherwise.
			return screen.findViewById(R.id.iv_no_order).getVisibility() == View.VISIBLE ? "no orders" : "retry";
		}
		// The wrapped adapter holds only order rows, so positions start at 0 without a header or
		// footer.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			s.append(Orders.texts(rows.getView(i, null, list))).append('\n');
		}
		return s.toString();
	}

	static void tap(MyOrderActivity screen, int row) {
		XListView list = (XListView) screen.findViewById(R.id.lv_mine_all_order);
		// The list position is row + 1 because the header takes position 0.
		list.performItemClick(null, row + 1, 0);
	}

	@Test
	public void ordersAreListedByTypeAndOpenPaymentBookingOrACall() throws Exception {
		MyOrderActivity all = open(0);
		assertEquals(unpaid + "|待付款|通用次卡|通用次卡|￥69.9|1\n" + paid + "|已付款|通用次卡|通用次卡|￥69.9|1\n"
				+ phone + "|电话预约|私教|私教|￥399|1\n", rows(all));
		assertEquals(unpaid + "|待付款|通用次卡|通用次卡|￥69.9|1\n", rows(open(1)));
		// The paid type covers the paid 3001 order and the 3011 order, two rows.
		assertEquals(2, rows(open(2)).split("\n").length);

		tap(all, 0);
		Intent pay = TestServer.started(all);
		assertEquals(OrderAlipayOrWeiXinActivity.class.getName(), pay.getComponent().getClassName());
		TicketBean ticket = (TicketBean) pay.getSerializableExtra("ticket");
		// The ticket carries the price in hundredths: 6990 here for the ￥69.9 shown in the row.
		assertEquals(unpaid + " 6990", ticket.getOrderid() + " " + ticket.getPrice());
		tap(all, 1);
		Intent book = TestServer.started(all);
		assertEquals(MakeAnAppointmentActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(paid, book.getStringExtra("orderid"));
		tap(all, 2);
		// The 3011 order starts no screen; it opens a popup with a call button instead.
		assertNull(TestServer.started(all));
		PopupWindow call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(call.isShowing());
		assertNotNull(call.getContentView().findViewById(R.id.btn_phone_call));
	}

	@Test
	public void anOfflinePullStopsAndARetryShowsTheListAgain() throws Exception {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the offline pull.
		android.net.NetworkInfo online = net.getActiveNetworkInfo();
		MyOrderActivity screen = open(1);
		XListView list = (XListView) screen.findViewById(R.id.lv_mine_all_order);
		shadowOf(net).setActiveNetworkInfo(null);
		TestServer.pull(list);
		// Offline, the pull ends at once and the header spinner is hidden.
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.xlistview_header_progressbar).getVisibility());
		shadowOf(net).setActiveNetworkInfo(online);
		// Removing the action makes the stub answer this request as a failure until the action is
		// put back.
		LemonServer.Action orders = server.actions.remove("20069"); // the server fails
		TestServer.pull(list);
		TestServer.settle();
		assertEquals("retry", rows(screen));
		server.actions.put("20069", orders);
		TestServer.click(screen, R.id.layout_load_refresh);
		TestServer.settle();
		// Type 1 shows only the unpaid order, so one row.
		assertEquals(1, rows(screen).split("\n").length);
	}
}
