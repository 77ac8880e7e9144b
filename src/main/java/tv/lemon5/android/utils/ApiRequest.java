package tv.lemon5.android.utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * A call to the app's server: a multipart POST to interface.php that carries the action as
 * "actionid" beside the caller's params.
 */
public class ApiRequest extends KApiRequest {
	public static final String API_URL = "http://api.example/interface.php";

	public interface Delegate {
		void success(KApiResponse response);
		void fail(KApiResponse response);
	}

	public ApiRequest(int flag, String action) {
		super(url(API_URL), flag);
		// Every request names its server action in "actionid", alongside the caller's params.
		setParam("actionid", action);
	}

	static URL url(String url) {
		try {
			return new URL(url);
		} catch (MalformedURLException e) {
			// A malformed URL is a programming error, so it surfaces unchecked.
			throw new IllegalArgumentException(url, e);
		}
	}

	@Override
	public void setParam(String name, String value) {
		// A null value is sent as an empty string, so the param is always present.
		super.setParam(name, value == null ? "" : value);
	}

	/** The params are sent as they are. */
	public static void encodeParams(Map<String, Object> params) {
	}

	public void post(final Delegate delegate) {
		send(new KApiDelegate() {
			@Override
			public void onComplete(KApiRequest request) {
				KApiResponse response = request.getResponseApi();
				if (response.success()) {
					delegate.success(response);
				} else {
					delegate.fail(response);
				}
			}

			@Override
			public void onFail(KApiRequest request) {
				// A failure with no response still reaches delegate.fail, with an empty
				// KApiResponse, so fail never receives null.
				delegate.fail(request.getResponseApi() != null ? request.getResponseApi() : new KApiResponse(""));
			}
		});
	}
}
