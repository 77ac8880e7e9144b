/*
 * Second step of changing the user's mobile number. It shows the number from the "mobile" extra,
 * runs a 120-tick countdown before a new SMS code can be requested, and submits the typed code
 * with that number. The mobile field, set in onStart, feeds both the resend request and the final
 * submit. The avatar is fetched separately for display. A successful submit returns the number to
 * the caller with result code 100 and closes.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

public class EditPersonalCenterInfoPhoneCodeActivity extends BaseActivity
		implements View.OnClickListener {
	private TextView mTvMobileEditGetCodeAgain;// 重新获取验证码
	private TextView mTvEditSendtoMobile, mEditMobileConfirm;// 发送到的手机号码
	private ImageView mIvEditPhoneNavBack;
	private EditText mEdtMessageVerify;// 验证码
	private ImageView mIvMobileHeadpic;
	/**
	 * Seconds left in the countdown; decremented once per chronometer tick.
	 */
	private int mTimeTotal = 0;
	private ImageView mIvBackgroundPhoneGetCode;
	private Chronometer mTime;
	/**
	 * Target number from the intent; stays null if the extra is missing, and then submit sends
	 * nothing.
	 */
	private String mobile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_personal_center_info_phone_get_code);
		AppManager.getAppManager().addActivity(this);
		findView();
		initData();
		setListener();
		// Runs before onStart, so the number is not read yet; this request needs only the user id.
		getUserInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = this.getIntent();
		try {
			// A missing extra throws on toString and is caught, leaving mobile null and the number
			// view unchanged.
			mobile = intent.getStringExtra("mobile").toString();
			mTvEditSendtoMobile.setText(mobile);

		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/*
	 * 查找所有的控件
	 */
	public void findView() {
		mTime = (Chronometer) this.findViewById(R.id.tv_time);
		mTvMobileEditGetCodeAgain = (TextView) findViewById(R.id.tv_mobile_edit_getcode_again);

		mTvEditSendtoMobile = (TextView) findViewById(R.id.tv_mobile_edit_getcode);//编辑新的手机号码

		mEditMobileConfirm = (TextView) findViewById(R.id.tv_personal_subview_edit_completed);

		mIvEditPhoneNavBack = (ImageView) findViewById(R.id.iv_edit_personal_subview_nav_back);

		mEdtMessageVerify = (EditText) findViewById(R.id.message_edit_verify);

		mIvMobileHeadpic = (ImageView) findViewById(R.id.iv_mobile_headpic);

		mIvBackgroundPhoneGetCode = (ImageView) findViewById(R.id.iv_background_phone_get_code);

	}

	public void getUserInfo() {// 获取用户信息
		// Offline, no dialog is shown and the avatar keeps its layout default.
		if (Utility.isNotConnectNetWork(this)){
			return;
		}
		final CustomLoadingDialog cus = CustomLoadingDialog.createDialog(this);
		cus.show();
		cus.startAnimation(this);
		PassportApi.getUserInfo(
				LoginApi.sharedLogin().getUserId(), new KMapDelegate() {

					@Override
					public void onDone(boolean success, KJSONObject jsonObject) {
						// Dismissed first on any reply, success or not.
						cus.dismiss();
						if (success && jsonObject != null) {
							try {
								String headPic = jsonObject
										.getString("headpic");
								if (Utility.isNotNullOrEmpty(headPic)) {
									ImageLoaderInit
											.getInstance()
											.setImageView(
													headPic,
													EditPersonalCenterInfoPhoneCodeActivity.this.mIvMobileHeadpic,
													6);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	/*
	 * 设置监听
	 */
	public void setListener() {
		/* 监听重新获取验证码的点击 */
		mTvMobileEditGetCodeAgain.setOnClickListener(this);
		mEditMobileConfirm.setOnClickListener(this);
		mIvEditPhoneNavBack.setOnClickListener(this);
	}

	/*
	 * 初始化界面
	 */
	public void initData() {
		// The screen opens with the countdown running and resend disabled.
		initmTimer(120);
		mTime.start();
		mTvMobileEditGetCodeAgain.setEnabled(false);
	}
	/**
	 * Each call replaces the tick listener and resets the count. The chronometer ticks about once
	 * a second: from 120, the first tick shows "( 119 )" and the 120th shows "( 0 )". The next
	 * tick stops the timer, hides it and re-enables resend.
	 */
	public void initmTimer(int total){
		mTime.setVisibility(View.VISIBLE);
		mTimeTotal = total;
		mTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if (mTimeTotal <= 0) {
					mTime.stop();
					mTvMobileEditGetCodeAgain.setEnabled(true);
					mTime.setVisibility(View.GONE);
					mTvMobileEditGetCodeAgain.setTextColor(getResources()
							.getColor(R.color.text_dark));
				} else {
					mTimeTotal--;
					refreshmTimeLeft();

				}

			}
		});
	}

	private void refreshmTimeLeft() {
		mTime.setText("( " + mTimeTotal + " )");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mobile_edit_getcode_again:// 再次获取短信验证码

			if (Utility.isFastDoubleClick()) {
				return;
			}
			if (Utility.isNotConnectNetWork(this)) {
				return;
			}
			// Disabled and greyed before the request, so another tap cannot start a second send
			// during the new 120-tick wait.
			mTvMobileEditGetCodeAgain.setEnabled(false);
			mTvMobileEditGetCodeAgain.setTextColor(getResources().getColor(
					R.color.text_gray));
			initmTimer(120);
			mTime.start();

			// Only failure is reported; on success the countdown is the sole feedback.
			PassportApi.getPhoneMessageCode(mobile,
					new KGetMessageDelegate() {
						@Override
						public void onDone(boolean success, int code,
								String message) {
							if (!success) {
								Prompt.showTips(
										EditPersonalCenterInfoPhoneCodeActivity.this,
										R.drawable.tips_error, message);
							}
						}
					});
			break;
		case R.id.iv_edit_personal_subview_nav_back:
			finish();
			break;
		case R.id.tv_personal_subview_edit_completed:
			if (Utility.isFastDoubleClick()) {
				return;
			}
			if (Utility.isNotConnectNetWork(this)) {
				return;
			}
			String message = mEdtMessageVerify.getText().toString();
			// An empty code is rejected locally before any request.
			if (TextUtils.isEmpty(message)) {
				Prompt.showTips(this,
						R.drawable.tips_error, "验证码不能为空");
				return;
			}
			// Without a number nothing is sent and no message is shown.
			if(mobile != null){
				PassportApi
						.setUserMobile(
								LoginApi.sharedLogin().getUserId(),
								mEdtMessageVerify.getText().toString(),
								mobile,
								new KGetMessageDelegate() {
									@Override
									public void onDone(boolean success,
													   int code, String message) {
										if (!success) {
											Prompt.showTips(
													EditPersonalCenterInfoPhoneCodeActivity.this,
													R.drawable.tips_error, message);
										} else {
											Intent intent = new Intent(EditPersonalCenterInfoPhoneCodeActivity.this,
													EditPersonalCenterInfoActivity.class);

											// Only the extras and result code 100 reach the
											// caller; the class set on this intent plays no part
											// in setResult.
											intent.putExtra("phone", mobile);
											setResult(100, intent);
											finish();
										}
									}
								});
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
