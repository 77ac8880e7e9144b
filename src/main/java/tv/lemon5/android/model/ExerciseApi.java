/*
 * Static wrappers for three exercise server calls. Each one builds an ApiRequest with a numeric
 * action string, attaches a secretString and that call's own parameters, then posts it. Results
 * come back only through the delegate passed in, called from ApiRequest's success or fail
 * callback. The list and detail calls hand over null on failure, while the join call passes the
 * response's code and message on both paths.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.model.delegates.KArrayDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;
import tv.lemon5.android.utils.KString;

public class ExerciseApi {

	public static void getExerciseList(final KArrayDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "10045");
		// The fixed text is hashed twice: the inner KString.md5 result goes into KString.md5
		// again, and that output is the value sent as secretString.
		String secretString = KString.md5(KString
				.md5("YOUR_API_SECRET_10045"));
		request.setParam("secretString", secretString);
		request.setParam("type", 1);
		request.setParam("communityid", 0);
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getResponseArray());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, null);
			}
		});
	}

	public static void getExerciseDetailInfo(int user_id, String activityid,
			final KMapDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "10047");
		request.setParam("userid", user_id);
		request.setParam("activityid", activityid);

		String secretString = KString.md5(KString
				.md5("YOUR_API_SECRET_10047"));
		request.setParam("secretString", secretString);
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, null);
			}
		});
	}

	/**
	 * The join flag is sent to the server as status. The delegate gets its success flag from which
	 * ApiRequest callback fired.
	 */
	public static void isJoinExercise(int user_id, int activityid, int flag,
			final isJoinExerciseDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "10046");
		String secretString = KString.md5(KString
				.md5("YOUR_API_SECRET_10046"));
		request.setParam("secretString", secretString);
		request.setParam("activityid", activityid);
		request.setParam("userid", user_id);
		request.setParam("status", flag);
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				delegate.onDone(true, response.getCode(), response.getMessage());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getCode(), response.getMessage());
			}
		});
	}

	/**
	 * Callback for isJoinExercise. code and message are read from the response whether the request
	 * succeeded or failed.
	 */
	public interface isJoinExerciseDelegate {

		void onDone(boolean success, int code, String message);
	}
}
