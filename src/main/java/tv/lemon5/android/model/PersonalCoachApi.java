/*
 * Fetches the coach list for one lifecircle. The action and secret come from the given
 * RequestParams, and the secret goes through RequestParams.encryptStr1 before it is sent. The
 * response's code, message and array are handed to the delegate.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

public class PersonalCoachApi {

	public static void getPCoachList(RequestParams params,
			final KJSONArrayDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString",
				RequestParams.encryptStr1(params.getSecretString()));
		request.setParam("lifecircleid", params.getLifecircleid());
		request.post(new ApiRequest.Delegate() {

			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getCode(),
						response.getMessage(), response.getResponseArray());
			}

			@Override
			public void fail(KApiResponse response) {
				// Unlike ExerciseApi, the failure path still passes whatever array the response
				// holds, not null.
				delegate.onDone(false, response.getCode(),
						response.getMessage(), response.getResponseArray());
			}
		});
	}

}
