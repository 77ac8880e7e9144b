/*
 * Shows the screen reached after a payment, whose buttons open the order list, a booking screen, a
 * listing screen or a dialer popup. onCreate finds the views before initData, because initData
 * changes their visibility, and then attaches the click listeners. Each child screen is started
 * with request code 130. onActivityResult passes a child's result 140 or 150 back to this screen's
 * own caller and finishes, so a chain of screens can close together. The hardware back key is
 * consumed, so only the navigation back image leaves this screen, with result 150.
 */
package tv.lemon5.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import tv.lemon5.android.R;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.listener.PopupWindowItemsPhoneCallOnClick;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.PhoneCallPopupWindow;

public class PaySuccessActivity extends Activity implements View.OnClickListener {

    private ImageView mIvPaySuccessNavBackBtn;//返回按钮
    private Button mBtnMyOrder;//查看我的订单
    private Button mBtnCallService;//拨打客服
    private Button mBtnContinueBuy;//继续选购
    private Button mBtnImmediateBooking;//立即预约
    private TextView mTvPrompt;
    private PhoneCallPopupWindow menuWindow;
    private String mOrderid;//订单编号
    private String mGymid;//球馆id
    /**
     * Stays 0 when the launching intent has no "type" extra, and initData then leaves the layout's
     * default visibility alone.
     */
    private int mType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保存activity
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_pay_success);
        // Must run before initData, which toggles mBtnImmediateBooking and mTvPrompt and needs
        // them already looked up.
        findView();
        initData();
        setListener();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mIvPaySuccessNavBackBtn.setOnClickListener(this);
        mBtnMyOrder.setOnClickListener(this);
        mBtnCallService.setOnClickListener(this);
        mBtnContinueBuy.setOnClickListener(this);
        mBtnImmediateBooking.setOnClickListener(this);
    }

    /**
     * 获取传递过来的数据
     */
    private void initData() {
        mType = getIntent().getIntExtra("type", 0);
        mOrderid = getIntent().getStringExtra("orderid");
        mGymid = getIntent().getStringExtra("gymid");
        // Type 0 keeps the XML visibility. Type 21 hides the booking button and shows the prompt.
        // Any other value, for example 5, shows the booking button and hides the prompt.
        if (mType != 0) {
            //类型为21时隐藏'立即预约'按钮，显示提示文案
            if (mType == 21) {
                mBtnImmediateBooking.setVisibility(View.GONE);
                mTvPrompt.setVisibility(View.VISIBLE);
            } else {
                mBtnImmediateBooking.setVisibility(View.VISIBLE);
                mTvPrompt.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 初始化控件
     */
    private void findView() {
        mIvPaySuccessNavBackBtn = (ImageView) findViewById(R.id.iv_pay_success_nav_back_btn);
        mBtnImmediateBooking = (Button) findViewById(R.id.button_Immediate_booking);
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        mBtnMyOrder = (Button) findViewById(R.id.button_myorder);
        mBtnCallService = (Button) findViewById(R.id.btn_callservice);
        mBtnContinueBuy = (Button) findViewById(R.id.button_continue_buy);
    }

    /**
     * A new instance is created on each accepted tap of the service button; the field keeps only
     * the latest one.
     */
    private PopupWindowItemsPhoneCallOnClick itemsOnClick;

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // One intent shared by all cases; only the branches that set a target class actually use
        // it.
        Intent intent = new Intent();
        switch (v.getId()) {
            //查看我的订单
            case R.id.button_myorder:
                intent.setClass(PaySuccessActivity.this, MyOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 130);
                break;
            //客服电话
            case R.id.btn_callservice:
                // Ignores rapid repeat taps so that several popups are not stacked on top of each
                // other.
                if (!Utility.isFastDoubleClick()) {
                    itemsOnClick = new PopupWindowItemsPhoneCallOnClick(PaySuccessActivity.this);
                    menuWindow = new PhoneCallPopupWindow(PaySuccessActivity.this,
                            itemsOnClick);
                    // The listener and the popup refer to each other, so the menu can only be set
                    // after both objects exist.
                    itemsOnClick.setMenu(menuWindow);
                    // 显示窗口
                    menuWindow.showAtLocation((View) findViewById(R.id.pay_success), Gravity.BOTTOM
                            | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                    // 点击号码时，拨打电话
                    itemsOnClick
                            .setPhoneCallBack(new PopupWindowItemsPhoneCallOnClick.PhoneCallBack() {

                                @Override
                                public void phoneCall() {
                                    Intent intent_phone = new Intent(Intent.ACTION_DIAL);
                                    intent_phone.setData(Uri.parse("tel:400-000-0000"));
                                    // If no app can handle ACTION_DIAL, the tap does nothing
                                    // instead of throwing ActivityNotFoundException.
                                    if (intent_phone.resolveActivity(getPackageManager()) != null) {
                                        startActivity(intent_phone);
                                    }

                                }
                            });
                }
                break;
            //立即预约
            case R.id.button_Immediate_booking:
                intent.setClass(PaySuccessActivity.this, MakeAnAppointmentActivity.class);
                // Both ids come straight from this screen's launching intent and are forwarded as
                // they are, null if they were absent.
                intent.putExtra("orderid", mOrderid);
                intent.putExtra("gymid", mGymid);
                startActivityForResult(intent, 130);
                break;
            //返回
            case R.id.iv_pay_success_nav_back_btn:
                // Uses the same code that onActivityResult relays, so callers handle this exit the
                // same way as a relayed one.
                setResult(150);
                finish();
                break;
            //继续选购
            case R.id.button_continue_buy:
                intent.setClass(PaySuccessActivity.this, LemonBookingListActivity.class);
                intent.putExtra("tag", 1);
                intent.putExtra("lifecircleid", Constants.LIFECIRCLEID);
                intent.putExtra("cityname", Constants.CITYNAME);
                startActivityForResult(intent, 130);
                break;
        }

    }

    /**
     * 点击返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the back key, so the activity does not finish on it; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results 140 and 150 from a request-130 child are relayed. Any other result, such as
        // RESULT_CANCELED (0) after a child is closed with back, leaves this screen open.
        if (requestCode == 130 && resultCode == 140) {
            setResult(140);
            finish();
        }
        if (requestCode == 130 && resultCode == 150) {
            setResult(150);
            finish();
        }
    }
}
