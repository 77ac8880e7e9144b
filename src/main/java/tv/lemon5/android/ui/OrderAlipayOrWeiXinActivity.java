/*
 * Shows an order's summary and takes payment for it in two steps: the chosen pay type is first
 * sent to the server for the order, and only if that succeeds is the billing flow started; a
 * finished payment opens PaySuccessActivity. The order comes from a ticket extra or, failing that,
 * from separate order extras, and without either, submit does nothing. Alipay is preselected, and
 * the result codes 140 and 150 from later screens are passed back to the caller.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import billing.Billing;
import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.bean.TicketBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.OrderApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;

/**
 * 支付订单：显示 "ticket"，选择支付宝或微信支付，付款成功后到 PaySuccessActivity（请求 130），
 * 并把子页面的 140/150 传给上一页。
 */
public class OrderAlipayOrWeiXinActivity extends BaseActivity implements View.OnClickListener {
	/** paytype sent with OrderApi.setPayType. */
	public static final int PAY_ALIPAY = 1;
	/**
	 * Must differ from PAY_ALIPAY, since choosePayType compares against both to set the
	 * checkboxes.
	 */
	public static final int PAY_WEIXIN = 2;

	private ImageView mIvNavBack;
	private ImageView mIvHomePage;
	private TextView mTvOrder;
	private TextView mTvPayNumber;
	private TextView mTvOriginalCost;
	private TextView mTvCouponPay;
	private TextView mTvTotalPay;
	private TextView mTvPrice;
	private View mRlAlipay;
	private View mRlWechat;
	private CheckBox mCheckAlipay;
	private CheckBox mCheckWeixin;
	private Button mBtnSubmit;

