package tv.lemon5.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.ClockBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.ClockApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;

public class ClockResultConfirmActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Raw scanned text; onCreate routes on its prefix, and clock() sends it whole to the server as
	 * gyminfo.
	 */
	private String decodeStr;
	
	private ImageView iv_back;
	private TextView tv_stadium, tv_subject;
	
	private TextView tv_unexpected;
	private RelativeLayout rl_info_unexpected_confirm;
	private TextView tv_date_expect, tv_time_expect;
	private Button btn_confirm_expend, btn_close, btn_book_now;
	private View tv_hint;
	
	/**
	 * Layouts swapped in at runtime; onCreate sets no content view until a path picks one.
	 */
	private int confirmId = R.layout.activity_clock_result_confirm;
	private int failedId = R.layout.activity_clock_expend_failed;
	/**
	 * Filled only by a successful clock() reply and read later by onClick for sn, orderid and
	 * gymid.
	 */
	private ClockBean clockInfo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
        
		decodeStr = getIntent().getExtras().getString("result");
		Log.i("扫描二维码--》", "=="+decodeStr);
		if(decodeStr.length()>=8 && decodeStr.substring(0, 8).equals("lemon://")){
			if(LoginApi.sharedLogin().isLogined()){
				clock();
			}else{
				Intent loginIntent = new Intent(ClockResultConfirmActivity.this, UserLoginNewActivity.class);
				// Request code 30 is matched in onActivityResult, which retries clock() after
				// login.
				startActivityForResult(loginIntent, 30);
			}
		}else{
			if(decodeStr.length()>=7 && decodeStr.substring(0, 7).equals("http://")){
				Uri uri = Uri.parse(decodeStr);
				startActivity(new Intent(Intent.ACTION_VIEW,uri));
				// The browser takes over, so this screen closes without setting any layout.
				finish();
			}else{
				//不符合格式
				setContentView(failedId);
				initFailedView();
			}
		}
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_clock_conform_nav_back);
		
		tv_stadium = (TextView) findViewById(R.id.textView_stadium_conform_clock_result);
		
		tv_subject = (TextView) findViewById(R.id.textView_subject_conform_clock_result);
		
		tv_unexpected = (TextView) findViewById(R.id.textView_unexpected_conform_clock_result);
		
		rl_info_unexpected_confirm=(RelativeLayout) findViewById(R.id.relativelayout_expected_conform);
		
		tv_date_expect = (TextView) findViewById(R.id.textView_expectdate_conform_clock_result);
		
		tv_time_expect = (TextView) findViewById(R.id.textView_expecttime_conform_clock_result);
		
		btn_confirm_expend = (Button) findViewById(R.id.button_conform_expend);
		btn_close = (Button) findViewById(R.id.btn_close_clock_confirm);
		
		tv_hint=findViewById(R.id.textView_unexpected_hint);
		
		btn_book_now = (Button) findViewById(R.id.button_book_immediately);
		btn_book_now.setOnClickListener(this);

		iv_back.setOnClickListener(this);
		btn_confirm_expend.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}
	
	/**
	 * Reuses btn_close and iv_back for the failure layout's own ids; onClick handles both id sets.
	 */
	public void initFailedView() {
		btn_close = (Button) findViewById(R.id.button_close_clock_expend_failed);
		iv_back = (ImageView) findViewById(R.id.iv_clock_failed_nav_back);
		
		iv_back.setOnClickListener(this);
		btn_close.setOnClickListener(this);
	}
	
	public void clock(){
		RequestParams params = new RequestParams();
		
		// Action and secret string are both set to the same code.
		params.setAction("20070");
		params.setSecretString("20070");
		
		params.setUser_id(LoginApi.sharedLogin().getUserId());
		
		params.setGyminfo(decodeStr);
		
		
		ClockApi.getClockConfirm(params, new KMapDelegate() {
			
			@Override
			public void onDone(boolean success, KJSONObject jsonObject) {
				
				// Stays empty on failure, so neither not-found check can match then.
				String sn = "";
				if(success){
					clockInfo = new ClockBean();
					sn = jsonObject.getString("sn");
					
					// The not-found reply carries the order and gym ids to book with instead of sn,
					// date and time; those views stay hidden.
					if(Constants.CLOCK_NOTFOUND.equals(sn)){
						//未预约
						clockInfo.setGym(jsonObject.getString("gym"));
						clockInfo.setType(jsonObject.getString("type"));
						
						clockInfo.setOrderid(jsonObject.getString("orderid"));
						clockInfo.setGymid(jsonObject.getString("gymid"));
					}else{
						clockInfo.setSn(jsonObject.getString("sn"));
						clockInfo.setTime(jsonObject.getString("time"));
						clockInfo.setGym(jsonObject.getString("gym"));
						clockInfo.setType(jsonObject.getString("type"));
						clockInfo.setDate(jsonObject.getString("date"));
					}
				}
				
				if(success){
					// Views exist only after this layout is set, so initView comes right after it
					// and before setData.
					setContentView(confirmId);
					initView();
					
					if(Constants.CLOCK_NOTFOUND.equals(sn)){
						tv_unexpected.setVisibility(View.VISIBLE);
						rl_info_unexpected_confirm.setVisibility(View.GONE);
						btn_confirm_expend.setVisibility(View.GONE);
						// Booking is offered only when the reply gave a non-empty orderid to book
						// with.
						btn_book_now.setVisibility(Utility.isNotNullOrEmpty(clockInfo.getOrderid()) ? View.VISIBLE : View.GONE);
						tv_hint.setVisibility(View.VISIBLE);
						tv_subject.setTextSize(16);
					}else{
						tv_unexpected.setVisibility(View.GONE);
						rl_info_unexpected_confirm.setVisibility(View.VISIBLE);
						btn_confirm_expend.setVisibility(View.VISIBLE);
						tv_subject.setTextSize(18);
					}
					
					
					setData(clockInfo);
				}else{
					setContentView(failedId);
					initFailedView();
				}
			}
		});
		
	}

	/**
	 * An empty or null type hides the subject view instead of showing blank text.
	 */
	public void setData(ClockBean cInfo){
		tv_stadium.setText(cInfo.getGym());
		if(Utility.isNotNullOrEmpty(cInfo.getType())){
			tv_subject.setText(cInfo.getType());
		}else{
			tv_subject.setVisibility(View.GONE);
		}
		tv_date_expect.setText(cInfo.getDate());
		tv_time_expect.setText(cInfo.getTime());
		
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		switch (v.getId()) {
		// Both close buttons, from either layout, open the home screen and close this one.
		case R.id.button_close_clock_expend_failed:
		case R.id.btn_close_clock_confirm:
			intent.setClass(this, HomeMainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.iv_clock_failed_nav_back:
		case R.id.iv_clock_conform_nav_back:
			finish();
			break;
		case R.id.button_conform_expend:
			// Hands the sn from the reply to the next screen, then closes this one.
			intent.setClass(this, ClockExpendResultActivity.class);
			b.putString("sn", clockInfo.getSn());
			intent.putExtras(b);
			startActivity(intent);
			finish();
			
			break;
		case R.id.button_book_immediately:
			//进入场馆预订页
			intent.setClass(this, MakeAnAppointmentActivity.class);
			
			// This screen stays open, so backing out of booking returns here.
			b.putString("orderid", clockInfo.getOrderid());
			b.putString("gymid", clockInfo.getGymid());
			intent.putExtras(b);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 30 answered with result code 40 retries the clock request; other results
		// change nothing.
		if(requestCode==30 && resultCode==40){
			clock();
		}
	}
}
