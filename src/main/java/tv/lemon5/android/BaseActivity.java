package tv.lemon5.android;

import android.app.Activity;
import android.os.Bundle;

import tv.lemon5.android.utils.KApp;

/**
 * Superclass of the screens: the first one created becomes the activity KApp hands out as the
 * fallback context.
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every create, after super.onCreate, so each screen offers itself to KApp.
		KApp.defaultApp().setActivity(this);
	}
}
