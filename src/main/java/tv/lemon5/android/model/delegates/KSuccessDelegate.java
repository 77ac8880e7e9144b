/*
 * Callback that reports only whether an operation succeeded.
 */
package tv.lemon5.android.model.delegates;

public interface KSuccessDelegate {
	void onDone(boolean success);
}
