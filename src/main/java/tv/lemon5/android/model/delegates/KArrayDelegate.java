/*
 * Callback for array results; ExerciseApi passes null here on failure.
 */
package tv.lemon5.android.model.delegates;

import tv.lemon5.android.utils.KJSONArray;

public interface KArrayDelegate {
	void onDone(boolean success, KJSONArray result);
}
