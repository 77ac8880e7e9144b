/*
 * Validates the registration form and then registers by one of two paths, chosen by the account's
 * form. Checks run in a fixed order, and only the first one that fails shows a tip. A mobile
 * number first gets an SMS code, then goes on to the code screen with the mobile and password, and
 * this screen closes once that screen answers 80. An email registers at once, stores the account
 * under login_account and closes a second later. A loading dialog covers each server call and is
 * dismissed in its callback, whatever the outcome.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

/**
 * 注册：手机号先取短信验证码再到 MobileRegisterGetCodeActivity 完成注册，邮箱直接注册。
 */
public class UserRegisterNewActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEdtAccount;
	private EditText mEdtPassword;
	private EditText mEdtPasswordAgain;
	private Button mBtnSubmit;
	private LinearLayout mLlLoginNow;
	private ImageView mIvNavBack;
	private TextView mTvLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register_new);
		AppManager.getAppManager().addActivity(this);
		findView();
		setListener();
	}

	public void findView() {
		mEdtAccount = (EditText) findViewById(R.id.edt_register_new_account);
		mEdtPassword = (EditText) findViewById(R.id.edt_register_new_password);
		mEdtPasswordAgain = (EditText) findViewById(R.id.edt_register_new_password_again);
		mBtnSubmit = (Button) findViewById(R.id.btn_register_new_submit);
		mLlLoginNow = (LinearLayout) findViewById(R.id.ll_register_login_now);
		mIvNavBack = (ImageView) findViewById(R.id.iv_register_nav_back);
		mTvLogin = (TextView) findViewById(R.id.tv_login);
	}

	public void setListener() {
		mBtnSubmit.setOnClickListener(this);
		mLlLoginNow.setOnClickListener(this);
		mIvNavBack.setOnClickListener(this);
		mTvLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register_new_submit://注册
			// register runs only when both guards return false; any tap they flag does nothing.
			if (!Utility.isFastDoubleClick() && !Utility.isNotConnectNetWork(this)) {
				register();
			}
			break;
		// All three of these controls simply close this screen.
		case R.id.ll_register_login_now://已有账号，立即登录
		case R.id.tv_login:
		case R.id.iv_register_nav_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void register() {
		// Only the account is trimmed: spaces around a password are kept and then fail the
		// letters-or-digits rule.
		final String account = mEdtAccount.getText().toString().trim();
		final String password = mEdtPassword.getText().toString();
		String again = mEdtPasswordAgain.getText().toString();
		// First failure wins: with password "abc12", the length tip shows and the confirmation is
		// never compared.
		if (TextUtils.isEmpty(account)) {
			Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "账号不能为空！");
		} else if (TextUtils.isEmpty(password)) {
			Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "密码不能为空！");
		} else if (!Utility.stringFilter(password, "^[a-z0-9A-Z]{6,16}$")) {
			Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "密码为6-16位字母或数字！");
		} else if (TextUtils.isEmpty(again)) {
			Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "确认密码不能为空！");
		} else if (!password.equals(again)) {
			Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "两次输入的密码不一致！");
		} else if (Utility.stringFilter(account, "^1[345789]\\d{9}$")) {
			final LoadingDialog dialog = new LoadingDialog(this, "提交中...");
			dialog.show();
			PassportApi.getMessageCode(account, new KGetMessageDelegate() {
				@Override
				public void onDone(boolean success, int code, String message) {
					// The dialog closes first on both outcomes, so a failure tip is never hidden
					// behind it.
					dialog.dismiss();
					if (!success) {
						Prompt.showTips(getApplicationContext(), R.drawable.tips_error, message);
					} else {
						Intent intent = new Intent(UserRegisterNewActivity.this, MobileRegisterGetCodeActivity.class);
						intent.putExtra("mobile", account);
						intent.putExtra("password", password);
						// The password travels on because only the account went to getMessageCode;
						// request code 80 is the one onActivityResult checks.
						startActivityForResult(intent, 80);
					}
				}
			});
		} else if (Utility.stringFilter(account, Constants.REGEX_EMAIL)) {
			final LoadingDialog dialog = new LoadingDialog(this, "提交中...");
			dialog.show();
			PassportApi.register(account, password, null, new KGetMessageDelegate() {
				@Override
				public void onDone(boolean success, int code, String message) {
					dialog.dismiss();
					if (!success) {
						Prompt.showTips(getApplicationContext(), R.drawable.tips_error, message);
					} else {
						Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "注册成功,正在为你跳转登录页面...");
						// The login screen fills the account in again from this setting.
						KSettings.defaultSettings().updateString("login_account", account);
						// The screen closes one second after the success tip appears.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								finish();
							}
						}, 1000);
					}
				}
			});
		} else {
			// Reached when the account is neither a mobile number nor an email.
			Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "您输入的账号有误，请重新输入");
		}
	}

	/** The code screen answers 80 once the mobile account is registered; then back to login. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the result code must be 80; any other answer leaves this
		// screen open for another try.
		if (requestCode == 80 && resultCode == 80) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
