/*
 * Holds one file upload: the local file (from a path, or from a Bitmap written to a temp file),
 * the URL, field name, MIME type and extra text parameters, plus the progress, status and response
 * that the upload fills in. startUploading hands the item to a background UploadItemTask.
 * UploadFileBody updates its progress, and the task sets the outcome and calls the delegate.
 */
package tv.lemon5.android.upload;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.content.StringBody;

public class UploadItem {

	private File _localFile;
	private String _apiUrl;
	private UploadingDelegate _delegate;
	
	private float _progress;
	private boolean _isUploading = false;
	private boolean _isFailed = false;
	private boolean _isDone = false;
	private String _fieldName = "file";
	/**
	 * This default is kept only by a Bitmap constructor whose format is neither PNG nor JPEG; the
	 * path constructor sets image/jpeg.
	 */
	private String _mimeType = "text/plain";
	private String _serverResponse = "";
	
	private List<UploadItemParam> _params = new ArrayList<UploadItemParam>();
	
	private UploadItemTask _task;
	
	public UploadItem(String local) {
		super();
		
		_localFile = new File(local);
		_mimeType = "image/jpeg";
	}
	
	public UploadItem(Bitmap bitmap) {
		this(bitmap, Bitmap.CompressFormat.PNG, 100);
	}
	
	public UploadItem(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		super();
		
		try {
			String suffix = ".jpg";
			
			if(format == Bitmap.CompressFormat.PNG) {
				_mimeType = "image/png";
				suffix = ".png";
			}
			else if(format == Bitmap.CompressFormat.JPEG) {
				_mimeType = "image/jpeg";
				suffix = ".jpg";
			}
			
			// The file is created in the default temporary directory with a name ending in tmp.png
			// or tmp.jpg, and it is removed when the JVM exits.
			_localFile = File.createTempFile("upload", "tmp" + suffix);
			_localFile.deleteOnExit();
			
			FileOutputStream out = new FileOutputStream(_localFile);
			bitmap.compress(format, quality , out);
			out.close();
		} catch (IOException e) { 
			e.printStackTrace();
		}
	}
	
	public File getLocalFile() {
		return _localFile;
	}
	public void setApiUrl(String _apiUrl) {
		this._apiUrl = _apiUrl;
	}
	public String getApiUrl() {
		return _apiUrl;
	}
	public void setProgress(float _progress) {
		this._progress = _progress;
	}
	public float getProgress() {
		return _progress;
	}
	public boolean isUploading() {
		return _isUploading;
	}
	public void setIsUploading(boolean _isUploading) {
		this._isUploading = _isUploading;
	}
	public void setFieldName(String _fieldName) {
		this._fieldName = _fieldName;
	}
	public String getFieldName() {
		return _fieldName;
	}
	public void addParam(String name, String value) {
		try {
			// If StringBody rejects the value, the error is printed and the parameter is dropped;
			// parameters are sent in the order they were added.
			_params.add(new UploadItemParam(name, new StringBody(value)));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	public void addParam(String name, int value) {
		addParam(name, String.valueOf(value));
	}
	public List<UploadItemParam> getParams() {
		return _params;
	}
	public String getMimeType() {
		return _mimeType;
	}
	public void setDelegate(UploadingDelegate _delegate) {
		this._delegate = _delegate;
	}
	public UploadingDelegate getDelegate() {
		return _delegate;
	}
	public void setResponseString(String _serverResponse) {
		this._serverResponse = _serverResponse;
	}
	public String getResponseString() {
		return _serverResponse;
	}
	public boolean isFailed() {
		return _isFailed;
	}
	public void setIsFailed(boolean _isFailed) {
		this._isFailed = _isFailed;
	}
	public boolean isDone() {
		return _isDone;
	}
	public void setIsDone(boolean _isDone) {
		this._isDone = _isDone;
	}

	/**
	 * Each call starts a new task, and AsyncTask.execute must be called on the UI thread.
	 */
	public void startUploading() {
		_task = new UploadItemTask();
		_task.execute(this);
	}
	
	/**
	 * Valid only after startUploading. A cancelled AsyncTask skips onPostExecute, so the done and
	 * failed flags and the delegate are not updated.
	 */
	public void cancel() {
		_task.cancel(true);
	}
	
}
