/*
 * Reads and adds a video's comments through one request pattern; both methods take the type from
 * the RequestParams rather than setting it, so the caller must put 1 or 2 there to pick the
 * operation.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

/** A video's comments: one action, type 1 lists them, type 2 adds one. */
public class VideoCommentApi {

	/** One page of a video's comments, newest first; 100105 when there are none. */
	public static void getCommentsOfVideo(RequestParams params, final KJSONArrayDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.setParam("page", params.getPage());
		// Listing sends no user id, only page, video and type.
		request.setParam("video_id", params.getVideo_id());
		request.setParam("type", params.getType());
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

	/**
	 * Adds a comment as user_id with the given content; the map delegate gets only a flag and the
	 * response object, so the server's code and message are dropped.
	 */
	public static void addCommentsToVideo(RequestParams params, final KMapDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		// content is sent as given; empty text is not stopped here.
		request.setParam("content", params.getContent());
		request.setParam("video_id", params.getVideo_id());
		request.setParam("user_id", params.getUser_id());
		request.setParam("type", params.getType());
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
}
