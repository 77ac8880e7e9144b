/*
 * Same shape as KJSONArrayDelegate, but it delivers a KJSONObject result.
 */
package tv.lemon5.android.model.delegates;

import tv.lemon5.android.utils.KJSONObject;

public interface KJSONObjectDelegate {
	void onDone(boolean success, int code, String message, KJSONObject result);
}
