/*
 * Shows a booked appointment passed in through the launching Intent and lets the user cancel it.
 * onCreate binds the views, fills a BookBean from the extras and then wires clicks; this order
 * matters because initData and setListener both use the fields that findView sets. Cancel sends
 * the user id and order id to LemonBookingApi behind a loading dialog, and the callback opens a
 * result dialog. Confirming that dialog posts two booking refresh notifications and closes the
 * screen. Back and close finish without any request.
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
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.Converter;
import tv.lemon5.android.utils.CustomDialog;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.LoadingDialog;
import tv.lemon5.android.utils.Utility;

/**预约详情页(可取消预订)
 */
public class MakeAnAppointmentDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	 //返回键
	 private ImageView mIvAppointmentNavBackBtn;
	 private TextView mTvAppointmentSuccessDetails;//标题显示
	 private Button mBtnBookingSuccessDetails;//隐藏
	 private Button mBtnModifyBack;//修改预约,隐藏
	 private Button mButtonAppointmentClose;//关闭按钮
	 private Button mBtnBookingCancel;//取消预约
	 private TextView mTvMakeAnAppointmentName;
	 private TextView mTvBeginTime;
	 private TextView mTvTitleType;
	 /**
	  * Holds only what initData copies from the extras; of these, only the order id is sent when
	  * cancelling.
	  */
	 private BookBean appointmentBean = new BookBean();
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);//添加到activity管理器中
		// The same layout is used by MakeAnAppointmentSuccessActivity, so initData overrides its
		// title and hides the confirm and modify buttons that only that screen uses.
		setContentView(R.layout.activity_make_an_appointment_success_details_page);
		findView();
		initData();
		setListener();
	}

	private void setListener() {
		mIvAppointmentNavBackBtn.setOnClickListener(this);
		mButtonAppointmentClose.setOnClickListener(this);
		mBtnBookingCancel.setOnClickListener(this);
	}

	private void initData() {
		mTvAppointmentSuccessDetails.setText("\u9884\u8ba2\u8be6\u60c5");
		mBtnBookingSuccessDetails.setVisibility(View.GONE);
		mBtnModifyBack.setVisibility(View.GONE);
		// getStringExtra gives null for an absent extra, so each displayed value below is checked
		// and falls back to a fixed escaped string.
		appointmentBean.setType( getIntent().getStringExtra("type"));//预约类型
		appointmentBean.setOrderid( getIntent().getStringExtra("orderid"));//订单编号
		appointmentBean.setTime( getIntent().getStringExtra("time"));
		appointmentBean.setTitle( getIntent().getStringExtra("name"));
		appointmentBean.setDate( getIntent().getStringExtra("date"));
		
		if(Utility.isNotNullOrEmpty(appointmentBean.getTitle())){
			mTvMakeAnAppointmentName.setText(appointmentBean.getTitle());//场馆或教练名称
		}else{
			mTvMakeAnAppointmentName.setText("\u65e0");
		}
		if(Utility.isNotNullOrEmpty(appointmentBean.getTime())){
			// Only the time is checked before joining; for example, date D and time T display as
			// "D T".
			mTvBeginTime.setText(appointmentBean.getDate()+" "+appointmentBean.getTime());//预订时间
		}else{
			mTvBeginTime.setText("\u65e0");
		}
		if(Utility.isNotNullOrEmpty(appointmentBean.getType())){
			mTvTitleType.setText(appointmentBean.getType());//预约类型
		}else{
			mTvTitleType.setText("\u65e0");
		}
	}

	private void findView() {
		mIvAppointmentNavBackBtn = (ImageView)findViewById(R.id.iv_appointment_nav_back_btn);
		mTvAppointmentSuccessDetails = (TextView)findViewById(R.id.tv_appointment_success_details);
		mBtnBookingSuccessDetails = (Button)findViewById(R.id.btn_booking_success_details);
		mBtnModifyBack = (Button)findViewById(R.id.btn_modify_back);
		mButtonAppointmentClose = (Button)findViewById(R.id.button_appointment_close);
		mBtnBookingCancel = (Button)findViewById(R.id.btn_booking_cancel);
		mTvMakeAnAppointmentName = (TextView) findViewById(R.id.tv_make_an_appointment_name);
		mTvBeginTime = (TextView) findViewById(R.id.tv_begin_time);
		mTvTitleType = (TextView) findViewById(R.id.tv_title_type);
	
	}

	@Override
	public void onClick(View v) {
		// Close and back share the same path: finish with no request.
		switch (v.getId()) {
		case R.id.button_appointment_close:
		case R.id.iv_appointment_nav_back_btn:
			finish();
			break;
		case R.id.btn_booking_cancel://取消预约
			final LoadingDialog dialog = new LoadingDialog(this,"\u63d0\u4ea4\u4e2d...");
			dialog.show();
			// The user id comes from the shared LoginApi session. The callback dismisses the
			// loading dialog first, and both outcomes open a dialog, so the screen stays until
			// that dialog is confirmed.
			LemonBookingApi.cancelAppointment(LoginApi.sharedLogin().getUserId(), appointmentBean.getOrderid(), new KMapDelegate() {
				@Override
				public void onDone(boolean success, KJSONObject jsonObject) {
					dialog.dismiss();
					if(!success){
						showInfoDialog(2);//提示取消失败,请致电客服
					}else{
						showInfoDialog(1);//提示取消成功
					}
				}
			});
			break;
		
		default:
			break;
		}
	}
	
	/**提示取消结果*/
	public void showInfoDialog(int flag){
		// A flag of 1 selects the success texts; any other value falls into the failure branch.
		final CustomDialog cus = CustomDialog.createDialog(this);
		if(flag==1){//取消成功
			cus.setReasonMessage("\u53d6\u6d88\u9884\u8ba2\u6210\u529f");
			cus.setTitle("\u6210\u529f");
		}else{//取消失败
			cus.setReasonMessage("\u53d6\u6d88\u9884\u8ba2\u5931\u8d25,\u8bf7\u81f4\u7535\u5ba2\u670d");
			cus.setTitle("\u5931\u8d25");
		}
		cus.setCanceledOnTouchOutside(false);// 触摸dialog之外不会消失
		
		// The lookups below run after show(), and they need CustomDialog's layout to contain
		// btn_ok, btn_cancel, tv_reason and tv_title, or the calls on them throw
		// NullPointerException.
		cus.show();
		Button btn_ok = (Button) cus.findViewById(R.id.btn_ok);
		btn_ok.setTextColor(getResources().getColor(R.color.green_gray));
		btn_ok.setBackgroundResource(R.drawable.alertview_border_all_style);
		Button btn_cancel = (Button) cus.findViewById(R.id.btn_cancel);
		btn_cancel.setTextColor(getResources().getColor(R.color.green_gray));
		btn_cancel.setVisibility(View.GONE);
		TextView tv_reason=(TextView) cus.findViewById(R.id.tv_reason);
		TextView tv_title=(TextView) cus.findViewById(R.id.tv_title);
		// These fresh params replace tv_reason's existing ones, so any RelativeLayout rules it had
		// are dropped and only width, height and the 60dp top margin apply.
		RelativeLayout.LayoutParams layout=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		//绝对设置顶部偏移预约理由提示框
		layout.topMargin=Converter.dpToPx(60);
		tv_reason.setLayoutParams(layout);
		tv_reason.setTextSize(16);
		tv_reason.setTextColor(getResources().getColor(R.color.second_title));
		tv_title.setTextSize(16);
		tv_title.setTextColor(getResources().getColor(R.color.green_gray));
		// The success and failure dialogs take the same path: both refresh keys are posted so the
		// booking list and order screens reload, and then this activity finishes.
		cus.setPositive(new View.OnClickListener() {
            	@Override
            	public void onClick(View v) {
            		cus.dismiss();
            		//通知我的预约列表刷新数据
            		KNotificationCenter.defaultCenter().postNotification("refresh_booking");
            		//通知我的预约订单刷新数据
            		KNotificationCenter.defaultCenter().postNotification("refresh_booking_order");
            		finish();
            	}
            });
		// Returning true for the back key consumes it, so the positive button is the only way out,
		// and the refresh and finish steps are never skipped.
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
