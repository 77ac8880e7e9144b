/*
 * Shows a booking grid for one order and lets the user pick a venue and a time slot. onCreate
 * sizes the cells and builds the request in initData, then parserJson fetches availability from
 * the booking API. Each successful response refills appointmentUtils and rebuilds the grid in
 * makeItems: a frozen column of times, a frozen row of dates, and a cell table that scrolls in
 * both directions. Events received on the main thread set mRow and mColumn and repaint the cells,
 * and the completion button passes the chosen slot to the success screen. A result code of 140
 * from that screen is passed to this screen's caller and closes it.
 */
package tv.lemon5.android.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import org.json.JSONException;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyAppointmentAdapter;
import tv.lemon5.android.bean.BookBean;
import tv.lemon5.android.bean.GymBean;
import tv.lemon5.android.eventbus.FirstEvent;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LemonBookingApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.table.HScrollView;
import tv.lemon5.android.table.OnScrollChangedListener;
import tv.lemon5.android.table.TextItem;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.PromptNetWork;
import tv.lemon5.android.utils.Utility;

public class MakeAnAppointmentActivity extends BaseActivity implements View.OnClickListener, OnScrollChangedListener {

	/**
	 * Shared by both HScrollViews built in makeItems; its listener claims only gestures that are
	 * mostly horizontal.
	 */
	private GestureDetector mGestureDetector = null;
	private HScrollView mItemRoom = null;
	private ScrollView mVertical = null;
	private HScrollView mDateItem = null;
	/**
	 * Static, so it is shared by every instance and recomputed in each initData. Example: a 1080
	 * px wide screen at density 3 gives (1080 - 90) / 4 = 247 px per cell, so about four columns
	 * fit across.
	 */
	private static int TEXT_WIDTH; // 宽度
	private static int TEXT_HEIGHT; // 高度
	/**
	 * -1 means no cell is chosen. mRow indexes the status rows and list_time. mColumn indexes the
	 * status columns and both list_date and list_year.
	 */
	private int mRow = -1;
	private int mColumn = -1;
	private LinearLayout VLayout;

	/**
	 * Request bean sent with every load; it stays null when initData finds no order id.
	 */
	private BookBean appointment;
	/**
	 * Response holder that the parser fills in place on each successful load.
	 */
	private BookBean appointmentUtils = new BookBean();

	private String mOrderid;
	private String mGymid;
	/**
	 * Taken from the first venue when the header loads, or from the dialog choice; the completion
	 * button requires it.
	 */
	private String mSelectedGymid = null;
	
	/**
	 * Becomes true once a venue is picked in the dialog, so later loads skip loadLayout and keep
	 * the chosen venue name.
	 */
	private boolean flag = false;

