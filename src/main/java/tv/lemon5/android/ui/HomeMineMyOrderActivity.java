/*
 * Shows the signed-in user's orders in a pull-to-refresh list, switching between a progress
 * layout, an empty-order image and the list by setting their visibility. onCreate looks up the
 * views, shows only the progress layout, wires the listeners and then requests the orders, and a
 * pull refresh runs the same request again. Parsed orders go into one shared list that the adapter
 * displays and the item click handler indexes. Tapping an order whose statusID is "1" opens a
 * payment screen for a result, while statuses "2" or "8" show a QR code dialog; a result of 120
 * from that screen is passed back and closes this activity.
 */
package tv.lemon5.android.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyMineOrderAdapter;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.OrderApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

/**
 * <p>
 * 我的订单Activity
 */
public class HomeMineMyOrderActivity extends BaseActivity implements
        XListView.IXListViewListener, View.OnClickListener {

    /**
     * Shared by the adapter, parseJson and the click handler, and cleared and refilled in place
     * rather than replaced.
     */
    private List<OrderBean> list = new ArrayList<OrderBean>();
    private XListView mLvMyAllOrder;
    private ImageView mIvNavBack;
    private ImageView mIvNoOrder;
    private RelativeLayout mRlProgressOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_home_mine_my_order);
        AppManager.getAppManager().addActivity(this);
        // Order matters: findView must run first because initView, setListener and initData all
        // dereference the view fields it assigns, and would throw a NullPointerException before
        // it.
        this.findView();
        this.initView();
        this.setListener();
        this.initData();
    }

    /**
     * 设置监听
     */
    private void setListener() {
        mIvNavBack.setOnClickListener(this);
        mLvMyAllOrder.setXListViewListener(this);
        mLvMyAllOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Every lookup subtracts one from position, so the first order sits at position 1;
                // tapping position 3 reads list entry 2.
                if ("1".equals(list.get(position - 1).getStatusID())) {
                    Intent intent = new Intent();
                    intent.setClass(HomeMineMyOrderActivity.this,
                            OrderAlipayOrWeiXinActivity.class);
                    intent.putExtra("price", list.get(position - 1).getPrice());
                    intent.putExtra("orderid", list.get(position - 1).getOrderid());
                    intent.putExtra("subject", list.get(position - 1).getSubject());
                    intent.putExtra("quantity", list.get(position - 1).getQuantity());
                    // Request code 110 is the one onActivityResult checks for.
                    startActivityForResult(intent, 110);
                } else if ("2".equals(list.get(position - 1).getStatusID()) || "8".equals(list.get(position - 1).getStatusID())) {
                    /**
                     * 展示二维码
                     */
                    showTwoDimensionCodeDialog(position - 1);
                }
            }
        });
    }

    /**
     * 显示二维码
     *
     * @param position
     */
    public void showTwoDimensionCodeDialog(int position) {
        // Only size[0] is used, for both width and height, so the image and the dialog window
        // become a square of 60% of it; with 1080 that is 648 by 648.
        int[] size = Utility.initScreenSize(HomeMineMyOrderActivity.this);
        AlertDialog dialog = new AlertDialog.Builder(HomeMineMyOrderActivity.this,
                AlertDialog.THEME_HOLO_LIGHT).create();
        View view = LayoutInflater.from(HomeMineMyOrderActivity.this).inflate(
                R.layout.dialog_two_dimensioncode, null);
        ImageView iv = (ImageView) view
                .findViewById(R.id.imageView_twodimesioncode);
        // The image address is built from the chosen order's id and stored in a shared constant
        // before being handed to the image loader.
        Constants.TWO_DIMENSION_CODE = "http://m.orders.example/qrimg/"
                + list.get(position).getOrderid() + "_qrcode.png";
        if (Constants.TWO_DIMENSION_CODE != null) {
            ImageLoaderInit.getInstance().setImageView(
                    Constants.TWO_DIMENSION_CODE, iv, 4);
        }
        // This cast assumes the image's parent in the dialog layout is a LinearLayout.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) iv
                .getLayoutParams();
        p.width = (int) (size[0] * 0.6);
        p.height = (int) (size[0] * 0.6);
        iv.setLayoutParams(p);
        dialog.setView(view);
        dialog.show();
        // The window size is set after show(), so the same 60% square applies to the shown dialog.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = (int) (size[0] * 0.6);
        params.width = (int) (size[0] * 0.6);
        window.setAttributes(params);
    }

    public void initView() {
        // Until the request answers, only the progress layout is visible.
        mLvMyAllOrder.setVisibility(View.GONE);
        mIvNoOrder.setVisibility(View.GONE);
        mRlProgressOrder.setVisibility(View.VISIBLE);
    }

    /**
     * 访问接口获取数据
     */
    private void initData() {
        // With no network no request is made and all three views are hidden, so nothing is shown.
        if (Utility.isNotConnectNetWork(this)) {
            mLvMyAllOrder.setVisibility(View.GONE);
            mIvNoOrder.setVisibility(View.GONE);
            mRlProgressOrder.setVisibility(View.GONE);
        } else {
            // A new adapter is created and set on every call, including each pull refresh.
            final MyMineOrderAdapter adapter = new MyMineOrderAdapter(list, this);
            mLvMyAllOrder.setAdapter(adapter);
            // Loading more is turned off, which matches the empty onLoadMore.
            mLvMyAllOrder.setPullLoadEnable(false);
            mLvMyAllOrder.setPullRefreshEnable(true);
            OrderApi.lookOrder(LoginApi.sharedLogin().getUserId(), new KJSONArrayDelegate() {
                @Override
                public void onDone(boolean success, int code, String message,
                                   KJSONArray jsonArray) {
                    // Stopping the refresh first ends the pull indicator whatever the outcome.
                    mLvMyAllOrder.stopRefresh();
                    if (!success) {
                        // Only code 200067 is handled as having no orders: the list is emptied and
                        // the empty image shown. Other failures leave the views untouched, so on
                        // first load the progress layout stays visible.
                        if (code == 200067) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            mLvMyAllOrder.setVisibility(View.GONE);
                            mIvNoOrder.setVisibility(View.VISIBLE);
                            mRlProgressOrder.setVisibility(View.GONE);
                        }
                    } else {
                        mLvMyAllOrder.setVisibility(View.VISIBLE);
                        mIvNoOrder.setVisibility(View.GONE);
                        mRlProgressOrder.setVisibility(View.GONE);
                        // If parsing throws partway through, list keeps the orders added before
                        // the failure, and the adapter is still notified of them.
                        try {
                            parseJson(jsonArray);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    private void parseJson(KJSONArray jsonArray) {
        // Clearing first makes a refresh replace the previous orders instead of appending to them.
        list.clear();
        for (int i = 0; i < jsonArray.count(); i++) {
            OrderBean mOrder = new OrderBean();
            KJSONObject jsonObject = jsonArray.getObject(i);
            mOrder.setPicurl(jsonObject.getString("picurl"));
            mOrder.setQuantity(jsonObject.getString("quantity"));
            mOrder.setPrice(jsonObject.getString("price"));
            mOrder.setOrderid(jsonObject.getString("orderid"));
            mOrder.setStatus(jsonObject.getString("status"));
            mOrder.setSubject(jsonObject.getString("subject"));
            // type is the only field read as an int; statusID stays a string because the click
            // handler compares it with string literals.
            mOrder.setType(jsonObject.getInt("type"));
            mOrder.setStatusID(jsonObject.getString("statusID"));
            list.add(mOrder);
        }
    }

    private void findView() {
        mLvMyAllOrder = (XListView) findViewById(R.id.lv_mine_all_order);
        mIvNavBack = (ImageView) findViewById(R.id.iv_order_nav_back);
        mIvNoOrder = (ImageView) findViewById(R.id.iv_no_order);
        mRlProgressOrder = (RelativeLayout) findViewById(R.id.rl_progress_order);
    }

    @Override
    public void onRefresh() {
        // Offline, a pull refresh just stops the indicator and keeps the orders already shown.
        if (Utility.isNotConnectNetWork(this)) {
            mLvMyAllOrder.stopRefresh();
        } else {
            initData();
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_nav_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 120 from the payment screen opened with request 110 is passed on to this
        // activity's caller, and this activity then closes.
        if (requestCode == 110 && resultCode == 120) {
            setResult(120);
            finish();
        }
    }
}
