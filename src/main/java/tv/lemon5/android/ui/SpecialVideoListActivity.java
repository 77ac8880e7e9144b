/*
 * Shows a pull-to-refresh, pull-to-load-more list of videos for one category whose id and title
 * arrive as intent extras. onCreate binds the views, then initData reads the extras and fires the
 * first request through init, and only after that are the click listeners attached. init asks
 * VideoApi for page mPage, and its callback either replaces mListVideo (page 1) or appends to it,
 * switching among the list, failure and empty layouts with showLayout. onRefresh resets mPage to 1
 * and onLoadMore advances it before calling init, so mPage is the state the pull gestures share
 * with the request. Leaving by the back arrow or the back key posts a "video" notification.
 */
package tv.lemon5.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyVideoListAdapter;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.bean.VideoBean;
import tv.lemon5.android.model.VideoApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

public class SpecialVideoListActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener {
    private XListView mLvLemonVideoList;
    private ImageView mIvVideoListNavBack;
    private RelativeLayout load_failed;
    private TextView tv_lemon_booking_list_title;
    /**
     * Backing list shared by the adapter and the item click handler; a first-page load clears and
     * refills it, and later pages append to it.
     */
    private List<VideoBean> mListVideo= new ArrayList<VideoBean>();
    private MyVideoListAdapter mVideoListAdapter;
    /**
     * Page to request next; it starts at 1, onRefresh resets it and onLoadMore increases it.
     */
    private int mPage=1;
    /**
     * Tags passed to showLayout, whose case labels use the same literals 1, 2 and 3.
     */
    private int flag_load_success=1;
    private int flag_load_failed=2;
    private int flag_load_empty = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_video_list);
        findView();
        initData();
        setListener();
    }
    /**
     * Shows exactly one of the list, failure and empty views; a tag other than 1, 2 or 3 leaves
     * all visibility unchanged.
     */
    public void showLayout(int tag)
    {
        switch (tag)
        {
            case 1:
                mLvLemonVideoList.setVisibility(View.VISIBLE);
                load_failed.setVisibility(View.GONE);
                load_empty.setVisibility(View.GONE);
                break;
            case 2:
                mLvLemonVideoList.setVisibility(View.GONE);
                load_failed.setVisibility(View.VISIBLE);
                load_empty.setVisibility(View.GONE);
                break;
            case 3:
                mLvLemonVideoList.setVisibility(View.GONE);
                load_failed.setVisibility(View.GONE);
                load_empty.setVisibility(View.VISIBLE);
                break;
        }
    }
    private void setListener() {
        load_failed.setOnClickListener(this);
        mIvVideoListNavBack.setOnClickListener(this);
        /**
         * 点亮视频列表条目监听事件
         */
        mLvLemonVideoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!Utility.isNotConnectNetWork(SpecialVideoListActivity.this)) {
                    Intent intent = new Intent();
                    intent.setClass(SpecialVideoListActivity.this, VideoDetailsActivity.class);
                    // The clicked row position is one ahead of the mListVideo index, so row 1
                    // opens the first video; without a network connection the click does nothing.
                    intent.putExtra("video_id", mListVideo.get(position - 1).getVideoid());
                    intent.putExtra("flag", 0);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // The list stays hidden until init shows it, and init does so only when a network
        // connection exists.
        mLvLemonVideoList.setVisibility(View.GONE);
        mLvLemonVideoList.setPullLoadEnable(true);
        mLvLemonVideoList.setPullRefreshEnable(true);
        mLvLemonVideoList.setXListViewListener(this);

        Bundle bundle=getIntent().getExtras();
        // getExtras returns null when the starting intent carries no extras, and categoryid must
        // later parse as an integer in init.
        mCategoryId=bundle.getString("categoryid");
        mTitle=bundle.getString("title");
        tv_lemon_booking_list_title.setText(mTitle);

        init();
    }
    private LinearLayout load_empty;
    private String mTitle;
    private String mCategoryId;

    /**
     * Without a network connection the whole request is skipped, so no dialog appears and the
     * current layout stays as it is.
     */
    public void init() {
        if (!Utility.isNotConnectNetWork(this)) {
            final CustomLoadingDialog cus = CustomLoadingDialog.createDialog(this);
            cus.show();
            cus.startAnimation(this);
            // The list layout is shown before the request returns; the callback may then switch to
            // the failure or empty layout.
            showLayout(flag_load_success);

            RequestParams params = new RequestParams();
            params.setAction("20046");
            params.setSecretString("20046");
            params.setPage(mPage);
            // Integer.parseInt throws NumberFormatException when the category id extra is missing
            // or not numeric.
            params.setCategory_id(Integer.parseInt(mCategoryId));
            VideoApi.getVideoList(params, new KJSONArrayDelegate() {
                @Override
                public void onDone(boolean success, int code, String message, KJSONArray jsonArray) {
                    cus.dismiss();
                    Log.i("当前页数--》", "==" + mPage + "--" + success);
                    if (!success) {
                        // Code 200108 with videos already listed ends paging: the list stays
                        // visible and load-more reports nothing more. The same code on an empty
                        // list, or any other failure, shows the retry layout.
                        if (code == 200108&&mListVideo.size()>0) {
                            mLvLemonVideoList.stopLoadMoreNotHave();
                            showLayout(flag_load_success);
                        }else {
                            showLayout(flag_load_failed);
                        }
                    } else {
                        showLayout(flag_load_success);
                        if (mPage == 1) {
                            if (jsonArray != null && jsonArray.count() != 0) {
                                // A first page with fewer than 8 items disables pull-to-load; for
                                // example, 5 items turn it off, while 8 or more keep it on.
                                if (jsonArray.count() < 8) {
                                    mLvLemonVideoList.setPullLoadEnable(false);
                                } else {
                                    mLvLemonVideoList.setPullLoadEnable(true);
                                }
                                mListVideo.clear();
                                mLvLemonVideoList.stopRefresh();
                                JSONParserUtils.getVideoListInfo(jsonArray, mListVideo);
                                // A new adapter is built on each first-page load; later pages rely
                                // on it already existing when they call notifyDataSetChanged.
                                mVideoListAdapter = new MyVideoListAdapter(SpecialVideoListActivity.this, mListVideo);
                                mLvLemonVideoList.setAdapter(mVideoListAdapter);
                            } else {
                                mLvLemonVideoList.stopRefresh();
                                // A null or empty first page shows the empty layout instead of the
                                // list.
                                showLayout(flag_load_empty);
                            }
                        } else {
                            // Later pages are parsed into the same list the adapter holds, so
                            // notifying the adapter is enough to display them.
                            JSONParserUtils.getVideoListInfo(jsonArray, mListVideo);
                            mVideoListAdapter.notifyDataSetChanged();
                            mLvLemonVideoList.stopLoadMore();
                        }
                    }
                }
            });
        }
    }

    private void findView() {
        mLvLemonVideoList = (XListView) findViewById(R.id.lv_lemon_video_list);
        mIvVideoListNavBack = (ImageView) findViewById(R.id.iv_video_list_nav_back);
        load_failed = (RelativeLayout) findViewById(R.id.layout_load_refresh);
        tv_lemon_booking_list_title = (TextView) findViewById(R.id.tv_lemon_booking_list_title);
        load_empty = (LinearLayout) findViewById(R.id.load_empty);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_list_nav_back:
                KNotificationCenter.defaultCenter().postNotification("video");
                SpecialVideoListActivity.this.finish();
                break;
            case R.id.layout_load_refresh:
                // Tapping the failure layout retries the same mPage.
                init();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            // The notification is posted, but super still handles the key, so back finishes the
            // activity as usual.
            KNotificationCenter.defaultCenter().postNotification("video");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        if (Utility.isNotConnectNetWork(this)) {
            // An offline pull only stops the refresh indicator and leaves mPage unchanged.
            mLvLemonVideoList.stopRefresh();
        } else {
            mPage = 1;
            init();
        }
    }

    @Override
    public void onLoadMore() {
        if (Utility.isNotConnectNetWork(this)) {
            // An offline load-more stops the indicator without advancing mPage.
            mLvLemonVideoList.stopLoadMore();
        } else {
            mPage++;
            init();
        }
    }
}
