/*
 * Shows a pull-to-refresh list of private training products for one of two cities, in a category
 * chosen by the caller's intent extras. onCreate binds the views and reads the extras, then
 * initView sets the titles and calls initData, which asks PrivateTeachApi for the list. Every
 * callback goes to getBookingList, which switches between the spinner, the list and the prompt,
 * and builds a new adapter over mList. The place button flips lifecircleid between 100001 and
 * 100020 and reloads, and tapping a row opens the details screen for that row's gym and catalog
 * ids. A result of 120 from the details screen is passed back and closes this screen too.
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
import tv.lemon5.android.adapter.MyPrivateTeachListAdapter;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.PrivateTeachApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

/**
 * 私教预订列表界面
 *
 */
public class LemonBookingPrivateTeachListActivity extends BaseActivity
        implements View.OnClickListener, XListView.IXListViewListener {
    private ImageView mIvSellNavBack; // 返回上一界面

    private TextView mTvContent; // 顶部标题

    private XListView mLvPrivateTeachList; // 私教列表

    private RelativeLayout mRlProgressStadiumList; // 加载动画

    private TextView mTvLemonBookingListTitle; // 顶部标题内容

    private RelativeLayout mRlImportantPrompt; // 服务器提示信息

    private TextView mTvImportantPrompt; // 服务器提示内容

    /**
     * Backs the adapter built in getBookingList and is indexed by the item click handler; the
     * place button clears it before reloading.
     */
    private List<ProductBean> mList = new ArrayList<>(); // 私教列表数据

    /**
     * Chooses the category request in initData: 0, 2 and 3 each send a different category id, and
     * any other value sends nothing.
     */
    private int mPosition; // 判断预定的种类

    private TextView mTvBookingPlace; // 切换城市

    /**
     * getIntentData always overwrites this in onCreate, with 0 when no lifecircleid extra is
     * passed, so this initial value is never read.
     */
    private int lifecircleid = 100001; // 北京生活圈ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lemon_booking_list);

        AppManager.getAppManager().addActivity(this);

        // findView must run first because every later step touches the views, and getIntentData
        // must come before initView, which reads lifecircleid and mPosition to pick the titles and
        // the request.
        findView();
        getIntentData();
        initView();
        setListener();
    }

    // 获取上一界面传来的参数
    public void getIntentData() {
        // A missing extra gives 0, which onClick matches to neither city id, so the place button
        // then does nothing.
        lifecircleid = getIntent().getIntExtra("lifecircleid", 0);
        mPosition = getIntent().getIntExtra("position", 0);
    }

    // 初始化控件
    public void initView() {
        // Offline, the spinner, list and prompt are all hidden and no request is made; the place
        // button loads later, and pull to refresh is set up either way.
        mLvPrivateTeachList.setXListViewListener(this);
        // 禁止加载更多，允许下拉刷新
        mLvPrivateTeachList.setPullLoadEnable(false);
        mLvPrivateTeachList.setPullRefreshEnable(true);
        if (Utility.isNotConnectNetWork(this)) {
            mRlProgressStadiumList.setVisibility(View.GONE);
            mLvPrivateTeachList.setVisibility(View.GONE);
            mRlImportantPrompt.setVisibility(View.GONE);
        } else {
            // The title shows the current city and the place button the other one; any id
            // other than 100001 is labelled as the 100020 city.
            if (lifecircleid == 100001) {
                mTvBookingPlace.setText("上海");
                mTvLemonBookingListTitle.setText("北京");
            } else {
                mTvBookingPlace.setText("北京");
                mTvLemonBookingListTitle.setText("上海");
            }

            // This title stays only when mPosition is not 0, 2 or 3, because initData replaces it
            // for those.
            mTvContent.setText("私教课预订");

            // The spinner stays visible until getBookingList runs; if initData sends no request it
            // is never hidden.
            mRlProgressStadiumList.setVisibility(View.VISIBLE);
            mLvPrivateTeachList.setVisibility(View.GONE);
            mRlImportantPrompt.setVisibility(View.GONE);
            mTvImportantPrompt.setText("暂无私教列表信息");
            /**
             *
             * 设置加载数据
             */
            initData();
        }

    }

    private void setListener() {
        mIvSellNavBack.setOnClickListener(this);
        mTvBookingPlace.setOnClickListener(this);
        // Listview 点击事件
        mLvPrivateTeachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                intent.setClass(LemonBookingPrivateTeachListActivity.this, LemonBookingPrivateTeachDetailsActivity.class);
                // Rows are read at position - 1, so the first list row maps to mList index 0; both
                // ids are passed as strings.
                intent.putExtra("gymid", mList.get(position - 1).getGymid() + "");
                intent.putExtra("catalogid", mList.get(position - 1).getCatalogid() + "");
                // Request code 110 is matched in onActivityResult.
                startActivityForResult(intent, 110);

            }
        });
    }

    private void initData() {
        // Each case sets its own title and sends its category id with the current lifecircleid,
        // and all three callbacks go to getBookingList. An unmatched mPosition sends no request,
        // so a pull refresh started in that state is never stopped.
        switch (mPosition) {
            case 0: // 业务名称
                mTvContent.setText("私教预订");
                PrivateTeachApi.getTeachListInfo(2, lifecircleid, new KJSONArrayDelegate() {
                    @Override
                    public void onDone(boolean success, int code, String message, KJSONArray jsonArray) {
                        getBookingList(success, jsonArray);
                    }
                });
                break;
            case 2: // 分类名称
                mTvContent.setText("健身私教预订");
                PrivateTeachApi.getTeachListInfo(10000003, lifecircleid, new KJSONArrayDelegate() {
                    @Override
                    public void onDone(boolean success, int code, String message, KJSONArray jsonArray) {
                        getBookingList(success, jsonArray);
                    }
                });
                break;
            case 3: // 分类名称
                mTvContent.setText("瑜伽私教预订");
                PrivateTeachApi.getTeachListInfo(10000002, lifecircleid, new KJSONArrayDelegate() {
                    @Override
                    public void onDone(boolean success, int code, String message, KJSONArray jsonArray) {
                        getBookingList(success, jsonArray);
                    }
                });
                break;
        }
    }

    private void findView() {
        mLvPrivateTeachList = (XListView) findViewById(R.id.lv_lemon_booking_list);
        mIvSellNavBack = (ImageView) findViewById(R.id.iv_sell_nav_back);
        mRlProgressStadiumList = (RelativeLayout) findViewById(R.id.rl_progress_lemon_booking_list);
        mTvLemonBookingListTitle = (TextView) findViewById(R.id.tv_lemon_booking_list_title);
        mRlImportantPrompt = (RelativeLayout) findViewById(R.id.rl_important_prompt);
        mTvImportantPrompt = (TextView) findViewById(R.id.tv_important_prompt);
        mTvBookingPlace = (TextView) findViewById(R.id.tv_booking_place);
        mTvContent = (TextView) findViewById(R.id.tv_lemon_booking_list_title_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sell_nav_back: // 返回上一界面
                finish();
                break;
            case R.id.tv_booking_place:
                // The button toggles between the two ids, swapping the two labels and loading the
                // other city. The old city's rows are cleared first, but the spinner is not shown
                // again during the reload.
                if (lifecircleid == 100001) {
                    mList.clear();
                    mTvBookingPlace.setText("北京");
                    mTvLemonBookingListTitle.setText("上海");
                    lifecircleid = 100020;
                    initData();
                } else if (lifecircleid == 100020) {
                    mList.clear();
                    mTvBookingPlace.setText("上海");
                    mTvLemonBookingListTitle.setText("北京");
                    lifecircleid = 100001;
                    initData();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 120 from the details screen (request 110) is passed on: this screen returns
        // 120 to its own caller and closes, so both screens close together.
        if (requestCode == 110 && resultCode == 120) {
            setResult(120);
            finish();
        }
    }

    @Override
    public void onRefresh() { // 数据刷新
        // Offline, the refresh header is stopped at once, because no callback will reach
        // getBookingList to stop it.
        if (Utility.isNotConnectNetWork(this)) {
            mLvPrivateTeachList.stopRefresh();
        } else {
            initData();
        }
    }

    @Override
    public void onLoadMore() { // 加载更多

    }

    public void getBookingList(boolean success, KJSONArray jsonArray) {
        // Stopping the refresh first releases the pull header on both success and failure.
        mLvPrivateTeachList.stopRefresh();
        // A failed request hides the list and the spinner and shows the prompt text set in
        // initView.
        if (!success) { // 如果加载失败
            mRlProgressStadiumList.setVisibility(View.GONE);
            mLvPrivateTeachList.setVisibility(View.GONE);
            mRlImportantPrompt.setVisibility(View.VISIBLE);
        } else {
            try {
                mRlImportantPrompt.setVisibility(View.GONE);
                mRlProgressStadiumList.setVisibility(View.GONE);
                mLvPrivateTeachList.setVisibility(View.VISIBLE);
                // The parser empties mList before adding the rows, so a pull refresh without a city
                // switch does not add the same rows again.
                JSONParserUtils.getTeachListInfo(jsonArray, mList);
                mLvPrivateTeachList.setAdapter(new MyPrivateTeachListAdapter(this, mList));
            } catch (NullPointerException e) {
                mRlImportantPrompt.setVisibility(View.VISIBLE);
                mRlProgressStadiumList.setVisibility(View.GONE);
                mLvPrivateTeachList.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }
    }
}
