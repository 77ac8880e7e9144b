/*
 * Two callbacks, one for completion and one for failure, each handed the KApiRequest itself.
 */
package tv.lemon5.android.utils;

public interface KApiDelegate {
	void onComplete(KApiRequest request);
	void onFail(KApiRequest request);
}
