/*
 * Runs one upload as an AsyncTask. On a worker thread it builds a multipart POST with the file
 * part first and the item's text parameters after it, sends it, and stores the body of a 200
 * response on the item. On the UI thread it then sets done or failed and calls onDone or onFail.
 * The outcome passes through fields, not through the returned string.
 */
package tv.lemon5.android.upload;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import tv.lemon5.android.utils.StreamHelper;

class UploadItemTask extends AsyncTask<UploadItem, Integer, String>  {

	private boolean _success = false;
	private UploadingDelegate _delegate;
	private UploadItem _item;
	
	@Override
	protected String doInBackground(UploadItem... params) {
		if(params.length == 0)
			return "";
		
		_item = params[0];
		_delegate = _item.getDelegate();
		_success = false;
		
		// onStart runs on the worker thread, as do the progress callbacks from UploadFileBody.
		if(_delegate != null)
			_delegate.onStart(_item);
		
		HttpPost httppost = new HttpPost(_item.getApiUrl());

		MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		UploadFileBody fileBody = new UploadFileBody(_item.getLocalFile(), _item.getMimeType());
		
		fileBody.setItem(_item);
		mpEntity.addPart(_item.getFieldName(), fileBody);
		
		for (UploadItemParam param : _item.getParams()) {
			mpEntity.addPart(param.getName(), param.getContentBody());
		}
		
		httppost.setEntity(mpEntity);
		
		HttpClient httpclient = new DefaultHttpClient();
		
		try {
			HttpResponse response = httpclient.execute(httppost);
			
			// Any other status, or an IOException, leaves _success false and the response string
			// unchanged, so the item fails.
			if(response.getStatusLine().getStatusCode() == 200) {
				HttpEntity resEntity = response.getEntity();
				
				InputStream is = resEntity.getContent();
				String s = StreamHelper.readStream(is);
				
				_item.setResponseString(s);
				_success = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		if(_success) {
			_item.setIsFailed(false);
			_item.setIsDone(true);
		}
		else {
			_item.setIsFailed(true);
			_item.setIsDone(false);
		}
		
		if(_delegate != null) {
			if(_success)
				_delegate.onDone(_item);
			else
				_delegate.onFail(_item);
		}
	}
	
	/**
	 * Left empty because progress reaches the item directly from UploadFileBody, not through
	 * publishProgress.
	 */
	@Override
	protected void onProgressUpdate(Integer... progress) {
	}
	
}
