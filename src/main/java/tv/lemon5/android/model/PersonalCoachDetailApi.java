/*
 * Fetches one coach's detail. The action and secret come from RequestParams, and the secret goes
 * through encryptStr1. The response object reaches the delegate together with its code and
 * message.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

public class PersonalCoachDetailApi {

	public static void getPCoachDetail(RequestParams params,
			final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString",
				RequestParams.encryptStr1(params.getSecretString()));
		// The value sent as proid is read from getUser_id(), so callers set it through the user_id
		// field of RequestParams.
		request.setParam("proid", params.getUser_id());
		request.post(new ApiRequest.Delegate() {

			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getCode(),
						response.getMessage(), response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				// The failure path still forwards the response object rather than null.
				delegate.onDone(false, response.getCode(),
						response.getMessage(), response.getResponseObject());
			}
		});
	}

}
