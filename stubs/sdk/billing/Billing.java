/*
 * Stand-in for the payment providers (Alipay, WeChat pay) that ui.OrderAlipayOrWeiXinActivity hands an
 * order to. Not a payment system: every order comes back unpaid, unless a test's own call setPaid(true)
 * says the user pays. Then, as a provider's notification would, it tells the replacement server that the
 * order is paid (action "paynotify", params orderid and paytype) and answers paid once the server took it.
 */
package billing;

import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

public class Billing {
	private static boolean paid;

	public interface Callback {
		void onResult(boolean paid);
	}

	/** For tests only: whether the user pays the next orders. */
	public static void setPaid(boolean paid) {
		Billing.paid = paid;
	}

	public static void pay(String orderid, int paytype, final Callback callback) {
		if (!paid) {
			callback.onResult(false);
			return;
		}
		ApiRequest request = new ApiRequest(1, "paynotify");
		request.setParam("orderid", orderid);
		request.setParam("paytype", paytype);
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				callback.onResult(true);
			}

			@Override
			public void fail(KApiResponse response) {
				callback.onResult(false);
			}
		});
	}
}
