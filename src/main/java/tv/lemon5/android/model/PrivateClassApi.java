/*
 * Wraps two small-class requests: a city's list, filtered by type and life-circle id and answered
 * as an array, and one gym's class, answered as an object. Each posts its parameters with a
 * secretString derived from its own code string and forwards code, message and payload on both
 * success and failure, with only the flag differing.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;
import tv.lemon5.android.utils.KJSONObject;

public class PrivateClassApi {

	// [small class] the small classes of a city
	public static void getClassListInfo(int type, int lifecircleid, final KJSONArrayDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20077");
		request.setParam("type", type);
		request.setParam("lifecircleid", lifecircleid);
		// type and lifecircleid are sent as given; nothing here checks them.
		request.setParam("secretString", RequestParams.encryptStr1("20077"));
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

	// [small class] the small class of a gym
	public static void getPrivateClassInfo(String gymid, final GetPrivateClassInfoDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20078");
		request.setParam("gymid", gymid);
		request.setParam("secretString", RequestParams.encryptStr1("20078"));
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
	 * Receives getPrivateClassInfo's result in object form; the list call uses the shared array
	 * delegate instead.
	 */
	public interface GetPrivateClassInfoDelegate {
		void onDone(boolean success, int code, String message, KJSONObject jsonObject);
	}
}
