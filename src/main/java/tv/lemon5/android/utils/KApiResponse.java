/*
 * Parses an API reply of the form {retValue, retMessage, data} into a code, a message and an
 * object or array payload. The payload is exposed wrapped in KJSONObject or KJSONArray. success
 * checks the code against Constants.SUCCESS_CODES.
 */
package tv.lemon5.android.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.constants.KLog;

public class KApiResponse {
	private int _code = 0;
	private String _message;
	private JSONObject _data;
	private JSONArray _arrayData;
	private String _responseString;
	
	public KApiResponse(String response) {
		_code = 0;
		_responseString = response;
		JSONObject json;
		try {
			// Text before the first "{" is dropped, so "xx{...}" parses as "{...}"; with no "{" at
			// all, the code stays 0.
			int index = _responseString.indexOf("{");
			if (index < 0) {
				KLog.e("Wrong response from server: " + _responseString);
			} else {
				_responseString = _responseString.substring(index);
				json = new JSONObject(_responseString);
				Log.e("KApiResponse", "--json-----"+json.toString());
				_code = json.getInt("retValue");
				Log.e("KApiResponse", "--retValue-----"+json.getInt("retValue"));
				_message = json.getString("retMessage");
				Log.e("KApiResponse", "--retMessage-----"+json.getString("retMessage"));
				try {
					// optJSONObject and optJSONArray return null on a type mismatch, so at most
					// one of the two is set for a given "data" value.
					_data = json.optJSONObject("data");
					_arrayData = json.optJSONArray("data");
					Log.i("KApiResponse", "-----OptJSONdata----"+_data);
				
				} catch (java.lang.NullPointerException e) {
					Log.i("KApiResponse", "-----data----null");
					_data = null;
					_arrayData = null;
				}
			}	
		} catch (JSONException e) {
			e.printStackTrace();
			_data = null;
			_arrayData = null;
			Log.e("KApiResponse", e.getMessage());
		}
	}
	
	/**
	 * Wraps an already parsed object with code 200, using the whole object as data and leaving the
	 * message null.
	 */
	public KApiResponse(JSONObject json) {
		_responseString = json.toString();
		_code = 200;
		_data = json;
	}
	
	public int getCode() {
		return _code;
	}
	
	public String getMessage() {
		return _message;
	}
	
	private JSONObject getData() {
		return _data;
	}
	
	private JSONArray getArrayData() {
		return _arrayData;
	}
	
	public KJSONObject getResponseObject() {
		return _data == null ? null : new KJSONObject(_data);
	}
	
	public KJSONArray getResponseArray() {
		return _arrayData == null ? null : new KJSONArray(_arrayData);
	}
	
	public String getResponseString() {
		return _responseString == null ? "" : _responseString;
	}
	
	public boolean success() {
		boolean ret = false;

		for (int code : Constants.SUCCESS_CODES) {
			if (_code == code) {
				ret = true;
				break;
			}
		}
		return ret;
	}

}
