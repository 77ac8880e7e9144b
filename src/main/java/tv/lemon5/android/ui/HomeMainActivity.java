/*
 * Main tabbed screen that hosts four fragments in a FragmentTabHost, driven by a RadioGroup menu.
 * onCreate registers with AppManager and KSettings, then either starts ListenNetStateService when
 * offline or enables push and sends a server log when online. It also triggers an update check,
 * builds the tabs and subscribes to "send_server_log" notifications. The "mine" tab needs a login:
 * without one, the previous radio button is re-checked and the login screen opens, and
 * onActivityResult maps the result codes back to tab switches. Back opens an exit dialog, and
 * onDestroy unsubscribes and stops location updates.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import tv.lemon5.android.BaseFragmentActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.fragment.HomeChoiceFragment;
import tv.lemon5.android.fragment.HomeMainBookingFragment;
import tv.lemon5.android.fragment.HomeMineFragment;
import tv.lemon5.android.fragment.HomeVideoFragment;
import tv.lemon5.android.imageloader.UILApplication;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.service.ListenNetStateService;
import tv.lemon5.android.utils.Converter;
import tv.lemon5.android.utils.CustomDialog;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.LocationUtils;
import tv.lemon5.android.utils.Utility;

public class HomeMainActivity extends BaseFragmentActivity implements
		View.OnClickListener, HomeMineFragment.ChangePageCallBack,KNotificationObserver {
	// 菜单布局
	private static LinearLayout mTabVisible;
	/**
	 * Both fields are static so that the static setVisibilityHomeTab can reach them; they are only
	 * set once onCreate has run findView and initData.
	 */
	private static FragmentTabHost mTabHost;
	private RadioGroup mTabRg;

	// 切换Tab下的Fragment
	private final Class[] fragments = {HomeMainBookingFragment.class, 
											HomeVideoFragment.class,
											HomeChoiceFragment.class,
											HomeMineFragment.class};
	private RadioButton mTabHomeMine;
	private RadioButton mTabHomeNews;
	private PushAgent mPushAgent;
	private RadioButton mTabHomeVideo;
	private RadioButton mTabHomeSportState;
	/**
	 * Index of the tab currently shown (0 to 3), kept so that a refused "mine" selection can
	 * restore the previous radio button.
	 */
	private int tag = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		KSettings.defaultSettings().initContext(this);
		setContentView(R.layout.home_main_activity);
		Utility.getControlHeight(this);
		KApp.defaultApp().setMainActivity(this);
		// Push setup and the startup log only happen when a network is present; offline, only the
		// listening service is started.
		judgeIsNetWork();//启动服务或者友盟推送
		
	    // 自动更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        getUmengUpdateListener();
		// findView must run before any radio checks happen, because the checked-change listener
		// and onActivityResult use the RadioButton fields it fills.
		findView();
		initData();
		 // 监听通知
		KNotificationCenter.defaultCenter().addObserver("send_server_log", this);
	}
	public void getUmengUpdateListener(){
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
				switch (updateStatus) {
				default:
					break;
				}
			}
		});
	}
	/**
	 * 判断是否有网络
	 */
	public void judgeIsNetWork(){
		if(Utility.isNotConnectNetWork(this)){
			Intent intent = new Intent(this,ListenNetStateService.class);
			startService(intent);
		}else{
			mPushAgent = PushAgent.getInstance(this);//友盟推送服务
			mPushAgent.onAppStart();
			mPushAgent.enable(UILApplication.mRegisterCallback);
			/**
			 * 进入系统的时候发送一次日志
			 */
			Utility.sendLogForServer(this);
		}
	}
	/**
	 * 初始化
	 */
	public void initData(){
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Tab i gets the tag and indicator "i" and hosts fragments[i], so the index order of the
		// array is the order that setCurrentTab uses.
		int count = fragments.length;
		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(i + "");
			mTabHost.addTab(tabSpec, fragments[i], null);
		}
		mTabRg = (RadioGroup) findViewById(R.id.tab_rg_menu);
		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.tab_home_sport_state://比赛状态
					mTabHost.setCurrentTab(0);
					tag = 0;
					break;
				case R.id.tab_home_video:
					mTabHost.setCurrentTab(1);
					tag = 1;
					break;
				case R.id.tab_home_news://社区推荐
					mTabHost.setCurrentTab(2);
					tag = 2;
					break;
				case R.id.tab_home_mine:
					if(LoginApi.sharedLogin().isLogined()==true){
						mTabHost.setCurrentTab(3);
						tag = 3;
					}else{
						// Calling setChecked fires this listener again for the restored button,
						// which re-selects the same tab and leaves tag unchanged.
						if (tag == 1) {
							mTabHomeVideo.setChecked(true);
						}
						if(tag == 0){
							mTabHomeSportState.setChecked(true);
						}
						if(tag == 2){
							mTabHomeNews.setChecked(true);
						}
						Intent intent_login = new Intent(HomeMainActivity.this,UserLoginNewActivity.class);
						// Request code 30 is matched in onActivityResult, where result 40 switches
						// to the "mine" tab.
						startActivityForResult(intent_login, 30);//跳转到登陆页面
						overridePendingTransition(R.anim.push_bottom_in, R.anim.push_alpha);

					}
					break;
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checking the "mine" button goes through the listener, which switches to tab 3 only if
		// the login is now recorded; the explicit setCurrentTab(3) follows.
		if(requestCode==30&&resultCode==40){
			mTabHomeMine.setChecked(true);
			mTabHost.setCurrentTab(3);
		}
		// Request 130 is never started in this class. Result 150 returns to tab 0, and result 140
		// goes to tab 3.
		if(requestCode==130&&resultCode==150){
			mTabHost.setCurrentTab(0);
			mTabHomeSportState.setChecked(true);
		}
		if(requestCode==130&&resultCode==140){
			mTabHost.setCurrentTab(3);
			mTabHomeMine.setChecked(true);
		}
	}
	public void findView() {
		mTabHomeMine = (RadioButton) findViewById(R.id.tab_home_mine);
		mTabHomeNews = (RadioButton) findViewById(R.id.tab_home_news);
		mTabHomeVideo = (RadioButton) findViewById(R.id.tab_home_video);
		mTabHomeSportState = (RadioButton) findViewById(R.id.tab_home_sport_state);
		mTabVisible = (LinearLayout) findViewById(R.id.linear_tab_menu);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit confirmation instead of leaving the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showInfoDialog();
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		setContentView(R.layout.view_null);
		AppManager.getAppManager().finishActivity(this);
		// Unsubscribing stops the notification center from calling back into a destroyed activity.
		KNotificationCenter.defaultCenter().removeObserver(this);
		LocationUtils.getInstance(getApplication()).stopLocation();
	}
	
	public void showInfoDialog() {
		
		final CustomDialog cus = CustomDialog.createDialog(this);
		cus.setTitle("提示");
		cus.setReasonMessage("您确定要退出应用吗？");
		cus.show();
		
		// The dialog is shown before its child views are looked up and styled.
		Button btn_ok = (Button) cus.findViewById(R.id.btn_ok);
		btn_ok.setTextColor(getResources().getColor(R.color.green_gray));
		Button btn_cancel = (Button) cus.findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(getResources().getColor(R.color.green_gray));
		TextView tv_reason = (TextView) cus.findViewById(R.id.tv_reason);
		TextView tv_title = (TextView) cus.findViewById(R.id.tv_title);
		// Full width with a 60 dp top margin, converted to pixels by Converter.dpToPx.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.topMargin = Converter.dpToPx(60);
		tv_reason.setLayoutParams(layout);
		tv_reason.setTextSize(16);
		tv_reason.setTextColor(getResources().getColor(R.color.second_title));
		tv_title.setTextSize(16);
		tv_title.setTextColor(getResources().getColor(R.color.green_gray));
		cus.setNegative(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cus.dismiss();
			}
		});

		cus.setPositive(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cus.dismiss();
				// The "isSend" setting is reset to false before AppManager exits the app.
				KSettings.defaultSettings().updateBoolean("isSend", false);
				AppManager.getAppManager().AppExit(HomeMainActivity.this);
			}
		});
	}
	@Override
	public void changePage() {
		// Callback from HomeMineFragment that brings the user back to the first tab and keeps the
		// radio menu in step.
		mTabHost.setCurrentTab(0);
		mTabHomeSportState.setChecked(true);
	}

	/**
	 * 控制首页tab的显示消失
	 */
	public static void setVisibilityHomeTab(boolean flag) {
		// Passing true hides the bar (GONE), and passing false shows it; this throws if called
		// before onCreate has set mTabVisible.
		if (flag) {
			mTabVisible.setVisibility(View.GONE);
		} else {
			mTabVisible.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onReceiveNotification(String notificationName, Object data) {
		// Only "send_server_log" is registered in onCreate; each one received sends the log again.
		if(notificationName.equals("send_server_log")){
			Utility.sendLogForServer(this);
		}
	}
}
