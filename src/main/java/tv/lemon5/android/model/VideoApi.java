/*
 * Sends the video and booking-home requests and relays each answer to a delegate, as an object or
 * an array depending on the call. getVideoHome fixes its code string in place, while every other
 * method reads both the request's code and the secretString's source from the RequestParams, so
 * the caller must fill both fields along with the ones that method sends. Success and failure
 * forward the same code, message and payload; only the flag tells them apart.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

/** Videos (the video home, a category's list, details, praise), and the booking home page and its cities. */
public class VideoApi {

	/** The video home: its recommended videos ("carousel") and the categories of its tiles ("category"). */
	public static void getVideoHome(final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20051");
		request.setParam("secretString", RequestParams.encryptStr1("20051"));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				// The whole response object goes to the caller, which reads the carousel and
				// category keys itself.
				delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseObject());
			}
		});
	}

	/** One page of a category's videos; 200108 past its end. */
	public static void getVideoList(RequestParams params, final KJSONArrayDelegate delegate) {
		// Only page and category_id go with the request; other fields set on params are ignored.
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.setParam("page", params.getPage());
		request.setParam("category_id", params.getCategory_id());
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseArray());
			}

			@Override
			public void fail(KApiResponse response) {
				// On failure the array is still read from the response and handed on, so callers
				// get whatever getResponseArray() returns.
				delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseArray());
			}
		});
	}

	/**
	 * Fetches one video's details for a given user, sending video_id and user_id, and returns them
	 * as an object.
	 */
	public static void getVideoDetails(RequestParams params, final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.setParam("video_id", params.getVideo_id());
		request.setParam("user_id", params.getUser_id());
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

	/** Type 1 praises a video, 2 takes the praise back. */
	public static void praiseOrCancel(RequestParams params, final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		// Only type and video_id are sent; no user id goes with a praise.
		request.setParam("type", params.getType());
		request.setParam("video_id", params.getVideo_id());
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
	 * Fetches the booking home page for one city, sent as lifecircleid, and returns it as an
	 * object.
	 */
	public static void getBookingMainCarousel(RequestParams params, final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.setParam("lifecircleid", params.getLifecircleid());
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
	 * Fetches the city list; besides the secret the request carries no parameters, so only the
	 * code string and secretString source on params matter.
	 */
	public static void getCityList(RequestParams params, final KJSONArrayDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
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
