/*
 * Drives a purchase form for one product. It reads the catalog id, product id and type from the
 * launching Intent, fetches the product's order details from OrderApi.placeOrder into
 * productDetails, and fills the form from them. Field state (phone, real name, verification code,
 * chosen coupon id) is collected across onClick branches and read by submitOrder, which posts an
 * OrderBean and opens the payment screen. The form loads and submits only when the type is nonzero
 * and a product id was passed. Both child screens are started with request code 130, and
 * onActivityResult either relays their result codes 150 and 140 to this screen's caller or applies
 * a coupon on 100.
 */
package tv.lemon5.android.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyPlaceOrderAdapter;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.bean.TicketBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LemonBookingApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.OrderApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.PromptNetWork;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.MyNoScrollListView;

/**
 * Acts as the single click listener for every tappable view registered in setListener, and onClick
 * dispatches on the view id.
 */
public class ScheduledClassesForSellActivity extends BaseActivity implements
		OnClickListener {
	private Button mBtnSubmit;
	private Button mBtnSellNumber;
	private ImageView mIvSellNavBack;
	private EditText mEdtTrueName;
	private EditText mEdtOrderPhone;
	private EditText mEdtVerifyCode;
	private LinearLayout mLlVerifyCode;
	private TextView mTvSportStateSellTitle;
	private TextView mTvOrderTitle;
	private ScrollView mSvScheduledClasses;
	private Button mBtnGetVerifyCode;
	
	private Chronometer mTime;
	private LinearLayout mLlChronometer;
	/**
	 * Seconds left on the verification code countdown, set by initmTimer and lowered by one on
	 * each Chronometer tick.
	 */
	private int mTimeTotal = 0;
	private ImageView mIvSellHomePage;
	private LinearLayout mLlScheduledClassesTopHeaderGym;
	private ImageView mIvScheduledClassesGym;
	private MyNoScrollListView mLvPlaceOrder;
	private RelativeLayout mLayoutLoadRefresh;
	private RelativeLayout mRlCouponTicket;
	private TextView mTvCoupon;
	/**
	 * Purchasable quantities split from the product's comma-separated quantity string, filled in
	 * initPageContent and offered as choices by the quantity button's dialog.
	 */
	private String[] contentStr;
	private String mCatalogid;
	private int mType;
	private String mPid;
	private String mPhone = null;
	private String mRealname;
	private String mVerifycode = null;
	private ProductBean productDetails = new ProductBean();
	/**
	 * Coupon id returned by the coupon screen with result code 100; it stays empty until one is
	 * chosen and is sent with the order.
	 */
	private String mQid = "";
	private TicketBean ticket = new TicketBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scheduled_classes_for_sell);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		AppManager.getAppManager().addActivity(this);

		findViews();
		initView();// 页面初始化
		// initView hides the form, and this call shows it again; showLayout(2) later replaces it
		// with the refresh view if loading fails.
		showLayout(1);// 页面数据显示
		initData();// 数据加载
		setListener();// 页面控件监听
	}

	/**
	 * 页面显示管理
	 * 
	 */
	public void showLayout(int tag) {
		// Tag 1 shows the scroll form and submit button and hides the refresh view; tag 2 does the
		// opposite, so a tap on the refresh view can retry initData; any other tag changes
		// nothing.
		switch (tag) {
		case 1:
			mSvScheduledClasses.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			mBtnSubmit.setVisibility(View.VISIBLE);

			break;
		case 2:
			mSvScheduledClasses.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			mBtnSubmit.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取从前一页面带过来的数据
	 * 
	 * 处理带过来的数据
	 * 
	 */
	public void initView() {
		Intent intent = getIntent();
		// 分类id
		mCatalogid = intent.getStringExtra("catalogid");
		// 团课的物品id
		if (Utility.isNotNullOrEmpty(intent.getStringExtra("gymid"))) {
			mPid = intent.getStringExtra("gymid");
		}
		// 区分团课、私教、运动
		if (intent.getIntExtra("type", 0) != 0) {
			mType = intent.getIntExtra("type", 0);
		}
		// For types 1, 21 and 11 the top header image row is shown at full width with the height
		// from Utility.controlTopImage; initPageContent loads its image for the same types.
		if (mType == 1 || mType == 21 || mType == 11) {
			mLlScheduledClassesTopHeaderGym.setVisibility(View.VISIBLE);
			LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
					Utility.controlTopImage);
			mLlScheduledClassesTopHeaderGym.setLayoutParams(params);
		}
		mSvScheduledClasses.setVisibility(View.GONE);
		mBtnSubmit.setVisibility(View.GONE);

		// Coupons are offered only to a logged-in user.
		if (!LoginApi.sharedLogin().isLogined()) {
			mRlCouponTicket.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载并请求所需要的网络数据（正式请求）
	 * 
	 * 
	 */
	private void initData() {
		// Without a type and a product id no request is made, so the loading dialog never appears
		// and the form stays as showLayout left it.
		if (mType != 0 && Utility.isNotNullOrEmpty(mPid)) {
			final CustomLoadingDialog cus = CustomLoadingDialog
					.createDialog(this);
			cus.show();
			cus.startAnimation(this);

			OrderApi.placeOrder(LoginApi.sharedLogin().getUserId(), mPid,
					Constants.LIFECIRCLEID, new KJSONObjectDelegate() {

						@Override
						public void onDone(boolean isSuccess, int code,
								String message, KJSONObject jsonObject) {
							// The dialog is dismissed before branching, so it closes on success,
							// on failure and on parse errors alike.
							cus.dismiss();
							if (!isSuccess) {
								showLayout(2);
							} else {
								if (jsonObject == null) {
									showLayout(2);
								} else {
									try {
										// Any exception from parsing, filling the page or building
										// the adapter falls to the catch and shows the refresh
										// view instead of a partly filled form.
										JSONParserUtils.parserJsonPlaceOrder(jsonObject, productDetails);
										// 初始化页面的内容
										initPageContent();
										MyPlaceOrderAdapter adapter = new MyPlaceOrderAdapter(
												ScheduledClassesForSellActivity.this,
												productDetails
														.getListEquipment());
										mLvPlaceOrder.setAdapter(adapter);
										showLayout(1);
									} catch (Exception e) {
										showLayout(2);
										e.printStackTrace();
									}
								}
							}
						}
					});
		}

	}

	/**
	 * 初始化页面的内容
	 * 
	 */
	private void initPageContent() {
		// The first entry becomes the default count; for example, a quantity string of three
		// comma-separated values gives three dialog choices, with the first one shown on the
		// button.
		contentStr = productDetails.getQuantity().split(",");
		mBtnSellNumber.setText(contentStr[0]);// 数量

		if (Utility.isNotNullOrEmpty(productDetails.getpTitle())) {
			mTvSportStateSellTitle.setText(productDetails.getpTitle());// 销售的标题
		} else {
			mTvSportStateSellTitle.setText("售卖页面");
		}

		mTvOrderTitle.setText(productDetails.getTitle());// 订单的名称

		// A mobile number already known to the server is shown read-only and the verification row
		// is hidden, because onClick's submit branches then ask for no code.
		if (Utility.isNotNullOrEmpty(productDetails.getMobile())) {
			mEdtOrderPhone.setText(productDetails.getMobile());// 手机号
			mEdtOrderPhone.setFocusable(false);
			mLlVerifyCode.setVisibility(View.GONE);
		} else {
			mLlVerifyCode.setVisibility(View.VISIBLE);
		}
		// A known name is locked in the same way, and onClick's submit branches skip the name
		// checks for it.
		if (Utility.isNotNullOrEmpty(productDetails.getName())) {
			mEdtTrueName.setText(productDetails.getName());// 用户名
			mEdtTrueName.setFocusable(false);
		}
		mSvScheduledClasses.fullScroll(ScrollView.FOCUS_DOWN);
		if (mType == 1 || mType == 21 || mType == 11) {
			ImageLoaderInit.getInstance().setImageView(
					productDetails.getImageUrl(), mIvScheduledClassesGym, 5);// 图片
		}

	}

	/**
	 * 上面各种监听
	 * 
	 */
	private void setListener() {
		mBtnSubmit.setOnClickListener(this);
		mIvSellNavBack.setOnClickListener(this);
		mBtnSellNumber.setOnClickListener(this);
		mBtnGetVerifyCode.setOnClickListener(this);
		mLayoutLoadRefresh.setOnClickListener(this);
		mRlCouponTicket.setOnClickListener(this);
		mIvSellHomePage.setOnClickListener(this);

		// Scrolls to the bottom both on gaining and on losing focus, unlike the phone field below,
		// which scrolls only on gaining focus.
		mEdtTrueName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mSvScheduledClasses.fullScroll(ScrollView.FOCUS_DOWN);
			}

		});
		mEdtOrderPhone.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mSvScheduledClasses.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}
		});
	}

	/**
	 * 页面中所用到控件的初始化
	 * 
	 * 
	 */
	private void findViews() {
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		mIvSellNavBack = (ImageView) findViewById(R.id.iv_sell_nav_back);
		mEdtTrueName = (EditText) findViewById(R.id.edt_true_name);
		mEdtOrderPhone = (EditText) findViewById(R.id.edt_order_phone);
		mLlVerifyCode = (LinearLayout) findViewById(R.id.ll_verify_code);
		mBtnSellNumber = (Button) findViewById(R.id.btn_sell_number);
		mTvSportStateSellTitle = (TextView) findViewById(R.id.tv_sport_state_sell_title);
		mTvOrderTitle = (TextView) findViewById(R.id.tv_order_title);
		mSvScheduledClasses = (ScrollView) findViewById(R.id.sv_scheduled_classes);
		mBtnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
		mTime = (Chronometer) findViewById(R.id.tv_scheduled_time);
		mLlChronometer = (LinearLayout) findViewById(R.id.ll_chronometer);
		mEdtVerifyCode = (EditText) findViewById(R.id.edt_verify_code);
		mIvSellHomePage = (ImageView) findViewById(R.id.iv_sell_home_page);
		mLlScheduledClassesTopHeaderGym = (LinearLayout) findViewById(R.id.ll_scheduled_classes_top_header_gym);
		mIvScheduledClassesGym = (ImageView) findViewById(R.id.iv_scheduled_classes_gym);
		mLvPlaceOrder = (MyNoScrollListView) findViewById(R.id.lv_place_order);
		mLayoutLoadRefresh = (RelativeLayout) findViewById(R.id.layout_load_refresh);
		mRlCouponTicket = (RelativeLayout) findViewById(R.id.rl_coupon_ticket);
		mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
	}

	/**
	 * 时间倒数
	 * 
	 */
	public void initmTimer(int total) {
		// Swaps the send button for the countdown view and sets the remaining seconds; the caller
		// must start the Chronometer for ticks to fire.
		mLlChronometer.setVisibility(View.VISIBLE);
		mBtnGetVerifyCode.setVisibility(View.GONE);
		mTimeTotal = total;
		mTime.setOnChronometerTickListener(new OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {

				// A Chronometer ticks about once a second, so a total of 120 counts down for about
				// two minutes before the send button comes back enabled.
				if (mTimeTotal <= 0) {
					mTime.stop();
					mBtnGetVerifyCode.setEnabled(true);
					mBtnGetVerifyCode.setVisibility(View.VISIBLE);
					mLlChronometer.setVisibility(View.GONE);
				} else {
					mTimeTotal--;
					refreshmTimeLeft();

				}

			}
		});
	}

	/**
	 * Shows the remaining seconds in the Chronometer's own text.
	 */
	private void refreshmTimeLeft() {
		mTime.setText("验证码(" + mTimeTotal + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_sell_nav_back:
			finish();
			break;
		case R.id.iv_sell_home_page:
			// Result 150 goes back to the caller, and onActivityResult relays the same code when
			// it comes back from child screens.
			setResult(150);
			finish();
			break;
		case R.id.btn_get_verify_code:
			mPhone = mEdtOrderPhone.getText().toString();
			if (mPhone.isEmpty()) {
				PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入手机号码");
			} else {
				// An empty phone gets its own prompt. Any other value must pass judgePhone before
				// the countdown starts and the code request is sent. The button is also disabled,
				// so it can't be pressed again until the countdown ends.
				if(judgePhone(mPhone)){
					initmTimer(120);
					mTime.start();
					mBtnGetVerifyCode.setEnabled(false);
					LemonBookingApi.sendSportStatePhoneCode(
							1, mPhone, new KGetMessageDelegate() {
								@Override
								public void onDone(boolean isGetSuccess, int code,
										String message) {
									if (!isGetSuccess) {
										PromptNetWork.showTips(
												ScheduledClassesForSellActivity.this,
												message);
									} else {
										
										PromptNetWork.showTips(
												ScheduledClassesForSellActivity.this,
												"验证码已发送到" + mPhone + ",请及时查收！");
									}
								}
							});
				}

			}
			break;
		case R.id.btn_sell_number:
			// Lists the quantities from contentStr and writes the chosen one onto the button,
			// which submitOrder reads as the order count.
			new AlertDialog.Builder(this).setItems(contentStr,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mBtnSellNumber.setText(contentStr[which]);
						}
					}).show();
			break;

		case R.id.rl_coupon_ticket:
			Intent intent = new Intent();
			intent.setClass(this, AvailableCouponActivity.class);
			// The coupon list is passed as a Serializable extra; the coupon screen replies under
			// request code 130 with result 100 to set mQid.
			intent.putExtra("coupon",
					(Serializable) productDetails.getListCoupon());
			startActivityForResult(intent, 130);
			break;
		// Submission depends on which of mobile and name the server already supplied. With both
		// present it submits at once; otherwise only the missing fields are checked, and a missing
		// mobile also needs a verification code.
		case R.id.btn_submit:
			mVerifycode = mEdtVerifyCode.getText().toString();
			if (Utility.isNotNullOrEmpty(productDetails.getMobile())
					&& Utility.isNotNullOrEmpty(productDetails.getName())) {
				submitOrder();
				// >>>>>>>手机号和昵称都存在的情况，直接提交
			}
			// This block runs only when the first one did not, since its condition is the negation
			// of the one above.
			if (!Utility.isNotNullOrEmpty(productDetails.getMobile())
					|| !Utility.isNotNullOrEmpty(productDetails.getName())) {
				// >>>>>>>手机号或昵称不存在的情况
				if (Utility.isNotNullOrEmpty(productDetails.getMobile())
						&& !Utility.isNotNullOrEmpty(productDetails.getName())) {
					// >>>>>>>手机号存在   而昵称不存在的情况
					 mRealname = mEdtTrueName.getText().toString();
						// With the mobile known but no name, only the name is required, and isCN
						// must find a multi-byte character in it.
						if (mRealname.isEmpty()) {
							PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入真实姓名");
						}else {
						if (!isCN(mRealname)) {
							PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入中文姓名");
						}else {
							submitOrder();
						}
					}
				}
				// With the name known but no mobile, phone and code are only checked for being
				// non-empty here; the phone pattern is applied by judgePhone only when a code is
				// requested.
				if (!Utility.isNotNullOrEmpty(productDetails.getMobile())
						&& Utility.isNotNullOrEmpty(productDetails.getName())) {
					// >>>>>>>手机号不存在  而昵称存在的情况
					mPhone = mEdtOrderPhone.getText().toString();
					if (mPhone.isEmpty()) {
						PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入手机号码");
					}else {
						if (mVerifycode.isEmpty()) {
							PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入验证码");
						}else {
						submitOrder();
						}
					}
				}
				// With neither known, judge validates the name and then the phone, and after that
				// the code is read again and checked.
				if (!Utility.isNotNullOrEmpty(productDetails.getMobile())&& !Utility.isNotNullOrEmpty(productDetails.getName())) {
					// >>>>>>>手机号和昵称都不存在的情况
					if (judge()) {
						mVerifycode = mEdtVerifyCode.getText().toString();
						if (mVerifycode.isEmpty()) {
							PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入验证码");
						}else {
						submitOrder();
						}	
					}
				}
			}
			break;
		case R.id.layout_load_refresh:
			initData();
			break;

		default:
			break;
		}
	}

	/**
	 * 输入框的各种判断
	 * 
	 */
	public boolean judge() {
		// Checks the name, then its character test, then that a phone is present and matches the
		// pattern. Only the first failing prompt is shown, and the result is true only when all
		// checks pass.
		boolean judgeResult = false;
		mPhone = mEdtOrderPhone.getText().toString();
		mRealname = mEdtTrueName.getText().toString();
		if (mRealname.isEmpty()) {
			PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入真实姓名");
		} else {
			if (!isCN(mRealname)) {
				PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入中文姓名");
			} else {
				if (mPhone.isEmpty()) {
					PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入手机号码");
				} else {
					// The pattern accepts exactly 11 digits with a leading 1 and a second digit of
					// 3, 4, 5, 7, 8 or 9; a second digit of 6, or only 10 digits, fails.
					String regEx = "^1[345789]\\d{9}$";
					boolean result = Utility.stringFilter(mPhone, regEx);
					if (!result) {
						PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"手机号格式不正确");
					} else {
						judgeResult = true;
					}
				}
			}
		}
		return judgeResult;
	}

	/**
	 * 手机号码的判断
	 * 
	 */
	public boolean judgePhone(String mOrderPhone) {
		boolean judgePhoneResult = false;
		// Uses the same pattern as judge but with its own prompt; unlike judge it does not check
		// for an empty string, so callers handle that first.
		String regEx = "^1[345789]\\d{9}$";
		boolean result = Utility.stringFilter(mOrderPhone, regEx);
		if (!result) {
			PromptNetWork.showTips(ScheduledClassesForSellActivity.this,"请输入正确的手机号");
		} else {
			judgePhoneResult = true;
		}

		return judgePhoneResult;
	}

	/**
	 * 判断中文条件
	 */
	public boolean isCN(String str) {
		boolean isCN = false;

		try {
			// Every non-ASCII character takes two or more UTF-8 bytes, so the byte count exceeds
			// the char count exactly when one is present. For example, 2 ASCII letters give 2
			// bytes for 2 chars and return false, one CJK ideograph gives 3 bytes for 1 char and
			// returns true, and mixed input such as two letters plus one ideograph also returns
			// true.
			byte bytes[] = str.getBytes("UTF-8");
			// UTF-8编码下中文占3个那么字节，所以单字节字符判定大小相等
			if (bytes.length != str.length()) {
				isCN = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return isCN;
	}

	/**
	 * 提交订单
	 * 
	 */
	public void submitOrder() {
		// The same type and product id guard as initData; without them a submit tap sends nothing.
		if (mType != 0 && Utility.isNotNullOrEmpty(mPid)) {
			OrderBean order = new OrderBean();
			order.setUserid(LoginApi.sharedLogin().getUserId());
			order.setPid(mPid);
			order.setName(mEdtTrueName.getText().toString());
			order.setMobile(mEdtOrderPhone.getText().toString());
			// The count comes from the quantity button's text and the coupon id from mQid, so the
			// last dialog choice and the last coupon pick are what is sent.
			order.setCount(mBtnSellNumber.getText().toString());
			order.setCode(mEdtVerifyCode.getText().toString());
			order.setQid(mQid);
			order.setComefrom("android");
			OrderApi.submitOrder(order, new KJSONObjectDelegate() {
				@Override
				public void onDone(boolean isGetSuccess, int code, String message,
						KJSONObject jsonObject) {
					if (!isGetSuccess) {
						PromptNetWork.showTips(ScheduledClassesForSellActivity.this, message);
					} else {
						Intent intent = new Intent();
						intent.setClass(
								ScheduledClassesForSellActivity.this,
								OrderAlipayOrWeiXinActivity.class);
						JSONParserUtils.parserJsonForTicket(jsonObject, ticket);
						// The user id returned in the ticket replaces the stored login user id
						// before the payment screen opens.
						LoginApi.sharedLogin().setUserId(ticket.getUserid());
						intent.putExtra("ticket", ticket);
						intent.putExtra("type", mType);
						intent.putExtra("gymid", mPid);
						Log.e("message", "============type==="+mType);
						// Request code 130 routes the payment screen's result through
						// onActivityResult, the same as the coupon screen's.
						startActivityForResult(intent, 130);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results 150 and 140 are passed on unchanged to this screen's caller, and the screen
		// closes.
		if (requestCode == 130 && resultCode == 150) {
			setResult(150);
			finish();
		}
		if (requestCode == 130 && resultCode == 140) {
			setResult(140);
			finish();
		}
		
		// Result 100 carries the coupon's price and id; the id is kept for submitOrder and the
		// price is shown as the discount.
		if (requestCode == 130 && resultCode == 100) {
			String money = data.getStringExtra("price");
			mQid =data.getStringExtra("qid");
			mTvCoupon.setText("已抵用" + money + "元");
		}
	}
}
