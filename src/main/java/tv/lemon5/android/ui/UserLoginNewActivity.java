/*
 * Lets a user sign in with an account and password, or through the QQ or WeChat apps, and closes
 * itself with result code 40 once any of these succeeds. onCreate registers the activity with
 * AppManager, binds the views, attaches click listeners and installs the WeChat and QQ success
 * callbacks. onStart refills the account field each time the screen starts. Password login goes
 * through PassportApi.signIn and, on success, saves the account for the next visit. Every success
 * path posts an "edit_success" notification and finishes with a slide-out animation.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.QQUtils;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.utils.WeiXinUtils;

public class UserLoginNewActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_register;
	private TextView tv_forgetpwd;
	private EditText mEdtLoginPassword;
	private EditText mEdtLoginUserName;
	private ImageView mIvLoginNavBack;
	private Button mBtnLoginSubmit;
	private ImageView mIvWeiXinLogin;
	private ImageView mIvQQLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login_new);

		AppManager.getAppManager().addActivity(this);
		findView();
		setListener();
		getCallBack();

	}

	public void findView() {
		mIvLoginNavBack = (ImageView) findViewById(R.id.iv_login_nav_back);
		tv_forgetpwd = (TextView) findViewById(R.id.textView_forget_pwd);
		tv_register = (TextView) findViewById(R.id.textView_register);
		mEdtLoginPassword = (EditText) findViewById(R.id.edt_login_password);
		mEdtLoginUserName = (EditText) findViewById(R.id.edt_login_username);
		mBtnLoginSubmit = (Button) findViewById(R.id.btn_login_submit);
		mIvWeiXinLogin = (ImageView) findViewById(R.id.iv_weixin_login);
		mIvQQLogin = (ImageView) findViewById(R.id.iv_qq_login);

	}
	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}

	/**
	 * Reads the account saved by an earlier successful password login; when one is present it
	 * fills the username and moves focus to the password box. Because onStart calls this, it
	 * repeats on every return to the screen.
	 */
	public void initData() {
		String username = KSettings.defaultSettings().getString("login_account", "");
		if(Utility.isNotNullOrEmpty(username))
		{
			mEdtLoginUserName.setText(username);
			mEdtLoginPassword.requestFocus();
		}
	}



	public void setListener() {
		mIvLoginNavBack.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		mBtnLoginSubmit.setOnClickListener(this);
		mIvWeiXinLogin.setOnClickListener(this);
		mIvQQLogin.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_login_submit://登录提交
			// Each action branch below ignores taps that come too soon after the last one or when
			// there is no network connection.
			if(!Utility.isFastDoubleClick()&&!Utility.isNotConnectNetWork(UserLoginNewActivity.this)) {
				final String username = mEdtLoginUserName.getText().toString();
				String password = mEdtLoginPassword.getText().toString();
				// Empty fields are rejected locally with a tip and never reach the server; only
				// emptiness is checked, so input made only of spaces is still sent.
				if (TextUtils.isEmpty(username)) {
					Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "账号不能为空！");
				} else if (TextUtils.isEmpty(password)) {
					Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "密码不能为空！");
				} else {
					// The dialog is dismissed on both outcomes of the callback.
					final LoadingDialog dialog = new LoadingDialog(this,"提交中...");
					dialog.show();
					PassportApi.signIn(username, password, new KGetMessageDelegate() {
						@Override
						public void onDone(boolean success, int code, String message) {
							if (!success) {
								dialog.dismiss();
								// An empty message (an answer without the user) gets a plain
								// failure tip. A non-empty message goes to the message prompt.
								if (TextUtils.isEmpty(message)) {
									Prompt.showTips(getApplicationContext(),  R.drawable.tips_error, "登录失败");
								} else {
									Prompt.showMessagePrompt(UserLoginNewActivity.this, message);
								}
							} else {
								dialog.dismiss();
								Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "登录成功");
								// Only the username is stored, and initData reads it back on the
								// next start.
								KSettings.defaultSettings().updateString("login_account", username);
								Handler mHandler = new Handler();
								// Closing waits 1000 ms after the success tip is shown, then sets
								// the result, posts the notification and finishes.
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										setResult(40);
										KNotificationCenter.defaultCenter().postNotification("edit_success");
										UserLoginNewActivity.this.finish();
										overridePendingTransition(0, R.anim.push_bottom_out);
									}
								}, 1000);
							}

						}

					});

				}
			}
			break;

		case R.id.textView_register://注册
			// 当前activity跳到注册activity
			if(!Utility.isFastDoubleClick()&&!Utility.isNotConnectNetWork(UserLoginNewActivity.this)) {
				Intent intent_register = new Intent();
				intent_register.setClass(UserLoginNewActivity.this, UserRegisterNewActivity.class);
				startActivity(intent_register);
			}
			break;
		case R.id.textView_forget_pwd://忘记密码
			if(!Utility.isFastDoubleClick()&&!Utility.isNotConnectNetWork(UserLoginNewActivity.this)) {
				Intent intent_forget = new Intent(UserLoginNewActivity.this, ForgetPassForAccountActivity.class);
				startActivity(intent_forget);
			}
			break;
		case R.id.iv_qq_login://qq登陆

			if(!Utility.isFastDoubleClick()&&!Utility.isNotConnectNetWork(UserLoginNewActivity.this)) {
				// QQ login starts only when the QQ package is installed; otherwise a toast says
				// the client is missing.
				if(QQUtils.isApkInstalled(this, "com.tencent.mobileqq"))
				{
					QQUtils.sharedInstance(this).loginQQ(0);
				}
				else
				{
					Toast.makeText(this,"尚未安装QQ客户端",Toast.LENGTH_SHORT).show();
				}

			}


			break;
		case R.id.iv_weixin_login://微信登录
			if(!Utility.isFastDoubleClick()&&!Utility.isNotConnectNetWork(UserLoginNewActivity.this)) {

				// The WeChat code request is sent before the install check, and the two Constants
				// flags are cleared only when WeChat is installed and supported.
				WeiXinUtils.sharedInstance(this).getCodeRequest(this);

				if(WeiXinUtils.isWXAppInstalledAndSupported(this))
				{
					Constants.WXISBINDINGPLATFORM=0;
					Constants.WXLOGINANDSHARE=0;
				}
			}

			break;

		case R.id.iv_login_nav_back:
			UserLoginNewActivity.this.finish();
			overridePendingTransition(0, R.anim.push_bottom_out);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
	/**
	 * Registers callbacks on the objects returned by the WeiXinUtils and QQUtils sharedInstance
	 * calls. Their login success handlers repeat the password path's tip, notification, result 40
	 * and animation, but finish at once without the delay.
	 */
	public void getCallBack()
	{
		//设置微信的回调
		WeiXinUtils.sharedInstance(this).setFinishPageCallBack(new WeiXinUtils.FinishPageCallBack() {
			@Override
			public void finishPage(String message) {
				Prompt.showTips(UserLoginNewActivity.this, R.drawable.tips_success, message);
				KNotificationCenter.defaultCenter().postNotification("edit_success");
				setResult(40);
				UserLoginNewActivity.this.finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
			}

			@Override
			public void bindingPlatform(String message) {

			}


		});
		QQUtils.sharedInstance(this).setQqLoginSuccessCallBack(new QQUtils.QQLoginSuccessCallBack() {
			@Override
			public void qqLoginSuccess(String message) {
				//qq登录成功
				Prompt.showTips(UserLoginNewActivity.this, R.drawable.tips_success, message);
				KNotificationCenter.defaultCenter().postNotification("edit_success");
				setResult(40);
				UserLoginNewActivity.this.finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
			}


			@Override
			public void qqBindingSuccess(String message) {

			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide-out animation as the nav arrow. The method never calls
		// super and returns false for every key.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				finish();
				overridePendingTransition(0, R.anim.push_bottom_out);
				break;
		}

		return false;

	}
}
