/*
 * Collects a phone number or email address and starts password recovery for it. A tap on the
 * retrieve button is ignored on a fast double tap or when there is no network; otherwise the input
 * is validated. A phone number then requests an SMS code and opens ForgetPassForPhoneActivity. An
 * email address asks the server to send a reset mail, and the screen closes a second after
 * success.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

/**
 * 界面说明：找回密码（1）
 */
public class ForgetPassForAccountActivity extends BaseActivity implements View.OnClickListener {
	private Button mBtnRetrievePass;
	private EditText mEdtAccount;
	private ImageView mIvForgetpassNavBack;
	/**
	 * Matches exactly 11 digits that start with 1 and have 3, 4, 5, 7, 8 or 9 as the second digit;
	 * a number starting with 16 is rejected.
	 */
	private String  regEx_phone = "^1[345789]\\d{9}$";//电话头的正则表达式
	private String regEx_email = Constants.REGEX_EMAIL; //邮箱的正则表达式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pass_for_account);
		AppManager.getAppManager().addActivity(this);
		findView();
		initData();
		setListener();
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retrieve_pass: {
			if (!Utility.isFastDoubleClick() && !Utility.isNotConnectNetWork(this)) {
				// Validation shows its own tip on failure, so nothing more is shown here.
				if (JudgeInputUserAccountContent() == true) {
					final String account = this.mEdtAccount.getText().toString();
					//提交电话号码处理 
					if(account.matches(regEx_phone)){
							PassportApi.FindPasswordGetMessageCode(account, new KGetMessageDelegate() {
								
								@Override
								public void onDone(boolean success, int code, String message) {
									if (!success) {
										// Error 100314 is shown as a message prompt; any other
										// failure is shown as an error tip with the server's text.
										if(code == 100314){
											Prompt.showMessagePrompt(ForgetPassForAccountActivity.this, message);
										}else{
											Prompt.showTips(ForgetPassForAccountActivity.this, R.drawable.tips_error, message );
										}
									} else {
										Intent intent = new Intent();
										//把用户输入的信息传给下一个页面
										intent.putExtra("message", account);
										intent.setClass(ForgetPassForAccountActivity.this, ForgetPassForPhoneActivity.class);//Intent类，这个类用于描述一个应用程序行为的数据。
										ForgetPassForAccountActivity.this.startActivity(intent);//进入下一个页面
										ForgetPassForAccountActivity.this.finish();//关闭当前页面
									}
								}
							});
				
					}
					//邮箱提交处理
					if(account.matches(regEx_email)){
						final LoadingDialog dialog = new LoadingDialog(this, "提交中...");
						dialog.show();
				    PassportApi.findEmailPassword(account, new KGetMessageDelegate() {
				
				   		@Override
				     	public void onDone(boolean success, int code, String message) {
					     	// The loading dialog is dismissed as soon as the reply arrives, before
					     	// any outcome is shown.
					     	dialog.dismiss();
					      if (!success) {
					    	   // Error 100414 gets the message prompt, like 100314 on the phone
					    	   // path; other errors get the error tip.
					    	   if(code == 100414){
									Prompt.showMessagePrompt(ForgetPassForAccountActivity.this, message);
								}else{
										Prompt.showTips(ForgetPassForAccountActivity.this, R.drawable.tips_error, message );
								 	}
								} else {
					   		Prompt.showTips(ForgetPassForAccountActivity.this, R.drawable.tips_success, "邮箱发送成功,请重置密码后再登录");	
					   		
						 			// The page closes one second later and leaves the success tip
						 			// on screen in the meantime.
						 			new Handler().postDelayed(new Runnable() {
										
										@Override
										public void run() {
											ForgetPassForAccountActivity.this.finish();
										}
									}, 1000);
					    }
					  }
				    });
					}
				}
			}
			break;
		}

		case R.id.iv_forgetpass_nav_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化View, 即findViewById
	 */
	public void findView() {
		this.mBtnRetrievePass = (Button) findViewById(R.id.btn_retrieve_pass);
		this.mEdtAccount = (EditText) findViewById(R.id.edt_account);
		this.mIvForgetpassNavBack = (ImageView) findViewById(R.id.iv_forgetpass_nav_back);
	}

	/**
	 * 初始化数据
	 */
	public void initData() {

	}

	/**
	 * 设置事件监听
	 */
	public void setListener() {
		this.mBtnRetrievePass.setOnClickListener(this);
		this.mIvForgetpassNavBack.setOnClickListener(this);
	}
	

	/**
	 * 判定 用户输入用户账号中输入的内容是否有误 
	 * @return
	 */
	public boolean JudgeInputUserAccountContent() {
		// Returns false with an error tip when the text is empty or is neither a phone number nor
		// an email address, and true otherwise; at most one tip is shown.
		boolean isValid = false;
		String str = this.mEdtAccount.getText().toString();
		if (TextUtils.isEmpty(str)) {
			Prompt.showTips(this, R.drawable.tips_error, "帐号信息不能为空，请重新输入");
		} else {
			String regEx = "^1[345789]\\d{9}$";//电话头的正则表达式
			boolean isMatched = stringFilter(str, regEx);
			boolean isMatchedEmail = stringFilter(str, regEx_email);
			
			if (isMatched || isMatchedEmail) {
				isValid = true;
			} else {
				Prompt.showTips(this, R.drawable.tips_error, "您输入的账号有误，请重新输入");
			}
		}

		return isValid;
	}
    /**
     * 正则表达式判读账号输入正不正确
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
	public static boolean stringFilter(String str, String regEx) throws PatternSyntaxException {
		// The pattern is compiled on every call. matches() requires the whole string to fit the
		// pattern, not just a part of it, and an invalid pattern throws PatternSyntaxException.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
