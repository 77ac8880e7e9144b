/*
 * Shows the details of one coupon passed as a serializable "coupon" extra. onCreate binds the
 * views and reads the coupon, then writes its fields as labelled text, mapping the status code to
 * a readable state.
 */
package tv.lemon5.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.CouponBean;

public class CouponIntroActivity extends Activity{


	private ImageView iv_back;
	private TextView tv_money, tv_sub, tv_valid, tv_city, tv_code, tv_gettime, tv_usetime, tv_state, tv_intro;
	
	private CouponBean coupon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_intro);
		
		// Order matters: setData needs both the views from initView and the coupon from initData.
		initView();
		initData();
		setData();
	}
	
	public void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// Back only closes this screen.
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		tv_money = (TextView) findViewById(R.id.textView_money_intro);
		tv_sub = (TextView) findViewById(R.id.textView_sub_intro);
		tv_valid = (TextView) findViewById(R.id.textView_validity_intro);
		tv_city = (TextView) findViewById(R.id.textView_city_intro);
		tv_code = (TextView) findViewById(R.id.textView_code_intro);
		tv_gettime = (TextView) findViewById(R.id.textView_gettime_intro);
		tv_usetime = (TextView) findViewById(R.id.textView_usetime_intro);
		tv_state = (TextView) findViewById(R.id.textView_state_intro);
		tv_intro = (TextView) findViewById(R.id.textView_intro_intro);
	}

	public void initData(){
		// The caller must supply a CouponBean under "coupon"; setData reads its getters directly.
		coupon = (CouponBean) getIntent().getExtras().getSerializable("coupon");
	}
	
	public void setData(){
		tv_money.setText(coupon.getMoney_desc());
		tv_sub.setText(coupon.getCatalog_desc());
		tv_valid.setText("有效期"+coupon.getBegintime()+"至"+coupon.getEndtime());
		tv_city.setText(coupon.getArea_desc());
		tv_code.setText("券码：" + coupon.getCode());
		tv_gettime.setText("兑换时间：" + coupon.getGettime());
		tv_usetime.setText("使用时间：" + coupon.getUsetime());
		// Only the codes OK, OUTDATE and DONE map to valid-unused, expired and used; any other
		// status, null included, leaves just the label.
		if("OK".equals(coupon.getStatus())){
			tv_state.setText("状态：有效，未使用");
		}else if("OUTDATE".equals(coupon.getStatus())){
			tv_state.setText("状态：无效,已过期");
		}else if("DONE".equals(coupon.getStatus())){
			tv_state.setText("状态：无效,已使用");
		}else{
			tv_state.setText("状态：");
		}
		
		tv_intro.setText(coupon.getNote());
	}
}
