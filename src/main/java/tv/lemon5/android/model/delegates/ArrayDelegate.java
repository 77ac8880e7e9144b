package tv.lemon5.android.model.delegates;

import tv.lemon5.android.utils.KJSONArray;

public interface ArrayDelegate {
	void onDone(boolean success, KJSONArray result);
}
