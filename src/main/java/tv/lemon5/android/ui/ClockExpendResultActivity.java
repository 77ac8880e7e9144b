/*
 * Shows the details of one booking, including its code, fetched by the serial number passed in,
 * and puts a confirmation in front of leaving through the Close button. onCreate binds the views,
 * reads "sn" from the starting intent and requests the details. The callback copies the reply into
 * a ClockBean, and setData writes it to the screen. Close opens a dialog that only the user's
 * choice can dismiss: confirming opens the home screen and finishes, while cancelling just closes
 * the dialog.
 */
package tv.lemon5.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.bean.ClockBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.ClockApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.Converter;
import tv.lemon5.android.utils.CustomBookingDialog;
import tv.lemon5.android.utils.KJSONObject;

//预约消费
public class ClockExpendResultActivity extends BaseActivity {

   private ImageView iv_back1;
   private TextView tv_name1,tv_date1,tv_starttime1,tv_project1,tv_code,tv_now,tv_stadium;
   private Button btn_close;
   /**
    * Filled field by field in the details callback and shown only through setData.
    */
   private ClockBean cInfo=new ClockBean();
   private String sn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_clock_expend_success);
		initView();
		// The starting intent must carry extras with an "sn" string. initView must run before
		// initData because the request callback writes into the views it binds.
		sn=getIntent().getExtras().getString("sn");
		initData();
		
	}
	public void initView(){
		iv_back1=(ImageView)findViewById(R.id.iv_expend_success_nav_back);
		tv_name1=(TextView)findViewById(R.id.textView_name_expend_success);
		tv_date1=(TextView)findViewById(R.id.textView_date_expend_success);
		tv_starttime1=(TextView)findViewById(R.id.textView_starttime_expend_success);
		tv_project1=(TextView)findViewById(R.id.textView_project_expend_success);
		tv_stadium=(TextView)findViewById(R.id.textView_stadium_expend_success);
		tv_code=(TextView)findViewById(R.id.textView_okcode_expend_success);
		tv_now=(TextView)findViewById(R.id.textView_now_expend_success);
		btn_close=(Button)findViewById(R.id.button_close);
		// The top back arrow leaves directly, without the confirmation that Close asks for.
		iv_back1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();	
			}
			
		});
		btn_close.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showInfoDialog();
				
			}
			
		});
	}
	public void initData(){
		RequestParams params = new RequestParams();
		// The same value is set as both the action and the secret string.
		params.setAction("20070");
		params.setSecretString("20070");
		params.setUser_id(LoginApi.sharedLogin().getUserId());
		params.setSn(sn);
		
		ClockApi.getConfirmInfo(params, new KMapDelegate(){

			@Override
			public void onDone(boolean success, KJSONObject jsonObject) {
				// On failure nothing is shown and the labels keep the text from the layout.
				if (success) {
					cInfo.setTime(jsonObject.getString("time"));
					cInfo.setCode(jsonObject.getString("code"));
					cInfo.setGym(jsonObject.getString("gym"));
					cInfo.setType(jsonObject.getString("type"));
					cInfo.setDate(jsonObject.getString("date"));
					cInfo.setNow(jsonObject.getString("now"));
					cInfo.setName(jsonObject.getString("name"));
					setData();
				}
			}
			
		});
	}

	public void showInfoDialog(){
		final CustomBookingDialog cus=CustomBookingDialog.createDialog(this);
		cus.setReasonMessage("请确定工作人员是否抄写了您的消费码？");
		// Outside taps are disabled here and Back is consumed below, so the dialog closes only
		// through one of its two buttons.
		cus.setCanceledOnTouchOutside(false);
		cus.show();
		Button btn_ok=(Button) cus.findViewById(R.id.btn_ok);
		btn_ok.setTextColor(getResources().getColor(R.color.green_gray));
		Button btn_cancel=(Button) cus.findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(getResources().getColor(R.color.green_gray));
		TextView tv_title=(TextView) cus.findViewById(R.id.tv_title);
		tv_title.setText("提示");
		TextView tv_reason=(TextView) cus.findViewById(R.id.tv_reason);
		// A new LayoutParams carries no RelativeLayout rules, so any position the dialog layout
		// gave the reason text is replaced. It becomes full width with wrapped height and a 60dp
		// top margin converted to pixels.
		RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.topMargin=Converter.dpToPx(60);
		tv_reason.setLayoutParams(layout);
		tv_reason.setTextColor(getResources().getColor(R.color.second_title));
		cus.setPositive(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(ClockExpendResultActivity.this, HomeMainActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		cus.setNegative(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cus.dismiss();
			}
		});
		cus.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes Back while the dialog is showing.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
	}
	
	public void setData(){
		tv_name1.setText(cInfo.getName());
		tv_date1.setText(cInfo.getDate());
		tv_project1.setText(cInfo.getType());
		tv_stadium.setText(cInfo.getGym());
		// The start time is shown with "开始" appended.
		tv_starttime1.setText(cInfo.getTime()+"开始");
		tv_now.setText(cInfo.getNow());
		tv_code.setText(cInfo.getCode());
	}
   
}
