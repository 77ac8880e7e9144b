/*
 * Wraps two private-teaching requests: a catalogue's list in a city, answered as an array, and one
 * catalogue at one gym, answered as an object. Each posts its parameters and a secretString
 * derived from its own code string, then forwards code, message and payload to the delegate with
 * only the success flag differing.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;
import tv.lemon5.android.utils.KJSONObject;

public class PrivateTeachApi {

	// [private teaching] the private teaching of a catalogue in a city
	public static void getTeachListInfo(int catalogid, int lifecircleid, final KJSONArrayDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20079");
		// catalogid is an int here but a String in getPrivateTeachInfo; both are sent to the
		// server as given.
		request.setParam("catalogid", catalogid);
		request.setParam("lifecircleid", lifecircleid);
		request.setParam("secretString", RequestParams.encryptStr1("20079"));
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

	// [private teaching] the private teaching of a catalogue at a gym
	public static void getPrivateTeachInfo(int type, String catalogid, String gymid, int ptype, final GetPrivateTeachInfoDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20080");
		request.setParam("type", type);
		request.setParam("catalogid", catalogid);
		request.setParam("gymid", gymid);
		// type and ptype pass through unchanged; nothing here checks them.
		request.setParam("ptype", ptype);
		request.setParam("secretString", RequestParams.encryptStr1("20080"));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseObject());
			}
		});
	}

	/**
	 * Receives getPrivateTeachInfo's object result; the list call uses the shared array delegate.
	 */
	public interface GetPrivateTeachInfoDelegate {
		void onDone(boolean success, int code, String message, KJSONObject jsonObject);
	}
}
