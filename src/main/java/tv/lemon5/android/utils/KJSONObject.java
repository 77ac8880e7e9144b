/*
 * Wraps an org.json JSONObject so that reads never throw to the caller. Each typed getter checks
 * the key first and falls back to a fixed default (0, empty string, false or null) when the key is
 * absent or the value has the wrong type, logging the conversion error through KLog. Nested
 * objects and arrays come back wrapped in the same style.
 */
package tv.lemon5.android.utils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import tv.lemon5.android.constants.KLog;

public class KJSONObject
{
	/**
	 * Null only when the String constructor fails to parse: the parse error is logged and no
	 * object is created, and toString then returns null.
	 */
	private JSONObject _json;

	//==========================================================================
	//
	// Constructor
	//
	//==========================================================================
	public KJSONObject( JSONObject json ) {
		_json = json;
	}
	
	public KJSONObject() {
		_json = new JSONObject();
	}
	
	public KJSONObject( String json ) {
		try {
			_json = new JSONObject(json);
		} catch(JSONException e) {
			KLog.e(e);
		}
	}
	
	//==========================================================================
	//
	// Interface
	//
	//==========================================================================
	
	public boolean has(String name) {
		return _json.has(name);
	}
	public int getInt( String name ) {
		return getInt(name, 0);
	}
	
	/**
	 * Returns defaultValue both when the key is missing and when getInt cannot convert the value;
	 * for example {"n":"abc"} yields defaultValue.
	 */
	public int getInt( String name, int defaultValue ) {
		if ( _json.has(name) ) {
			try {
				return _json.getInt(name);
			} catch (JSONException e) {
				KLog.e(e);
			}
		}
		return defaultValue;
	}
	
	public String getString( String name ) {
		if ( _json.has(name) ) {
			try {
				return _json.getString(name);
			} catch (JSONException e) {
				KLog.e(e);
			}
		}
		return "";
	}
	
	public boolean getBoolean( String name ) {
		if ( _json.has(name) ) {
			try {
				return _json.getBoolean(name);
			} catch (JSONException e) {
				KLog.e(e);
			}
		}
		return false;
	}
	
	public double getDouble( String name ) {
		if ( _json.has(name) ) {
			try {
				return _json.getDouble(name);
			} catch (JSONException e) {
				KLog.e(e);
			}
		}
		return 0;
	}
	
	/**
	 * Unlike the scalar getters, a value that is not an object gives null without any logging, the
	 * same result as a missing key.
	 */
	public KJSONObject getObject( String name ) {
		if ( _json.has(name) ) {
			try {
				return new KJSONObject( _json.getJSONObject(name) );
			} catch (JSONException e) {
			}
		}
		return null;
	}
	
	/**
	 * A present key whose value is not an array reaches the wrapper as null through optJSONArray;
	 * no JSONException is raised.
	 */
	public KJSONArray getArray( String name ) throws JSONException {
		if ( _json.has(name) ) {
			return new KJSONArray( _json.optJSONArray(name) );
		}
		return null;
	}
	
	public Iterator keys() {
		return _json.keys();
	}
	
	@Override
	public String toString() {
		return _json!=null? _json.toString() : null;
	}
}
