/*
 * Shows one profile-editing form for the logged-in user, chosen by the integer "flag" intent
 * extra: nickname (1), password (2), mobile (3), email (4) or gender (5). On create it binds the
 * views, fetches the user's info from PassportApi, and only once that fetch succeeds fills the
 * header and reveals the panel for the flag. Gender saves as soon as a radio button is tapped; the
 * other forms are validated and submitted from the done button. Most successful saves return
 * result code 100 with the changed value and finish; the mobile path goes through a code-entry
 * screen first. The fields mFlag and user are filled by the fetch and read by both validation and
 * submission.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.bean.UserBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.MaxByteLengthEditText;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

/**
 * 修改个人信息
 * 
 */
public class EditPersonalCenterInfoSubViewActivity extends BaseActivity
		implements View.OnClickListener {
	private LinearLayout mLlEditPersonalEmail;
	private LinearLayout mLlEditPersonalPhone;
	private EditText mEditEmail;
	private EditText mEditMobile;
	private MaxByteLengthEditText mEditNickname;
	private LinearLayout mLlEditPersonalNickname;
	private TextView mTvPersonalSubviewEditCompleted;
	private TextView mTvSubViewTitle;
	private ImageView mIvEditNavBack;
	private RadioGroup mRdgEditPersonalGender;
	private LinearLayout mLlEditPersonalPassword;
	private EditText mEdtEditNewPass;
	private EditText mEdtEditReNewPass;
	private EditText mEdtEditOldPass;
	private ImageView mIvHeadPic;
	private TextView mTvNickName;
	private RelativeLayout mRlOldPassword;
	private RadioButton mRdoEditPersonalMan;
	private RadioButton mRdoEditPersonalWoman;
	private ImageView iv_sanjiao;

	/**
	 * Picks both the visible panel and the submit branch. It stays 0 until initData runs, so if
	 * the fetch fails or the device is offline, the done button submits nothing.
	 */
	private int mFlag = 0;
	/**
	 * Filled in place by JSONParserUtils.getUserInfos. Its password flag decides whether the
	 * old-password row is shown and whether the old password is required.
	 */
	private UserBean user = new UserBean();

	/**
	 * Holds the "gender" extra as a string; it is read only when the flag is 5.
	 */
	private String mGender;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_personal_center_info_subview);
		AppManager.getAppManager().addActivity(this);

		// findView must run before getUserInfo, because initData in the fetch callback writes to
		// these views.
		findView();
		getUserInfo();
		setListener();
	}

	public void getUserInfo() {
		// When offline, no dialog is shown and initData never runs, so every edit panel stays
		// hidden.
		if (Utility.isNotConnectNetWork(this))
			return;

		final CustomLoadingDialog cus = CustomLoadingDialog
				.createDialog(EditPersonalCenterInfoSubViewActivity.this);
		cus.show();
		cus.startAnimation(EditPersonalCenterInfoSubViewActivity.this);

		PassportApi.getUserInfo(LoginApi.sharedLogin().getUserId(),
				new KMapDelegate() {
					@Override
					public void onDone(boolean status,
							final KJSONObject jsonObject) {

						// The dialog is dismissed on every response, successful or not, before the
						// status is checked.
						cus.dismiss();

						if (status && jsonObject != null) {

							try {
								// Parsing and layout happen inside the try. An exception from
								// either is only printed, which leaves the rest of the screen
								// unfilled.
								JSONParserUtils.getUserInfos(jsonObject, user);
								initData();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	public void findView() {
		mLlEditPersonalEmail = (LinearLayout) findViewById(R.id.ll_edit_personal_email);
		mLlEditPersonalPhone = (LinearLayout) findViewById(R.id.ll_edit_personal_mobile);
		mEditEmail = (EditText) findViewById(R.id.edt_edit_email);
		mEditMobile = (EditText) findViewById(R.id.edt_edit_phone);
		mEditNickname = (MaxByteLengthEditText) findViewById(R.id.edt_edit_nickname);
		// The input is capped at 16 units as counted by MaxByteLengthEditText, the same upper
		// bound JudgeInputNicknameContent checks through getLen.
		mEditNickname.setMaxByteLength(16);
		mLlEditPersonalNickname = (LinearLayout) findViewById(R.id.ll_edit_personal_nickname);
		mTvPersonalSubviewEditCompleted = (TextView) findViewById(R.id.tv_personal_subview_edit_completed);
		mTvSubViewTitle = (TextView) findViewById(R.id.tv_subview_title);
		mIvEditNavBack = (ImageView) findViewById(R.id.iv_edit_personal_subview_nav_back);
		mRdgEditPersonalGender = (RadioGroup) findViewById(R.id.rdg_edit_personal_gender);
		mLlEditPersonalPassword = (LinearLayout) findViewById(R.id.ll_edit_personal_password);
		mEdtEditNewPass = (EditText) findViewById(R.id.edt_edit_new_password);
		mEdtEditOldPass = (EditText) findViewById(R.id.edt_edit_old_password);
		mEdtEditReNewPass = (EditText) findViewById(R.id.edt_edit_renew_password);
		mIvHeadPic = (ImageView) findViewById(R.id.iv_personal_headico);
		mTvNickName = (TextView) findViewById(R.id.tv_account_nickname);
		mRlOldPassword = (RelativeLayout) findViewById(R.id.rl_old_password);
		mRdoEditPersonalMan = (RadioButton) findViewById(R.id.rdo_edit_personal_man);
		mRdoEditPersonalWoman = (RadioButton) findViewById(R.id.rdo_edit_personal_woman);
		iv_sanjiao = (ImageView) findViewById(R.id.iv_sanjiao);
		iv_sanjiao.setVisibility(View.GONE);
	}

	/**
	 * 确定界面布局
	 */
	public void initData() {
		// Runs only after a successful fetch, so both mFlag and the header reflect the server's
		// data rather than the defaults.
		Intent intent = getIntent();
		mFlag = intent.getIntExtra("flag", 0);

		if (mFlag == 5) {
			mGender = intent.getStringExtra("gender");
			// A missing or non-numeric "gender" extra makes parseInt throw. The try in
			// getUserInfo's callback catches it, and the rest of initData is skipped. Value 1
			// highlights the man button and 2 the woman button.
			if (Integer.parseInt(mGender) == 1) {
				mRdoEditPersonalMan.setBackgroundResource(R.drawable.man_green);
			} else if (Integer.parseInt(mGender) == 2) {
				mRdoEditPersonalWoman
						.setBackgroundResource(R.drawable.girl_green);
			}
		}

		// A flag of 1 hides the old-password row. A missing or empty flag shows it. Any other
		// numeric value leaves the row as the layout defines it.
		if (Utility.isNotNullOrEmpty(user.getPasswordFlag())) {
			if (Integer.parseInt(user.getPasswordFlag()) == 1) {
				mRlOldPassword.setVisibility(View.GONE);
			}

		} else {
			mRlOldPassword.setVisibility(View.VISIBLE);
		}

		if (Utility.isNotNullOrEmpty(user.getHeadpic())) {
			ImageLoaderInit.getInstance().setImageView(user.getHeadpic(),
					mIvHeadPic, 6);
		} else {
			mIvHeadPic.setImageResource(R.drawable.icon);
		}
		
		if (Utility.isNotNullOrEmpty(user.getUsername())) {
			mTvNickName.setText(user.getUsername());
		} else {
			mTvNickName.setText("");
		}

		// With flag 0 only the avatar and name header are filled; no edit panel is shown.
		if (intent.getIntExtra("flag", 0) == 0) {
			return;
		}

		// Each case sets the title and makes exactly one panel visible. Case 5 also hides the done
		// button, because gender is saved directly from the radio clicks in onClick.
		switch (mFlag) {
		case 1:
			mTvSubViewTitle.setText("编辑昵称");
			if (Utility.isNotNullOrEmpty(user.getUsername())) {
				mEditNickname.setText(user.getUsername());
			} else {
				mEditNickname.setText("");
			}
			mLlEditPersonalNickname.setVisibility(View.VISIBLE);
			break;
		case 2:
			mTvSubViewTitle.setText("编辑密码");
			mLlEditPersonalPassword.setVisibility(View.VISIBLE);
			break;
		case 3:
			mTvSubViewTitle.setText("编辑手机号");
			if (Utility.isNotNullOrEmpty(user.getMobile())) {
				mEditMobile.setText(user.getMobile());
			} else {
				mEditMobile.setText("");
			}
			mLlEditPersonalPhone.setVisibility(View.VISIBLE);
			break;
		case 4:
			mTvSubViewTitle.setText("编辑邮箱");
			if (Utility.isNotNullOrEmpty(user.getEmail())) {
				mEditEmail.setText(user.getEmail());
			} else {
				mEditEmail.setText("");
			}
			mLlEditPersonalEmail.setVisibility(View.VISIBLE);
			break;
		case 5:
			mTvSubViewTitle.setText("选择性别");
			mRdgEditPersonalGender.setVisibility(View.VISIBLE);
			mTvPersonalSubviewEditCompleted.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	public void setListener() {
		mTvPersonalSubviewEditCompleted.setOnClickListener(this);
		mIvEditNavBack.setOnClickListener(this);
		mRdoEditPersonalMan.setOnClickListener(this);
		mRdoEditPersonalWoman.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each radio button first drops fast repeat taps and offline taps, then saves its own
		// fixed value: 1 for man, 2 for woman.
		case R.id.rdo_edit_personal_man:
			if (Utility.isFastDoubleClick()) {
				return;
			}
			if (Utility.isNotConnectNetWork(this)) {
				return;
			}
			PassportApi.setUserGender(LoginApi.sharedLogin().getUserId(), 1,
					new KGetMessageDelegate() {
						@Override
						public void onDone(boolean status, int code,
								final String message) {

							// On failure the server message is shown and the screen stays open, so
							// the user can tap again.
							if (!status) {
								Prompt.showTips(
										EditPersonalCenterInfoSubViewActivity.this,
										R.drawable.tips_error, message);
							} else {
								Intent intent = new Intent(
										EditPersonalCenterInfoSubViewActivity.this,
										EditPersonalCenterInfoActivity.class);
								// The gender goes back to the caller as an int extra, although
								// this screen received it as a string.
								intent.putExtra("gender", 1);
								// Result code 100 is the value every success path uses.
								// onActivityResult also matches on it.
								setResult(100, intent);
								finish();
							}
						}
					});
			break;
		case R.id.rdo_edit_personal_woman:
			if (Utility.isFastDoubleClick()) {
				return;
			}
			if (Utility.isNotConnectNetWork(this)) {
				return;
			}
			PassportApi.setUserGender(LoginApi.sharedLogin().getUserId(), 2,
					new KGetMessageDelegate() {
						@Override
						public void onDone(boolean status, int code,
								final String message) {
							if (!status) {
								Prompt.showTips(
										EditPersonalCenterInfoSubViewActivity.this,
										R.drawable.tips_error, message);
							} else {
								Intent intent = new Intent(
										EditPersonalCenterInfoSubViewActivity.this,
										EditPersonalCenterInfoActivity.class);
								intent.putExtra("gender", 2);
								setResult(100, intent);
								finish();
							}
						}
					});

			break;
		case R.id.iv_edit_personal_subview_nav_back:

			finish();
			break;

		// Each ifs below tests a distinct mFlag value, so at most one submit runs per tap. A form
		// that fails validation shows its own tip and sends nothing.
		case R.id.tv_personal_subview_edit_completed:
			if (Utility.isFastDoubleClick()) {
				return;
			}
			if (Utility.isNotConnectNetWork(this)) {
				return;
			}
			if (mFlag == 1) {
				if (JudgeInputNicknameContent()) {
					PassportApi.setUserNickname(LoginApi.sharedLogin()
							.getUserId(), mEditNickname.getText().toString(),
							new KGetMessageDelegate() {
								@Override
								public void onDone(boolean status, int code,
										final String message) {
									if (!status) {
										Prompt.showTips(
												EditPersonalCenterInfoSubViewActivity.this,
												R.drawable.tips_error, message);
									} else {
										Intent intent = new Intent(
												EditPersonalCenterInfoSubViewActivity.this,
												EditPersonalCenterInfoActivity.class);
										intent.putExtra(
												"nickname",
												mEditNickname.getText()
														.toString());
										setResult(100, intent);

										// The new nickname is also stored under "login_username".
										// The email branch sends that stored value to
										// setUserEmail.
										KSettings.defaultSettings()
												.updateString(
														"login_username",
														mEditNickname.getText()
																.toString());
										finish();
									}
								}
							});
				}
			}
			if (mFlag == 2) {
				if (JudgeInputPasswordContent()) {
					String oldpass = mEdtEditOldPass.getText().toString();
					String newpass = mEdtEditNewPass.getText().toString();
					String rnewpass = mEdtEditReNewPass.getText().toString();
					// 密码标记为 1 时不提交旧密码
					if (user.getPasswordFlag() != null
							&& !user.getPasswordFlag().equals("")
							&& !user.getPasswordFlag().equals("null")) {
						if (Integer.parseInt(user.getPasswordFlag()) == 1) {
							oldpass = "";
						}
					}

					PassportApi
							.ModifyPassword(LoginApi.sharedLogin().getUserId(),
									oldpass, newpass, rnewpass,
									new KGetMessageDelegate() {
										@Override
										public void onDone(boolean status,
												int code, final String message) {
											if (!status) {
												Prompt.showTips(
														EditPersonalCenterInfoSubViewActivity.this,
														R.drawable.tips_error,
														message);
											}

											else {
												Prompt.showTips(
														EditPersonalCenterInfoSubViewActivity.this,
														R.drawable.tips_success,
														"密码修改成功");
												// No result is set on this path, so the caller
												// receives the default cancelled result even after a
												// successful change.
												finish();
											}
										}
									});
				}
			}
			if (mFlag == 3) {
				if (JudgeInputPhoneContent()) {
					// Requests a code for the typed number. Only on success does it open the
					// code-entry screen with request code 90. This screen stays open until that
					// one returns.
					PassportApi.getPhoneMessageCode(mEditMobile.getText()
							.toString(), new KGetMessageDelegate() {
						@Override
						public void onDone(boolean status, int code,
								final String message) {
							if (!status) {
								Prompt.showTips(
										EditPersonalCenterInfoSubViewActivity.this,
										R.drawable.tips_error, message);
							} else {
								Intent intent = new Intent(
										EditPersonalCenterInfoSubViewActivity.this,
										EditPersonalCenterInfoPhoneCodeActivity.class);
								intent.putExtra("mobile", mEditMobile.getText()
										.toString());
								startActivityForResult(intent, 90);
							}

						}

					});

				}
			}
			if (mFlag == 4) {
				if (JudgeInputEmailContent()) {
					// The dialog is dismissed at the top of the callback on both outcomes.
					final LoadingDialog dialog = new LoadingDialog(this,
							"提交中...");
					dialog.show();

					PassportApi.setUserEmail(LoginApi.sharedLogin().getUserId(),
							mEditEmail.getText().toString(),
							KSettings.defaultSettings().getString(
									"login_username", ""),
							new KJSONObjectDelegate() {

								@Override
								public void onDone(boolean status, int code,
										final String message, KJSONObject json) {

									dialog.dismiss();
									if (!status) {
										Prompt.showTips(
												EditPersonalCenterInfoSubViewActivity.this,
												R.drawable.tips_error, message);
									} else {
										// The server's "status" field is passed to the caller
										// along with the typed email address.
										String emailStatus = json
												.getString("status");
										Intent intent = new Intent(
												EditPersonalCenterInfoSubViewActivity.this,
												EditPersonalCenterInfoActivity.class);
										intent.putExtra("email", mEditEmail
												.getText().toString());
										intent.putExtra("status", emailStatus);
										setResult(100, intent);
										finish();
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

	// 判断输入手机号内容是否合法
	public boolean JudgeInputPhoneContent() {
		// Returns true only for a non-empty number of exactly 11 digits: a leading 1, then one of
		// 3, 4, 5, 7, 8 or 9, then nine digits. For example, "13800000000" passes, while
		// "12800000000" and the 10-digit "1380000000" fail.
		boolean result = false;
		String text = mEditMobile.getText().toString();

		if (TextUtils.isEmpty(text)) {
			Prompt.showTips(this, R.drawable.tips_error, "手机号不能为空");
		} else {
			String regEx = "^1[345789]\\d{9}$";
			boolean flag = Utility.stringFilter(text, regEx);
			if (flag) {
				result = true;
			} else {
				Prompt.showTips(this, R.drawable.tips_error, "手机号格式不正确");
			}
		}
		return result;
	}

	// 判断输入修改邮箱地址内容是否合法
	public boolean JudgeInputEmailContent() {
		// The format check is delegated to Utility.stringFilter with Constants.REGEX_EMAIL. Each
		// failing case shows exactly one tip.
		boolean result = false;

		String text = mEditEmail.getText().toString();

		if (TextUtils.isEmpty(text)) {
			Prompt.showTips(this, R.drawable.tips_error, "邮箱不能为空");
		} else {
			boolean flag = Utility.stringFilter(text, Constants.REGEX_EMAIL);
			if (flag) {
				result = true;
			} else {
				Prompt.showTips(this, R.drawable.tips_error, "邮箱格式不正确");
			}
		}
		return result;
	}

	// 判断输入内容的昵称是否合法
	public boolean JudgeInputNicknameContent() {
		boolean result = false;
		String text = mEditNickname.getText().toString();

		if (TextUtils.isEmpty(text)) {
			Prompt.showTips(this, R.drawable.tips_error, "昵称不能为空");
		} else if (!text.matches("^[\u4e00-\u9fa5A-Za-z0-9_]*$")) {
			Prompt.showTips(this, R.drawable.tips_error, "昵称只能由汉字、数字、字母、下划线组成！");
		} else {
			if (mEditNickname.getLen() < 4 || mEditNickname.getLen() > 16) {
				Prompt.showTips(this, R.drawable.tips_error, "请您输入4-16位的昵称！");
			} else {
				result = true;
			}
		}

		return result;
	}

	// 判断输入的密码是否合法
	public boolean JudgeInputPasswordContent() {
		boolean result = false;
		String pass_old = mEdtEditOldPass.getText().toString();
		String pass_new = mEdtEditNewPass.getText().toString();
		String pass_renew = mEdtEditReNewPass.getText().toString();

		// The check goes on when the user has any usable password flag or has typed an old
		// password. With neither, it stops at "old password empty".
		if ((user.getPasswordFlag() != null && !user.getPasswordFlag().equals("") && !user
				.getPasswordFlag().equals("null"))
				|| !TextUtils.isEmpty(pass_old)) {

			if (TextUtils.isEmpty(pass_new)) {
				Prompt.showTips(this, R.drawable.tips_error, "新密码不能为空");
			} else {
				if (TextUtils.isEmpty(pass_renew)) {
					Prompt.showTips(this, R.drawable.tips_error, "再次输入密码不能为空");
				} else {
					// The pattern accepts 6 to 20 ASCII letters or digits. For example, "abc123"
					// passes, while "abc12" (5 characters) and "abc_123" (underscore) fail.
					String regEx = "^[a-z0-9A-Z]{6,20}$";
					// With no stored flag, the old password must also match the pattern. With a
					// flag, only the new and repeated passwords are checked against it.
					if ((user.getPasswordFlag() == null
							|| user.getPasswordFlag().equals("") || user
							.getPasswordFlag().equals("null"))) {
						if (pass_old.matches(regEx)) {
							if (pass_new.matches(regEx)) {
								if (pass_renew.matches(regEx)) {
									result = true;
								} else {
									Prompt.showTips(this,
											R.drawable.tips_error, "密码6-20位");
								}
							} else {
								Prompt.showTips(this, R.drawable.tips_error,
										"密码6-20位");
							}
						} else {
							Prompt
									.showTips(this, R.drawable.tips_error, "密码6-20位");

						}
					} else {
						if (pass_new.matches(regEx)) {
							if (pass_renew.matches(regEx)) {
								result = true;
							} else {
								Prompt.showTips(this, R.drawable.tips_error,
										"密码6-20位");
							}
						} else {
							Prompt.showTips(this, R.drawable.tips_error, "密码6-20位");
						}
					}
				}
			}
		} else {
			Prompt.showTips(this, R.drawable.tips_error, "旧密码不能为空");
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards a successful code-entry result (request 90, result 100) and its data to this
		// screen's own caller, then closes. Any other result leaves the mobile form open.
		if (requestCode == 90 && resultCode == 100) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
