package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

/** An article's collect and comments. */
public class CommentApi {

	/**
	 * Type 0 collects the article, 1 comments on it (content), 2 asks whether it is collected, 3
	 * uncollects it. The answer's "num" is 100000 when done (or collected), 100105 when not.
	 */
	public static void addCollect(int type, String dirname, String filename, String content, int userId, final KMapDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20054");
		request.setParam("secretString", RequestParams.encryptStr1("20054"));
		request.setParam("type", type);
		request.setParam("dirname", dirname);
		request.setParam("filename", filename);
		// content is sent for every type, whatever its use in that type.
		request.setParam("content", content);
		// The key is user_id here, while ClockApi and CouponApi send userid; keep each call's key
		// as it stands.
		request.setParam("user_id", userId);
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
