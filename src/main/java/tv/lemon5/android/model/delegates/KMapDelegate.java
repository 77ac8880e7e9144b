/*
 * Callback for object results; ExerciseApi passes null here on failure.
 */
package tv.lemon5.android.model.delegates;

import tv.lemon5.android.utils.KJSONObject;

public interface KMapDelegate {
	void onDone(boolean success, KJSONObject result);
}
