/*
 * Lists the signed-in user's comments in one paged XListView, fetched with action 20009 and type
 * 4. onCreate loads page 1; pull-to-refresh resets the page field to 1 and load-more advances it,
 * and both go through initData. Its callback replaces the list on page 1, appends on later pages
 * and steps the field back when a later page fails. Tapping a row opens its article in
 * WebViewNews.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyCommentAdapter;
import tv.lemon5.android.bean.OtherBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

public class MyCommentActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	private ImageView mIvCommentNavBack;
	private ImageView mIvNoComment;
	private XListView mLvComment;
	private List<OtherBean> commentList = new ArrayList<OtherBean>();
	private MyCommentAdapter adapter;
	/**
	 * Page last requested; set by onRefresh and onLoadMore and stepped back by the fetch callback.
	 */
	private int page = 1;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_comment);
		AppManager.getAppManager().addActivity(this);
		findView();
		// Load-more stays off until page 1 returns at least 10 comments.
		mLvComment.setPullLoadEnable(false);
		mLvComment.setXListViewListener(this);
		adapter = new MyCommentAdapter(MyCommentActivity.this, commentList);
		mLvComment.setAdapter(adapter);
		mIvNoComment.setVisibility(View.GONE);
		mLvComment.setVisibility(View.GONE);
		initData(page);
		setListener();
	}

	public void findView() {
		mIvCommentNavBack = (ImageView) findViewById(R.id.iv_comment_nav_back);
		mLvComment = (XListView) findViewById(R.id.lv_mine_comment);
		mIvNoComment = (ImageView) findViewById(R.id.iv_no_comment);
	}

	/**
	 * The page parameter hides the field and is captured by the callback, so each reply is judged
	 * by the page it asked for; rollbacks write the field explicitly through
	 * MyCommentActivity.this.
	 */
	public void initData(final int page) {
		if (Utility.isNotConnectNetWork(this)) {
			mIvNoComment.setVisibility(View.GONE);
			mLvComment.setVisibility(View.GONE);
		} else {
			final CustomLoadingDialog cus = CustomLoadingDialog.createDialog(MyCommentActivity.this);
			cus.show();
			cus.startAnimation(MyCommentActivity.this);
			RequestParams params = new RequestParams();
			params.setAction("20009");
			params.setSecretString("20009");
			params.setUser_id(LoginApi.sharedLogin().getUserId());
			params.setType(4);
			params.setPage(page);
			PassportApi.getMyCommentAndCollect(params, new KMapDelegate() {

				@Override
				public void onDone(boolean success, KJSONObject jsonObject) {
					cus.dismiss();
					mLvComment.stopRefresh();
					mIvNoComment.setVisibility(View.GONE);
					mLvComment.setVisibility(View.VISIBLE);
					if (success) {
						if (jsonObject != null
								&& jsonObject.getInt("num") != 100105) {
							// Page 1 replaces the list and sets load-more from the new size: 12
							// comments enable it, 4 disable it.
							if (page == 1) {
								try {
									commentList.clear();
									commentList.addAll(getCommentList(jsonObject));
									adapter.notifyDataSetChanged();
									if (commentList.size() >= 10) {
										mLvComment.setPullLoadEnable(true);
									} else {
										mLvComment.setPullLoadEnable(false);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								if (jsonObject.getInt("num") == 100105) {
									mLvComment.stopLoadMoreNotHave();
								} else {
									// Pages after the first append without resetting pull-load. A
									// page that fails to parse is asked again on the next load.
									List<OtherBean> more = getCommentList(jsonObject);
									if (more != null) {
										commentList.addAll(more);
										adapter.notifyDataSetChanged();
									} else {
										// Uses the captured page, so a failed request for page 3
										// sets the field back to 2.
										MyCommentActivity.this.page = page - 1;
									}
									mLvComment.stopLoadMore();
								}
							}
						} else {
							// Reached for a null reply or num 100105: with rows already shown it
							// shows the no-more footer, and with none the empty image replaces the
							// list.
							if (commentList.size() > 0) {
								mLvComment.stopLoadMoreNotHave();
							} else {
								mIvNoComment.setVisibility(View.VISIBLE);
								mLvComment.setVisibility(View.GONE);
							}
						}

					} else if (page > 1) {
						// A failed later page is asked again on the next load.
						MyCommentActivity.this.page = page - 1;
						mLvComment.stopLoadMore();
					}
				}

			});
		}

	}

	public void setListener() {
		mIvCommentNavBack.setOnClickListener(this);
		// Positions are shifted down by one before indexing, so row 1 opens the first comment's
		// article from its dirname and filename.
		mLvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MyCommentActivity.this, WebViewNews.class);
				intent.putExtra("dirname",
						commentList.get(position - 1).getDirname());
				intent.putExtra("filename",
						commentList.get(position - 1).getFilename());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_comment_nav_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onRefresh() {
		if (Utility.isNotConnectNetWork(this)) {
			mLvComment.stopRefresh();
		} else {
			page = 1;
			initData(page);
		}
	}

	@Override
	public void onLoadMore() {
		if (Utility.isNotConnectNetWork(this)) {
			mLvComment.stopLoadMore();
		} else {
			// The page number moves ahead before the request; a failed request rolls it back.
			page++;
			initData(page);
		}
	}

	/**
	 * Reads the same array as the collection parser, but content comes from content and title from
	 * MAINTITLE; any exception returns null.
	 */
	public List<OtherBean> getCommentList(KJSONObject jsonObject) {
		try {
			List<OtherBean> list = new ArrayList<OtherBean>();
			KJSONArray jsonArray_data = jsonObject.getArray("data");
			for (int i = 0; i < jsonArray_data.count(); i++) {
				KJSONObject jsonObject_data = jsonArray_data.getObject(i);
				OtherBean comment = new OtherBean();
				String content = jsonObject_data.getString("content");
				String image = jsonObject_data.getString("PICTURE_URL");
				String title = jsonObject_data.getString("MAINTITLE");
				String filename = jsonObject_data.getString("FILENAME");
				String dirname = jsonObject_data.getString("DIRNAME");
				comment.setContent(content);
				comment.setDirname(dirname);
				comment.setFilename(filename);
				comment.setImage(image);
				comment.setTitle(title);
				list.add(comment);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	@Override
	protected void onDestroy() {
		// Swaps in an empty layout before the base teardown.
		setContentView(R.layout.view_null);
		
		super.onDestroy();
	}

}