	private RelativeLayout mRlMakeAnAppointment;
	private LinearLayout mLlClassTable;
	private ImageView iv_appointment_nav_back;
	private Button mBtnMakeAnAppointmentComplete;
	private TextView mTvAppointmentStadiumName;
	private TextView mTvAppointmentTitle;
	private TextView mTvAppointmentOrderCode;
	private ImageView mIvAlert;
	private RelativeLayout mLayoutLoadRefresh;
	private ScrollView mScrollView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any load, because makeItems hands it to both HScrollViews.
		mGestureDetector = new GestureDetector(mGestureListener);
		AppManager.getAppManager().addActivity(this);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_make_an_appointment_page);
		findView();
		setListener();
		// Must run before parserJson, because it builds the request bean and the cell sizes that
		// the grid uses.
		initData();
		showLayout(1);
		parserJson();
	}
	/**
	 * Tag 1 shows the table and tag 2 shows the tap-to-retry panel; any other value changes
	 * nothing.
	 */
	public void showLayout(int tag) {
		switch (tag) {
		case 1:
			mScrollView.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2:
			mScrollView.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void parserJson() {
		// While offline nothing is requested, and whichever layout is showing stays on screen.
		if (!Utility.isNotConnectNetWork(this)) {
			final CustomLoadingDialog cus = CustomLoadingDialog
					.createDialog(MakeAnAppointmentActivity.this);
			cus.show();
			cus.startAnimation(MakeAnAppointmentActivity.this);
			LemonBookingApi.getAppointmentData(1, appointment, new KJSONObjectDelegate() {
						@SuppressWarnings("static-access")
						public void onDone(boolean success, int errcode,
								String errmsg, KJSONObject json) {
							// Dismissed first so that both the failure path and the success path
							// close the loading dialog.
							cus.dismiss();
							if (!success) {
								showLayout(2);
							} else {
								try {
									// A JSONException from parsing drops to the catch block below
									// and shows the retry panel instead of the table.
									JSONParserUtils.parserJsonBookingShow(json, appointmentUtils);
									if (!flag) {
										loadLayout(); //加载头部
									}
									// Runs on every successful load, including the reload after a
									// venue change, so the grid always matches the latest status.
									makeItems();
									showLayout(1);
								} catch (JSONException e) {
									showLayout(2);
									e.printStackTrace();
								}
							}
						}
					});
		}
	}

	public void loadLayout() {
		// Defaults the selection to the first venue in the response.
		if (null != appointmentUtils.getList_gym() && appointmentUtils.getList_gym().size() > 0) {
			mSelectedGymid = appointmentUtils.getList_gym().get(0).getGymid();
		}
		if (Utility.isNotNullOrEmpty(appointmentUtils.getTitle())) {
			mTvAppointmentTitle.setText(appointmentUtils.getTitle());
		} else {
			mTvAppointmentTitle.setText("柠檬健身");
		}
		
		if (Utility.isNotNullOrEmpty(appointmentUtils.getOrderid())) {
			mTvAppointmentOrderCode.setText(appointmentUtils.getOrderid());
		} else {
			mTvAppointmentOrderCode.setText("无订单号");
		}
		
		// Venue name and picker state come from the venue list. One venue hides the arrow and
		// makes the row unclickable; two or more enable the picker.
		if (!flag) {
			if (null != appointmentUtils.getList_gym() && appointmentUtils.getList_gym().size() > 0) {
				String gymName = appointmentUtils.getList_gym().get(0).getGym_name();
				if (Utility.isNotNullOrEmpty(gymName)) {
					mTvAppointmentStadiumName.setText(gymName);
				} else {
					mTvAppointmentStadiumName.setText("无预约场馆");
				}
				if (appointmentUtils.getList_gym().size() == 1) {
					mIvAlert.setVisibility(View.GONE);
					mRlMakeAnAppointment.setClickable(false);
				} else {
					mIvAlert.setVisibility(View.VISIBLE);
					mRlMakeAnAppointment.setClickable(true);
				}
			} else {
				mTvAppointmentStadiumName.setText("无预约场馆");
				mIvAlert.setVisibility(View.GONE);
				mRlMakeAnAppointment.setClickable(false);
			}
		}
	}

	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void makeItems() {

		// Cleared first so that a reload replaces the grid instead of stacking a second one
		// beneath it.
		mLlClassTable.removeAllViews();

		mItemRoom = new HScrollView(this, mGestureDetector);
		mItemRoom.setListener(this);

		VLayout = new LinearLayout(this);
		VLayout.setOrientation(LinearLayout.VERTICAL);

		// With no status matrix nothing is added, and the table area stays empty.
		if (appointmentUtils.getStatus() != null && appointmentUtils.getStatus().length > 0) {
			for (int i = 0; i < appointmentUtils.getStatus().length; i++) {
				LinearLayout HLayout = new LinearLayout(this);
				HLayout.setGravity(Gravity.CENTER_VERTICAL);
				HLayout.setBackgroundResource(R.drawable.table_textview_gray_border_style);
				// Each row may have its own length. A status of 1 marks a bookable cell and any
				// other value an unavailable one. TextItem is given the (i, j) position.
				for (int j = 0; j < appointmentUtils.getStatus()[i].length; j++) {
					final TextItem item = new TextItem(this, i, j);
					item.setGravity(Gravity.CENTER);
					if (appointmentUtils.getStatus()[i][j] == 1) {
						item.setClickable(true);
						item.setBackgroundResource(R.drawable.table_textview_write_border_style);
						item.setText("可以预订");
						item.setTextSize(10);
						item.setTextColor(getResources().getColor(R.color.text_gray_second));
					} else {
						item.setText("不可预订");
						item.setTextSize(10);
						item.setTextColor(getResources().getColor(R.color.line_gray2));
						item.setBackgroundResource(R.drawable.table_textview_gray_border_style);
						item.setClickable(false);
					}
					// Every cell has the same fixed size, so the grid rows and columns line up
					// with the time and date headers.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
					HLayout.addView(item, params);
				}
				VLayout.addView(HLayout);
			}
			// The time column sits left of the cell grid inside one vertical ScrollView, so times
			// move vertically together with their rows.
			mItemRoom.addView(VLayout);

			mVertical = new ScrollView(this);

			LinearLayout hlayout = new LinearLayout(this);

			LinearLayout vlayout = new LinearLayout(this);
			vlayout.setOrientation(LinearLayout.VERTICAL);

			// The grid is attached only when both the time list and the date list are non-empty;
			// otherwise the container stays empty even though cells were built.
			if (appointmentUtils.getList_time() != null && appointmentUtils.getList_time().size() > 0) {
				for (int i = 0; i < appointmentUtils.getList_time().size(); i++) {
					TextItem item = new TextItem(this);
					item.setClickable(false);
					item.setBackgroundResource(R.drawable.table_textview_light_green_border_style);
					item.setTextColor(getResources().getColor(R.color.text_gray));
					item.setText(appointmentUtils.getList_time().get(i).toString());
					item.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
					vlayout.addView(item, params);
				}
				hlayout.addView(vlayout);
				hlayout.addView(mItemRoom);
				mVertical.addView(hlayout);

				LinearLayout tophlayout = new LinearLayout(this);

				// The date header gets its own HScrollView, and onScrollChanged keeps it aligned
				// with the cell grid.
				mDateItem = new HScrollView(this, mGestureDetector);
				mDateItem.setListener(this);

				LinearLayout layout = new LinearLayout(this);

				if (appointmentUtils.getList_date() != null && appointmentUtils.getList_date().size() > 0) {
					for (int i = 0; i < appointmentUtils.getList_date().size(); i++) {

						TextItem item = new TextItem(this);
						item.setTextColor(getResources().getColor(R.color.text_gray));
						item.setText(appointmentUtils.getList_date().get(i).toString());
						item.setClickable(false);
						item.setGravity(Gravity.CENTER);
						item.setBackgroundResource(R.drawable.table_textview_light_green_border_style);

						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);
						layout.addView(item, params);
					}
					mDateItem.addView(layout);

					// Blank corner cell above the time column, the same size as the other cells so
					// the dates start over the first grid column.
					TextItem item = new TextItem(this);
					item.setClickable(false);
					item.setBackgroundResource(R.drawable.shijian_03);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(TEXT_WIDTH, TEXT_HEIGHT);

					tophlayout.addView(item, params);
					tophlayout.addView(mDateItem);
					mLlClassTable.setOrientation(LinearLayout.VERTICAL);
					mLlClassTable.addView(tophlayout);
					mLlClassTable.addView(mVertical);
				}

			}
		}

	}

	private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		// Example: distanceX 12 and distanceY 5 return true; distanceX 3 and distanceY 9 return
		// false.
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return (Math.abs(distanceX) > Math.abs(distanceY)) ? true : false;
		}
	};

	/**
	 * Copies the new scroll position of either horizontal view onto the other, so the date headers
	 * stay above their columns.
	 */
	public void onScrollChanged(HScrollView scroll, int x, int y, int oldx, int oldy) {
		if (scroll == mItemRoom) {
			mDateItem.scrollTo(x, y);
		} else if (scroll == mDateItem) {
			mItemRoom.scrollTo(x, y);
		}
	}

	/**
	 * 初始化
	 */
	private void initData() {
		TEXT_WIDTH = (Utility.initScreenSize(MakeAnAppointmentActivity.this)[0] - Utility.dip2px(this, 30)) / 4;
		TEXT_HEIGHT = Utility.dip2px(this, 40);

		mOrderid = getIntent().getStringExtra("orderid");
		// The venue id always starts as "AUTO", so whether a request is built depends only on the
		// order id.
		mGymid = "AUTO";
		// With no order id no request bean is built, and the retry panel is shown.
		if (Utility.isNotNullOrEmpty(mGymid) && Utility.isNotNullOrEmpty(mOrderid)) {
			appointment = new BookBean();
			appointment.setUserid(LoginApi.sharedLogin().getUserId());
			appointment.setOrderid(mOrderid);
			appointment.setGymid(mGymid);
		} else {
			showLayout(2);
		}
	}

	private void setListener() {
		mRlMakeAnAppointment.setOnClickListener(this);
		iv_appointment_nav_back.setOnClickListener(this);
		mBtnMakeAnAppointmentComplete.setOnClickListener(this);
		mLayoutLoadRefresh.setOnClickListener(this);
	}

	private void findView() {
		mRlMakeAnAppointment = (RelativeLayout) findViewById(R.id.rl_make_an_appointment);
		mLlClassTable = (LinearLayout) findViewById(R.id.ll_class_table);
		iv_appointment_nav_back = (ImageView) findViewById(R.id.iv_appointment_nav_back);
		mBtnMakeAnAppointmentComplete = (Button) findViewById(R.id.btn_make_an_appointment_complete);
		mTvAppointmentStadiumName = (TextView) findViewById(R.id.tv_appointment_stadium_name);
		mTvAppointmentTitle = (TextView) findViewById(R.id.tv_appointment_title);
		mTvAppointmentOrderCode = (TextView) findViewById(R.id.tv_appointment_order_code);
		mIvAlert = (ImageView) findViewById(R.id.iv_alert);
		mLayoutLoadRefresh = (RelativeLayout) findViewById(R.id.layout_load_refresh);
		mScrollView = (ScrollView) findViewById(R.id.sv_appointment);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_make_an_appointment:
			showAlertDialog();
			break;
		case R.id.btn_make_an_appointment_complete:
			// If either id is missing, a tap does nothing.
			if (Utility.isNotNullOrEmpty(mSelectedGymid) && Utility.isNotNullOrEmpty(mOrderid)) {
				// The tip appears only when both indexes are -1; a type 2 event always sets both.
				if (mRow == -1 && mColumn == -1) {
					PromptNetWork.showTips(MakeAnAppointmentActivity.this, "请选择预约时间");
				} else {
					final Intent intent = new Intent();
					intent.setClass(this, MakeAnAppointmentSuccessActivity.class);
					intent.putExtra("orderid", mOrderid);
					// The same mColumn index reads the parallel year and date lists; mRow reads
					// the time list.
					intent.putExtra("year", appointmentUtils.getList_year().get(mColumn));
					intent.putExtra("date", appointmentUtils.getList_date().get(mColumn));
					intent.putExtra("time", appointmentUtils.getList_time().get(mRow));
					intent.putExtra("gymid", mSelectedGymid);
					intent.putExtra("name", mTvAppointmentStadiumName.getText().toString());
					intent.putExtra("type", appointmentUtils.getType());
					// Request code 130 is matched in onActivityResult, together with result code
					// 140.
					startActivityForResult(intent, 130);
				}
			}
			break;
		case R.id.iv_appointment_nav_back:
			finish();
			break;
		case R.id.layout_load_refresh:
			// Tapping the retry panel repeats the same request.
			parserJson();
			break;
		default:
			break;
		}

	}

	// 显示场馆选择对话框
	public void showAlertDialog() {
		View stadium_view = LayoutInflater.from(this).inflate(R.layout.activity_make_an_appointment_staidum_alert, null);
		ListView lv_stadium = (ListView) stadium_view.findViewById(R.id.lv_make_an_appointment_stadium);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lv_stadium.getLayoutParams();
		// Counts each row as 40 dp and caps the list height at half the screen. Example: 12 venues
		// at density 3 take 1440 px, which exceeds 960 on a 1920 px screen, so the height is set
		// to 960.
		if (appointmentUtils.getList_gym().size() * Utility.dip2px(this, 40) > Utility.initScreenSize(this)[1] / 2) {
			params.height = Utility.initScreenSize(this)[1] / 2;
		}
		params.leftMargin = Utility.dip2px(this, 30);
		params.rightMargin = Utility.dip2px(this, 30);
		lv_stadium.setLayoutParams(params);
		lv_stadium.setAdapter(new MyAppointmentAdapter(this, appointmentUtils.getList_gym()));
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(stadium_view);
		dialog.show();
		lv_stadium.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// Updates the request venue, sets flag so the header keeps this name, clears the
				// chosen cell and reloads the grid for the new venue.
				mSelectedGymid = appointmentUtils.getList_gym().get(position).getGymid();
				appointment.setGymid(mSelectedGymid);
				mTvAppointmentStadiumName.setText(appointmentUtils.getList_gym().get(position).getGym_name());
				flag = true;
				mRow = mColumn = -1;
				parserJson();
			}

		});
	}

	// 接收修改预约状态的信息
	public void onEventMainThread(FirstEvent event) {
		// Only "change_status" messages count. Type 0 clears the choice without repainting, type 2
		// stores the cell and repaints, and any other type is ignored.
		if (event.getMsg().equals("change_status")) {
			if (event.getmType() == 0) {
				mRow = -1;
				mColumn = -1;
			}
			if (event.getmType() == 2) {
				mRow = event.getRow();
				mColumn = event.getColumn();
				changeStatusLinearLayout();
			}
		}
	}

	// 改变预约状态方法
	public void changeStatusLinearLayout() {
		// Walks the rows of VLayout, whose indices match the status matrix; it needs makeItems to
		// have built VLayout first.
		for (int i = 0; i < VLayout.getChildCount(); i++) {
			LinearLayout linearLayout = (LinearLayout) VLayout.getChildAt(i);
			for (int j = 0; j < linearLayout.getChildCount(); j++) {
				TextItem item = (TextItem) linearLayout.getChildAt(j);
				// The chosen cell is highlighted only if it is bookable. Every other bookable cell
				// is reset, and unavailable cells are left untouched.
				if (i == mRow && j == mColumn && appointmentUtils.getStatus()[i][j] == 1) {
					item.setBackgroundResource(R.drawable.table_textview_green_border_style);
					item.setTextColor(getResources().getColor(R.color.white));
					item.setText("我的选择");
					item.setTextSize(12);
				} else {
					if (appointmentUtils.getStatus()[i][j] == 1) {//还原恢复最初状态
						item.setClickable(true);
						item.setBackgroundResource(R.drawable.table_textview_write_border_style);
						item.setText("可以预订");
						item.setTextSize(10);
						item.setTextColor(getResources().getColor(R.color.text_gray_second));
					}
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes result code 140 on to this screen's caller and closes this screen as well.
		if (requestCode == 130 && resultCode == 140) {
			setResult(140);
			finish();
		}
	}
}
