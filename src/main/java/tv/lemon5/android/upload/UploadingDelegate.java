/*
 * Callbacks for one upload: its start, each progress change, success after HTTP 200, and failure.
 */
package tv.lemon5.android.upload;

public interface UploadingDelegate {
	public void onStart(UploadItem item);
	public void onChangeProgress(UploadItem item);
	public void onDone(UploadItem item);
	public void onFail(UploadItem item);
}
