/*
 * Sends the two gym check-in calls and hands each raw answer object to a KMapDelegate, with true
 * on success and false on failure.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

public class ClockApi {

	// [clock] check in at the gym whose code was scanned: the booked slot there, or sn NOTFOUND
	public static void getClockConfirm(RequestParams params, final KMapDelegate delegate) {
		// The action and the text hashed into secretString both come from params, so both must be
		// set before the call; an unset one sends null.
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("userid", params.getUser_id());
		request.setParam("gyminfo", params.getGyminfo());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getResponseObject());
			}
		});
	}

	// [clock] the consumption receipt of a check-in
	public static void getConfirmInfo(RequestParams params, final KMapDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("userid", params.getUser_id());
		// The sn is taken from params as given; userid is an int, so an unset id goes out as 0.
		request.setParam("sn", params.getSn());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				// Failure forwards the same answer object, so only the flag tells the caller that
				// the check-in went wrong.
				delegate.onDone(false, response.getResponseObject());
			}
		});
	}
}
