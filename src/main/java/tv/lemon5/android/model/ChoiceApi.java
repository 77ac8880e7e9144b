package tv.lemon5.android.model;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

/**
 * The news channels (type 11 to 15). Page 1 of a channel holds its columns with their first
 * articles ("content") and its carousel ("carusel"); a later page holds more articles ("data")
 * with "num" 100105 past the end. getChoiceMore pages one column the same way.
 */
public class ChoiceApi {

	/** The 精选 channel (11). */
	public static void getChoicese(int page, KMapDelegate delegate) {
		getChannel(11, page, delegate);
	}

	/** The show形 channel (12). */
	public static void getShow(int page, KMapDelegate delegate) {
		getChannel(12, page, delegate);
	}

	/** The 去运动 channel (13). */
	public static void getGoSports(int page, KMapDelegate delegate) {
		getChannel(13, page, delegate);
	}

	/** The 约教练 channel (14). */
	public static void starCoaches(int page, KMapDelegate delegate) {
		getChannel(14, page, delegate);
	}

	/** The 柠檬发现 channel (15). */
	public static void lemonfind(int page, KMapDelegate delegate) {
		getChannel(15, page, delegate);
	}

	/**
	 * All five channels share action 20052 and differ only in type. The delegate gets the reply
	 * object on both outcomes, and the flag tells which.
	 */
	private static void getChannel(int type, int page, final KMapDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20052");
		// The hashed action must be the same text given to ApiRequest, or the two no longer match.
		request.setParam("secretString", RequestParams.encryptStr1("20052"));
		request.setParam("type", type);
		request.setParam("page", page);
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

	/**
	 * Action 20053 returns one page of the column picked by columnid, with type taking the channel
	 * values used by getChannel.
	 */
	public static void getChoiceMore(int page, int columnid, int type, final KMapDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20053");
		request.setParam("secretString", RequestParams.encryptStr1("20053"));
		request.setParam("page", page);
		request.setParam("columnid", columnid);
		request.setParam("type", type);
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
