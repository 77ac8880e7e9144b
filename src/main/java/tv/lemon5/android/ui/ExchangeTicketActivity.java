/*
 * Lets the user type a code and submit it to the coupon service. The "flag" intent extra picks the
 * mode: 1 redeems an exchange code and 2 enters a coupon code. A text watcher regroups the typed
 * code into dash-separated blocks of four and keeps the cursor in place. The confirm button sends
 * the code with the logged-in user's id, and a dialog shows the result; its confirm button posts
 * "update_mycoupon" on success and closes the screen.
 */
package tv.lemon5.android.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.CouponApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.Converter;
import tv.lemon5.android.utils.CustomBookingDialog;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.PromptNetWork;
import tv.lemon5.android.utils.Utility;

/**
 * 使用优惠券界面
 * 
 */
public class ExchangeTicketActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTextviewTitle;
	private EditText mEdtFavorableTicket;
	private Button mBtnSure;
	private ImageView mIvIndicator;
	private ImageView mIvClose;
	/**
	 * Mode read from the intent in initData; onClick later uses it to decide whether the close
	 * button plays an exit animation.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_exchange_ticket);
		findView();
		initData();
		setListener();
	}

	private void initData() {
		// A missing extra gives 0, which matches neither branch, so the layout's default texts
		// stay and both the close and indicator images stay visible.
		flag = getIntent().getIntExtra("flag", 0);
		if (flag == 1) {
			mTextviewTitle.setText("兑换券码");
			mEdtFavorableTicket.setHint("请输入兑换码");
			mBtnSure.setText("兑　　换");
			mIvIndicator.setVisibility(View.GONE);
		}
		if (flag == 2) {
			mTextviewTitle.setText("使用优惠券码");
			mEdtFavorableTicket.setHint("优惠券码");
			mBtnSure.setText("确　　定");
			mIvClose.setVisibility(View.GONE);
		}
	}

	/**
	 * 添加事件监听
	 */
	private void setListener() {
		mBtnSure.setOnClickListener(this);
		mIvClose.setOnClickListener(this);
		mIvIndicator.setOnClickListener(this);
		mEdtFavorableTicket.addTextChangedListener(new TextWatcher() {
			private char[] tempChar;
			// These fields are shared by the three callbacks of one edit: the length before the
			// edit, the dashes counted before it (konggeNumberB), and the new text copied into
			// buffer. isChanged marks an edit that afterTextChanged must reformat.
			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Formatting is skipped in three cases: the length did not change, the text has
				// three characters or fewer, or the call comes from the watcher's own setText
				// below. In that last case isChanged is reset, so the nested afterTextChanged does
				// nothing.
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == '-') {
						konggeNumberB++;
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = mEdtFavorableTicket.getSelectionEnd();
					int index = 0;
					// All dashes are removed first, so the grouping is rebuilt from bare
					// characters whatever the edit was.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == '-') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					// A dash is inserted at every index where index % 5 == 4, except 19. For
					// "ABCDEF" a dash goes in at 4, the length grows to 7, the loop ends after
					// index 7, and the result is "ABCD-EF". The <= lets a dash be added at the
					// very end.
					while (index <= buffer.length()) {
						if (index % 5 == 4 && index != 19) {
							buffer.insert(index, '-');
							konggeNumberC++;
						}
						index++;
					}

					// The cursor moves right by the number of dashes added beyond those present
					// before the edit; if fewer dashes result, it is not moved back.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					// The cursor is clamped between zero and the new length, so setSelection gets
					// a valid index.
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText fires this watcher again. The nested onTextChanged sees isChanged
					// set and returns, which stops the reformatting from repeating without end.
					mEdtFavorableTicket.setText(str);
					Editable etable = mEdtFavorableTicket.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		});

	}

	/**
	 * 用于初始化View（获取控件）
	 */
	public void findView() {
		mIvIndicator = (ImageView) findViewById(R.id.iv_indicator);
		mIvClose = (ImageView) findViewById(R.id.iv_close);
		mTextviewTitle = (TextView) findViewById(R.id.textview_title);
		mEdtFavorableTicket = (EditText) findViewById(R.id.edt_favorable_ticket);
		mBtnSure = (Button) findViewById(R.id.btn_sure);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// Only an empty field is rejected; otherwise the text is sent as shown, dashes
			// included.
			if (!Utility.isNotNullOrEmpty(mEdtFavorableTicket.getText().toString())) {
				PromptNetWork.showTips(this, "兑换码不能为空");
			} else {
				loadData();
			}
			break;
		case R.id.iv_close:
			finish();
			// The slide-down exit animation is applied only in exchange-code mode.
			if (flag == 1) {
				overridePendingTransition(0, R.anim.push_bottom_out);
			}
			break;
		case R.id.iv_indicator:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 兑换券码数据加载
	 */
	public void loadData() {
		final RequestParams params = new RequestParams();
		params.setAction("20073");
		params.setSecretString("20073");
		params.setUser_id(LoginApi.sharedLogin().getUserId());
		params.setCode(mEdtFavorableTicket.getText().toString());
		CouponApi.exchangeCoupon(params, new KJSONObjectDelegate() {

			@Override
			public void onDone(boolean success, int code, String message, KJSONObject jsonObject) {
				// The server's code and message are not shown; the dialog reports only success or
				// failure, and the boolean is passed on for the confirm button.
				if (success) {
					showInfoDialog("兑换成功", success);
				} else {
					showInfoDialog("兑换失败", success);
				}

			}
		});
	}

	/**
	 * 显示兑换结果
	 * @param status
	 */
	public void showInfoDialog(String status, final boolean suc) {
		final CustomBookingDialog cus = CustomBookingDialog.createDialog(this);
		cus.setReasonMessage(status);
		cus.setCanceledOnTouchOutside(false);
		cus.show();
		Button btn_ok = (Button) cus.findViewById(R.id.btn_ok );
		btn_ok.setTextColor(getResources().getColor(R.color.green_gray));
		btn_ok.setText("确认");
		Button btn_cancel = (Button) cus.findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(getResources().getColor(R.color.green_gray));

		TextView tv_title = (TextView) cus.findViewById(R.id.tv_title);
		tv_title.setText("提示");
		tv_title.setVisibility(View.GONE);
		TextView tv_reason = (TextView) cus.findViewById(R.id.tv_reason);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.topMargin = Converter.dpToPx(40);
		layout.bottomMargin = Converter.dpToPx(10);
		tv_reason.setLayoutParams(layout);
		tv_reason.setTextColor(getResources().getColor(R.color.second_title));
		tv_reason.setTextColor(getResources().getColor(R.color.green_gray));
		tv_reason.setTextSize(20);
		cus.setPositive(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cus.dismiss();
				// The notification is posted only after a successful exchange; in both cases
				// confirm finishes the activity.
				if (suc){
					KNotificationCenter.defaultCenter().postNotification("update_mycoupon");
				}
				finish();
			}
		});
		cus.setNegative(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog, which leaves the user on this screen with the
				// code still entered.
				cus.dismiss();
			}
		});

	}
}
