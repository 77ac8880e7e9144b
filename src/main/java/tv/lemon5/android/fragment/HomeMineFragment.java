/*
 * Shows the signed-in user's profile header and booking list, and opens the settings, coupon,
 * collect, comment and profile-edit screens and a dial popup. The first onCreateView inflates the
 * layout, registers for the "edit_success" and "refresh_booking" notifications, and calls
 * getUserInfo; when that request succeeds, it fills the header and calls getBookingData, which
 * refills the order list that the adapter shares. Later onCreateView calls reuse the view and only
 * reload bookings, and each notification reruns its loader. The attaching activity must implement
 * ChangePageCallBack, which is called when settings returns result code 60.
 */
package tv.lemon5.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyMineInfoAdapter;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.listener.PopupWindowItemsPhoneCallOnClick;
import tv.lemon5.android.model.LemonBookingApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.ui.EditPersonalCenterInfoActivity;
import tv.lemon5.android.ui.MyCollectActivity;
import tv.lemon5.android.ui.MyCommentActivity;
import tv.lemon5.android.ui.MyCouponActivity;
import tv.lemon5.android.ui.UserSettingsActivity;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.PhoneCallPopupWindow;
import tv.lemon5.android.views.XListView;

public class HomeMineFragment extends Fragment implements View.OnClickListener, KNotificationObserver{
	private XListView mListView;
	private View mView;
	private ChangePageCallBack changePageCallBack;
	private ImageView mIvMineSettings;
	/**
	 * The adapter is built on this same list, so getBookingData clears and refills it in place
	 * rather than replacing it.
	 */
	private List<OrderBean> mListOrder = new ArrayList<OrderBean>();
	private MyMineInfoAdapter mMineInfoAdapter;
	private TextView mTvNickname;
	private ImageView mIvHeadico;
	private RelativeLayout mRlHomeMineTopHeader,mLayoutLoadRefresh;
	private ImageView mIvHomePagePhone;
	private PhoneCallPopupWindow menuWindow;
	private PopupWindowItemsPhoneCallOnClick itemsOnClick;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On the reuse path, observers are not added again, so each one is registered once per
		// inflated view; only the bookings are reloaded.
		if(Utility.isExistView(this.mView)){
			Log.e("", "--------------existView----");
			getBookingData();
			return mView;
        }else{
        	mView = LayoutInflater.from(this.getActivity()).inflate(R.layout.home_main_personal_center_fragment, null);
        	KNotificationCenter.defaultCenter().addObserver("edit_success", this);
        	KNotificationCenter.defaultCenter().addObserver("refresh_booking", this);
        	findView(mView);
        	showLayout(1);
        	initData();
    		setListener();
    		return mView;
        }
	}
	
	
	/**
	 * 显示布局，隐藏布局，刷新布局
	 */
	public void showLayout(int showLayoutTag){
		// Tag 1 shows the list and tag 2 shows the tap-to-reload layout; both hide the header, and
		// any other tag changes nothing. Only a successful user-info reply makes the header
		// visible.
		switch (showLayoutTag) {
		case 1:
			mListView.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			mRlHomeMineTopHeader.setVisibility(View.GONE);
			break;
		case 2:
			mListView.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			mRlHomeMineTopHeader.setVisibility(View.GONE);
			break;
			default :
				
				break;
		}
	}
	/**
	 * 初始化数据
	 */
	public void initData() {
		// Pull-to-refresh and load-more are turned off, so loading happens only through these
		// methods and the notifications.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mIvHeadico.setImageResource(R.drawable.icon);
		getUserInfo();
	}
	
	/**
	 * 获取用户信息
	 */
	public void getUserInfo() {
		Activity activity;
		// Falls back to the app's main activity so the network check and the loading dialog have a
		// context while this fragment is detached.
		if (getActivity() == null) {
			activity = KApp.defaultApp().getMainActivity();
		} else {
			activity = getActivity();
		}
		// When offline, nothing happens: no dialog appears and the layouts keep their current
		// state.
		if (!Utility.isNotConnectNetWork(activity)) {
			final CustomLoadingDialog cus = CustomLoadingDialog.createDialog(activity);
			cus.show();
			cus.startAnimation(activity);
			// The loading dialog stays up until the reply arrives. On failure, the header is shown
			// and then hidden again by showLayout(2), so only the reload layout remains.
			PassportApi.getUserInfo(LoginApi.sharedLogin().getUserId(), new KMapDelegate() {
				
				@Override
				public void onDone(boolean result, KJSONObject jsonResult) {
					cus.dismiss();
					showLayout(1);
					mRlHomeMineTopHeader.setVisibility(View.VISIBLE);
					if (!result) {
						showLayout(2);
					} else {
						try {
							// A missing key or any other exception in this block also falls back
							// to the reload layout. The username is saved to settings before the
							// header is filled; an empty headpic gives the logo, and an empty name
							// gives blank text.
							String headPic = jsonResult.getString("headpic");
							String nickname = jsonResult.getString("username");
							KSettings.defaultSettings().updateString("login_username", nickname);
							if (Utility.isNotNullOrEmpty(headPic)) {
								ImageLoaderInit.getInstance().setImageView(headPic, mIvHeadico,6);
							} else {
								mIvHeadico.setImageResource(R.drawable.logo);
							}
							if(Utility.isNotNullOrEmpty(nickname)){
								mTvNickname.setText(nickname);
							}else{
								mTvNickname.setText("");
							}
							// Bookings load only after the profile request has succeeded.
							getBookingData();
						} catch (Exception e) {
							showLayout(2);
							e.printStackTrace();
						}
					}
				}
			});
		}

	}
	
	/**
	 * 请求网络数据
	 */
	public void getBookingData(){
		// The list is cleared before the request and the adapter shares this same list, so it is
		// told at once; the old orders vanish, and on a failed request the list stays empty.
		mListOrder.clear();
		if (mMineInfoAdapter != null) {
			mMineInfoAdapter.notifyDataSetChanged();
		}
		// On a failed request or a JSON error, the list stays empty. The adapter is created lazily
		// on the first success, using this list, and is only notified after that.
		LemonBookingApi.getAppointmentListData(LoginApi.sharedLogin().getUserId(), new KJSONArrayDelegate() {
			
			@Override
			public void onDone(boolean result, int total, String message, KJSONArray jsonResult) {
				if(result){
					try {
						JSONParserUtils.parserJsonBookingList(jsonResult,mListOrder);
						if(mMineInfoAdapter==null){
							mMineInfoAdapter = new MyMineInfoAdapter(getActivity(), mListOrder);	
							mListView.setAdapter(mMineInfoAdapter);
						}else{
							mMineInfoAdapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(changePageCallBack==null){
			// The cast throws ClassCastException if the activity does not implement
			// ChangePageCallBack; the reference is kept while set, and onDetach clears it.
			changePageCallBack = ((ChangePageCallBack)activity);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		changePageCallBack = null;
	}
	
	
	
	@Override
	public void onStart() {
		super.onStart();
		// Scrolls the list to the top every time the fragment starts.
		mListView.setSelection(0);
	}

	/**
	 *
	 * 找子控件
	 *
	 */
	public void findView(View view) {
		mListView = (XListView) view.findViewById(R.id.xListView);
		mIvMineSettings = (ImageView) view.findViewById(R.id.iv_mine_settings);
		mTvNickname = (TextView) view.findViewById(R.id.tv_account_nickname);
		mIvHeadico = (ImageView) view.findViewById(R.id.iv_personal_headico);
		mRlHomeMineTopHeader = (RelativeLayout) view.findViewById(R.id.rl_home_mine_top_header);
		mLayoutLoadRefresh = (RelativeLayout)view.findViewById(R.id.layout_load_refresh);
		mIvHomePagePhone = (ImageView) view.findViewById(R.id.iv_home_page_phone);
	}
	
	
	public void setListener(){
		mIvMineSettings.setOnClickListener(this);
		mIvHomePagePhone.setOnClickListener(this);
		mLayoutLoadRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getUserInfo();
			}
		});
		mRlHomeMineTopHeader.setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!Utility.isNotConnectNetWork(getActivity())){
					if(!Utility.isFastDoubleClick()){
						Intent intent = new Intent();
						// Only list positions 3, 4 and 5 open a screen, and only when online and
						// not a double tap; other positions do nothing.
						switch (position) {
						case 3:
							intent.setClass(getActivity(), MyCouponActivity.class);
							startActivity(intent);
							break;
						case 4:
							intent.setClass(getActivity(), MyCollectActivity.class);
							startActivity(intent);
							break;
						case 5:
							intent.setClass(getActivity(), MyCommentActivity.class);
							startActivity(intent);
							break;
    					}
					}
				}
			}
		});
	}
	
	public interface ChangePageCallBack{
		public void changePage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mine_settings:
			Intent intent_setting = new Intent();
			intent_setting.setClass(getActivity(), UserSettingsActivity.class);
			// Request code 50 is matched in onActivityResult.
			startActivityForResult(intent_setting, 50);
			break;
		case R.id.iv_home_page_phone:
			if(!Utility.isFastDoubleClick()){
				//拨打电话
				itemsOnClick = new PopupWindowItemsPhoneCallOnClick(getActivity());
				menuWindow = new PhoneCallPopupWindow(getActivity(), itemsOnClick);
				itemsOnClick.setMenu(menuWindow);
				menuWindow.showAtLocation((View) getActivity().findViewById(R.id.ll_home_mine),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				itemsOnClick.setPhoneCallBack(new PopupWindowItemsPhoneCallOnClick.PhoneCallBack() {
					
					@Override
					public void phoneCall() {
						Intent intent_phone = new Intent(Intent.ACTION_DIAL);
						intent_phone.setData(Uri.parse("tel:555-0100"));
						if (intent_phone.resolveActivity(getActivity().getPackageManager()) != null) {
							startActivity(intent_phone);
						}
					}
				});
			}
			break;
		case R.id.rl_home_mine_top_header:
			if(!Utility.isFastDoubleClick()){
				Intent intent1 = new Intent();
				intent1.setClass( getActivity(), EditPersonalCenterInfoActivity.class);
				startActivity(intent1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 50 with result 60 from the settings screen tells the host activity to change page.
		if(requestCode==50){
			if(resultCode == 60){
				changePageCallBack.changePage();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mView = null;
		// Removes the observers that the first onCreateView registered.
		KNotificationCenter.defaultCenter().removeObserver(this);
	}
	@Override
	public void onReceiveNotification(String name, Object object) {
		// Both names are checked separately; "edit_success" also reloads bookings, because
		// getUserInfo calls getBookingData on success.
		if(name.equals("edit_success")){
			getUserInfo();
		}
		if(name.equals("refresh_booking")){
			getBookingData();
		}
	}
	
}
