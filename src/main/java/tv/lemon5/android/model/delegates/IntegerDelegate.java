/*
 * Callback that receives a success flag and a single int result.
 */
package tv.lemon5.android.model.delegates;

public interface IntegerDelegate {
	void onDone(boolean success, int result);
}
