/*
 * Runs a KApiRequest off the UI thread. doInBackground builds either a multipart POST or a GET
 * from the request's parameters and executes it with fixed timeouts. On status 200 it reads the
 * body into a KApiResponse stored on the request. The _success field carries the outcome to
 * onPostExecute, which calls the delegate's onComplete or onFail on the UI thread. Every failure
 * path returns an empty string and leaves _success false.
 */
package tv.lemon5.android.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import tv.lemon5.android.constants.KLog;

class KApiRequestTask extends AsyncTask<KApiRequest, Integer, String> {
	/**
	 * Set true only after a 200 response is read fully; an exception, another status or no
	 * response leaves it false, so the delegate gets onFail.
	 */
	private boolean     _success = false;
	private KApiRequest _request;
	private int flag;
	
	public KApiRequestTask(int flag){
		this.flag = flag;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected String doInBackground(KApiRequest... params) {
		try {
			if (params.length == 0) {
				return "";
			}
			
			_request = params[0];
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(_request.getUrl());
			HttpGet httpGet = null;
			HttpParams httpParams = new BasicHttpParams();
			
			// Allows 5 seconds to connect and 10 seconds between reads; the same params object is
			// applied to both the POST and the GET.
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			httpPost.setParams(httpParams);
			
			// flag 1: multipart POST, otherwise GET
			if(flag == 1){
				MultipartEntity entity;
				try 
				{
					entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					 // Each string parameter becomes a UTF-8 text part, then each KApiData adds
					 // its own body under its name.
					 for (BasicNameValuePair param : _request.getParams()) {
						 entity.addPart(param.getName(), new StringBody(param.getValue(), Charset.forName("UTF-8")));
					 }
					
	
					 for (KApiData data : _request.getDatas()) 
					 {
						 entity.addPart(data.getName(), data.getBody());
					 }
					httpPost.setEntity(entity);
				}
				catch (Exception e) 
				{
					// Whatever the exception, this branch returns "" without sending, so the
					// delegate sees onFail.
					if(UnsupportedEncodingException.class.isInstance(e))
					{
						_success = false;
						KLog.e(e);
						return "";
					}else if (ConnectException.class.isInstance(e)) {
						Log.i("连接超时-->", "==连接超时"+e.toString());
					}else if(SocketTimeoutException.class.isInstance(e)){
						Log.i("请求超时-->", "==请求超时"+e.toString());
					}else{
						Log.i("请求超时-->", "==e"+e.toString());
					}
					return "";
				}
				
			}else{
				//请求参数列表
				StringBuilder buffer = new StringBuilder();
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				for (BasicNameValuePair param : _request.getParams()) {
					formparams.add(param);
				}
				// flag 4: "&" separated query of URL encoded values, otherwise "||" separated and URL encoded as a whole
				for(int i=0;i<formparams.size();i++){
					if(flag == 4){
						buffer.append(formparams.get(i).getName() + "=" + URLEncoder.encode(formparams.get(i).getValue(), "utf-8") + "&");
					}else{
						buffer.append(formparams.get(i).getName() + "=" + formparams.get(i).getValue() + "||");
					}
				}

				try {
					if(flag == 4){
						buffer = new StringBuilder(KString.rtrim(buffer.toString(), "&"));
						httpGet = new HttpGet(_request.getUrl() + "?" + buffer);
						
					}else{
						buffer = new StringBuilder(KString.rtrim(buffer.toString(), "||"));
						// The whole "||" joined string is encoded once, so "=" and "|" become %3D
						// and %7C and the server gets a single encoded query.
						httpGet = new HttpGet(_request.getUrl() + "?"+ URLEncoder.encode(buffer.toString() , "utf-8"));
					}
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				httpGet.setParams(httpParams);

			}
			//处理返回参数
			HttpResponse httpResponse = null;
			if(flag == 1){
				if(httpPost != null){
					httpResponse = httpClient.execute(httpPost);
				}
			}else{
				if (httpGet != null) {
					httpResponse = httpClient.execute(httpGet);
				}
			}
			
			if (httpResponse == null)
				return "";
			
			int code = httpResponse.getStatusLine().getStatusCode();
			// Only status 200 is read; any other code falls through to return "" with _success
			// still false.
			if (code == 200) {
				InputStream is = httpResponse.getEntity().getContent();
				//返回解析处理
				BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				StringBuffer buffer2 = new StringBuffer("");
				String line = "";
				String NL = System.getProperty("line.separator");
				while ((line = in.readLine()) != null) {
					// readLine drops line ends, so each line, the last included, gets the platform
					// separator appended.
					buffer2.append(line + NL);
				}
				is.close();
				String response = buffer2.toString();
				_success = true;
				//返回参数解析与返回
				_request.setResponseApi(new KApiResponse(response));
				return response;
			}
			
		} catch (Exception e) {
			_success = false;
			KLog.e(e);
			android.util.Log.e("message", "=======exception===" + e);
		}
		
		return "";
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {}
	
	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread after doInBackground; only the flag decides the callback, and the
		// result string is ignored.
		if (_success) {
			_request.getDelegate().onComplete(_request);
		} else 
		{
			_request.getDelegate().onFail(_request);
		}
	}	
}
