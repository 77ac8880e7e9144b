/*
 * Decides on launch whether to show the welcome pages. It compares the "version" setting with the
 * app's current version name. If they differ, including when the setting is empty, it shows a
 * ViewPager of three welcome fragments. Otherwise it opens HomeMainActivity and closes itself.
 * Settings, the app manager and the main-activity reference are registered before the check, so
 * both paths run with them in place.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyViewPagerAdapter;
import tv.lemon5.android.fragment.WelcomeFragment;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.Utility;

public class LemonDefaultActivity extends FragmentActivity {

	private ViewPager vp_default;
	private List<Fragment> lists = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lemon_default);
		KSettings.defaultSettings().initContext(this);
		AppManager.getAppManager().addActivity(this);
		KApp.defaultApp().setMainActivity(this);

		Log.e("",
				"~~~~~" + KSettings.defaultSettings().getString("version", "")
						+ "-----current---"
						+ Utility.getAppVersionName(this));
		// 判断是否是更新
		// 若不是更新或更新但是设置没有版本号,则进入引导界面
		if (!KSettings.defaultSettings().getString("version", "")
				.equals(Utility.getAppVersionName(this))) {
			// These three must run in this order: setData reads vp_default, which initView finds,
			// and lists, which initData fills.
			initView();
			initData();
			setData();
		} else {
			// When the versions match, the home screen is started and this activity finishes, so
			// Back does not return here.
			Intent intent = new Intent();
			intent.setClass(LemonDefaultActivity.this, HomeMainActivity.class);
			startActivity(intent);
			finish();
		}

	}

	public void initView() {
		vp_default = (ViewPager) this.findViewById(R.id.vp_default_welcome);
	}

	public void initData() {
		for (int i = 0; i < 3; i++) {
			Bundle b = new Bundle();
			// Each of the three fragments gets its index 0, 1 or 2 under "page" in its arguments.
			b.putInt("page", i);
			WelcomeFragment f = new WelcomeFragment();
			f.setArguments(b);
			lists.add(f);
		}
	}

	public void setData() {
		vp_default.setAdapter(new MyViewPagerAdapter(
				getSupportFragmentManager(), lists));
	}

	// 销毁activity时仅将其设为空的布局占位
	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
