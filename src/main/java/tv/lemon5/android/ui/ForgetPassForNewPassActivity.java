/*
 * Final step of the forgotten-password flow: it takes the phone number passed in by the
 * verification-code screen, checks the two new-password fields, and submits them with
 * PassportApi.setUserPassword. onCreate inflates the layout, looks up the views and attaches the
 * click listener, and onStart then reads the "mobile" extra. A submit click only goes through when
 * it is not a rapid repeat, the network is up, a phone number is present and both fields pass
 * validation. The server's answer is shown as a tip, and the screen closes one second after a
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

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

public class ForgetPassForNewPassActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mIvForgetNewNavBack;
	private Button mBtnSettingNewPasswordSubmit;
	private EditText mEdtNewPassword;
	private EditText mEdtNewPasswordAgain;
	/**
	 * Stays null when the "mobile" extra is missing, and in that case the submit button silently
	 * does nothing.
	 */
	private String mobile =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pass_for_setting_new_pass);
		AppManager.getAppManager().addActivity(this);
		findView();
		initData();
		setListener();
	}
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		try {
			// This runs in onStart, so the number is re-read each time the screen becomes visible;
			// a missing extra keeps whatever value was read before.
			if(intent.getStringExtra("mobile")!=null){
				mobile = intent.getStringExtra("mobile");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_forget_new_nav_back://返回
			finish();
			break;
		case R.id.btn_setting_new_password_submit://提交重新设置密码
			// Each guard fails quietly except validation, which shows its own error tip, so a
			// blocked submit gives feedback only for bad input.
			if(!Utility.isFastDoubleClick()){
				if(!Utility.isNotConnectNetWork(this)){
					if(mobile!=null){
						if(JudgeInputPasswordContent()){
							// The dialog is dismissed at the start of the callback on both success
							// and failure, so it never stays open once the request answers.
							final LoadingDialog dialog = new LoadingDialog(this, "提交中...");
							dialog.show();
							PassportApi.setUserPassword(mobile, 
									mEdtNewPassword.getText().toString(), 
									mEdtNewPasswordAgain.getText().toString(), 
									new KGetMessageDelegate() {

										@Override
										public void onDone(boolean result, int code, String message) {
											dialog.dismiss();//关闭提示
											if(result==false){//重置密码失败
												Prompt.showTips(ForgetPassForNewPassActivity.this, R.drawable.tips_error, message);
											}else{
												Prompt.showTips(ForgetPassForNewPassActivity.this, R.drawable.tips_success, "重置密码成功");
												// The one-second delay leaves the success tip
												// visible before the screen closes.
												new Handler().postDelayed(new Runnable() {

													@Override
													public void run() {
														finish();
													}
												}, 1000);
											}
										}
									});
						}
					}
				}
			}
			break;

		default:
			break;
		}

	}
	public void findView(){
		mIvForgetNewNavBack = (ImageView) findViewById(R.id.iv_forget_new_nav_back);
		mBtnSettingNewPasswordSubmit=(Button) findViewById(R.id.btn_setting_new_password_submit);
		mEdtNewPassword=(EditText) findViewById(R.id.edt_new_password);
		mEdtNewPasswordAgain=(EditText) findViewById(R.id.edt_new_password_again);
	}
	public void setListener(){
		mIvForgetNewNavBack.setOnClickListener(this);
		mBtnSettingNewPasswordSubmit.setOnClickListener(this);
	}
	public void initData(){

	}
	/**
	 * Returns true only when both fields are non-empty and each matches the pattern. The checks
	 * run in a fixed order, and only the first one that fails shows a tip. The method does not
	 * compare the two values with each other; both are sent as they are.
	 */
	public boolean JudgeInputPasswordContent(){
		boolean flag = false;
		String text = mEdtNewPassword.getText().toString();
		String text_again = mEdtNewPasswordAgain.getText().toString();
		if(TextUtils.isEmpty(text)){
			Prompt.showTips(this, R.drawable.tips_error, "密码不能为空");
		}else{
			// Each password must be 6 to 16 ASCII letters or digits: "abc12" fails with five
			// characters, "abc_123" fails on the underscore, and "Abc123" passes.
			String regEx = "^[a-z0-9A-Z]{6,16}$";
			boolean flag_before = Utility.stringFilter(text, regEx);
			// The confirmation's format is computed up front, but it only matters after the
			// confirmation has been found non-empty.
			boolean flag_text = Utility.stringFilter(text_again, regEx);
			if(flag_before==true){
				if(TextUtils.isEmpty(text_again)){
					Prompt.showTips(this, R.drawable.tips_error, "确认密码不能为空");
				}else{
					if(flag_text == true){
						flag=true;
					}else{
						Prompt.showTips(this, R.drawable.tips_error, "确认密码格式错误，请重新输入");
					}
				}
			}else{
				Prompt.showTips(this, R.drawable.tips_error, "密码格式错误，请重新输入");
			}
		}
		return flag;
	}
	
	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
