/*
 * Shows the user's videos in a pull-to-refresh list loaded page by page from the network, and
 * opens a video's detail screen unless its status is 2. mPage is shared state: onRefresh resets it
 * to 1 and onLoadMore increments it. initData sends mPage and clears the stored list only on page
 * 1, so later pages are appended. The "update_video_collectionstation" notification, registered in
 * onCreate and removed in onDestroy, triggers a refresh. Three views are toggled: the list, a
 * no-video text and a progress layout, which this code only ever hides.
 */
package tv.lemon5.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyMineVideoAdapter;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.bean.VideoBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.MyVideoApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

public class MyVideoActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener, KNotificationObserver {
	private XListView mLvMyVideo;
	/**
	 * 1-based page number sent with each request.
	 */
	private int mPage = 1;
	private TextView mTvNoVideo;
	private RelativeLayout mRlProgressbarVideo;
	private List<VideoBean> mVideoLists = new ArrayList<VideoBean>();
	private ImageView mIvBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_video);
		AppManager.getAppManager().addActivity(this);
		initView();
		setListener();
		initData();

		KNotificationCenter.defaultCenter().addObserver("update_video_collectionstation", this);
	}


	/**
	 * 初始化 组建
	 */
	public void initView() {
		mLvMyVideo = (XListView) findViewById(R.id.lv_mine_video);
		mTvNoVideo = (TextView) findViewById(R.id.tv_no_myvideo);
		mRlProgressbarVideo = (RelativeLayout) findViewById(R.id.rl_progress_video);
		mIvBack = (ImageView) findViewById(R.id.iv_myvideo_nav_back);
	}

	/**
	 * 根据请求网络，初始化数据
	 */
	public void initData() {
		// These calls run again on every load, so load-more stays disabled and the refresh
		// listener stays set.
		mLvMyVideo.setPullLoadEnable(false);
		mLvMyVideo.setXListViewListener(this);// 实现刷新
		// Offline, all three views are hidden and no request is made, leaving a blank screen.
		if (Utility.isNotConnectNetWork(this)) {// 如果没有网络连接上
			mLvMyVideo.setVisibility(View.GONE);
			mTvNoVideo.setVisibility(View.GONE);
			mRlProgressbarVideo.setVisibility(View.GONE);
		} else {
			RequestParams para = new RequestParams();
			para.setAction("20050");
			para.setUser_id(LoginApi.sharedLogin().getUserId());
			para.setPage(mPage);
			para.setSecretString("20050");
			final CustomLoadingDialog cus=CustomLoadingDialog.createDialog(this);
			cus.show();
			cus.startAnimation(this);
			MyVideoApi.getMyVideo(para,new KJSONArrayDelegate() {
				@Override
				public void onDone(boolean success, int status, String description, KJSONArray array) {
					cus.dismiss();
					mLvMyVideo.stopRefresh();// 结束刷新
					if(success){
						// A null array on success shows the list with whatever it already holds.
						if (array == null) {
							mTvNoVideo.setVisibility(View.GONE);
							mLvMyVideo.setVisibility(View.VISIBLE);
							mRlProgressbarVideo.setVisibility(View.GONE);
						} else {
							// Only page 1 clears earlier results; for example, after a refresh the
							// list holds just page 1, and a following page 2 response is added
							// after those entries.
							if (mPage == 1) {
								mVideoLists.clear();
							}
							mTvNoVideo.setVisibility(View.GONE);
							mLvMyVideo.setVisibility(View.VISIBLE);
							mRlProgressbarVideo.setVisibility(View.GONE);
							if (array.count() != 0) {
								for (int i = 0; i < array.count(); i++) {
									KJSONObject object = array.getObject(i);
									VideoBean itemnData = new VideoBean();
									itemnData.setName(object.getString("name"));
									itemnData.setVideopic_big(object.getString("videopic_big"));
									itemnData.setVideoid(object.getInt("videoid"));
									itemnData.setStatus(object.getInt("status"));
									mVideoLists.add(itemnData);
								}
								// A new adapter is set over the whole list each time rather than
								// notifying the old one.
								mLvMyVideo.setAdapter(new MyMineVideoAdapter(MyVideoActivity.this, mVideoLists));
							} else {
								// An empty array shows the no-video text even on later pages,
								// hiding entries already loaded.
								mTvNoVideo.setVisibility(View.VISIBLE);
								mLvMyVideo.setVisibility(View.GONE);
								mRlProgressbarVideo.setVisibility(View.GONE);
							}
						}
					}else{
						// Every failure, status 200105 or otherwise, shows the no-video text.
						if(status==200105){
							mTvNoVideo.setVisibility(View.VISIBLE);
							mLvMyVideo.setVisibility(View.GONE);
							mRlProgressbarVideo.setVisibility(View.GONE);
						}else if(!success){
							mTvNoVideo.setVisibility(View.VISIBLE);
							mLvMyVideo.setVisibility(View.GONE);
							mRlProgressbarVideo.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	/**
	 * 实现事件监听
	 */
	public void setListener() {
		mIvBack.setOnClickListener(this);
		mLvMyVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The index is position minus one, as in the order screen; status 2 shows a toast
				// instead of opening details.
				if(mVideoLists.get(position-1).getStatus()==2){
					Toast.makeText(MyVideoActivity.this, "该视频已下架", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(MyVideoActivity.this, VideoDetailsActivity.class);
					intent.putExtra("video_id", mVideoLists.get(position-1).getVideoid());
					intent.putExtra("flag", 1);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		if (Utility.isNotConnectNetWork(this)) {// 网络无
			mLvMyVideo.stopRefresh();
		} else {
			// Resetting to page 1 makes the response replace the list instead of appending to it.
			mPage = 1;
			initData();
		}
	}

	@Override
	public void onLoadMore() {
		if (Utility.isNotConnectNetWork(this)) {// 网络无
			// Offline, the refresh indicator is stopped and mPage is left unchanged.
			mLvMyVideo.stopRefresh();// 结束刷新
		} else {
			// The page is advanced before the request, so a failed load still leaves mPage one
			// higher.
			mPage++;
			initData();
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_myvideo_nav_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onReceiveNotification(String notificationName, Object data) {
		if(notificationName.equals("update_video_collectionstation")){
			onRefresh();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		KNotificationCenter.defaultCenter().removeObserver(this);
	}
}
