/*
 * Keeps the signed-in user's id, profile and login status in one lazily created instance: the
 * constructor loads them from the default settings, the setters change memory only, and save()
 * writes all three back.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.KSettings;

/** The signed-in user, kept in the app's settings so that a new start finds it. */
public class LoginApi {
	private static LoginApi _instance;
	private int userId;
	private String profile;
	private int loginStatus;

	private LoginApi() {
		KSettings settings = KSettings.defaultSettings();
		userId = settings.getInt("login_userid", 0);
		profile = settings.getString("login_profile", "");
		loginStatus = settings.getInt("login_status", 0);
	}

	public static LoginApi sharedLogin() {
		if (_instance == null) {
			_instance = new LoginApi();
		}
		return _instance;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * Only a nonzero id counts; loginStatus is not consulted, and a missing setting reads as 0,
	 * signed out.
	 */
	public boolean isLogined() {
		return userId != 0;
	}

	public void setUserId(int userId) {
		this.userId = userId;
		// The app object gets the id at once, while the settings copy waits for save().
		KApp.defaultApp().setUserId(userId);
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}

	public void save() {
		KSettings settings = KSettings.defaultSettings();
		settings.updateInt("login_userid", userId);
		settings.updateString("login_profile", profile);
		settings.updateInt("login_status", loginStatus);
	}
}
