/*
 * Wraps a JSONArray and tolerates null: count treats a missing array as empty, and the getters
 * return null instead of throwing on a too-large index or wrong element type.
 */
package tv.lemon5.android.utils;

import org.json.JSONArray;
import org.json.JSONException;

import tv.lemon5.android.constants.KLog;

public class KJSONArray {
	
	private JSONArray _json;
	
	public KJSONArray(JSONArray json) {
		_json = json;
	}
	
	public KJSONArray() {
		_json = new JSONArray();
	}
	
	public int count() {
		return _json != null ? _json.length() : 0;
	}
	
	public KJSONObject getObject(int i) {
		try {
			// An index at or past count returns null without touching the array; a wrong element
			// type throws JSONException, which is logged before null is returned.
			if (i < count()) {
				return new KJSONObject(_json.getJSONObject(i));
			}
		} catch (JSONException e) {
			KLog.e(e);
		}
		
		return null;
	}
	
	public KJSONArray getArray(int i) {
		try {
			if (i < count()) {
				return new KJSONArray(_json.getJSONArray(i));
			}
		} catch (JSONException e) {
			KLog.e(e);
		}
		
		return null;
	}
	
	public Object getIndex(int i)
	{
		try {
			if (i < count()) {
				return _json.get(i);
			}
		} catch (JSONException e) {
			KLog.e(e);
		}
		
		return null;
	}
	
	@Override
	public String toString() {
		return _json != null ? _json.toString() : null;
	}

}
