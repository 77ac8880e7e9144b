package tv.lemon5.android.model.delegates;

public interface SuccessDelegate {
	void onDone(boolean success);
}
