/*
 * Shows the user's coupons as two swipeable pages, each a MyCouponFragment given a pageFlag
 * argument of 1 or 2, with two tab layouts above the pager. Tapping a tab and swiping both end in
 * the same state: the pager is on that page and only that tab's second child is visible. The
 * activity registers for the "update_mycoupon" notification in onCreate and unregisters in
 * onDestroy. On that notification it returns to the first page and asks the first fragment to
 * reload. A text button opens the exchange screen.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyViewPagerAdapter;
import tv.lemon5.android.fragment.MyCouponFragment;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;

public class MyCouponActivity extends FragmentActivity implements View.OnClickListener, KNotificationObserver {

	private ImageView iv_back;
	private TextView tv_exchange;
	private LinearLayout ll_yes;
	private LinearLayout ll_no;
	private ViewPager viewpager_mycoupon;
	/**
	 * The order of this list is the pager's page order, so index 0 is the pageFlag 1 fragment and
	 * index 1 is the pageFlag 2 fragment; the tab handlers and the page listener hard-code these
	 * two indices.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	MyCouponFragment f_available = new MyCouponFragment();
	MyCouponFragment f_notavailable = new MyCouponFragment();



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		this.setContentView(R.layout.activity_my_coupon);
		// initView must run before setData, which uses the pager it finds, and initData must run
		// before setData so the adapter receives a list that already holds both fragments.
		initView();
		initData();
		setData();

		KNotificationCenter.defaultCenter().addObserver("update_mycoupon", this);
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_mycoupon_back);
		tv_exchange = (TextView) findViewById(R.id.textView_exchange_coupon);
		ll_yes = (LinearLayout) findViewById(R.id.ll_mycoupon_yes);
		ll_no = (LinearLayout) findViewById(R.id.ll_mycoupon_no);
		viewpager_mycoupon = (ViewPager) findViewById(R.id.viewpager_mycoupon);

		iv_back.setOnClickListener(this);
		tv_exchange.setOnClickListener(this);
		ll_yes.setOnClickListener(this);
		ll_no.setOnClickListener(this);
	}

	public void initData() {
		Bundle bundle = new Bundle();
		bundle.putInt("pageFlag", 1);
		// Arguments are set before the fragments reach the adapter, because a fragment's arguments
		// can only be set before it is added.
		f_available.setArguments(bundle);
		Bundle bundle_1 = new Bundle();
		bundle_1.putInt("pageFlag", 2);
		f_notavailable.setArguments(bundle_1);

		fragments.add(f_available);
		fragments.add(f_notavailable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KNotificationCenter.defaultCenter().removeObserver(this);
	}

	public void setData() {
		viewpager_mycoupon.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), fragments));
		viewpager_mycoupon.setCurrentItem(0);
		viewpager_mycoupon.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					// Child index 1 of each tab layout is toggled as the selection marker, so each
					// tab layout needs at least two children; positions other than 0 and 1 change
					// nothing.
					ll_yes.getChildAt(1).setVisibility(View.VISIBLE);
					ll_no.getChildAt(1).setVisibility(View.GONE);
				} else if (position == 1) {
					ll_yes.getChildAt(1).setVisibility(View.GONE);
					ll_no.getChildAt(1).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_mycoupon_yes:
			viewpager_mycoupon.setCurrentItem(0);
			ll_yes.getChildAt(1).setVisibility(View.VISIBLE);
			ll_no.getChildAt(1).setVisibility(View.GONE);
			break;
		case R.id.ll_mycoupon_no:
			viewpager_mycoupon.setCurrentItem(1);
			ll_yes.getChildAt(1).setVisibility(View.GONE);
			ll_no.getChildAt(1).setVisibility(View.VISIBLE);
			break;
		case R.id.iv_mycoupon_back:
			finish();
			break;
		case R.id.textView_exchange_coupon:
			// The exchange screen receives flag 1, and the custom enter and exit animations
			// replace the default transition.
			Intent intent = new Intent(MyCouponActivity.this, ExchangeTicketActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_bottom_in,R.anim.push_alpha);
			break;
		default:
			break;
		}

	}

	@Override
	public void onReceiveNotification(String notificationName, Object data) {
		if ("update_mycoupon".equals(notificationName)) {
			viewpager_mycoupon.setCurrentItem(0);
			ll_yes.getChildAt(1).setVisibility(View.VISIBLE);
			ll_no.getChildAt(1).setVisibility(View.GONE);
			f_available.initData();
		}
	}
}
