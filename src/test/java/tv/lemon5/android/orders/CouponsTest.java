/*
 * Exercises the coupon screens against the stub server. Each test starts from a user with one used
 * coupon and waits until both tabs have left their loading state before reading them through
 * tab(). exchange() walks the exchange screen for one code and returns whatever the app said,
 * taken from a toast or from a reason dialog, so the assertions compare plain texts.
 */
package tv.lemon5.android.orders;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.ui.CouponIntroActivity;
import tv.lemon5.android.ui.ExchangeTicketActivity;
import tv.lemon5.android.ui.MyCouponActivity;

/** My coupons: the usable and used tabs, a coupon's details, exchanging a code. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

	/** The list of a tab (0 usable, 1 used), or "none" when the tab shows its empty picture. */
	static String tab(MyCouponActivity screen, int index) {
		View page = ((ViewPager) screen.findViewById(R.id.viewpager_mycoupon)).getChildAt(index);
		ListView list = (ListView) page.findViewById(R.id.lv_mycoupon_list1);
		if (list.getVisibility() != View.VISIBLE) {
			// When neither the list nor the empty picture is shown, the tab is still loading; the
			// empty result lets waitFor keep polling.
			return page.findViewById(R.id.imageView_empty_mycoupon).getVisibility() == View.VISIBLE ? "none" : "";
		}
		StringBuilder s = new StringBuilder();
		// The first and last positions are skipped as header and footer rows; a list with one
		// coupon has a count of 3 and yields only position 1.
		for (int i = 1; i < list.getCount() - 1; i++) {
			s.append(Orders.texts(list.getAdapter().getView(i, null, list))).append('\n');
		}
		return s.toString();
	}

	/** Types code on the exchange screen as MyCouponActivity opens it, and taps the button. */
	static String exchange(MyCouponActivity coupons, String code) throws Exception {
		TestServer.click(coupons, R.id.textView_exchange_coupon);
		ExchangeTicketActivity screen = TestServer.launch(ExchangeTicketActivity.class, TestServer.started(coupons));
		((EditText) screen.findViewById(R.id.edt_favorable_ticket)).setText(code);
		TestServer.click(screen, R.id.btn_sure);
		TestServer.settle();
		// The latest dialog may be left over from an earlier exchange, so only a dialog still
		// showing counts as this exchange's answer; otherwise the answer was a toast.
		if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
			return Orders.texts(ShadowToast.getLatestToast().getView());
		}
		String said = Orders.texts(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reason));
		// Dismisses the dialog so a later exchange does not find it still showing and read its old
		// reason.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		TestServer.settle();
		return said;
	}

	/** The coupons screen of a user who has used one coupon. */
	static MyCouponActivity withAUsedCoupon() throws Exception {
		LemonServer server = TestServer.start("orders.json");
		int me = TestServer.logIn(server, "小明");
		// Status "DONE" puts the coupon in the used tab, and money "1000" is expected on screen as
		// 10.
		server.state.records("coupons").add(new JSONObject().put("qid", "4001").put("userid", me).put("status", "DONE")
				.put("money", "1000").put("money_desc", "满30减10").put("catalog_desc", "私教").put("code", "OLD"));
		return TestServer.launch(MyCouponActivity.class, new Intent());
	}

	@Test
	public void aCodeIsExchangedOnceAndShownAsUsable() throws Exception {
		MyCouponActivity coupons = withAUsedCoupon();
		// Both tabs must have left the loading state before either one is read.
		TestServer.waitFor(() -> !tab(coupons, 0).isEmpty() && !tab(coupons, 1).isEmpty());
		assertEquals("none", tab(coupons, 0));
		assertEquals("￥|10|私教|满30减10|有效期至\n", tab(coupons, 1));

		assertEquals("兑换码不能为空", exchange(coupons, ""));
		// The same code is expected to succeed once in lower case without dashes, then fail in its
		// dashed upper-case form, which is also how the details screen shows it.
		assertEquals("兑换成功", exchange(coupons, "lmn12024aaaa0001"));
		assertEquals("￥|20|场馆通用|满50减20|有效期2024-01-01至2099-12-31|北京\n", tab(coupons, 0));
		assertEquals("兑换失败", exchange(coupons, "LMN1-2024-AAAA-0001"));

		ListView usable = (ListView) ((ViewGroup) coupons.findViewById(R.id.viewpager_mycoupon)).getChildAt(0).findViewById(R.id.lv_mycoupon_list1);
		// Position 1 is the first coupon, after the header.
		usable.performItemClick(null, 1, 0);
		CouponIntroActivity details = TestServer.launch(CouponIntroActivity.class, TestServer.started(coupons));
		String shown = Orders.texts(details.getWindow().getDecorView());
		assertTrue(shown, shown.contains("券码：LMN1-2024-AAAA-0001") && shown.contains("状态：有效，未使用"));
	}

	@Test
	public void aPageWhoseViewIsMadeAgainShowsItsCouponsAgain() throws Exception {
		MyCouponActivity coupons = withAUsedCoupon();
		TestServer.waitFor(() -> !tab(coupons, 1).isEmpty());
		String used = tab(coupons, 1);
		// Detaching and re-attaching the used-tab fragment destroys and recreates its view while
		// the fragment itself survives; the recreated list must show the same rows.
		android.support.v4.app.FragmentManager fm = coupons.getSupportFragmentManager();
		android.support.v4.app.Fragment page = fm.getFragments().get(1);
		fm.beginTransaction().detach(page).commit();
		// executePendingTransactions runs each commit at once, so the detach has finished before
		// the attach starts.
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		TestServer.settle();
		assertEquals(used, tab(coupons, 1));
	}
}
