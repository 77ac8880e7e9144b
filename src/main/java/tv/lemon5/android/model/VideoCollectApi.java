/*
 * Sends one collect or uncollect request for a user and video and relays the server's code,
 * message and object to the delegate.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

/** Collecting a video: type 1 collects (200102 when already collected), type 2 uncollects. */
public class VideoCollectApi {

	/**
	 * params supplies the code string, secret source, user_id, type and video_id; the caller picks
	 * collect or uncollect through type.
	 */
	public static void collectVideo(RequestParams params, final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.setParam("user_id", params.getUser_id());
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
}
