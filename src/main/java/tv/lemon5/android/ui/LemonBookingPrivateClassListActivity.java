/*
 * Lists small-group classes for one of two cities and opens a class's details page on tap. The
 * city id comes from the Intent and drives both the title texts and the getClassListInfo request.
 * The place button toggles it between 100001 and 100020 and reloads. Pull-to-refresh reloads the
 * same city, and each successful load is parsed into mList and shown through a new adapter. A 120
 * result from a details screen closes this list too.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyPrivateClassListAdapter;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.PrivateClassApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

/**
 * 小班课预订
 */
public class LemonBookingPrivateClassListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	
	private XListView mLvPrivateClassList;
	private ImageView mIvSellNavBack;
	private RelativeLayout mRlProgressStadiumList;
	/**
	 * 定义集合
	 */
	private List<ProductBean> mList = new ArrayList<ProductBean>();
	private TextView mTvLemonBookingListTitle;
	/**
	 * 重要提示语
	 */
	private RelativeLayout mRlImportantPrompt;
	private TextView mTvImportantPrompt;
	/**
	 * 预订标题内容
	 */
	private TextView mTvContent;
	/**
	 * 上海or北京
	 */
	private TextView mTvBookingPlace;
	/**
	 * 小班课预定--城市id，默认是北京
	 */
	private int lifecircleid = 100001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lemon_booking_list);
		AppManager.getAppManager().addActivity(this);
		findView();
		getIntentData();
		initView();
		setListener();
	}
	
	public void getIntentData(){
		// When the extra is absent this becomes 0, not the field's default. The title then shows
		// 上海, and the city toggle does nothing.
		lifecircleid = getIntent().getIntExtra("lifecircleid", 0);
	}

	/**
	 * @description初始化listView界面
	 * 
	 */
	private void initView() {
		// Offline, the list never gets its refresh listener or a request; only the views are
		// hidden.
		if (Utility.isNotConnectNetWork(LemonBookingPrivateClassListActivity.this)) {
			mRlProgressStadiumList.setVisibility(View.GONE);
			mLvPrivateClassList.setVisibility(View.GONE);
			mRlImportantPrompt.setVisibility(View.GONE);
		}else {
			// The place button names the other city and the title names the current one: 100001
			// shows 北京 as the title, any other id shows 上海.
			if (lifecircleid == 100001) {
				mTvBookingPlace.setText("上海");
				mTvLemonBookingListTitle.setText("北京");
			}else {
				mTvBookingPlace.setText("北京");
				mTvLemonBookingListTitle.setText("上海");
			}
			mTvContent.setText("小班课预订");
			mRlProgressStadiumList.setVisibility(View.VISIBLE);
			mLvPrivateClassList.setVisibility(View.GONE);
			mRlImportantPrompt.setVisibility(View.GONE);
			mTvImportantPrompt.setText("暂无小班课列表信息");
			// 设置监听器，自动执行接口中的方法，进行刷新数据操作（必须执行的操作）
			mLvPrivateClassList.setXListViewListener(this);
			// 当可加载时，值为true，当不能加载时，值为false
			mLvPrivateClassList.setPullLoadEnable(false);
			// 设置ListView条目可以刷新
			mLvPrivateClassList.setPullRefreshEnable(true);
			// 网络已连接
			initData();
		}	
	}

	/**
	 * 设监听器
	 */
	private void setListener() {
		mIvSellNavBack.setOnClickListener(this);
		mTvBookingPlace.setOnClickListener(this);
		// 设置监听
		mLvPrivateClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(LemonBookingPrivateClassListActivity.this, LemonBookingPrivateClassDetailsActivity.class);
				// position - 1 treats position 0 as a non-data row, so tapping position 1 opens
				// mList.get(0).
				intent.putExtra("gymid", new StringBuilder().append(mList.get(position - 1).getGymid()).toString());
				startActivityForResult(intent, 110);
			}
		});
	}

	/**
	 * @description获取信息集合
	 * 
	 */
	private void initData() {
		// Request type 2 for the current city. The results are parsed into mList, which the city
		// toggle clears beforehand.
		PrivateClassApi.getClassListInfo(2, lifecircleid, new KJSONArrayDelegate() {
			
			@Override
			public void onDone(boolean success, int statusCode, String error, KJSONArray jsonArray) {
				if (!success) {
					mLvPrivateClassList.stopRefresh();
					mRlProgressStadiumList.setVisibility(View.GONE);
					mLvPrivateClassList.setVisibility(View.GONE);
					mRlImportantPrompt.setVisibility(View.VISIBLE);
				}else {
					// A successful reply with a null array leaves the progress view and refresh
					// state as they were.
					if (jsonArray != null) {
						mLvPrivateClassList.stopRefresh();
						mRlProgressStadiumList.setVisibility(View.GONE);
						mLvPrivateClassList.setVisibility(View.VISIBLE);
						mRlImportantPrompt.setVisibility(View.GONE);
						// 数据解析，提取到list集合里面，以便后面做数据分配适配器用
						JSONParserUtils.getClassListInfo(jsonArray, mList);
						// adapter适配器加载
						mLvPrivateClassList.setAdapter(new MyPrivateClassListAdapter(LemonBookingPrivateClassListActivity.this, mList));
					}
				}
			}
		});
	}

	private void findView() {
		mLvPrivateClassList = (XListView) findViewById(R.id.lv_lemon_booking_list);
		mIvSellNavBack = (ImageView) findViewById(R.id.iv_sell_nav_back);
		mRlProgressStadiumList = (RelativeLayout) findViewById(R.id.rl_progress_lemon_booking_list);
		mTvLemonBookingListTitle = (TextView) findViewById(R.id.tv_lemon_booking_list_title);
		// 重要提示
		mRlImportantPrompt = (RelativeLayout) findViewById(R.id.rl_important_prompt);
		// 重要提示
		mTvImportantPrompt = (TextView) findViewById(R.id.tv_important_prompt);
		// 北京or上海
		mTvBookingPlace = (TextView) findViewById(R.id.tv_booking_place);
		mTvContent = (TextView) findViewById(R.id.tv_lemon_booking_list_title_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回键
			case R.id.iv_sell_nav_back:
				this.finish();
				break;
				// 切换城市
			case R.id.tv_booking_place:
				if (lifecircleid == 100001) {
					// The list is cleared before the switch so the other city's items are not
					// mixed into the new request's results.
					mList.clear();
					mTvBookingPlace.setText("北京");
					mTvLemonBookingListTitle.setText("上海");
					lifecircleid = 100020;
					initData();
				}else if (lifecircleid == 100020) {
					mList.clear();
					mTvBookingPlace.setText("上海");
					mTvLemonBookingListTitle.setText("北京");
					lifecircleid = 100001;
					initData();
				}
				break;
			default:
				break;
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 120 is passed on here. The details screen turns its own 140 and 150 results into
		// 120 before they arrive.
		if (requestCode == 110 && resultCode == 120) {
			setResult(120);
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Offline, a refresh just stops the spinner and keeps the current rows.
		if (Utility.isNotConnectNetWork(LemonBookingPrivateClassListActivity.this)) {
			mLvPrivateClassList.stopRefresh();
		}else {
			initData();
		}
	}

	@Override
	public void onLoadMore() {
		
	}
	
}
