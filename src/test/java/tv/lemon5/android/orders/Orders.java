package tv.lemon5.android.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import stubserver.BookingActions;
import stubserver.LemonServer;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.model.OrderApi;
import tv.lemon5.android.utils.KJSONObject;

/** What the order, booking and check-in tests share: orders bought through OrderApi, texts of views. */
class Orders {

	/** An order of one of pid for user, paid through the billing notification when paid. */
	static String order(LemonServer server, int user, String pid, boolean paid) throws Exception {
		// The mobile is taken from the user's record on the stub server.
		OrderBean order = new OrderBean();
		order.setUserid(user);
		order.setPid(pid);
		order.setName("张三");
		order.setMobile(server.state.users.get(user).getString("mobile"));
		order.setCount("1");
		order.setComefrom("android");
		// A one-element array, so the lambda can hand the result back. waitFor polls until the
		// callback has run.
		KJSONObject[] got = { null };
		OrderApi.submitOrder(order, (ok, code, message, result) -> got[0] = result);
		TestServer.waitFor(() -> got[0] != null);
		String orderid = got[0].getString("orderid");
		if (paid) {
			// Payment goes through the stub server's billing path, not through the app.
			BookingActions.pay(server, orderid);
		}
		return orderid;
	}

	/** The texts of the shown TextViews under view, joined by "|". */
	static String texts(View view) {
		StringBuilder s = new StringBuilder();
		collect(view, s);
		return s.toString();
	}

	private static void collect(View view, StringBuilder s) {
		// A hidden view (INVISIBLE or GONE) is skipped with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so no "||" appears in the expected strings.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			s.append(s.length() > 0 ? "|" : "").append(((TextView) view).getText());
		}
		// Children are visited depth-first in child order, which fixes the order of the joined
		// texts.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), s);
		}
	}
}
