package tv.lemon5.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import tv.lemon5.android.utils.KApp;

/**
 * Superclass of the screens that host support fragments; like BaseActivity it registers itself
 * with KApp.
 */
public class BaseFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same registration as BaseActivity, repeated because this class extends FragmentActivity
		// instead.
		KApp.defaultApp().setActivity(this);
	}
}
