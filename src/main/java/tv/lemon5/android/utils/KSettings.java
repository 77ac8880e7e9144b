/*
 * Holds one shared SharedPreferences handle behind a lazily created singleton. initContext must
 * run first, and only the first activity passed in supplies the preferences, because later calls
 * keep the existing handle. Getters return the caller's default until then. Update and remove
 * methods write synchronously with commit.
 */
package tv.lemon5.android.utils;

import android.app.Activity;
import android.content.SharedPreferences;

public class KSettings
{
	private static KSettings _instance = null;
	private SharedPreferences _prefs;
	
	private KSettings() {	
	}
	
	public static KSettings defaultSettings() {
		if ( _instance == null ) {
			_instance = new KSettings();
		}
		return _instance;
	}

	public void initContext( Activity activity ) {
		if ( _prefs == null )
			_prefs = activity.getPreferences( activity.MODE_PRIVATE );
	}
	
	/**
	 * Turns a missing initContext call into an exception, which the getters convert into returning
	 * their default.
	 */
	private void _checkInit() throws Exception {
		if ( _prefs == null )
			throw new Exception("KSettings must be initialized with initContext() method.");
	}
	
	public boolean getBoolean( String key, boolean defaultValue ) {
		try { _checkInit(); }
		catch (Exception e) { return defaultValue; }
		return _prefs.getBoolean(key, defaultValue);
	}
	
	/**
	 * Requires initContext to have run, since _prefs is used here without the check.
	 */
	public void updateBoolean( String key, boolean value ) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public int getInt( String key, int defaultValue ) {
		try { _checkInit(); }
		catch (Exception e) { return defaultValue; }
		return _prefs.getInt(key, defaultValue);
	}
	
	public void updateInt( String key, int value ) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public String getString( String key, String defaultValue )
	{
		try { _checkInit(); }
		catch (Exception e) { return defaultValue; }
		return _prefs.getString(key, defaultValue);
	}
	
	public void updateString( String key, String value ) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public void remove( String key ) {
		SharedPreferences.Editor editor = _prefs.edit();
		editor.remove(key);
		editor.commit();
	}
}
