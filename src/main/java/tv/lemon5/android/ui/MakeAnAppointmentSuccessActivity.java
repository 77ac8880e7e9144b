/*
 * Confirms a pending booking. It shows the name, time and type taken from the Intent extras, and
 * on confirm it submits a BookBean through LemonBookingApi.getAppointmentData. It reuses the
 * details page layout and hides that page's close and cancel buttons. A failed request shows a
 * brief tip and leaves the screen open. On success a dialog appears whose prompt depends on the
 * booking type; its OK button sets result 140, finishes and posts refresh_booking.
 */
package tv.lemon5.android.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.bean.BookBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LemonBookingApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.Converter;
import tv.lemon5.android.utils.CustomBookingDialog;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.PromptNetWork;
import tv.lemon5.android.utils.Utility;

/**确认预约页面
 */
public class MakeAnAppointmentSuccessActivity extends BaseActivity implements View.OnClickListener{
	 
	 private ImageView mIvAppointmentNavBackBtn;
	 private TextView mTvPromptPaySuccess;//预约成功提示信息
	 private TextView mBtnAppointmentClose;//关闭按钮,gone
	 private Button mBtnModifyBack;//修改预约
	 private Button mBtnSureBooking;//确认预约
	 private Button mBtnBookingCancel;//取消预约
	 
