/*
 * Second step of phone registration. It takes mobile and password from the launching Intent, reads
 * the SMS code the user enters, and calls PassportApi.register with all three. A Chronometer
 * drives a 120-tick countdown that keeps the resend link disabled; resend restarts the countdown
 * and requests a new code. On success the mobile is stored under login_account, and one second
 * later the activity returns result 80 and finishes. Error code 100315 is shown through a message
 * prompt rather than the error tip.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

/**短信获取验证码注册
 */
public class MobileRegisterGetCodeActivity extends BaseActivity implements View.OnClickListener{
	
	private Chronometer mTime;//计时器
	/**
	 * Ticks remaining in the countdown; initmTimer sets it and the tick listener counts it down.
	 */
	private int mTimeTotal=0;
	private TextView mTvMobileRegisterGetCodeAgain;//重新获取验证码的提示
	private TextView mTvRegisterSendtoMobile;//发送到手机
	private Button mRegisterMobileConfirm;//确定
	private ImageView mIvRegisterPhoneNavBack;
	private EditText mEdtMessageVerify;//短信验证码
	
	/**
	 * These stay null if onStart cannot read the extras; the confirm handler checks for that.
	 */
	private String mobile = null;
	private String password = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_register_get_code);
		AppManager.getAppManager().addActivity(this);//添加到activity管理器中
		findView();
		initData();
		setListener();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		try {
			// A missing extra makes toString throw NullPointerException, which the catch logs. If
			// mobile is the one missing, password is never read and the label is not set.
			mobile = intent.getStringExtra("mobile").toString();
			password = intent.getStringExtra("password").toString();
			mTvRegisterSendtoMobile.setText(mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**初始化view*/
	public void findView(){
		mTime = (Chronometer)findViewById(R.id.tv_time);
		mTvMobileRegisterGetCodeAgain = (TextView)findViewById(R.id.tv_mobile_register_getcode_again);
		mTvRegisterSendtoMobile = (TextView)findViewById(R.id.tv_mobile_register_getcode);
		mRegisterMobileConfirm = (Button)findViewById(R.id.tv_mobile_register_getcode_confirm);
		mIvRegisterPhoneNavBack = (ImageView)findViewById(R.id.iv_mobile_get_code_nav_back);
		mEdtMessageVerify = (EditText)findViewById(R.id.message_verify); 
	}
	
	/**设置监听事件*/
	public void setListener(){
		mTvMobileRegisterGetCodeAgain.setOnClickListener(this);
		mRegisterMobileConfirm.setOnClickListener(this);
		mIvRegisterPhoneNavBack.setOnClickListener(this);
	}
	
	/**初始化数据*/
	public void initData(){
		//初始化定时器
		initmTimer(120);
		// The countdown starts as soon as the screen is created, with resend disabled until it
		// ends.
		mTime.start();
		mTvMobileRegisterGetCodeAgain.setEnabled(false);
	}
	
	//定时器重新开始
	public void initmTimer(int total){
			mTime.setVisibility(View.VISIBLE);
			mTimeTotal = total;
			// Each call replaces the listener and resets the total, so calling it again restarts
			// the countdown from the given value.
			mTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
				@Override
				public void onChronometerTick(
						Chronometer chronometer) {
					// With 120, successive ticks show "( 119 )" down to "( 0 )", and the next tick
					// stops the timer, hides it and re-enables resend.
					if(mTimeTotal<=0){
						mTime.stop();
						mTvMobileRegisterGetCodeAgain.setEnabled(true);
						mTime.setVisibility(View.GONE);
						mTvMobileRegisterGetCodeAgain.setTextColor(getResources().getColor(R.color.text_dark));
					}else{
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
		case R.id.iv_mobile_get_code_nav_back://iv后退
			finish();
			break;
		case R.id.tv_mobile_register_getcode_again://重新获取验证码
			// Skipped entirely when Utility reports a fast double click or no network.
			if(!Utility.isFastDoubleClick()&&!Utility.isNotConnectNetWork(this)){
				mTvMobileRegisterGetCodeAgain.setEnabled(false);
				mTvMobileRegisterGetCodeAgain.setTextColor(getResources().getColor(R.color.text_gray));
				initmTimer(120);
				mTime.start();
				// The countdown restarts before the request. If the request fails, only the tip is
				// shown, and resend stays disabled until the count reaches zero.
				PassportApi.getMessageCode(mobile, new KGetMessageDelegate() {
					@Override
					public void onDone(boolean success, int code,
							String message) {
						Log.i("验证码-->","=="+message);
						if (!success) {
							Prompt.showTips(MobileRegisterGetCodeActivity.this, R.drawable.tips_error,message);
						}
					}
				});
			}
			break;
		case R.id.tv_mobile_register_getcode_confirm://确认注册
			if (!Utility.isFastDoubleClick()&&!Utility.isNotConnectNetWork(this)) {
				String message = mEdtMessageVerify.getText().toString();
				if(TextUtils.isEmpty(message)){
					Prompt.showTips(this, R.drawable.tips_error,"验证码不能为空");
					return ;
				}
				// When either value is null, no request is sent and no prompt is shown.
				if(mobile != null && password != null){
					PassportApi.register(mobile, password, null,mEdtMessageVerify.getText().toString(), new KGetMessageDelegate() {
						@Override
						public void onDone(boolean success, int code,
								String message) {
							if (!success) {
								if(code == 100315){
									Prompt.showMessagePrompt(MobileRegisterGetCodeActivity.this, message);
								}else{
									Prompt.showTips(MobileRegisterGetCodeActivity.this, R.drawable.tips_error,message);
								}
							}else{
								Prompt.showTips(MobileRegisterGetCodeActivity.this,R.drawable.tips_success,"注册成功,正在为你跳转登录页面...");
								// The mobile is stored under login_account in KSettings before the
								// delayed finish.
								KSettings.defaultSettings().updateString("login_account",mobile);
								// The Handler posts to the thread that creates it, here the UI
								// thread. The 1000 ms delay leaves the success tip visible before
								// result 80 is returned.
								new Handler().postDelayed(new Runnable() {
									public void run() {
										setResult(80);
										finish();
									}
								}, 1000);
							
							}
						}
					});
				}
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		
		//销毁前换成空布局
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

	
}