	private TicketBean ticket;
	/**
	 * type and gymid are not used here; they are only passed on to PaySuccessActivity.
	 */
	private int mType;
	private String mGymid;
	private int mPayType = PAY_ALIPAY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_alipay);
		AppManager.getAppManager().addActivity(this);
		// findView must run first, since initData writes into the views and choosePayType sets the
		// checkboxes.
		findView();
		initData();
		setListener();
	}

	public void findView() {
		mIvNavBack = (ImageView) findViewById(R.id.iv_order_alipay_nav_back);
		mIvHomePage = (ImageView) findViewById(R.id.iv_alipay_home_page);
		mTvOrder = (TextView) findViewById(R.id.tv_order);
		mTvPayNumber = (TextView) findViewById(R.id.tv_pay_number);
		mTvOriginalCost = (TextView) findViewById(R.id.tv_original_cost);
		mTvCouponPay = (TextView) findViewById(R.id.tv_coupon_pay);
		mTvTotalPay = (TextView) findViewById(R.id.tv_total_pay);
		mTvPrice = (TextView) findViewById(R.id.tv_weixin_alipay_price);
		mRlAlipay = findViewById(R.id.rl_alipay);
		mRlWechat = findViewById(R.id.rl_wechat);
		mCheckAlipay = (CheckBox) findViewById(R.id.check_alipay_order);
		mCheckWeixin = (CheckBox) findViewById(R.id.check_weixin_order);
		mBtnSubmit = (Button) findViewById(R.id.btn_order_submit);
	}

	public void initData() {
		ticket = (TicketBean) getIntent().getSerializableExtra("ticket");
		mType = getIntent().getIntExtra("type", 0);
		mGymid = getIntent().getStringExtra("gymid");
		// Built only when no ticket came and an orderid did; without both, ticket stays null.
		if (ticket == null && getIntent().hasExtra("orderid")) {
			// HomeMineMyOrderActivity hands over price, orderid, subject and quantity
			ticket = new TicketBean();
			ticket.setOrderid(getIntent().getStringExtra("orderid"));
			ticket.setSubject(getIntent().getStringExtra("subject"));
			ticket.setCount(getIntent().getStringExtra("quantity"));
			ticket.setPrice(getIntent().getStringExtra("price"));
			// No coupon data comes with this path, so the original cost equals the price and the
			// coupon part is 0; a price of 30 shows original 30, coupon 0 and total 30, as
			// formatted by Utility.
			ticket.setPprice(ticket.getPrice());
			ticket.setQprice("0");
		}
		if (ticket != null) {
			mTvOrder.setText(ticket.getSubject() + " × " + ticket.getCount());
			mTvPayNumber.setText("订单号：" + ticket.getOrderid());
			mTvOriginalCost.setText("原价：￥" + Utility.formatPrice(ticket.getPprice()));
			mTvCouponPay.setText("优惠券抵用：￥" + Utility.formatPrice(ticket.getQprice()));
			mTvTotalPay.setText("实付：￥" + Utility.formatPrice(ticket.getPrice()));
			mTvPrice.setText("￥" + Utility.formatPrice(ticket.getPrice()));
		}
		choosePayType(PAY_ALIPAY);
	}

	public void setListener() {
		mIvNavBack.setOnClickListener(this);
		mIvHomePage.setOnClickListener(this);
		mRlAlipay.setOnClickListener(this);
		mRlWechat.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
	}

	private void choosePayType(int payType) {
		mPayType = payType;
		// Exactly one box ends checked; the rows, not the boxes, carry the click listeners.
		mCheckAlipay.setChecked(payType == PAY_ALIPAY);
		mCheckWeixin.setChecked(payType == PAY_WEIXIN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_order_alipay_nav_back:
			finish();
			break;
		case R.id.iv_alipay_home_page:
			// The home icon returns 150, while the back arrow sets no result.
			setResult(150);
			finish();
			break;
		case R.id.rl_alipay:
			choosePayType(PAY_ALIPAY);
			break;
		case R.id.rl_wechat:
			choosePayType(PAY_WEIXIN);
			break;
		case R.id.btn_order_submit:
			// Submitting needs an order and must pass both Utility checks; otherwise the tap is
			// ignored.
			if (ticket != null && !Utility.isFastDoubleClick() && !Utility.isNotConnectNetWork(this)) {
				pay();
			}
			break;
		default:
			break;
		}
	}

	private void pay() {
		final String orderid = ticket.getOrderid();
		// Copied now, so a row switch while the requests run does not change this payment.
		final int payType = mPayType;
		final LoadingDialog dialog = new LoadingDialog(this, "提交中...");
		// The dialog stays up through both requests and is dismissed on each path that ends them.
		dialog.show();
		OrderApi.setPayType(orderid, payType, new KJSONArrayDelegate() {
			@Override
			public void onDone(boolean success, int code, String message, KJSONArray result) {
				// A failed setPayType shows the server's message and never starts billing.
				if (!success) {
					dialog.dismiss();
					Prompt.showTips(OrderAlipayOrWeiXinActivity.this, R.drawable.tips_error, message);
					return;
				}
				Billing.pay(orderid, payType, new Billing.Callback() {
					@Override
					public void onResult(boolean paid) {
						dialog.dismiss();
						// An unfinished payment keeps the user here, so submit can be pressed
						// again.
						if (!paid) {
							Prompt.showTips(OrderAlipayOrWeiXinActivity.this, R.drawable.tips_error, "支付未完成");
							return;
						}
						Intent intent = new Intent(OrderAlipayOrWeiXinActivity.this, PaySuccessActivity.class);
						intent.putExtra("type", mType);
						intent.putExtra("orderid", orderid);
						intent.putExtra("gymid", mGymid);
						// Request code 130 is what onActivityResult checks to pass 140 or 150 on.
						startActivityForResult(intent, 130);
					}
				});
			}
		});
	}

	/** 140 (booked) and 150 (home) from the screens after payment go on up the chain. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the code is passed on, without data; any other result leaves this screen open.
		if (requestCode == 130 && (resultCode == 140 || resultCode == 150)) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
