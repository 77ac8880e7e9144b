/*
 * Posts one booking request for a product's details, keyed by product, gym and catalogue ids, and
 * relays the server's answer to the caller's delegate.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

public class LemonProductApi {

	// [booking] a product's details
	public static void getProductDetailsData(String pid, String gymid, String catalogid, final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20071");
		request.setParam("pid", pid);
		request.setParam("gymid", gymid);
		request.setParam("catalogid", catalogid);
		// The secret is derived from the same string given to the ApiRequest constructor, so the
		// two must change together.
		request.setParam("secretString", RequestParams.encryptStr1("20071"));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				// Failure forwards the same fields as success; only the first flag differs.
				delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseObject());
			}
		});
	}
}
