/*
 * Fetches a gym's data in two forms: its pictures as an array, chosen by picture type, catalogue
 * and ptype, and its details as an object. Both post their parameters with a secretString derived
 * from their own code string and hand code, message and payload to a delegate interface declared
 * here, on success and failure alike.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;

public class StadiumApi {

	// [stadium] the pictures of a gym (pictype 1 gym, 2 small class, 3/4 private teaching of catalogid)
	public static void getStadiumImageInfo(int pictype, String catalogid, String gymid, int ptype, final GetStadiumImageDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20075");
		request.setParam("pictype", pictype);
		request.setParam("catalogid", catalogid);
		request.setParam("gymid", gymid);
		// All four values are always sent, whatever the pictype.
		request.setParam("ptype", ptype);
		request.setParam("secretString", RequestParams.encryptStr1("20075"));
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

	// [stadium] a gym: gym, gymdesc, gymkey, promote
	public static void getStadiumInfo(int type, String gymid, final GetStadiumInfoDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20076");
		// type is sent as given; this method does not check it.
		request.setParam("type", type);
		request.setParam("gymid", gymid);
		request.setParam("secretString", RequestParams.encryptStr1("20076"));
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
	 * Callback for the picture list, carrying the array form of the response.
	 */
	public interface GetStadiumImageDelegate {
		void onDone(boolean success, int code, String message, KJSONArray jsonArray);
	}

	/**
	 * Callback for the gym details, carrying the object form of the response.
	 */
	public interface GetStadiumInfoDelegate {
		void onDone(boolean success, int code, String message, KJSONObject jsonObject);
	}
}
