/*
 * Shows the signed-in user's profile and lets each field be changed. initData fetches the profile
 * through PassportApi into the shared UserBean, and initView copies it onto the screen. Most rows
 * open EditPersonalCenterInfoSubViewActivity with request code 90 and record which row was tapped
 * in the flag field, and onActivityResult reads that flag back to decide which extras to apply.
 * Birthday is picked and sent inline. The head picture goes through a popup, a camera capture into
 * a MediaStore row, and then an upload through YHUploadItem.
 */
package tv.lemon5.android.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.bean.UserBean;
import tv.lemon5.android.listener.PopupWindowItemsOnClick;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.upload.YHUploadItem;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.ImageUtils;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KString;
import tv.lemon5.android.utils.LayoutHelper;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.MyDatePickerDialog;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.SelectPicPopupWindow;

/**
 * Handles every tappable row itself through onClick. onCreate needs findView before initData and
 * setListener, because both read the view fields.
 */
public class EditPersonalCenterInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout mRlPersonalAccount;
	private RelativeLayout mRlPersonalEmail;
	private RelativeLayout mRlPersonalCenterPassword;
	private RelativeLayout mRlPersonalCenterGender;
	private RelativeLayout mRlEditPersonalBirthday;
	private RelativeLayout mRlEditPersonCity;
	private RelativeLayout mRlEditPersonHobby;

	private ImageView mIvEditPersonalNavBack;
	private ImageView mIvHeadico;
	private ImageView mIvIndicator;

	private TextView mTvEditCompleted;
	private TextView mTvPersonalAccount;
	private TextView mTvPersonalEmail;
	private TextView mTvEditPersonalEmailVerify;
	private TextView mTvEditPersonalEmailWord;
	private TextView mTvNickname;
	private TextView mTvPersonalMobile;
	private TextView mTvEditPersonalGender;

	private TextView mTvEditPersonalBirthday;

	private TextView mTvEditPersonalCity;

	private TextView mTvEditPersonalHobby;

	private SelectPicPopupWindow menuWindow;
	private PopupWindowItemsOnClick itemsOnClick;

	private RelativeLayout mRlEditPersonalMobile;
	/**
	 * Holds the most recently decoded picture for upload and is overwritten on each uploadImage
	 * call.
	 */
	private Bitmap sourceBitmap = null;
	/**
	 * Holds the MediaStore row the camera writes into. takePhoto sets it, onActivityResult queries
	 * it for request codes 2 and 4, and it survives recreation through the saved state.
	 */
	private Uri photoUri;

	private ScrollView mScrollEditMain;
	private RelativeLayout mLayoutLoadRefresh;

	/**
	 * Records the last sub-editor opened (1 nickname, 2 password, 3 mobile, 4 email, 5 gender).
	 * All of them return on request code 90, so this value is the only thing onActivityResult uses
	 * to tell the results apart.
	 */
	private int flag = 0; 
	private ImageView iv_sanjiao;
	/**
	 * Filled by JSONParserUtils.getPersonalInfo in the initData callback and read by initView. The
	 * gender result writes back into it, so the next gender tap sends the updated value.
	 */
	private UserBean user=new UserBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_personal_center_info);
		
		//用来管理activity的堆栈
		AppManager.getAppManager().addActivity(this);

		// The camera may outlive this activity: the row it writes is kept in the saved state.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		//寻找控件
		findView();
		//初始化数据
		initData();
		//设置监听
		setListener();

	}

	//设置监听
	public void setListener() {
		mIvHeadico.setOnClickListener(this);
		mIvEditPersonalNavBack.setOnClickListener(this);
		mRlPersonalCenterGender.setOnClickListener(this);
		mRlEditPersonCity.setOnClickListener(this);
		mRlEditPersonHobby.setOnClickListener(this);
		mRlEditPersonalBirthday.setOnClickListener(this);
		mTvEditCompleted.setOnClickListener(this);
		mRlEditPersonalMobile.setOnClickListener(this);
		mRlPersonalAccount.setOnClickListener(this);
		mRlPersonalEmail.setOnClickListener(this);
		mRlPersonalCenterPassword.setOnClickListener(this);
		mLayoutLoadRefresh.setOnClickListener(this);
	}

	//初始化数据
	public void initData() {
		// When Utility.isNotConnectNetWork returns true, nothing is loaded and neither layout is
		// switched.
		if (!Utility.isNotConnectNetWork(this)) {
			final CustomLoadingDialog cus = CustomLoadingDialog
					.createDialog(this);
			cus.show();
			cus.startAnimation(this);
			// Shows the default head picture while the request runs; initView replaces it when the
			// profile has a headpic.
			mIvHeadico.setImageResource(R.drawable.change_headpic);

			PassportApi.getUserInfo(LoginApi.sharedLogin().getUserId(),
					new KMapDelegate() {
						@Override
						public void onDone(boolean success, KJSONObject jsonObject) {
							// The dialog is dismissed before branching, so it closes on failure as
							// well as on success.
							cus.dismiss();
							if (!success) {
								// A failed call and an empty body both show the refresh layout,
								// and tapping it runs initData again.
								showLayout(1);
							} else {
								if (jsonObject == null) {
									showLayout(1);
								} else {
									showLayout(2);
									// The profile must be parsed into user before initView, since
									// initView reads only from user.
									JSONParserUtils.getPersonalInfo(jsonObject,	user);
									initView();
								}
							}
						}
					});
		}
	}

	//加载布局：1 显示刷新页，2 显示内容
	public void showLayout(int tag) {
		// Any tag other than 1 or 2 leaves both layouts as they are.
		switch (tag) {
		case 1:
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			mScrollEditMain.setVisibility(View.GONE);
			break;
		case 2:
			mLayoutLoadRefresh.setVisibility(View.GONE);
			mScrollEditMain.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	//初始化视图
	public void initView() {
		if (Utility.isNotNullOrEmpty(user.getHeadpic())) {
			ImageLoaderInit.getInstance().setImageView(user.getHeadpic(),
					mIvHeadico, 6);
		} else {
			mIvHeadico.setImageResource(R.drawable.change_headpic);
		}
		// Hobby names arrive separated by ':' and are rejoined with '、'. For example "a:b" becomes
		// "a、b、" before KString.rtrim is applied with that same separator.
		String[] hobbyStr = user.getHobbyname().split(":");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hobbyStr.length; i++) {
			sb.append(hobbyStr[i]+"、");
		}
		String hobbyNames = KString.rtrim(sb.toString(), "、");
		// The username fills both the account row and the nickname header.
		if (Utility.isNotNullOrEmpty(user.getUsername())) {
			mTvPersonalAccount.setText(user.getUsername());
			mTvNickname.setText(user.getUsername());
		}
		if (Utility.isNotNullOrEmpty(user.getGender())) {
			// Gender "1" shows 男 and "2" shows 女; any other number leaves the label as laid out.
			if ((Integer.parseInt(user.getGender()) == 1)) {
				mTvEditPersonalGender.setText("男");
			} else if (Integer.parseInt(user.getGender()) == 2) {
				mTvEditPersonalGender.setText("女");
			}
		}
		if (Utility.isNotNullOrEmpty(user.getAreaname())) {
			mTvEditPersonalCity.setText(user.getAreaname().replaceAll(" ", ""));
		}
		if (Utility.isNotNullOrEmpty(hobbyNames)) {
			mTvEditPersonalHobby.setText(hobbyNames);
		}
		if (Utility.isNotNullOrEmpty(user.getBirthday())) {
			// Only the part before the first space is used, split on '-'. For example "1990-05-03
			// 00:00:00" shows as 1990年05月03日. A year of 0 is treated as unset and the label is
			// left alone.
			String[] birthdayStr = user.getBirthday().split(" ");
			String[] date = birthdayStr[0].split("-");
			if (Integer.parseInt(date[0]) != 0) {
				mTvEditPersonalBirthday.setText(date[0] + "年" + date[1] + "月"
						+ date[2] + "日");
			}
		}
		if (Utility.isNotNullOrEmpty(user.getMobile())) {
			mTvPersonalMobile.setText(user.getMobile());
		}
		if (Utility.isNotNullOrEmpty(user.getEmail())) {
			mTvEditPersonalEmailVerify.setVisibility(View.VISIBLE);
			// Status "2" means unverified and "3" verified. Any other status hides the label and
			// leaves the email text unset.
			if (user.getStatus().equals("2")) {
				mTvEditPersonalEmailVerify.setText("(未认证)");
				mTvPersonalEmail.setText(user.getEmail());
			} else if (user.getStatus().equals("3")) {
				mTvEditPersonalEmailVerify.setText("(已认证)");
				mTvPersonalEmail.setText(user.getEmail());
			} else {
				mTvEditPersonalEmailVerify.setVisibility(View.GONE);
			}
			// The callback reads view widths, which Android only knows after layout. The email
			// text is capped at the row width minus the label, word and indicator widths and 85dp.
			// For example, a 1000px row with 150, 200 and 30px views and 85dp giving 170px leaves
			// 450px.
			LayoutHelper.post(new View[] { mRlPersonalEmail, mTvPersonalEmail,
					mTvEditPersonalEmailVerify, mTvEditPersonalEmailWord,
					mIvIndicator }, new LayoutHelper.PostDelegate() {

				@Override
				public void onDone() {
					mTvPersonalEmail.setMaxWidth(mRlPersonalEmail.getWidth()
							- mTvEditPersonalEmailVerify.getWidth()
							- mTvEditPersonalEmailWord.getWidth()
							- mIvIndicator.getWidth()
							- Utility.dip2px(EditPersonalCenterInfoActivity.this,85));
				}
			});
		} else {
			mTvEditPersonalEmailVerify.setVisibility(View.GONE);
		}
	}

	//寻找控件
	public void findView() {
		mTvPersonalAccount = (TextView) findViewById(R.id.tv_edit_personal_account);
		mIvEditPersonalNavBack = (ImageView) findViewById(R.id.iv_edit_personal_nav_back);
		mTvNickname = (TextView) findViewById(R.id.tv_account_nickname);
		mIvHeadico = (ImageView) findViewById(R.id.iv_personal_headico);
		mTvEditCompleted = (TextView) findViewById(R.id.tv_personal_edit_completed);
		mTvPersonalMobile = (TextView) findViewById(R.id.tv_edit_personal_mobile);
		mTvPersonalEmail = (TextView) findViewById(R.id.tv_edit_personal_email);
		mTvEditPersonalGender = (TextView) findViewById(R.id.tv_edit_personal_gender);
		mRlPersonalCenterGender = (RelativeLayout) findViewById(R.id.rl_personal_center_gender);
		mRlEditPersonalBirthday = (RelativeLayout) findViewById(R.id.rl_edit_personal_birthday);
		mTvEditPersonalBirthday = (TextView) findViewById(R.id.tv_edit_personal_birthday);
		mTvEditPersonalCity = (TextView) findViewById(R.id.tv_edit_personal_city);
		mRlEditPersonCity = (RelativeLayout) findViewById(R.id.rl_edit_personal_city);
		mRlEditPersonHobby = (RelativeLayout) findViewById(R.id.rl_edit_personal_hobby);
		mTvEditPersonalHobby = (TextView) findViewById(R.id.tv_edit_personal_hobby);
		mRlEditPersonalMobile = (RelativeLayout) findViewById(R.id.rl_edit_personal_mobile);
		mRlPersonalAccount = (RelativeLayout) findViewById(R.id.rl_edit_personal_account);
		mRlPersonalEmail = (RelativeLayout) findViewById(R.id.rl_edit_personal_email);
		mRlPersonalCenterPassword = (RelativeLayout) findViewById(R.id.rl_personal_center_password);
		mTvEditPersonalEmailVerify = (TextView) findViewById(R.id.tv_edit_personal_email_notify);
		mScrollEditMain = (ScrollView) findViewById(R.id.scroll_edit_main);
		iv_sanjiao = (ImageView) findViewById(R.id.iv_sanjiao);
		// iv_sanjiao is hidden as soon as it is found and is not touched again.
		iv_sanjiao.setVisibility(View.GONE);
		mIvIndicator = (ImageView) findViewById(R.id.iv_indicator);
		mTvEditPersonalEmailWord = (TextView) findViewById(R.id.tv_edit_personal_email_word);
		mLayoutLoadRefresh = (RelativeLayout) findViewById(R.id.layout_load_refresh);
	}

	//实现单击事件
	@Override
	public void onClick(View v) {
		// The sub-editor cases share one pattern: ignore rapid repeat taps, require a connection,
		// then set flag and the "flag" extra to the same number before starting request 90.
		switch (v.getId()) {
		// 点击nickname名称时的处理
		case R.id.rl_edit_personal_account:
			if (!Utility.isFastDoubleClick()) {
				if (!Utility.isNotConnectNetWork(this)) {
					Intent intent_account = new Intent(
							EditPersonalCenterInfoActivity.this,
							EditPersonalCenterInfoSubViewActivity.class);
					intent_account.putExtra("flag", 1);
					// flag changes only when the sub-editor is actually started, so a skipped tap
					// keeps the previous value.
					flag = 1;
					EditPersonalCenterInfoActivity.this.startActivityForResult(
							intent_account, 90);
				}
			}
			break;
		case R.id.rl_personal_center_password: // 点击password
			if (!Utility.isFastDoubleClick()) {
				if (!Utility.isNotConnectNetWork(this)) {
					Intent intent_password = new Intent(
							EditPersonalCenterInfoActivity.this,
							EditPersonalCenterInfoSubViewActivity.class);
					intent_password.putExtra("flag", 2);
					flag = 2;
					EditPersonalCenterInfoActivity.this.startActivityForResult(
							intent_password, 90);
				}
			}
			break;
		case R.id.rl_edit_personal_mobile: // 点击mobile
			if (!Utility.isFastDoubleClick()) {
				if (!Utility.isNotConnectNetWork(this)) {
					Intent intent_mobile = new Intent(
							EditPersonalCenterInfoActivity.this,
							EditPersonalCenterInfoSubViewActivity.class);
					intent_mobile.putExtra("flag", 3);
					flag = 3;
					EditPersonalCenterInfoActivity.this.startActivityForResult(
							intent_mobile, 90);
				}
			}
			break;
		case R.id.rl_edit_personal_email: // 点击email
			if (!Utility.isFastDoubleClick()) {
				if (!Utility.isNotConnectNetWork(this)) {
					Intent intent_email = new Intent(
							EditPersonalCenterInfoActivity.this,
							EditPersonalCenterInfoSubViewActivity.class);
					intent_email.putExtra("flag", 4);
					flag = 4;
					EditPersonalCenterInfoActivity.this.startActivityForResult(
							intent_email, 90);
				}
			}
			break;
		case R.id.rl_personal_center_gender: // 点击gender
			if (!Utility.isFastDoubleClick()) {
				if (!Utility.isNotConnectNetWork(this)) {
					Intent intent_gender = new Intent(
							EditPersonalCenterInfoActivity.this,
							EditPersonalCenterInfoSubViewActivity.class);
					intent_gender.putExtra("flag", 5);
					// The current gender string from user goes along as an extra.
					intent_gender.putExtra("gender", user.getGender());
					flag = 5;
					EditPersonalCenterInfoActivity.this.startActivityForResult(
							intent_gender, 90);
				}
			}
			break;
		case R.id.rl_edit_personal_birthday: // 点击birthday
			// This case has no repeat-tap guard; the connection is checked only once a date is
			// chosen.
			Calendar calendar = Calendar.getInstance();
			final int CurrentYear = calendar.get(Calendar.YEAR);
			final int CurrentMonth = calendar.get(Calendar.MONTH);
			final int CurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
			final MyDatePickerDialog datePickerDialog = new MyDatePickerDialog(
					EditPersonalCenterInfoActivity.this,
					new DatePickerDialog.OnDateSetListener() {

						// 设置日期
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							// With the current year at 2000, years 1921 to 1987 pass: the picker's
							// own default (13 years back) is accepted, 80 years back is not.
							if (year <= CurrentYear - 13
									&& year > CurrentYear - 80) {
								if (!Utility.isNotConnectNetWork(EditPersonalCenterInfoActivity.this)) {
									// The label shows the new date at once, and a failed save only
									// shows the server's message as a tip. monthOfYear starts at
									// 0, hence the +1: March 5, 1990 is sent as "1990-3-5",
									// without zero padding.
									mTvEditPersonalBirthday.setText(year + "年"
											+ (monthOfYear + 1) + "月"
											+ dayOfMonth + "日");
									final String birthday = year + "-"
											+ (monthOfYear + 1) + "-"
											+ dayOfMonth;
									PassportApi.setUserBirthday(LoginApi
											.sharedLogin().getUserId(),
											birthday, new KGetMessageDelegate() {

												@Override
												public void onDone(
														boolean success,
														int code,
														String message) {
													if (!success) {
														Prompt.showTips(
																EditPersonalCenterInfoActivity.this,
																R.drawable.tips_error,
																message);
													}
												}
											});
								}
							} else {
								Prompt.showTips(
										EditPersonalCenterInfoActivity.this,
										R.drawable.tips_error, "你的年龄选择不正确,请重置");
							}
						}
					}, CurrentYear - 13, CurrentMonth, CurrentDay);
			// Replaces the negative button so that it only dismisses the dialog.
			datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							datePickerDialog.dismiss();
						}
					});
			datePickerDialog.show();
			break;
		case R.id.rl_edit_personal_city: //点击地址

			
			// City and hobby both use request code 10. onActivityResult tells them apart by result
			// code: 10 for city, 20 for hobby.
			if (!Utility.isFastDoubleClick()) {
				if (!Utility.isNotConnectNetWork(this)) {
					Intent intent = new Intent();
					intent.setClass(EditPersonalCenterInfoActivity.this,
							ChoosePlaceActivity.class);
					startActivityForResult(intent, 10);
				}

			}
			break;
		case R.id.rl_edit_personal_hobby: //点击兴趣
			if (!Utility.isFastDoubleClick()) {
				if (!Utility.isNotConnectNetWork(this)) {
					Intent intent_hobby = new Intent();
					intent_hobby.setClass(EditPersonalCenterInfoActivity.this,
							ChooseHobbyActivity.class);
					startActivityForResult(intent_hobby, 10);
				}

			}
			break;
		case R.id.iv_edit_personal_nav_back://返回按钮
			this.finish();
			break;
		case R.id.iv_personal_headico: //点击图标头像
			if (!Utility.isFastDoubleClick()) {
				if (!Utility.isNotConnectNetWork(this)) {
					// A new callback and popup are built on each tap and linked both ways through
					// setMenu before the popup is shown.
					itemsOnClick = new PopupWindowItemsOnClick(
							"upload_headpic", this);
					menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
					itemsOnClick.setMenu(menuWindow);
					menuWindow.showAtLocation(
							(View) findViewById(R.id.scroll_edit_main),
							Gravity.BOTTOM
									| Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
					// The popup item type chooses the camera request code: a head picture uses 2
					// and a background uses 4. onActivityResult keys on the same codes.
					itemsOnClick
							.setChangePhotoCallBack(new PopupWindowItemsOnClick.ChangePhotoCallBack() {
								@Override
								public void openPhotoStyle(String type) {
									if (type
											.equals("upload_headpic")) {
										takePhoto(2);
									}
									if (type
											.equals("upload_personal_background")) {
										takePhoto(4);
									}
								}
							});

				}
			}
			break;
		case R.id.layout_load_refresh: //加载重启页面
			// Shows the content layout first; initData switches back to the refresh layout if
			// loading fails again.
			showLayout(2);
			initData();
			break;
		default:
			break;
		}
	}

	// 判断email的输入格式是否正确
	public boolean JudgeInputEmailContent() {
		// Empty text counts as valid; otherwise it must match Constants.REGEX_EMAIL.
		boolean result = true;
		String text = mTvPersonalEmail.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			boolean flag_email = Utility.stringFilter(text, Constants.REGEX_EMAIL);

			if (!flag_email) {
				Prompt.showTips(EditPersonalCenterInfoActivity.this,
						R.drawable.tips_error, "邮箱格式有误，请重新输入");
				result = false;
			}
		}
		return result;
	}

	// 判断mobile的输入格式是否正确
	public boolean JudgeInputPhoneContent() {
		boolean result = true;
		String text = mTvPersonalMobile.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			// The number must be 11 digits starting with 1, with 3, 4, 5, 7, 8 or 9 second.
			// "13812345678" passes and "12812345678" fails.
			String regEx = "^1[345789]\\d{9}$";

			boolean flag = Utility.stringFilter(text, regEx);

			if (!flag) {
				Prompt.showTips(EditPersonalCenterInfoActivity.this,
						R.drawable.tips_error, "手机号格式不正确");
				result = false;
			}
		}
		return result;
	}

	// 判断nickname的输入格式是否正确
	public boolean JudgeInputNicknameContent() {
		boolean result = true;
		String text = mTvPersonalAccount.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			// Allows 4 to 12 characters from the CJK range U+4E00–U+9FA5, ASCII letters, digits
			// and underscore. "ab_1" passes, while "ab" is too short.
			String regEx = "^[\u4e00-\u9fa5A-Za-z0-9_]{4,12}$";

			boolean flag = Utility.stringFilter(text, regEx);

			if (!flag) {
				Prompt.showTips(EditPersonalCenterInfoActivity.this,
						R.drawable.tips_error, "昵称格式不对，请重新输入");
				result = false;
			}
		}
		return result;
	}

	// 拍照
	public void takePhoto(int requestCode) {
		// Capture needs mounted external storage; otherwise only a tip is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				ContentValues values = new ContentValues();
				// Inserting an empty row yields a URI for the camera to fill through EXTRA_OUTPUT.
				// Storing it in the field first is what lets onActivityResult find the image.
				photoUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, requestCode);
			} catch (Exception e) {
				Prompt.showTips(EditPersonalCenterInfoActivity.this,
						R.drawable.tips_error, "执行失败");
				e.printStackTrace();
			}
		} else {
			Prompt.showTips(this, R.drawable.tips_error, "存储卡不可用");
		}
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate, so photoUri is still set when the camera result
		// arrives after recreation.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		//头像照片的上传
		if (requestCode == 120 && resultCode == 20) {
			String path = data.getStringExtra("path");

			uploadImage(path, "upload_headpic", "正在修改头像...");
		}
		// 背景照片的上传
		if (requestCode == 130 && resultCode == 20) {
			String path = data.getStringExtra("path");
			uploadImage(path, "upload_personal_background", "正在修改背景...");
		}

		// Sub-editors report success with result code 100. Case 2 (password) has nothing to show
		// here, so it falls to default.
		if (requestCode == 90
				&& resultCode == 100) {
			switch (flag) {
			case 1:
				String nickname = data.getStringExtra("nickname");
				if (!TextUtils.isEmpty(nickname)) {
					mTvPersonalAccount.setText(nickname);
					mTvNickname.setText(nickname);
					KNotificationCenter.defaultCenter().postNotification(
							"edit_success");
				}
				break;
			case 3:
				String phone = data.getStringExtra("phone");
				if (!TextUtils.isEmpty(phone)) {
					mTvPersonalMobile.setText(phone);
				}
				break;
			case 4:
				String email = data.getStringExtra("email");
				String status = data.getStringExtra("status");
				if (!TextUtils.isEmpty(email)) {
					mTvEditPersonalEmailVerify.setVisibility(View.VISIBLE);
					// Uses the same status values as initView. For any other status the verify
					// label is made visible but keeps its previous text.
					if (status.equals("2")) {
						mTvPersonalEmail.setText(email);
						mTvEditPersonalEmailVerify.setText("(未认证)");
					} else if (status.equals("3")) {
						mTvPersonalEmail.setText(email);
						mTvEditPersonalEmailVerify.setText("(已认证)");
					}
				}
				break;
			case 5:
				// A missing extra reads as 0 and changes nothing. Otherwise the value is stored
				// back into user as a string, for example 2 becomes "2".
				int gender = data.getIntExtra("gender", 0);
				if (gender != 0) {
					if (gender == 1) {
						mTvEditPersonalGender.setText("男");
					} else if (gender == 2) {
						mTvEditPersonalGender.setText("女");
					}
					user.setGender(gender + "");
				}
				break;
			default:
				break;
			}

		}
		
		//城市选择空间
		if (requestCode == 10
				&& resultCode == 10) {

			// Spaces are removed from the area name, as initView does.
			mTvEditPersonalCity.setText(data.getStringExtra("area_name")
					.toString().replaceAll(" ", ""));
		}
		
		//兴趣的选择空间
		if (requestCode == 10
				&& resultCode == 20) {

			mTvEditPersonalHobby
					.setText(data.getStringExtra("hobby_name"));
		}
		// Camera captures return RESULT_OK: request 2 is the head picture and request 4 is the
		// background.
		if (resultCode == Activity.RESULT_OK) {
			// 拍照结果从photoUri中读取
			if (requestCode == 2) {

				ContentResolver cr = getContentResolver();

				Cursor c = cr.query(photoUri, null, null, null, null);
				if (c != null) {
					String path;
					if (c.moveToNext()) {
						// Reads the second column of the first row as the file path, then has the
						// media scanner register that file before uploading.
						path = c.getString(1);
						MediaScannerConnection.scanFile(this,
								new String[] { path }, null, null);

						uploadImage(path, "upload_headpic", "正在修改头像...");

					}
					// The cursor is closed whether or not a row was found.
					c.close();
				}
			}
			if(requestCode==4){
				ContentResolver cr = getContentResolver();

				Cursor c = cr.query(photoUri, null, null, null, null);
				if (c != null) {
					String path;
					if (c.moveToNext()) {
						path = c.getString(1);

						MediaScannerConnection.scanFile(this,
								new String[] { path }, null, null);

						uploadImage(path, "upload_personal_background", "正在修改背景...");
					}
					c.close();
				}
			}

		}
		
		
	}

	
	
	//上传图片
	public void uploadImage(String path, final String type,
			final String message) {
		
		if (!Utility.isNotConnectNetWork(this)) {
			ImageUtils.getBitmapByPath(path);
			
			// The head picture is decoded within half of the first value from
			// Utility.initScreenSize, and the background within the full value. If that value is
			// 1080, the head picture is bounded at 540 by 540.
			if (type.equals("upload_headpic")) {
				sourceBitmap = ImageUtils.getImage(path, Utility.initScreenSize(this)[0]/2, Utility.initScreenSize(this)[0]/2);
			}
			if (type.equals("upload_personal_background")) {
				sourceBitmap = ImageUtils.getImage(path, Utility.initScreenSize(this)[0],Utility.initScreenSize(this)[0]);
			}
			
			// A failed decode shows the invalid-image tip and no upload starts.
			if (sourceBitmap == null) {
				Prompt.showTips(this, R.drawable.tips_error, "无效图片");
			} else {
				final LoadingDialog dialog = new LoadingDialog(this, message);

				dialog.show();
				// Encodes as JPEG at quality 100 and tags the item with the upload type.
				YHUploadItem item = new YHUploadItem(sourceBitmap,
						Bitmap.CompressFormat.JPEG, 100, type);

				item.setUploadDelegate(new YHUploadItem.UploadDelegate() {
					public void onStart(YHUploadItem item) {

					}

					public void onFail(YHUploadItem item) {
						dialog.dismiss();
						Prompt.showTips(EditPersonalCenterInfoActivity.this,
								R.drawable.tips_error, "修改失败");
					}

					public void onDone(YHUploadItem item) {
						dialog.dismiss();
						// On success the head view loads the URL returned by the upload. The
						// edit_success notification goes to KNotificationCenter, as after a
						// nickname change.
						if (type.equals("upload_headpic")) {
							ImageLoaderInit.getInstance().setImageView(
									item.getImageUrl(), mIvHeadico,
									6);
						}
						if (type.equals("upload_personal_background")) {

						}
						Prompt.showTips(EditPersonalCenterInfoActivity.this,
								R.drawable.tips_success, "修改成功");
						KNotificationCenter.defaultCenter().postNotification(
								"edit_success");
					}

					public void onChangeProgress(YHUploadItem item) {

					}
				});
				// The delegate is attached before startUploading, so every callback reaches it.
				item.startUploading();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Swaps the content to R.layout.view_null before the base class teardown runs.
		setContentView(R.layout.view_null);
		super.onDestroy();
	}

}