	 private TextView mTvMakeAnAppointmentName;
	 private TextView mTvBeginTime;
	 private TextView mTvTitleType;
	 /**
	  * Kept as a field because showInfoDialog reads it later; initData makes sure it is never
	  * null.
	  */
	 private String mType;
	 private String mStadiumName;
	 /**
	  * The request payload; initData fills every field that getAppointmentData receives.
	  */
	 private BookBean appointment = new BookBean();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);//添加到activity管理器中
		setContentView(R.layout.activity_make_an_appointment_success_details_page);
		findView();
		initData();
		setListener();
	}

	private void setListener() {
		mIvAppointmentNavBackBtn.setOnClickListener(this);
		mBtnModifyBack.setOnClickListener(this);
		mBtnSureBooking.setOnClickListener(this);
		
	}

	private void initData() {
		mBtnAppointmentClose.setVisibility(View.GONE);
		mBtnBookingCancel.setVisibility(View.GONE);
		mType = getIntent().getStringExtra("type");//预约类型
		mStadiumName = getIntent().getStringExtra("name");//场馆名称
		appointment.setOrderid( getIntent().getStringExtra("orderid"));
		// The user id is read once, at creation, from the shared LoginApi session.
		appointment.setUserid(LoginApi.sharedLogin().getUserId());
		appointment.setDate(getIntent().getStringExtra("date"));
		appointment.setTime(getIntent().getStringExtra("time"));
		appointment.setGymid(getIntent().getStringExtra("gymid"));
		appointment.setYear(getIntent().getStringExtra("year"));
		// Unlike the details screen, missing values here hide their views instead of showing
		// placeholder text.
		if(Utility.isNotNullOrEmpty(mStadiumName)){
			mTvMakeAnAppointmentName.setText(mStadiumName);//场馆或教练名称
		}else{
			mTvMakeAnAppointmentName.setText("");
			mTvMakeAnAppointmentName.setVisibility(View.GONE);
		}
		if(Utility.isNotNullOrEmpty(appointment.getTime())){
			// With year Y, date D and time T, this displays "Y.D T"; only the time is checked
			// before joining.
			mTvBeginTime.setText(appointment.getYear()+"."+appointment.getDate()+" "+appointment.getTime());//预订时间
		}else{
			mTvBeginTime.setText("");
			mTvBeginTime.setVisibility(View.GONE);
		}
		if(Utility.isNotNullOrEmpty(mType)){
			mTvTitleType.setText(mType);//预约类型
		}else{
			// Replaces null so that the contains calls in showInfoDialog cannot throw
			// NullPointerException.
			mType = "";
			mTvTitleType.setVisibility(View.GONE);
			mTvTitleType.setText("");
		}
		
	}

	private void findView() {
		mIvAppointmentNavBackBtn = (ImageView)findViewById(R.id.iv_appointment_nav_back_btn);
		mTvPromptPaySuccess  = (TextView)findViewById(R.id.tv_prompt);
		// Held as a TextView; a Button is a TextView subclass, so the cast works either way.
		mBtnAppointmentClose = (TextView)findViewById(R.id.button_appointment_close);
		mBtnModifyBack = (Button)findViewById(R.id.btn_modify_back);
		// The confirm action uses btn_booking_success_details, the button the details screen
		// hides.
		mBtnSureBooking = (Button)findViewById(R.id.btn_booking_success_details);
		mBtnBookingCancel = (Button)findViewById(R.id.btn_booking_cancel);
		
		mTvMakeAnAppointmentName = (TextView) findViewById(R.id.tv_make_an_appointment_name);
		mTvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
		mTvTitleType = (TextView) findViewById(R.id.tv_title_type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_booking_success_details://确认预约
			final LoadingDialog dialog = new LoadingDialog(this,"\u63d0\u4ea4\u4e2d...");
			dialog.show();
			// The first argument, 2, is passed through as is. The callback ignores code and
			// message, dismisses the loading dialog, and then shows either a tip or the success
			// dialog.
			LemonBookingApi.getAppointmentData(2, appointment, new KJSONObjectDelegate() {
				@Override
				public void onDone(boolean success, int code, String message,
						KJSONObject jsonObject) {
					dialog.dismiss();
					if(!success){
						PromptNetWork.showTips(MakeAnAppointmentSuccessActivity.this, "\u9884\u8ba2\u5931\u8d25");
					}else{
						showInfoDialog();//预约成功弹出框
					}
				}
			});
			break;
		case R.id.iv_appointment_nav_back_btn:
		// Modify has no logic of its own; it finishes exactly like back.
		case R.id.btn_modify_back://修改预约
			finish();
			break;
		default:
			break;
		}
	}
	
	/**预约成功弹出框*/
	public void showInfoDialog(){
		final CustomBookingDialog cus = CustomBookingDialog.createDialog(this);
		String prompt = "";
		// initData turns a missing type into "", which, like any type matching neither branch,
		// gets an empty prompt.
		if(mType.contains("\u79c1\u6559")){
			prompt = "\u5982\u9047\u573a\u9986\u7a81\u53d1\u60c5\u51b5 \uff0c\u9700\u66f4\u6362\u5176\u5b83\u573a\u9986\u3001\u65f6\u95f4\u6216\u6559\u7ec3\uff0c\u8fd8\u8bf7\u7406\u89e3\u3002";
		}else if(mType.contains("\u573a\u9986")){
			prompt = "\u5982\u9047\u573a\u9986\u7a81\u53d1\u60c5\u51b5\uff0c\u9700\u66f4\u6362\u5176\u5b83\u573a\u9986\u3001\u65f6\u95f4\uff0c\u8fd8\u8bf7\u8c05\u89e3\u3002";
		}
		cus.setReasonMessage(prompt);
		cus.setCanceledOnTouchOutside(false);// 触摸dialog之外不会消失
		
		cus.show();
		Button btn_ok = (Button) cus.findViewById(R.id.btn_ok);
		btn_ok.setTextColor(getResources().getColor(R.color.green_gray));
		btn_ok.setBackgroundResource(R.drawable.alertview_border_all_style);
		Button btn_cancel = (Button) cus.findViewById(R.id.btn_cancel);
		btn_cancel.setVisibility(View.GONE);
		TextView tv_reason=(TextView) cus.findViewById(R.id.tv_reason);
		// These fresh params replace tv_reason's existing RelativeLayout rules, leaving only the
		// 60dp top margin.
		RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		//绝对设置顶部偏移预约理由提示框
		layout.topMargin=Converter.dpToPx(60);
		tv_reason.setLayoutParams(layout);
		tv_reason.setTextColor(getResources().getColor(R.color.second_title));
		cus.setPositive(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		cus.dismiss();
            		// Result 140 is set before finish() so the caller receives it. The
            		// notification after finish() still runs, because finish only schedules the
            		// close.
            		setResult(140);
            		finish();
            		KNotificationCenter.defaultCenter().postNotification("refresh_booking");
            	}
            });
		// The back key is consumed, so only the positive button closes the dialog and delivers the
		// result.
		cus.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
	}
}
