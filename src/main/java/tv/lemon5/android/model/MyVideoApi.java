package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

/** The videos a user has collected. */
public class MyVideoApi {

	/** One page of the user's collected videos, newest first; an empty page past the end. */
	public static void getMyVideo(RequestParams params, final KJSONArrayDelegate delegate) {
		// The action and the string the secret is derived from both come from params. They must
		// name the same action, unlike the fixed-code classes.
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.setParam("user_id", params.getUser_id());
		// page comes from params as set. The end of the list shows up as an empty page, not an
		// error.
		request.setParam("page", params.getPage());
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseArray());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseArray());
			}
		});
	}
}
