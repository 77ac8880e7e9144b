/*
 * Callback that receives a success flag, the server code, the message and a KJSONArray.
 */
package tv.lemon5.android.model.delegates;

import tv.lemon5.android.utils.KJSONArray;

public interface KJSONArrayDelegate {
	void onDone(boolean success, int code, String message, KJSONArray result);
}
