/*
 * Builds one HTTP API call: parameters and data parts are collected here, then send hands the
 * request to a background KApiRequestTask. That task stores the parsed response on the request and
 * calls the stored delegate. A request targets either a path under a fixed base endpoint, or a
 * full URL given with a flag that picks the task's wire format. getUniqueKey condenses the URL and
 * parameters into one hash.
 */
package tv.lemon5.android.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class KApiRequest {
	
	/**
	 * Parameters keep insertion order and may repeat a name; addParam appends, setParam replaces
	 * every entry of that name.
	 */
	private List<BasicNameValuePair>    _params;
	private List<KApiData>              _datas;
	private String                      _path;
	private URL                         _url;
	/**
	 * Only the URL constructor sets this; the path constructor leaves it 0, which the task sends
	 * as a GET with a "||" joined query.
	 */
	private int 						_flag;
	private KApiDelegate                _delegate;
	private KApiResponse                _responseApi;
	private Bitmap 						_responseImage;
	
	public KApiRequest(String ressource) {
		_params = new ArrayList<BasicNameValuePair>();
		_datas = new ArrayList<KApiData>();
		_path = ressource;
		// Normalizes the path so getUrl can append it directly: "user/info" becomes "/user/info".
		if (!_path.startsWith("/")) {
			_path = "/" + _path;
		}
	}
	
	public KApiRequest(URL url,int flag) {
		_params = new ArrayList<BasicNameValuePair>();
		_datas = new ArrayList<KApiData>();
		_url = url;
		_flag = flag;
	}
	
	public List<KApiData> getDatas() {
		return _datas;
	}

	public void setDatas(List<KApiData> datas) {
		_datas = datas;
	}
	
	/**
	 * Hashes the URL followed by each "name=value&" pair with MD5 into 32 lowercase hex digits.
	 * Order matters, so adding a then b gives a different key than b then a. If MD5 is
	 * unavailable, the unhashed string is returned.
	 */
	public String getUniqueKey()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getUrl().toString());
		for (BasicNameValuePair param : _params) {
			buffer.append(param.getName() + "=" + param.getValue() + "&");
		}
		
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(buffer.toString().getBytes());
			byte[] digest = md5.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking maps a signed byte to 0..255, so -1 becomes "ff"; a one-digit result
				// such as "a" for 10 is padded to "0a".
				String h = Integer.toHexString(0xFF & digest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		
		return buffer.toString();
	}
	
	public void addParam(String name, String value){
		_params.add(new BasicNameValuePair(name, value));
	}
	
	public void addParam(String name, int value){
		_params.add(new BasicNameValuePair(name, String.valueOf(value)));
	}

	public void addParam(String name, float value){
		_params.add(new BasicNameValuePair(name, String.valueOf(value)));
	}

	/**
	 * Removes every pair with this name through the iterator, then appends one new pair at the end
	 * of the list.
	 */
	public void setParam(String name, String value) {
		Iterator<BasicNameValuePair> it = _params.iterator();
		while (it.hasNext()) {
			if (it.next().getName().equals(name)) {
				it.remove();
			}
		}
		addParam(name, value);
	}

	public void setParam(String name, int value) {
		Iterator<BasicNameValuePair> it = _params.iterator();
		while (it.hasNext()) {
			if (it.next().getName().equals(name)) {
				it.remove();
			}
		}
		addParam(name, value);
	}

	public void setParam(String name, float value) {
		Iterator<BasicNameValuePair> it = _params.iterator();
		while (it.hasNext()) {
			if (it.next().getName().equals(name)) {
				it.remove();
			}
		}
		addParam(name, value);
	}

	public void setParam(String name, double value) {
		Iterator<BasicNameValuePair> it = _params.iterator();
		while (it.hasNext()) {
			if (it.next().getName().equals(name)) {
				it.remove();
			}
		}
		addParam(name, value);
	}

	public void addParam(String name, double value){
		_params.add(new BasicNameValuePair(name, Converter.stringValue(value)));
	}

	public String getUrl() {
		// A URL from the second constructor wins; otherwise the normalized path is appended to the
		// fixed base endpoint.
		return _url != null?_url.toString():"http://api.example/interface.php" + _path;
	}

	public List<BasicNameValuePair> getParams() {
		return _params;
	}
	
	public KApiDelegate getDelegate() {
		return _delegate;
	}
	
	public void setResponseApi(KApiResponse response) {
		_responseApi = response;
	}
	
	public KApiResponse getResponseApi() {
		return _responseApi;
	}
	
	public void setResponseImage(Bitmap image) {
		_responseImage = image;
	}
	
	public Bitmap getResponseImage() {
		return _responseImage;
	}
	
	public void send(KApiDelegate delegate) {
		// Must be stored before the task starts, because onPostExecute reads it back through
		// getDelegate.
		_delegate = delegate;
		KApiRequestTask task = new KApiRequestTask(_flag);
		if (Build.VERSION.SDK_INT >= 11)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		else
			task.execute(this);
	}
}
