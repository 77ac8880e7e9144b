/*
 * Runs the settings list by row position, so the order of the string array must match cases 0 to
 * 2. Binding opens a full-screen dialog whose QQ and WeChat buttons start each platform's flow.
 * The results come back through callbacks that getCallBack registers during onCreate, and bound
 * then shows the message and closes the dialog. Logout records user id 0, saves it and returns
 * result 60 before finishing.
 */
package tv.lemon5.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.QQUtils;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.utils.WeiXinUtils;

/**
 * 设置：绑定第三方账号、免责条款、退出登录（R.array.user_setting 的三行）。
 * 退出登录返回 60，我的页面随之回到首页。
 */
public class UserSettingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mLvUserSetting;
	private ImageView mIvSettingsNavBack;
	/**
	 * Built anew each time the binding row is tapped, and null until then.
	 */
	private Dialog mBindingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_settings);
		AppManager.getAppManager().addActivity(this);
		findView();
		setListener();
		// Registered at creation, so a binding that completes after the platform flow still
		// reaches this screen.
		getCallBack();
	}

	public void findView() {
		mLvUserSetting = (ListView) findViewById(R.id.listView_user_setting);
		mIvSettingsNavBack = (ImageView) findViewById(R.id.iv_settings_nav_back);
		mLvUserSetting.setAdapter(new ArrayAdapter<String>(this, R.layout.item_listview_user_setting,
				R.id.tv_user_setting_content, getResources().getStringArray(R.array.user_setting)));
	}

	public void setListener() {
		mIvSettingsNavBack.setOnClickListener(this);
		mLvUserSetting.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		case 0://绑定第三方账号
			showBindingPlatform();
			break;
		case 1://免责条款
			startActivity(new Intent(this, ExceptionsActivity.class));
			break;
		case 2://退出登录
			// Logout is stored as user id 0 and saved before the screen closes.
			LoginApi.sharedLogin().setUserId(0);
			LoginApi.sharedLogin().save();
			Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "已退出登录");
			setResult(60);
			finish();
			break;
		default:
			break;
		}
	}

	private void showBindingPlatform() {
		mBindingDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar);
		mBindingDialog.setContentView(R.layout.activity_binding_platform_account);
		// The dialog's buttons share this activity's onClick and are told apart by view id.
		mBindingDialog.findViewById(R.id.iv_nav_back_btn).setOnClickListener(this);
		mBindingDialog.findViewById(R.id.iv_binding_account_qq).setOnClickListener(this);
		mBindingDialog.findViewById(R.id.iv_binding_account_wx).setOnClickListener(this);
		mBindingDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_settings_nav_back:
			finish();
			break;
		case R.id.iv_nav_back_btn:
			mBindingDialog.dismiss();
			break;
		case R.id.iv_binding_account_qq://绑定QQ
			if (!Utility.isFastDoubleClick() && !Utility.isNotConnectNetWork(this)) {
				// QQ login starts only when the package com.tencent.mobileqq is installed;
				// otherwise a toast says so.
				if (QQUtils.isApkInstalled(this, "com.tencent.mobileqq")) {
					QQUtils.sharedInstance(this).loginQQ(1);
				} else {
					Toast.makeText(this, "尚未安装QQ客户端", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.iv_binding_account_wx://绑定微信
			if (!Utility.isFastDoubleClick() && !Utility.isNotConnectNetWork(this)) {
				// getCodeRequest runs before the install check; the binding flags are set only
				// when WeChat is installed and supported.
				WeiXinUtils.sharedInstance(this).getCodeRequest(this);
				if (WeiXinUtils.isWXAppInstalledAndSupported(this)) {
					// WXEntryActivity then hands the code to getUserInfo(code, 1): binding.
					Constants.WXISBINDINGPLATFORM = 1;
					Constants.WXLOGINANDSHARE = 0;
				}
			}
			break;
		default:
			break;
		}
	}

	public void getCallBack() {
		WeiXinUtils.sharedInstance(this).setFinishPageCallBack(new WeiXinUtils.FinishPageCallBack() {
			// finishPage here, and qqLoginSuccess below, stay empty: this screen reacts only to
			// binding results.
			@Override
			public void finishPage(String message) {
			}

			@Override
			public void bindingPlatform(String message) {
				bound(message);
			}
		});
		QQUtils.sharedInstance(this).setQqLoginSuccessCallBack(new QQUtils.QQLoginSuccessCallBack() {
			@Override
			public void qqLoginSuccess(String message) {
			}

			@Override
			public void qqBindingSuccess(String message) {
				bound(message);
			}
		});
	}

	/**
	 * Called from either platform's binding callback; the null check covers a callback that
	 * arrives before any dialog exists.
	 */
	private void bound(String message) {
		Prompt.showTips(this, R.drawable.tips_success, message);
		if (mBindingDialog != null) {
			mBindingDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before teardown so the dialog's window does not outlive the activity.
		if (mBindingDialog != null) {
			mBindingDialog.dismiss();
		}
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
