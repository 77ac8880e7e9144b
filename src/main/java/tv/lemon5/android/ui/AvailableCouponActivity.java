/*
 * Lists the coupons passed in by the ordering screen and returns the one tapped: onCreate reads
 * the list, falls back to an empty one and shows the empty image instead of the list when there
 * are none, and a row tap sends back its money and id with result 100 before closing.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyCouponAdapter;
import tv.lemon5.android.bean.CouponBean;
import tv.lemon5.android.manager.AppManager;

/**
 * 可用优惠券：列出下单页传来的 "coupon"，点选一张返回 100（"price" 抵用金额，"qid" 券号）。
 */
public class AvailableCouponActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mLvCoupon;
	private ImageView mIvEmpty;
	private ImageView mIvBack;
	private List<CouponBean> list;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_available_coupon);
		AppManager.getAppManager().addActivity(this);
		mLvCoupon = (ListView) findViewById(R.id.lv_available_coupon);
		mIvEmpty = (ImageView) findViewById(R.id.iv_empty_mycoupon);
		mIvBack = (ImageView) findViewById(R.id.imageview_title_back);
		list = (List<CouponBean>) getIntent().getSerializableExtra("coupon");
		// A missing extra becomes an empty list, so the empty check and item clicks never meet
		// null.
		if (list == null) {
			list = new ArrayList<CouponBean>();
		}
		if (list.isEmpty()) {
			mLvCoupon.setVisibility(View.GONE);
			mIvEmpty.setVisibility(View.VISIBLE);
		}
		mLvCoupon.setAdapter(new MyCouponAdapter(this, list, 1));
		mLvCoupon.setOnItemClickListener(this);
		mIvBack.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same list the adapter got, so the returned coupon is the tapped
		// row.
		CouponBean coupon = list.get(position);
		Intent data = new Intent();
		data.putExtra("price", coupon.getMoney());
		data.putExtra("qid", coupon.getId());
		setResult(100, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow uses this listener; leaving this way sets no result, so the caller
		// gets no coupon.
		if (v.getId() == R.id.imageview_title_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.view_null);
		super.onDestroy();
	}
}
