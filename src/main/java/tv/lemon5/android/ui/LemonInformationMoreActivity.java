/*
 * Shows a paged list of news items for one column. moduleName, type, columnid and column come from
 * the intent extras. moduleName picks a list adapter or a grid adapter, and both read the same
 * dataMore list. Each loadData call asks ChoiceApi.getChoiceMore for the current page, and the
 * callback appends parsed items and refreshes whichever adapter exists. Pull-to-refresh clears the
 * data and goes back to page 1, while load-more moves to the next page. A failed request swaps the
 * list for a reload layout, and clicking it requests the same page again.
 */
package tv.lemon5.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyAddGridViewAdapter;
import tv.lemon5.android.adapter.MyChoiceMoreAdapter;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.ChoiceApi;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.views.XListView;

public class LemonInformationMoreActivity extends Activity {
	private String moduleName, column;
	private int type, columnid;
	// 显示加载提示
	private RelativeLayout mLayoutLoadRefresh;
	private XListView lv_more;
	private TextView tv_title;
	/**
	 * Shared by both adapters, and loadData appends each page's items to it.
	 */
	private ArrayList<NewsBean> dataMore;
	private MyAddGridViewAdapter gridviewAdapter;
	private MyChoiceMoreAdapter listviewAdapter;
	
	/**
	 * The 1-based page sent to the API: load-more raises it and refresh sets it back to 1.
	 */
	private int page = 1;
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_information_more);
		
		initView();
		initData();
		setData();
		loadData();

	}

	public void initView() {
		View title = this.findViewById(R.id.title_information_more);
		iv_back = (ImageView) title.findViewById(R.id.iv_information_more_nav_back);
		tv_title = (TextView) title.findViewById(R.id.tv_information_more_list_title);
		lv_more = (XListView) this.findViewById(R.id.listview_information_more);
		// 获取加载嵌入的View
		mLayoutLoadRefresh = (RelativeLayout) findViewById(R.id.layout_load_refresh);
	}

	public void initData() {
		Bundle bundle = getIntent().getExtras();
		moduleName = bundle.getString("moduleName");
		type = bundle.getInt("type");
		columnid = bundle.getInt("columnid");
		Log.i("type-->", "==" + type + ";;" + columnid+";;"+moduleName); 

		column = bundle.getString("column");
		dataMore = new ArrayList<NewsBean>();

		// "moodsselection_more" and "show_more" use the list adapter; any other name uses the grid
		// adapter. So exactly one of listviewAdapter and gridviewAdapter is non-null.
		if (moduleName.equals("moodsselection_more")||moduleName.equals("show_more")) {
			listviewAdapter = new MyChoiceMoreAdapter(this, dataMore);
			lv_more.setAdapter(listviewAdapter);
		} else {
			gridviewAdapter = new MyAddGridViewAdapter(this, dataMore);
			lv_more.setAdapter(gridviewAdapter);
		}

	}

	public void setData() {
		setTitle();
		// Load-more starts disabled and is only turned on after a successful response.
		lv_more.setPullLoadEnable(false);
		lv_more.setPullRefreshEnable(true);
		// 点击加载按钮，重新加载
		mLayoutLoadRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		lv_more.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				lv_more.setPullLoadEnable(false);
				// A refresh clears the loaded items and restarts at page 1 so the results are not
				// appended to stale data; the adapter is told at once, as the answer may not refill it.
				dataMore.clear();
				(listviewAdapter != null ? listviewAdapter : gridviewAdapter).notifyDataSetChanged();
				page = 1;
				loadData();

			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request and is not lowered if it fails, so the
				// reload layout asks for this raised page.
				page++;
				loadData();
			}
		});
	}

	// 控制mLayoutLoadRefresh
		public void showLayout(int tag) {
			// Tag 2 hides the list and shows the reload layout, tag 1 does the reverse, and any
			// other tag changes nothing.
			switch (tag) {
			case 2:
				lv_more.setVisibility(View.GONE);
				mLayoutLoadRefresh.setVisibility(View.VISIBLE);
				break;
			case 1:
				lv_more.setVisibility(View.VISIBLE);
				mLayoutLoadRefresh.setVisibility(View.GONE);
				break;
			}
		}
	public void loadData() {
		// Each call creates a new loading dialog, and the callback dismisses it before anything
		// else.
		final CustomLoadingDialog cus = CustomLoadingDialog.createDialog(this);
		cus.show();
		cus.startAnimation(this);
		// The list is shown again before the request, hiding a reload layout left from an earlier
		// failure.
		showLayout(1);
		ChoiceApi.getChoiceMore(page, columnid, type, new KMapDelegate() {

			@Override
			public void onDone(boolean success, KJSONObject jsonObject) {
				cus.dismiss();
				lv_more.stopRefresh();
				if (!success) {
					showLayout(2);
				} else {
					// A "num" of 100105 means no more data: load-more is stopped.
					if(jsonObject.getInt("num")==100105){
						// 没有数据了
						lv_more.stopLoadMoreNotHave();
					}else{
						// The parsed items are appended to dataMore; if parsing throws, the reload
						// layout is shown, but the adapter is still notified below.
						try {
							KJSONArray jsonArray = jsonObject.getArray("data");
							JSONParserUtils.getNewsForList(dataMore, jsonArray, jsonObject, 1);

						} catch (JSONException e) {
							showLayout(2);
							e.printStackTrace();
						}

						// 改变加载数据,显示内容
						if (moduleName.equals("moodsselection_more")||moduleName.equals("show_more")) {
							listviewAdapter.notifyDataSetChanged();
							// On the list path, load-more is always re-enabled, and only a "num"
							// of 100105 stops it.
							lv_more.setPullLoadEnable(true);
						} else {
							// This counts all loaded items, not just this page. With 5 items after
							// page 1, load-more turns off; with 8 it stays on.
							if (dataMore.size() < 8) {
								lv_more.setPullLoadEnable(false);
							} else {
								lv_more.setPullLoadEnable(true);
							}
							gridviewAdapter.notifyDataSetChanged();
						}
						lv_more.stopLoadMore();
						lv_more.stopRefresh();
					}
				}
			}
		});
	}

	public void setTitle() {
		// The title defaults to the column extra and is replaced only for three pairs: columnid 0
		// with type 11, type 12 with columnid 1, and type 13 with columnid 2.
		String title = column;
		// 精选
		if (columnid == 0) {
			switch (type) {
			case 11:
				title = "精选";
				break;
			}
		} else {
			switch (type) {
			case 12:
				switch (columnid) {
				case 1:
					title = "show形";
					break;
				}
				break;

			case 13:
				switch (columnid) {
				case 2:
					title = "去运动";
					break;
				}
				break;	
			}
			
		}
		tv_title.setText(title);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
