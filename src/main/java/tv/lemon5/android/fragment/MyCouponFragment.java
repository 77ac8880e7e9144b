/*
 * Lists the signed-in user's coupons for one tab, either usable or used/expired, as chosen by the
 * pageFlag argument. initData hides the views, shows a loading dialog and sends request 20072
 * through CouponApi.getCouponList. The callback parses the reply into couponList, and setData then
 * either shows the empty image or binds a new MyCouponAdapter. Pull-to-refresh repeats the request
 * only while the network is up.
 */
package tv.lemon5.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyCouponAdapter;
import tv.lemon5.android.bean.CouponBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.CouponApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.ui.CouponIntroActivity;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

/**
 * 我的优惠券-未使用，已使用 view
 */
public class MyCouponFragment extends Fragment implements XListView.IXListViewListener{
	private MyCouponAdapter adapter;
	private XListView lv_1;
	private ImageView iv_empty;
	/**
	 * Stays 0 until onAttach reads the argument; 0 sends no coupon type.
	 */
	private int flag=0;
	private List<CouponBean> couponList=new ArrayList<CouponBean>();
	//"YES" 为可使用；“NO” 为已使用或已过期
	private String usableType="YES";
	private String usedType="NO";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// pageFlag chooses the list: 1 asks for usable coupons ("YES"), 2 for used or out-of-date
		// ones ("NO"); any other value sends no type.
		flag=getArguments().getInt("pageFlag");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_mycoupon_list, null);
		initView(view);
		// The list survives view recreation, so data is requested only while nothing has been
		// loaded yet; otherwise the new list view is bound to the coupons already loaded.
		if(couponList.size()==0){
			initData();
		}else{
			lv_1.setXListViewListener(this);
			setData();
		}
		return view;
	}

	public void initView(View view){
		lv_1=(XListView)view.findViewById(R.id.lv_mycoupon_list1);
		iv_empty=(ImageView)view.findViewById(R.id.imageView_empty_mycoupon);
	}

	public void initData(){
		// Both views stay hidden while loading; setData decides which one becomes visible.
		lv_1.setVisibility(View.GONE);
		iv_empty.setVisibility(View.GONE);
		lv_1.setPullRefreshEnable(true);
		lv_1.setXListViewListener(this);
		final CustomLoadingDialog cus=CustomLoadingDialog.createDialog(getActivity());
		cus.show();
		cus.startAnimation(getActivity());
		RequestParams params=new RequestParams();
		params.setAction("20072");
    	// The same code is passed as both the action and the secret string.
    	params.setSecretString("20072");
    	params.setUser_id(LoginApi.sharedLogin().getUserId());
    	if(flag==1){
    		params.setcType(usableType);
    	}else if(flag==2){
    		params.setcType(usedType);
    	}
		CouponApi.getCouponList(params, new KJSONArrayDelegate() {

			@Override
			public void onDone(boolean success, int code, String message,
					KJSONArray jsonArray) {
				// The reply is parsed and shown whatever the success flag, so a failed request
				// ends in whatever state couponList leads setData to.
				cus.dismiss();
				lv_1.stopRefresh();
				CouponApi.parseData(couponList,jsonArray);
				setData();
			}
		});
	}
	public void setData(){
		// Coupons come in one page, so pull-to-load is switched off.
		lv_1.setPullLoadEnable(false);
		// A new adapter is built on every call, including after each refresh.
		adapter=new MyCouponAdapter(getActivity(), couponList);
		if(couponList.size()==0){
			iv_empty.setVisibility(View.VISIBLE);
			lv_1.setVisibility(View.GONE);
		}else{
			iv_empty.setVisibility(View.GONE);
			lv_1.setVisibility(View.VISIBLE);
			// The adapter is told which tab it serves, using the same flag as the request.
			adapter.setFlag(flag);
			lv_1.setAdapter(adapter);
		}
		if(flag==1){
    		// Only the usable-coupon page opens details; position - 1 skips the list's pull-refresh
    		// header row.
    		lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent=new Intent();
					Bundle b=new Bundle();
					b.putSerializable("coupon", couponList.get(position-1));
					intent.setClass(getActivity(), CouponIntroActivity.class);
					intent.putExtras(b);
					getActivity().startActivity(intent);
				}
			});
    	}
	}
	@Override
	public void onRefresh() {
		if (Utility.isNotConnectNetWork(getActivity())) {
			// Without a network the refresh indicator is stopped and the current list is kept.
			lv_1.stopRefresh();
		} else {
			initData();
		}
	}
	@Override
	public void onLoadMore() {
		
	}
}
