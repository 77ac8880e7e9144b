/*
 * Lists the user's orders of one type, fetched over the network and shown in a pull-to-refresh
 * list, and routes a tapped order by its status to payment, to booking or to a phone-call popup.
 * The "type" extra from the starting intent picks the order category and is re-read on every load.
 * showLayout switches between three mutually exclusive views: the list, a retry layout and a
 * no-order image. Loads start from onCreate, pull-to-refresh, the retry layout and the
 * "refresh_booking_order" notification, all through initData. When a child screen returns 140,
 * that result is passed back to this activity's caller and this activity closes.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyMineOrderAdapter;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.bean.TicketBean;
import tv.lemon5.android.listener.PopupWindowItemsPhoneCallOnClick;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.OrderApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.PhoneCallPopupWindow;
import tv.lemon5.android.views.XListView;

public class MyOrderActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener,KNotificationObserver{
	private XListView mLvMyAllOrder;
	private List<OrderBean> list = new ArrayList<OrderBean>();
	private MyMineOrderAdapter adapter;
	private ImageView mIvNavBack;
	private RelativeLayout mLayoutLoadRefresh;
	private ImageView mIvNoOrder;
	/**
	 * Order category from the "type" extra; it is sent with the request and given to the parser.
	 */
	private int type;
	/**
	 * One instance is reused and overwritten for each INIT order tapped, then sent as the "ticket"
	 * extra.
	 */
	private TicketBean ticket=new TicketBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_mine_my_order);
		AppManager.getAppManager().addActivity(this);
		findView();
		initView();
		setListener();
		// initView has just hidden all three views; this shows the list before loading starts.
		showLayout(1);
		initData();
		KNotificationCenter.defaultCenter().addObserver("refresh_booking_order", this);
	}
	/**
	 * 显示网络请求后的页面
	 */
	public void showLayout(int tag) {
		switch (tag) {
		case 1:// 正常显示数据
			mLvMyAllOrder.setVisibility(View.VISIBLE);
			mIvNoOrder.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2:// 请求失败
			mLvMyAllOrder.setVisibility(View.GONE);
			mIvNoOrder.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		case 3:// 无订单
			mLvMyAllOrder.setVisibility(View.GONE);
			mIvNoOrder.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * 设置监听事件
	 */
	private void setListener() {
		mIvNavBack.setOnClickListener(this);
		mLayoutLoadRefresh.setOnClickListener(this);
		mLvMyAllOrder.setXListViewListener(this);
		mLvMyAllOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List row positions are one ahead of the list index, so position minus one picks
				// the order; for example, tapping position 3 reads list entry 2.
				String statusID=list.get(position-1).getStatusID();
				Intent intent = new Intent();
				if("INIT".equals(statusID)){//初始化状态
					intent.setClass(MyOrderActivity.this, OrderAlipayOrWeiXinActivity.class);
					ticket.setPrice(list.get(position-1).getPrice());
					ticket.setOrderid(list.get(position-1).getOrderid());
					ticket.setSubject(list.get(position-1).getSubject());
					ticket.setCount(list.get(position-1).getQuantity());
					ticket.setPprice(list.get(position-1).getPprice());
					ticket.setQprice(list.get(position-1).getQprice());
					intent.putExtra("ticket", ticket);
					Log.e("", "=========subject==list======"+list.get(position-1).getSubject());
					intent.putExtra("gymid", list.get(position-1).getGymid());
					if (Utility.isNotNullOrEmpty(list.get(position-1).getCategory())) {
						// category is passed as an int only when it is non-empty; a non-numeric
						// value would throw NumberFormatException from parseInt.
						intent.putExtra("type", Integer.parseInt(list.get(position-1).getCategory()));
					}
					// Request code 130 lets onActivityResult recognise a finished booking from
					// either child screen.
					startActivityForResult(intent, 130);
				}else if("OK".equals(statusID)||"INUSE".equals(statusID)){//可预约
					intent.setClass(MyOrderActivity.this, MakeAnAppointmentActivity.class);
					intent.putExtra("orderid", list.get(position-1).getOrderid());
					intent.putExtra("gymid", list.get(position-1).getGymid());
					intent.putExtra("tag", 1);
					startActivityForResult(intent, 130);
				}else if("TEL".equals(statusID)){//联系健身馆，致电客服
					showCallPopupWindow();
				}
			}
		});
	}

	/**
	 * 初始化显示
	 */
	public void initView() {
		mLvMyAllOrder.setVisibility(View.GONE);
		mIvNoOrder.setVisibility(View.GONE);
		mLayoutLoadRefresh.setVisibility(View.GONE);
	}

	private void initData() {
		// Loads only when connected; onRefresh checks first and stops the refresh indicator itself
		// when offline.
		if (!Utility.isNotConnectNetWork(this)) {
			list.clear();
			// getExtras() must be non-null, so the starting intent has to carry extras.
			type=this.getIntent().getExtras().getInt("type");
			// A fresh adapter is bound to the just-cleared list on each load, so old rows vanish
			// before the response arrives.
			adapter = new MyMineOrderAdapter(list, this);
			mLvMyAllOrder.setAdapter(adapter);
			mLvMyAllOrder.setPullLoadEnable(false);// 不加载更多，不执行页面方式滑动
			mLvMyAllOrder.setPullRefreshEnable(true);// 刷新
			final CustomLoadingDialog cus=CustomLoadingDialog.createDialog(this);
			cus.show();
			cus.startAnimation(this);
			RequestParams params = new RequestParams();
			params.setAction("20069");
			params.setSecretString("20069");
			params.setType(type);
			params.setUser_id(LoginApi.sharedLogin().getUserId());
			Log.i("订单请求数据-->", "=="+type+"--"+LoginApi.sharedLogin().getUserId());
			OrderApi.getOrderList(params, new KJSONArrayDelegate() {
				@Override
				public void onDone(boolean suceess, int status, String description, KJSONArray array) {
					// The refresh indicator and loading dialog are closed first so that every
					// outcome, success or failure, ends them.
					mLvMyAllOrder.stopRefresh();// 停止刷新
					cus.dismiss();
					Log.i("订单请求数据-->", "=="+array);
					if (suceess) {
						showLayout(1);
						if (array == null || array.count() == 0) {// 无订单
							showLayout(3);
						} else {// 有订单
							// Parsed orders are appended to the cleared list; if the parser adds
							// none for this type, the no-order image is still shown.
							JSONParserUtils.parseOrderInfo(array, list,type);
							adapter.notifyDataSetChanged();// 刷新adapter
							if(list.size()==0){
								showLayout(3);
							}
						}
					} else {// error
						showLayout(2);
						// A click on the retry layout goes to onClick, which calls initData again.
						mLayoutLoadRefresh.setOnClickListener(MyOrderActivity.this);
					}
				}
			});
		}
	}

	/**
	 * 控件初始化
	 */
	private void findView() {
		mLvMyAllOrder = (XListView) findViewById(R.id.lv_mine_all_order);
		mIvNavBack = (ImageView) findViewById(R.id.iv_order_nav_back);
		mIvNoOrder = (ImageView) findViewById(R.id.iv_no_order);
		mLayoutLoadRefresh = (RelativeLayout) findViewById(R.id.layout_load_refresh);
	}

	@Override
	public void onRefresh() {// 全部刷新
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
	public void onClick(View v) {// 点击事件
		switch (v.getId()) {
		case R.id.iv_order_nav_back:
			finish();
			break;
		case R.id.layout_load_refresh:
			initData();
			break;
		default:
			break;
		}
	}

	public void showCallPopupWindow() {
		// Ignores a tap that follows the previous one too quickly by Utility.isFastDoubleClick, so
		// one double tap opens one popup.
		if(!Utility.isFastDoubleClick()){
			PopupWindowItemsPhoneCallOnClick itemsOnClick = new PopupWindowItemsPhoneCallOnClick(this);
			PhoneCallPopupWindow menuWindow = new PhoneCallPopupWindow(this, itemsOnClick);
			itemsOnClick.setMenu(menuWindow);
			menuWindow.showAtLocation((View) findViewById(R.id.ll_myorderlist), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			itemsOnClick.setPhoneCallBack(new PopupWindowItemsPhoneCallOnClick.PhoneCallBack() {
				@Override
				public void phoneCall() {
					Intent intent_phone = new Intent(Intent.ACTION_DIAL);
					intent_phone.setData(Uri.parse("tel:400-555-0100"));
					// Dialing starts only if some installed app handles ACTION_DIAL, avoiding
					// ActivityNotFoundException.
					if (intent_phone.resolveActivity(getPackageManager()) != null) { //resolveActivity 查看是否有app可以响应
						startActivity(intent_phone);
					}
				}
			});
		}
	}



	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child returning 140 for request 130 means the booking succeeded; the same code is
        // forwarded so the caller learns of it too.
        if(requestCode==130&&resultCode==140){//预约成功
        	this.setResult(140);
			finish();
        }      
    }

	@Override
	public void onReceiveNotification(String notificationName, Object data) {
		if(notificationName.equals("refresh_booking_order")){//预约成功
			onRefresh();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		KNotificationCenter.defaultCenter().removeObserver(this);
	}
}
