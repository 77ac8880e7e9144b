/*
 * Shows a bookable list (gyms for tag 1, private classes for tag 11, small classes for tag 21),
 * chosen by the intent extras that getIntentData reads. onCreate reads the extras and then calls
 * getMenuInfo, which fetches the filter menu into menuList and labels the four filter buttons.
 * getPageContentList then puts the catalog and coordinates into the shared booking request, and
 * showDiffViewContent fetches the list and hands it to the parser and adapter for the current tag.
 * Filter choices arrive as FirstEvent messages in onEventMainThread, which edit booking and call
 * loadData. Location notifications write the shared Constants coordinates and can trigger one
 * reload.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyPrivateClassListAdapter;
import tv.lemon5.android.adapter.MyPrivateTeachListAdapter;
import tv.lemon5.android.adapter.MyStadiumListAdapter;
import tv.lemon5.android.bean.BookBean;
import tv.lemon5.android.bean.GymBean;
import tv.lemon5.android.bean.MenuBean;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.eventbus.FirstEvent;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LemonBookingApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.LocationUtils;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.PopupWindowDropDown;
import tv.lemon5.android.views.XListView;

public class LemonBookingListActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, KNotificationObserver {
	private XListView mLvLemonBookingList;
	private ImageView mIvLemonBookingNavBack;
	private TextView mTvLemonBookingListTitle, mTvContent;
	private RelativeLayout btn_loction, btn_project, btn_sort, btn_price;
	private LinearLayout medium_button_layout;
	private View view_line;
	private RelativeLayout mLayoutLoadRefresh;
	private ListView mLvLemonRecommend;
	private LinearLayout mLayoutLemonBookingDefault;
	private ImageView mIvPoint;
	private CustomLoadingDialog cus;

	/**
	 * getIntentData replaces this with the intent's value, or 0 when the extra is absent, before
	 * any request reads it.
	 */
	private int lifecircleid = 100001; // 入口ID
	/**
	 * mList holds gyms (tag 1) and mListTeach holds tag 11 and 21 items; MyItemClick indexes into
	 * whichever one the current tag filled.
	 */
	private List<GymBean> mList = new ArrayList<GymBean>();
	private List<ProductBean> mListTeach = new ArrayList<ProductBean>();
	/**
	 * Filled in place by the menu parser and emptied by clearMenu; its filter lists feed the
	 * popups and carry the checked flags that changeState sets.
	 */
	private MenuBean menuList = new MenuBean();
	/**
	 * One request object reused for every call: catalog and coordinates are rewritten before each
	 * fetch, while lifecircleid, sort and price set by filter events stay for later reloads.
	 */
	private BookBean booking = new BookBean();
	/**
	 * mTag picks the content kind and mPosition, read only for tag 11, picks between the two
	 * catalogs of that tag.
	 */
	private int mPosition, mTag;
	private String cityName = null;
	/**
	 * True while no location fix was available at the last list request; onReceiveNotification
	 * reloads once when a fix arrives and then clears it.
	 */
	private boolean mFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before anything touches views, and getIntentData before
		// initMenuParams, because the menu and list requests read lifecircleid, mTag and
		// mPosition.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lemon_booking_list);
		// Registration lets onEventMainThread receive filter events; onDestroy unregisters.
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(this);

		findView();
		getIntentData();
		initMenuParams();
		setListener();

		// Fixes come back through the "location" notification observed on the next line and
		// handled in onReceiveNotification.
		LocationUtils.getInstance(getApplication()).startLocation();
		KNotificationCenter.defaultCenter().addObserver("location", this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts location updates that onPause stopped.
		LocationUtils.getInstance(getApplication()).startLocation();
	}

	public void initMenuParams() {
		// The menu request uses this catalog; getPageContentList overwrites it with the content
		// catalog afterwards.
		booking.setCatalogid("APPMENU"); // APPMENU: 首页菜单
		booking.setLifecircleid(lifecircleid + "");
		getMenuInfo();
	}

	/**
	 * getMenuInfo 获取首页菜单信息
	 * 
	 */
	public void getMenuInfo() {
		// Emptying the menu first makes onClick ignore filter buttons and makes the reload layout
		// refetch the menu until a new menu is parsed.
		clearMenu();
		// A new dialog is stored in cus for each call; loadData reuses it, so getMenuInfo must
		// have run first. On success it stays open until the list callback in showDiffViewContent
		// dismisses it.
		cus = CustomLoadingDialog.createDialog(this);
		cus.show();
		cus.startAnimation(this);
		LemonBookingApi.getLemonBookingInfo(booking, new KJSONObjectDelegate() {

			@Override
			public void onDone(boolean success, int code, String message, KJSONObject jsonObject) {
				// A success flag with an empty message counts as failure and shows the reload
				// layout.
				if (success && Utility.isNotNullOrEmpty(message)) {
					if (jsonObject == null) {
						cus.dismiss();
						showLayout(2);
						return;
					} else {
						try {
							JSONParserUtils.getLemonBookingMenuInfo(jsonObject, menuList);
						} catch (JSONException e) {
							e.printStackTrace();
							showLayout(2);
							cus.dismiss();
							return;
						}
						// menuList is set where it is declared, never reassigned, and never null here.
						if (menuList == null) {
							showLayout(2);
							return;
						} else {
							// Buttons are labelled from the new menu before the content request,
							// so the project label matches the tag being loaded.
							judgeProjectIsCheck();
							getPageContentList();
						}
					}
				} else {
					cus.dismiss();
					showLayout(2);
				}
			}
		});
	}

	/**
	 * showLayout 控制界面状态 1、有结果 2、没结果 3、移动端不接
	 * 
	 * @param tag
	 */
	public void showLayout(int tag) {
		// Other tag values change nothing. Layout 2 is the tap-to-reload view handled in onClick.
		switch (tag) {
		case 1:
			mLvLemonBookingList.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			mLayoutLemonBookingDefault.setVisibility(View.GONE);
			break;
		case 2:
			mLvLemonBookingList.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			mLayoutLemonBookingDefault.setVisibility(View.GONE);
			break;
		case 3:
			mLvLemonBookingList.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			mLayoutLemonBookingDefault.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断哪个选中，改变项目的Textview标题
	 */
	public void judgeProjectIsCheck() {
		// Expects getListMenu to have at least as many entries as there are buttons. Button 0
		// instead gets the nearby item at the shared Constants.MENU_POSITION and
		// MENU_CHILD_POSITION, which onDestroy resets to 1 and 0.
		for (int i = 0; i < medium_button_layout.getChildCount(); i++) {
			RelativeLayout rl = (RelativeLayout) medium_button_layout.getChildAt(i);
			TextView tv1 = (TextView) rl.getChildAt(0);
			tv1.setText(menuList.getListMenu().get(i).getLabeltitle());
			if (i == 0) {
				tv1.setText(menuList.getNearByList().get(Constants.MENU_POSITION).getList()
						.get(Constants.MENU_CHILD_POSITION).getTitle());
			}
		}
		// Child 1 is the project button. The project entry matching the current tag is checked and
		// its title is shown; for example mTag 11 with mPosition 3 checks the "10000002" entry. If
		// nothing matches, the label from getListMenu stays.
		TextView tv1 = (TextView) ((RelativeLayout) medium_button_layout.getChildAt(1)).getChildAt(0);
		for (int i = 0; i < menuList.getProjectList().size(); i++) {
			String options = menuList.getProjectList().get(i).getOption();
			if (mTag == 1 && options.equals("GYM")) {
				menuList.getProjectList().get(i).setCheck(true);
				tv1.setText(menuList.getProjectList().get(i).getTitle());
			} else if (mTag == 11 && mPosition == 2 && options.equals("10000003")) {
				menuList.getProjectList().get(i).setCheck(true);
				tv1.setText(menuList.getProjectList().get(i).getTitle());
			} else if (mTag == 11 && mPosition == 3 && options.equals("10000002")) {
				menuList.getProjectList().get(i).setCheck(true);
				tv1.setText(menuList.getProjectList().get(i).getTitle());
			} else if (mTag == 21 && options.equals("SL")) {
				menuList.getProjectList().get(i).setCheck(true);
				tv1.setText(menuList.getProjectList().get(i).getTitle());
			} else {
				menuList.getProjectList().get(i).setCheck(false);
			}
		}
	}

	/**
	 * 清除菜单列表
	 */
	public void clearMenu() {
		// The null checks cover lists the parser has not created yet; the lists are emptied in
		// place rather than replaced.
		if (menuList.getListMenu() != null && menuList.getListMenu().size() > 0) {
			menuList.getListMenu().clear();
		}
		if (menuList.getNearByList() != null && menuList.getNearByList().size() > 0) {
			menuList.getNearByList().clear();
		}
		if (menuList.getProjectList() != null && menuList.getProjectList().size() > 0) {
			menuList.getProjectList().clear();
		}
		if (menuList.getSortList() != null && menuList.getSortList().size() > 0) {
			menuList.getSortList().clear();
		}
		if (menuList.getProjectList() != null && menuList.getProjectList().size() > 0) {
			menuList.getProjectList().clear();
		}
	}

	/**
	 * getPageContentList 获取页面列表中的内容
	 */
	public void getPageContentList() {
		// Any other tag leaves the previous catalog, "APPMENU" on the first load, in the request.
		if (mTag == 1) {
			booking.setCatalogid("GYM"); // 体育场馆
		} else if (mTag == 11 && mPosition == 2) {
			booking.setCatalogid("10000003"); // 私教课
		} else if (mTag == 11 && mPosition == 3) {
			booking.setCatalogid("10000002"); // 瑜伽课
		} else if (mTag == 21) {
			booking.setCatalogid("SL"); // 小班课
		}
		booking.setLifecircleid(lifecircleid + ""); // 入口ID
		// Before the first fix these may be -1; showDiffViewContent writes them again anyway.
		booking.setLat(Constants.mLatitude + "");
		booking.setLng(Constants.mLongitude + "");

		// When the network check passes, initPromptView, reached through initView, replaces this
		// text for tags 1, 11 and 21.
		if (mPosition == 2) {
			mTvContent.setText("健身私教预订");
		} else if (mPosition == 3) {
			mTvContent.setText("瑜伽私教预订");
		} else {
			mTvContent.setText("私教预订");
		}
		initView();
	}

	private void setListener() {
		btn_loction.setOnClickListener(this);
		btn_price.setOnClickListener(this);
		btn_project.setOnClickListener(this);
		btn_sort.setOnClickListener(this);

		mLayoutLoadRefresh.setOnClickListener(this);
		mIvLemonBookingNavBack.setOnClickListener(this);
		// Flag 1 marks the main list, whose click positions MyItemClick shifts by one; the
		// recommend list (flag 2) uses positions as given.
		mLvLemonBookingList.setOnItemClickListener(new MyItemClick(1));
		mLvLemonRecommend.setOnItemClickListener(new MyItemClick(2));
	}

	public void onItemClick(ListView lv, int position) {

	}

	public void getIntentData() {
		Intent intent = getIntent();
		// Each extra falls back to 0 or null when absent; tag 0 loads no list content and opens no
		// detail screen on click.
		lifecircleid = intent.getIntExtra("lifecircleid", 0);
		mTag = intent.getIntExtra("tag", 0);
		cityName = intent.getStringExtra("cityname");

		// position is read only for mTag 11, the one tag whose catalog depends on it; it is also
		// mirrored into the shared Constants.selectedPosition.
		if (mTag != 0 && mTag == 11) {
			mPosition = intent.getIntExtra("position", 0);
			Constants.selectedPosition = mPosition;
		}
	}

	public void initView() {
		// The list layout is shown before the network check, so when offline no request is made
		// and no error layout appears.
		mFlag = false;
		showLayout(1);
		if (!Utility.isNotConnectNetWork(this)) {
			initPromptView();
			mLvLemonBookingList.setXListViewListener(this);
			mLvLemonBookingList.setPullLoadEnable(false); // 不开启上拉加载更多功能
			mLvLemonBookingList.setPullRefreshEnable(true); // 开启下拉刷新功能
			showDiffViewContent(mTag);
		}
	}

	/***
	 * initPromptView 初始提示view
	 */
	public void initPromptView() {
		// The city title and its pin icon appear only for a non-empty city name.
		if (Utility.isNotNullOrEmpty(cityName)) {
			mTvLemonBookingListTitle.setText(cityName);
			mIvPoint.setVisibility(View.VISIBLE);
		} else {
			mTvLemonBookingListTitle.setText("");
			mIvPoint.setVisibility(View.GONE);
		}

		if (mTag == 1) {
			mTvContent.setText("场馆预订");
		} else if (mTag == 11) {
			mTvContent.setText("私教课预订");
		} else if (mTag == 21) {
			mTvContent.setText("小班课预订");
		}
	}

	/**
	 * showDiffViewContent 根据入口显示不同的内容
	 * 
	 * @param mTag
	 */
	public void showDiffViewContent(final int mTag) {
		// Coordinates of -1 and -1 mean no fix yet, so mFlag is set and the first real fix reloads
		// the list. The parameter shadows the field, and every caller passes the field.
		if (Constants.mLatitude == -1 && Constants.mLongitude == -1) {
			mFlag = true;
		} else {
			mFlag = false;
		}
		booking.setLat(Constants.mLatitude + "");
		booking.setLng(Constants.mLongitude + "");
		LemonBookingApi.getLemonBookingInfo(booking, new KJSONArrayDelegate() {

			@Override
			public void onDone(boolean success, int code, String message, KJSONArray jsonArray) {
				// Dismissed and stopped before any branch so every response, success or not, closes
				// the loading dialog and the refresh header.
				cus.dismiss();
				mLvLemonBookingList.stopRefresh();
				if (!success) {
					// A failure with code 100001 shows the default layout 3. If the array has
					// items, they fill the recommend list through the adapter for the current tag.
					// A null array leaves the view as it is. Any other failure code shows the
					// reload layout.
					if (code == 100001) {
						if (jsonArray != null) {
							if (jsonArray.count() <= 0) {
								showLayout(3);
								return;
							} else {
								// The parsers below empty the list they fill before adding to it.
								mList.clear();
								showLayout(3); // 加文字描述信息
								if (mTag == 1) {
									JSONParserUtils.getStadiumListInfo(jsonArray, mList);
									mLvLemonRecommend.setAdapter(new MyStadiumListAdapter(
											LemonBookingListActivity.this, mList));
								} else if (mTag == 11) {
									JSONParserUtils.getTeachListInfo(jsonArray, mListTeach);
									mLvLemonRecommend.setAdapter(new MyPrivateTeachListAdapter(
											LemonBookingListActivity.this, mListTeach));
								} else if (mTag == 21) {
									JSONParserUtils.getClassListInfo(jsonArray, mListTeach);
									mLvLemonRecommend.setAdapter(new MyPrivateClassListAdapter(
											LemonBookingListActivity.this, mListTeach));
								}
							}
						}
					} else {
						showLayout(2);
					}
				} else {
					// Success with a null or empty array shows the reload layout; otherwise the
					// per-tag method parses the array into the main list. A tag outside 1, 11 and
					// 21 keeps the previous adapter.
					if (jsonArray == null) {
						showLayout(2);
						return;
					} else if (jsonArray.count() <= 0) {
						showLayout(2);
						return;
					} else {
						showLayout(1);
						if (mTag == 1) {
							getStadiumListInfo(success, jsonArray);
						} else if (mTag == 11) {
							getBookingTeachList(success, jsonArray);
						} else if (mTag == 21) {
							getClassListInfo(success, jsonArray);
						}
					}
				}
			}
		});
	}

	private void findView() {
		// The code treats medium_button_layout's children, in order, as the location, project,
		// sort and price buttons, each a RelativeLayout with a TextView at child 0 and an
		// ImageView at child 1. judgeProjectIsCheck, clearAndShowBgColor and the event handler
		// rely on this order.
		mLvLemonBookingList = (XListView) findViewById(R.id.lv_lemon_booking_list);
		mIvLemonBookingNavBack = (ImageView) findViewById(R.id.iv_sell_nav_back);
		mTvLemonBookingListTitle = (TextView) findViewById(R.id.tv_lemon_booking_list_title);
		mTvContent = (TextView) findViewById(R.id.tv_lemon_booking_list_title_content);
		mLayoutLoadRefresh = (RelativeLayout) findViewById(R.id.layout_load_refresh);
		btn_loction = (RelativeLayout) findViewById(R.id.rl_button_location);
		btn_project = (RelativeLayout) findViewById(R.id.rl_button_project);
		btn_sort = (RelativeLayout) findViewById(R.id.rl_button_sort);
		btn_price = (RelativeLayout) findViewById(R.id.rl_button_price);
		medium_button_layout = (LinearLayout) findViewById(R.id.medium_button_layout);
		view_line = findViewById(R.id.view_line);
		mLvLemonRecommend = (ListView) findViewById(R.id.lv_lemon_recommend);
		mLayoutLemonBookingDefault = (LinearLayout) findViewById(R.id.layout_lemon_booking_default);
		mIvPoint = (ImageView) findViewById(R.id.iv_point);
	}

	/**
	 * 各个筛选菜单、返回和重新加载的点击
	 */
	@Override
	public void onClick(View v) {
		// The filter buttons drop down the menu's lists, which are there only once a menu has
		// arrived (getMenuInfo empties the menu until one does).
		if (v.getParent() == medium_button_layout
				&& (menuList.getListMenu() == null || menuList.getListMenu().isEmpty())) {
			return;
		}
		// Each filter case highlights its button index, opens a drop-down under view_line with the
		// matching menu list, and resets the highlight on dismiss; onEventMainThread handles
		// FirstEvent messages named after these menus.
		switch (v.getId()) {
		case R.id.rl_button_location:
			clearAndShowBgColor(0);
			PopupWindowDropDown popupWindow = new PopupWindowDropDown(this, menuList.getNearByList(), 0);
			popupWindow.showAsDropDown(view_line);
			clearPopWindowState(popupWindow);
			break;

		case R.id.rl_button_project:
			clearAndShowBgColor(1);
			PopupWindowDropDown popupWindow1 = new PopupWindowDropDown(this, menuList.getProjectList(), 2);
			popupWindow1.showAsDropDown(view_line);
			clearPopWindowState(popupWindow1);
			break;
		case R.id.rl_button_sort:
			clearAndShowBgColor(2);
			PopupWindowDropDown popupWindow2 = new PopupWindowDropDown(this, menuList.getSortList(), 3);
			popupWindow2.showAsDropDown(view_line);
			clearPopWindowState(popupWindow2);
			break;

		case R.id.rl_button_price:
			clearAndShowBgColor(3);
			PopupWindowDropDown popupWindow3 = new PopupWindowDropDown(this, menuList.getPriceList(), 4);
			popupWindow3.showAsDropDown(view_line);
			clearPopWindowState(popupWindow3);
			break;

		case R.id.iv_sell_nav_back:
			finish();
			break;

		case R.id.layout_load_refresh:
			// Until a menu has arrived, fetch the menu first.
			if (menuList.getListMenu() == null || menuList.getListMenu().isEmpty()) {
				getMenuInfo();
			} else {
				loadData();
			}
			break;

		default:
			break;
		}
	}

	public void clearAndShowBgColor(int position) {
		// The button at the given index gets green text and an up arrow, and every other button
		// gets gray text. An index outside the children, such as 5, resets all of them, and the
		// background is the same either way.
		for (int i = 0; i < medium_button_layout.getChildCount(); i++) {
			RelativeLayout layout_medium = (RelativeLayout) medium_button_layout.getChildAt(i);
			TextView tv1 = (TextView) layout_medium.getChildAt(0);
			ImageView iv = (ImageView) layout_medium.getChildAt(1);
			if (i != position) {
				tv1.setTextColor(getResources().getColor(R.color.text_gray));
				iv.setImageResource(R.drawable.huijiantou);
				layout_medium.setBackgroundColor(getResources().getColor(R.color.bg_list_gray));
			} else {
				tv1.setTextColor(getResources().getColor(R.color.green_gray));
				iv.setImageResource(R.drawable.lvjiantou_shang);
				layout_medium.setBackgroundColor(getResources().getColor(R.color.bg_list_gray));
			}
		}
	}

	/* 接受详情页面返回的结果码150和140，并继续向上返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 130 is the detail screen opened by MyItemClick. Any other result leaves this
		// list open.
		if (requestCode == 130 && resultCode == 150) {
			setResult(150);
			finish();
		}
		if (requestCode == 130 && resultCode == 140) {
			setResult(140);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the restart in onResume, so no updates arrive while the screen is paused.
		LocationUtils.getInstance(getApplication()).stopLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The next instance starts judgeProjectIsCheck and the nearby handler from these shared
		// positions.
		Constants.MENU_POSITION = 1;
		Constants.MENU_CHILD_POSITION = 0;
		KNotificationCenter.defaultCenter().removeObserver(this);
		LocationUtils.getInstance(getApplication()).stopLocation();
	}

	/**
	 * onEventMainThread 接收广播对数据进行更新
	 * 
	 * @param event
	 */
	public void onEventMainThread(FirstEvent event) {
		// Each branch labels the chosen button, applies the option only if the menu entry at the
		// matching index (0 nearby, 1 catalogid, 2 sort, 3 price) has the expected command,
		// refreshes coordinates and reloads. Filters set earlier stay in booking.
		if (event.getMsg().equals("nearby")) {
			List<MenuBean> nearList = menuList.getNearByList().get(Constants.MENU_POSITION).getList();
			TextView tv1 = (TextView) btn_loction.getChildAt(0);
			tv1.setText(nearList.get(event.getmType()).getTitle());
			if (menuList.getListMenu().get(0).getLabelcmd().equals("lifecircleid")) {
				booking.setLifecircleid(nearList.get(event.getmType()).getOption() + "");
			}
			booking.setLat(Constants.mLatitude + "");
			booking.setLng(Constants.mLongitude + "");
			loadData();
		} else if (event.getMsg().equals("project")) {
			// The option is read from menuList while the label comes from the event's list; both
			// are indexed by getmType. Project indexes 0 to 3 also set the header text.
			MenuBean project = menuList.getProjectList().get(event.getmType());
			TextView tv1 = (TextView) btn_project.getChildAt(0);
			tv1.setText(event.getList().get(event.getmType()).getTitle());

			if (event.getmType() == 0) {
				mTvContent.setText("场馆预订");
			} else if (event.getmType() == 1 || event.getmType() == 2) {
				mTvContent.setText("私教课预订");
			} else if (event.getmType() == 3) {
				mTvContent.setText("小班课预订");
			}
			changeState(event.getmType(), menuList.getProjectList());
			if (menuList.getListMenu().get(1).getLabelcmd().equals("catalogid")) {
				booking.setCatalogid(project.getOption() + "");
			}
			// Options map to tags as in getPageContentList; for example "10000002" gives mTag 11
			// and mPosition 3 and mirrors 3 into Constants.selectedPosition. An unmatched option
			// keeps the current tag.
			if (project.getOption().equals("GYM")) {
				mTag = 1;
			} else if (project.getOption().equals("10000003")) {
				mTag = 11;
				mPosition = 2;
				Constants.selectedPosition = mPosition;
			} else if (project.getOption().equals("10000002")) {
				mTag = 11;
				mPosition = 3;
				Constants.selectedPosition = mPosition;
			} else if (project.getOption().equals("SL")) {
				mTag = 21;
			}
			booking.setLat(Constants.mLatitude + "");
			booking.setLng(Constants.mLongitude + "");
			loadData();
		} else if (event.getMsg().equals("sort")) {
			TextView tv1 = (TextView) btn_sort.getChildAt(0);
			tv1.setText(event.getList().get(event.getmType()).getTitle());
			changeState(event.getmType(), menuList.getSortList());
			if (menuList.getListMenu().get(2).getLabelcmd().equals("sort")) {
				booking.setSort(menuList.getSortList().get(event.getmType()).getOption() + "");
			}
			booking.setLat(Constants.mLatitude + "");
			booking.setLng(Constants.mLongitude + "");
			loadData();
		} else if (event.getMsg().equals("price")) {
			TextView tv1 = (TextView) btn_price.getChildAt(0);
			tv1.setText(event.getList().get(event.getmType()).getTitle());
			changeState(event.getmType(), menuList.getPriceList());
			if (menuList.getListMenu().get(3).getLabelcmd().equals("price")) {
				booking.setPrice(menuList.getPriceList().get(event.getmType()).getOption() + "");
			}
			booking.setLat(Constants.mLatitude + "");
			booking.setLng(Constants.mLongitude + "");
			loadData();
		}
	}

	/**
	 * Description: 控制显示
	 */
	public void loadData() {
		// Does nothing when the network check fails. Reuses the dialog created in getMenuInfo and
		// always requests page content, never the menu.
		if (!Utility.isNotConnectNetWork(this)) {
			showLayout(1);
			cus.show();
			cus.startAnimation(this);
			showDiffViewContent(mTag);
		}
	}

	/**
	 * Description: 改变选中状态
	 * 
	 * @param type
	 *            ： 当前选中的位置
	 * @param list
	 *            :操作的集合列表
	 */
	public void changeState(int type, List<MenuBean> list) {
		// Leaves exactly one entry checked, for example type 2 in four entries checks only entry
		// 2. A type outside the list throws IndexOutOfBoundsException before anything changes.
		list.get(type).setCheck(true);
		for (int i = 0; i < list.size(); i++) {
			if (i != type) {
				list.get(i).setCheck(false);
			}
		}

	}

	/**
	 * onRefresh 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// When offline the pull header is just closed, so it does not spin forever.
		if (Utility.isNotConnectNetWork(this)) {
			mLvLemonBookingList.stopRefresh();
		} else {
			loadData();
		}
	}

	/**
	 * Never triggered while initView keeps pull-up loading disabled.
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * getBookingTeachList 私教课列表信息
	 * 
	 * @param success
	 * @param jsonArray
	 */
	public void getBookingTeachList(boolean success, KJSONArray jsonArray) {
		// Clears the list first, so a failed or null response leaves it empty. A
		// NullPointerException raised while parsing switches to the reload layout instead of
		// crashing.
		mListTeach.clear();
		mLvLemonBookingList.stopRefresh();
		if (!success) {
			showLayout(2);
			return;
		} else {
			try {
				showLayout(1);
				if (jsonArray != null) {
					JSONParserUtils.getTeachListInfo(jsonArray, mListTeach);
					mLvLemonBookingList.setAdapter(new MyPrivateTeachListAdapter(this, mListTeach));
				}
			} catch (NullPointerException e) {
				showLayout(2);
				e.printStackTrace();
			}
		}
	}

	/**
	 * getStadiumListInfo 实体店列表信息
	 * 
	 * @param success
	 * @param jsonArray
	 */
	public void getStadiumListInfo(boolean success, KJSONArray jsonArray) {
		// showDiffViewContent calls this after checking for success and a non-empty array; the
		// failure and null branches cover other calls. Each call installs a new adapter over
		// mList.
		mList.clear();
		if (!success) {
			mLvLemonBookingList.stopRefresh();
			showLayout(2);
			return;
		} else {
			showLayout(1);
			mLvLemonBookingList.stopRefresh();
			if (jsonArray == null) {
				showLayout(2);
				return;
			} else {
				JSONParserUtils.getStadiumListInfo(jsonArray, mList);
				mLvLemonBookingList.setAdapter(new MyStadiumListAdapter(this, mList));
			}
		}
	}

	/**
	 * getClassListInfo 小班课实体课列表信息
	 * 
	 * @param success
	 * @param jsonArray
	 */
	public void getClassListInfo(boolean success, KJSONArray jsonArray) {
		// Same flow as getStadiumListInfo but fills mListTeach through the class parser and
		// adapter.
		mListTeach.clear();
		if (!success) {
			mLvLemonBookingList.stopRefresh();
			showLayout(2);
			return;
		} else {
			showLayout(1);
			mLvLemonBookingList.stopRefresh();
			if (jsonArray == null) {
				showLayout(2);
				return;
			} else {
				JSONParserUtils.getClassListInfo(jsonArray, mListTeach);
				mLvLemonBookingList.setAdapter(new MyPrivateClassListAdapter(this, mListTeach));
			}
		}
	}

	class MyItemClick implements AdapterView.OnItemClickListener {
		private int flag;

		public MyItemClick(int flag) {
			this.flag = flag;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (flag == 1) {
				// On the main list a click at position 3 reads item 2.
				position = position - 1;
			}
			// Every branch opens the detail screen with request code 130, whose results
			// onActivityResult passes up. Tag 11 also sends the item's catalogid.
			if (mTag != 0) {
				Intent intent = new Intent();
				Log.e("", "=======LemonBookingList====mTag=====" + mTag);
				if (mTag == 1) {
					intent.setClass(LemonBookingListActivity.this, LemonBookingProductDetailsActivity.class);
					intent.putExtra("gymid", mList.get(position).getGymid());
					intent.putExtra("pid", mList.get(position).getPid());
					intent.putExtra("tag", mTag);
					startActivityForResult(intent, 130);
				} else if (mTag == 11) {
					intent.setClass(LemonBookingListActivity.this, LemonBookingProductDetailsActivity.class);
					intent.putExtra("gymid", mListTeach.get(position).getGymid());
					intent.putExtra("pid", mListTeach.get(position).getPid());
					intent.putExtra("tag", mTag);
					intent.putExtra("catalogid", mListTeach.get(position).getCatalogid() + "");
					startActivityForResult(intent, 130);
				} else if (mTag == 21) {
					intent.setClass(LemonBookingListActivity.this, LemonBookingProductDetailsActivity.class);
					intent.putExtra("gymid", mListTeach.get(position).getGymid());
					intent.putExtra("pid", mListTeach.get(position).getPid());
					intent.putExtra("tag", mTag);
					startActivityForResult(intent, 130);
				}
			}
		}

	}

	/**
	 * clearPopWindowState 点击外面或这分类菜单相同，恢复状态
	 * 
	 * @param popupWindow
	 */
	public void clearPopWindowState(PopupWindowDropDown popupWindow) {
		// Resets every button highlight when the popup closes, whether by a choice or by a tap
		// outside.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				clearAndShowBgColor(5);
			}
		});
	}

	/**
	 * onReceiveNotification 对百度定位的监听接收
	 */
	@Override
	public void onReceiveNotification(String notificationName, Object data) {
		// Casts the payload to BDLocation and writes the shared Constants coordinates that every
		// later request reads. If the last list request ran without a fix (mFlag set), the first
		// fix that is not -1 triggers one loadData, and the flag is cleared.
		if (notificationName.equals("location")) {
			BDLocation location = (BDLocation) data;
			Constants.mLatitude = location.getLatitude();
			Constants.mLongitude = location.getLongitude();
			if (Constants.mLatitude != -1.0 && Constants.mLongitude != -1.0 && mFlag) {
				loadData();
				mFlag = false;
			}
			Log.e("", "===mLongitude====" + Constants.mLongitude + "======mLatitude=======" + Constants.mLatitude);
		}

	}
}
