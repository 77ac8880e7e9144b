/*
 * Middle step of the forgotten-password flow: it shows the phone number passed in, runs a 120-tick
 * countdown that locks the resend link, and checks the typed code with
 * PassportApi.checkMobileValidCode. initData starts the countdown, and each tick decrements the
 * shared mTimeTotal until it reaches zero and unlocks resend. A resend relocks the link and
 * restarts the countdown before asking PassportApi.FindPasswordGetMessageCode for a new code. A
 * correct code opens ForgetPassForNewPassActivity, passing the number under the "mobile" key, and
 * closes this screen.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

public class ForgetPassForPhoneActivity extends BaseActivity implements View.OnClickListener{
	private Chronometer mTime;
	private TextView mTvForgetpassAgainSend;
	/**
	 * Ticks left before resend is allowed; each call to initmTimer resets it, and the tick
	 * listener counts it down.
	 */
	private int mTimeTotal = 0;
	private TextView mTvForgetpassSendtoMobile;
	private Button mForgetpassMobileConfirm;
	private ImageView mIvForgetpassPhoneNavBack;
	private EditText mEdtMessageVerify;
	private String mobile=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_pass_for_phone_code);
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
			// The number arrives under the "message" key. If the key is absent, calling toString
			// on null throws, the catch swallows it, and mobile stays null, so confirm does
			// nothing.
			mobile=intent.getStringExtra("message").toString();
			mTvForgetpassSendtoMobile.setText(mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void findView(){
		mTime = (Chronometer) findViewById(R.id.tv_time);
		mTvForgetpassAgainSend = (TextView) findViewById(R.id.tv_forgetpass_again_send);
		mTvForgetpassSendtoMobile = (TextView) findViewById(R.id.tv_forgetpass_sendto_mobile);
		mForgetpassMobileConfirm = (Button) findViewById(R.id.forgetpass_mobile_confirm);
		mIvForgetpassPhoneNavBack = (ImageView) findViewById(R.id.iv_mobile_get_code_nav_back);
		mEdtMessageVerify = (EditText) findViewById(R.id.message_verify);
	}
	public void setListener(){
		mTvForgetpassAgainSend.setOnClickListener(this);
		mForgetpassMobileConfirm.setOnClickListener(this);
		mIvForgetpassPhoneNavBack.setOnClickListener(this);
	}
	/**
	 * The screen opens with resend already locked, because a code has been sent just before it is
	 * shown.
	 */
	public void initData(){
		initmTimer(120);
		mTime.start();
		mTvForgetpassAgainSend.setEnabled(false);//设置不能点击
		
	}
	/**
	 * A new tick listener replaces the previous one on each call, so a restart does not stack a
	 * second countdown.
	 */
	public void initmTimer(int total) {
		mTime.setVisibility(View.VISIBLE);
		mTimeTotal = total;
		mTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// Starting from 120, each of the first 120 ticks decrements the counter and shows
				// "( 119 )" down to "( 0 )". The 121st tick stops the chronometer, hides it and
				// re-enables the link in the dark color.
				if (mTimeTotal <= 0) {
					mTime.stop();
					mTvForgetpassAgainSend.setEnabled(true);
					mTime.setVisibility(View.GONE);
					mTvForgetpassAgainSend.setTextColor(getResources().getColor(
							R.color.text_dark));
				} else {
					mTimeTotal--;
					refreshmTimeLeft();
				}
			}
		});
	}
	private void refreshmTimeLeft() {
		mTime.setText("( "+mTimeTotal+" )");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mobile_get_code_nav_back://返回键
			finish();
			break;
		case R.id.tv_forgetpass_again_send://重新发送验证码
			if(!Utility.isFastDoubleClick()){
				if(!Utility.isNotConnectNetWork(this)){
					// Resend is locked and the timer restarted before the request goes out, so
					// repeated taps cannot fire more requests while one is pending.
					mTvForgetpassAgainSend.setEnabled(false);
					mTvForgetpassAgainSend.setTextColor(getResources().getColor(
							R.color.text_gray));
					initmTimer(120);
					mTime.start();
					PassportApi.FindPasswordGetMessageCode(mobile, new KGetMessageDelegate() {

						@Override
						public void onDone(boolean result, int code, String message) {
							if(result==false){//表示失败
								// Code 100314 is shown with the message prompt and other failures
								// with the error tip; a success shows nothing, since the countdown
								// is already running.
								if(code == 100314){
									Prompt.showMessagePrompt(ForgetPassForPhoneActivity.this, message);
								}else{
									Prompt.showTips(ForgetPassForPhoneActivity.this, R.drawable.tips_error, message);
								}
							}
						}
					});
				}
			}
			break;
		case R.id.forgetpass_mobile_confirm://确认提交
			if(!Utility.isFastDoubleClick()){
				if(!Utility.isNotConnectNetWork(this)){
					if(mobile!=null){
						PassportApi.checkMobileValidCode(mobile, 
								mEdtMessageVerify.getText().toString(),
								new KGetMessageDelegate() {

									@Override
									public void onDone(boolean result, int code, String message) {
										if(result==false){//比对验证码失败
											Prompt.showTips(ForgetPassForPhoneActivity.this, R.drawable.tips_error, message);
										}else{
											// The next screen reads the "mobile" key in its
											// onStart. Finishing here means Back from that screen
											// skips this one.
											Intent intent = new Intent(ForgetPassForPhoneActivity.this,ForgetPassForNewPassActivity.class);
											intent.putExtra("mobile", mobile);//输入新密码界面
											startActivity(intent);
											finish();
										}
									}
								});
					}
				}
			}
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
}
