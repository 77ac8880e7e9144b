/*
 * Callback for requests answered with a flag, code and message but no payload.
 */
package tv.lemon5.android.model.delegates;

public interface KGetMessageDelegate {
	void onDone(boolean success, int code, String message);
}
