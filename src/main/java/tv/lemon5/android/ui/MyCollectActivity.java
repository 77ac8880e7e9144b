/*
 * Shows the signed-in user's saved items in two tabs, collected articles and videos, each with its
 * own list, adapter, page counter and XListView. The tab buttons set the flag and call initData,
 * which fetches through getCollectionList or getVideoList unless that tab's remembered page shows
 * its list is still loaded. Pull-to-refresh resets the active tab's counter to 1, and load-more
 * advances it. Both fetch callbacks replace the list on page 1, append on later pages and step the
 * counter back when a later page fails. The two notifications registered in onCreate refresh the
 * active tab, and onDestroy unregisters the observer.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyCollectAdapter;
import tv.lemon5.android.adapter.MyMineVideoAdapter;
import tv.lemon5.android.bean.OtherBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.bean.VideoBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.MyVideoApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

/**
 * Acts as its own click, list-gesture and notification listener, so one instance handles the tab
 * buttons, both lists' pull gestures and the refresh notifications.
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, KNotificationObserver {

	private ImageView mIvCollectNavBack;
	private ImageView mIvNoCollect;
	private XListView mLvCollect; // 收藏列表
	private XListView mLvVideo; // 视频列表
	private List<OtherBean> collectList = new ArrayList<OtherBean>(); // 收藏列表
	private List<VideoBean> mVideoLists = new ArrayList<VideoBean>();
	private MyCollectAdapter cAdapter;
	private MyMineVideoAdapter vAdapter;
	/**
	 * Page last requested for the article tab; load-more raises it before the request, and a
	 * failed or unparsable later page lowers it again.
	 */
	private int cPage = 1; // 收藏的界面
	/**
	 * Page last requested for the video tab, moved the same way as cPage.
	 */
	private int vPage = 1; // 视频的界面
	/**
	 * Active tab; onRefresh and onLoadMore read it to pick which list and counter to act on, and
	 * only 1 and 2 are handled.
	 */
	private int flag = 1; // 1收藏 ，2视频
	private Button btn_information;
	private Button btn_video;
	/**
	 * The curcPage and curvPage fields record a tab's page at the moment the user left it.
	 * initData refetches only when the page has changed since then, so a plain tab switch reuses
	 * the list already loaded; the tab switch then clears it again. Both start at 0, which never equals a page counter of 1, so the
	 * first visit always fetches.
	 */
	private int curcPage = 0;
	private int curvPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_collect);
		AppManager.getAppManager().addActivity(this);
		findView();
		// Load-more stays off until a fetched page returns at least 10 items.
		mLvCollect.setPullLoadEnable(false);
		mLvVideo.setPullLoadEnable(false);
		mLvCollect.setXListViewListener(this);
		mLvVideo.setXListViewListener(this);
		cAdapter = new MyCollectAdapter(MyCollectActivity.this, collectList);
		mLvCollect.setAdapter(cAdapter);
		vAdapter = new MyMineVideoAdapter(MyCollectActivity.this, mVideoLists);
		mLvVideo.setAdapter(vAdapter);
		// The article list stays hidden until initData runs for tab 1, which shows it before
		// fetching.
		mIvNoCollect.setVisibility(View.GONE);
		mLvCollect.setVisibility(View.GONE);
		initData(cPage, 1);
		setListener();
		// Either notification triggers onRefresh for whichever tab is showing; onDestroy removes
		// this observer again.
		KNotificationCenter.defaultCenter().addObserver(
				"update_collection", this);
		KNotificationCenter.defaultCenter().addObserver(
				"update_video_collectionstation", this);

	}

	public void findView() {
		mIvCollectNavBack = (ImageView) findViewById(R.id.iv_collect_nav_back);
		mLvCollect = (XListView) findViewById(R.id.lv_mine_collect);
		mLvVideo = (XListView) findViewById(R.id.lv_mine_video);
		mIvNoCollect = (ImageView) findViewById(R.id.iv_no_collect);
		LinearLayout header = (LinearLayout) findViewById(R.id.header_mycollection);
		// The buttons are sized from three sevenths of the first value returned by
		// Utility.initScreenSize, each half that wide with a 132:45 width-to-height ratio; with
		// integer division, 1080 gives 462, so buttons are 231 wide and (462*45)/2/132 = 78 high.
		int width = (Utility.initScreenSize(this)[0] * 3) / 7;
		btn_information = (Button) header
				.findViewById(R.id.button_information_mycollection);
		btn_video = (Button) header.findViewById(R.id.button_video_mycollection);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				width / 2, ((width * 45) / 2) / 132);
		btn_information.setLayoutParams(p);
		btn_video.setLayoutParams(p);
	}

	/**
	 * Shows the list for the given tab and fetches only when the remembered page differs from the
	 * current counter; otherwise it reuses the loaded rows and shows the empty image only if there
	 * are none. Offline, all three views are hidden and nothing is requested.
	 */
	public void initData(int page, int flag) {
		if (Utility.isNotConnectNetWork(this)) {
			mIvNoCollect.setVisibility(View.GONE);
			mLvCollect.setVisibility(View.GONE);
			mLvVideo.setVisibility(View.GONE);
		} else {
			if (flag == 1) {
				mLvVideo.setVisibility(View.GONE);
				mLvCollect.setVisibility(View.VISIBLE);
				if(curcPage != cPage) {
					getCollectionList();
				}else {
					if(collectList.size() == 0) {
						mIvNoCollect.setVisibility(View.VISIBLE);
					}
				}

			} else if (flag == 2) {
				mLvVideo.setVisibility(View.VISIBLE);
				mLvCollect.setVisibility(View.GONE);
				if(curvPage != vPage) {
					getVideoList();
				}else {
					if(mVideoLists.size() == 0) {
						mIvNoCollect.setVisibility(View.VISIBLE);
					}
				}
			}
		}

	}

	// 收藏列表
	public void getCollectionList() {
		// Asks for type 5 entries at page cPage; the callback reads cPage when the reply arrives,
		// not a captured copy, so its page-1 and rollback choices follow the counter at that
		// moment.
		RequestParams params = new RequestParams();
		params.setAction("20009");
		params.setSecretString("20009");
		params.setUser_id(LoginApi.sharedLogin().getUserId());
		params.setType(5);
		params.setPage(cPage);
		// The loading dialog is dismissed in the callback whatever the outcome.
		final CustomLoadingDialog cus = CustomLoadingDialog
				.createDialog(MyCollectActivity.this);
		cus.show();
		cus.startAnimation(MyCollectActivity.this);
		PassportApi.getMyCommentAndCollect(params, new KMapDelegate() {

			@Override
			public void onDone(boolean success, KJSONObject jsonObject) {
				// Every reply first stops the refresh spinner and shows the list, so the empty
				// image only returns through the no-data branch below.
				mLvCollect.stopRefresh();
				mIvNoCollect.setVisibility(View.GONE);
				mLvCollect.setVisibility(View.VISIBLE);
				cus.dismiss();
				if (success) {
					if (jsonObject != null
							&& jsonObject.getInt("num") != 100105) {
						// getCollectList returns null if parsing throws: nothing changes, and a
						// later page is asked again on the next load.
						List<OtherBean> more = getCollectList(jsonObject);
						if (more == null) {
							if (cPage > 1) {
								cPage--;
								mLvCollect.stopLoadMore();
							}
							return;
						}
						// Page 1 replaces the list, so a refresh drops old rows; later pages
						// append and end the load-more spinner.
						if (cPage == 1) {
							collectList.clear();
						} else {
							mLvCollect.stopLoadMore();
						}
						collectList.addAll(more);
				
						cAdapter.notifyDataSetChanged();
						// A page of 10 or more items keeps load-more on, and a shorter page is
						// taken as the last: 10 rows enable it, 7 disable it.
						if (getCollectList(jsonObject).size() >= 10) {
							mLvCollect.setPullLoadEnable(true);
						} else {
							mLvCollect.setPullLoadEnable(false);
						}
					} else {
						// Reached for a null reply or num 100105: a later page shows the no-more
						// footer, while page 1 swaps the list for the empty image.
						if (cPage > 1) {
							mLvCollect.stopLoadMoreNotHave();
						} else {
							mIvNoCollect.setVisibility(View.VISIBLE);
							mLvCollect.setVisibility(View.GONE);
						}
					}

				} else if (cPage > 1) {
					// A failed later page is asked again on the next load.
					cPage--;
					mLvCollect.stopLoadMore();
				}
			}

		});
	}

	// 视频列表
	public void getVideoList() {
		// Same paging flow as getCollectionList, but action 20050 sets no type and the reply is an
		// array.
		RequestParams params = new RequestParams();
		params.setAction("20050");
		params.setUser_id(LoginApi.sharedLogin().getUserId());
		params.setPage(vPage);
		params.setSecretString("20050");
		final CustomLoadingDialog cus = CustomLoadingDialog
				.createDialog(MyCollectActivity.this);
		cus.show();
		cus.startAnimation(MyCollectActivity.this);
		MyVideoApi.getMyVideo(params, new KJSONArrayDelegate() {

			@Override
			public void onDone(boolean success, int code, String message,
					KJSONArray jsonArray) {
				mLvVideo.stopRefresh();
				mIvNoCollect.setVisibility(View.GONE);
				mLvVideo.setVisibility(View.VISIBLE);
				cus.dismiss();
				if (success) {
					// A null or empty array, or code 200105, counts as no data and is handled like
					// the article tab's no-data branch.
					if (jsonArray == null || jsonArray.count() == 0
							|| code == 200105) {
						if (vPage > 1) {
							mLvVideo.stopLoadMoreNotHave();
						} else {
							mIvNoCollect.setVisibility(View.VISIBLE);
							mLvVideo.setVisibility(View.GONE);
						}
					} else {
						if (vPage == 1) {
							mVideoLists.clear();
						} else {
							mLvVideo.stopLoadMore();
						}
						List<VideoBean> lv = new ArrayList<VideoBean>();
						// Each row keeps only name, big picture, id and status; the status is
						// checked again when the row is tapped.
						for (int i = 0; i < jsonArray.count(); i++) {
							KJSONObject object = jsonArray.getObject(i);
							VideoBean v = new VideoBean();
							v.setName(object.getString("name"));
							v.setVideopic_big(object.getString("videopic_big"));
							v.setVideoid(object.getInt("videoid"));
							v.setStatus(object.getInt("status"));
							lv.add(v);
						}
						mVideoLists.addAll(lv);
						vAdapter.notifyDataSetChanged();
						// Same 10-item threshold as the article tab decides whether more pages are
						// offered.
						if (lv.size() >= 10) {
							mLvVideo.setPullLoadEnable(true);
						} else {
							mLvVideo.setPullLoadEnable(false);
						}
					}
				} else if (vPage > 1) {
					vPage--;
					mLvVideo.stopLoadMore();
				}
			}
		});

	}

	public void setListener() {
		mIvCollectNavBack.setOnClickListener(this);
		btn_information.setOnClickListener(this);
		btn_video.setOnClickListener(this);
		// Tapped positions are shifted down by one before indexing the backing list, so row 1
		// opens the first item; its dirname and filename are passed to WebViewNews.
		mLvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyCollectActivity.this, WebViewNews.class);
				intent.putExtra("dirname",
						collectList.get(position - 1).getDirname());
				intent.putExtra("filename",
						collectList.get(position - 1).getFilename());
				startActivity(intent);
			}
		});
		mLvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items with status 2 only show a toast; any other status opens
				// VideoDetailsActivity with the video id and flag 1.
				if(mVideoLists.get(position - 1).getStatus()==2){
					Toast.makeText(MyCollectActivity.this, "该视频已下架", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(MyCollectActivity.this,
							VideoDetailsActivity.class);
					intent.putExtra("video_id",
							mVideoLists.get(position - 1).getVideoid());
					intent.putExtra("flag", 1);
					startActivity(intent);
				}
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_collect_nav_back:
			finish();
			break;
		case R.id.button_information_mycollection: // 资讯
			// Only a switch away from the video tab records its page, so returning to videos later
			// reuses the loaded list.
			if (flag == 2) {
				curvPage = vPage;
			}
			flag = 1;
			btn_information
					.setBackgroundResource(R.drawable.shoucanganniu01);
			btn_information.setTextColor(0xFFFFFFFF);
			btn_video.setBackgroundResource(R.drawable.shoucanganniu02);
			btn_video.setTextColor(getResources().getColor(R.color.text_gray));
			initData(cPage, flag);
			curcPage = 0; // a later refresh or load fetches again
			break;
		case R.id.button_video_mycollection:
			flag = 2;
			// Records cPage even when videos are already showing, so the next return to articles
			// skips the fetch.
			curcPage = cPage;
			btn_video
					.setBackgroundResource(R.drawable.shoucanganniu03);
			btn_video.setTextColor(0xFFFFFFFF);
			btn_information.setBackgroundResource(R.drawable.shoucanganniu04);
			btn_information.setTextColor(getResources().getColor(R.color.text_gray));
			initData(vPage, flag);
			// Cleared after the check, like curcPage, so refresh and load-more on the video tab
			// always fetch.
			curvPage = 0;
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		// Offline, both spinners stop so neither list stays stuck refreshing.
		if (Utility.isNotConnectNetWork(this)) {
			mLvCollect.stopRefresh();
			mLvVideo.stopRefresh();
		} else {
			if (flag == 1) {
				// Resetting to 1 makes the callback clear the list; because the active tab's
				// remembered page is 0 at this point, initData always fetches.
				cPage = 1;
				initData(cPage, flag);
			} else if (flag == 2) {
				vPage = 1;
				initData(vPage, flag);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (Utility.isNotConnectNetWork(this)) {
			mLvCollect.stopLoadMore();
			mLvVideo.stopLoadMore();
		} else {
			if (flag == 1) {
				// The page number moves ahead before the request; a failed load rolls it back.
				cPage++;
				initData(cPage, flag);
			} else if (flag == 2) {
				vPage++;
				initData(vPage, flag);
			}
		}
	}

	/**
	 * Maps each element of the reply's data array to an OtherBean, taking content from MAINTITLE
	 * and title from CNAME; any exception while reading returns null instead of a partial list,
	 * which the caller treats as a failed page.
	 */
	public List<OtherBean> getCollectList(KJSONObject jsonObject) {
		try {
			List<OtherBean> list = new ArrayList<OtherBean>();
			KJSONArray jsonArray_data = jsonObject.getArray("data");
			for (int i = 0; i < jsonArray_data.count(); i++) {
				KJSONObject jsonObject_data = jsonArray_data.getObject(i);
				OtherBean collect = new OtherBean();
				String content = jsonObject_data.getString("MAINTITLE");
				String image = jsonObject_data.getString("PICTURE_URL");
				String title = jsonObject_data.getString("CNAME");
				String filename = jsonObject_data.getString("FILENAME");
				String dirname = jsonObject_data.getString("DIRNAME");
				collect.setContent(content);
				collect.setDirname(dirname);
				collect.setFilename(filename);
				collect.setImage(image);
				collect.setTitle(title);
				list.add(collect);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before the base teardown, then drops the notification
		// registration made in onCreate.
		setContentView(R.layout.view_null);

		super.onDestroy();
		 KNotificationCenter.defaultCenter().removeObserver(this);
	}

	@Override
	public void onReceiveNotification(String notificationName, Object data) {
		Log.i("收到的通知-->", "==" + notificationName);
		if (notificationName.equals("update_collection") || notificationName.equals("update_video_collectionstation")) {
			onRefresh();
		}
		
	}

}
