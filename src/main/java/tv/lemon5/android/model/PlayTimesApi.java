/*
 * Reports one play of a video, tagged with its origin and platform, and hands the delegate only a
 * success flag and the response object.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

/** Counts a play of a video. */
public class PlayTimesApi {

	/** comefrom and platform tell where the play happened (the player sends 4, "android"). */
	public static void getPlayTimes(int comefrom, String platform, int videoId, final KMapDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20055");
		request.setParam("secretString", RequestParams.encryptStr1("20055"));
		request.setParam("comefrom", comefrom);
		request.setParam("platform", platform);
		request.setParam("video_id", videoId);
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				// The map delegate has no code or message, so a failure's reason does not reach
				// the caller.
				delegate.onDone(false, response.getResponseObject());
			}
		});
	}
}
