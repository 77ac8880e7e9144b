/*
 * Shows a paged news list with pull-to-refresh, load-more and an auto-scrolling carousel header.
 * onCreateView inflates the layout once and then initView wires the list and starts the first
 * load. loadStatureData fetches page mPage through ChoiceApi.getShow; its callback rebuilds the
 * list when mPage is 1 and appends otherwise. onRefresh resets mPage to 1 and onLoadMore
 * increments it before loading. mProjectToNewsBean is shared between the page-1 parse and the
 * header pager built by initView(View), and onResume/onPause start and stop that pager's
 * scrolling.
 */
package tv.lemon5.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyStatureAdapter;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.model.ChoiceApi;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.ui.WebViewNews;
import tv.lemon5.android.utils.AutoScrollFlashViewUtils;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.NewsInflaterView;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.AutoScrollViewPager;
import tv.lemon5.android.views.XListView;

public class StatureFragment extends Fragment implements XListView.IXListViewListener {
	private View mHomeMainStatureView;
	/**
	 * One-based page number sent to the server; 1 means replace the list, anything higher means
	 * append to it.
	 */
	private int mPage = 1;
	/**
	 * Static, so one value is shared by every instance of this fragment and the most recent
	 * findViewById call sets it.
	 */
	public static XListView mLvStature;
	private MyStatureAdapter mStatureAdapter;
	private RelativeLayout mLayoutLoadRefresh;

	private View mNavigationFlashView;
	// 头部广告图片
	private AutoScrollViewPager mAutoScrollViewPagerMain;
	/**
	 * Parse target for page 1; its carousel list feeds the header pager and its news list is
	 * copied into mListNews, so clearList empties both before each reparse.
	 */
	private NewsBean mProjectToNewsBean = new NewsBean();
	/**
	 * The adapter wraps this list itself, so later addAll calls plus notifyDataSetChanged are
	 * enough to update the screen.
	 */
	private List<NewsBean> mListNews = new ArrayList<NewsBean>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the cached view instead of inflating again, so the header and listeners are not
		// added a second time; onDestroy clears the cache.
		if (Utility.isExistView(mHomeMainStatureView)) {
			return mHomeMainStatureView;
		} else {
			mHomeMainStatureView = inflater.inflate(R.layout.stature_fragment,
					container, false);
			// The carousel header is inflated separately and attached to the list in initView.
			mNavigationFlashView = LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_video_header_flash_top_image, null);
			findViewById();
			initView();
			return mHomeMainStatureView;
		}
	}

	/**
	 * Tag 1 shows the list and hides the retry layout, tag 2 does the reverse, and any other value
	 * changes nothing.
	 */
	public void showLayout(int tag) {
		switch (tag) {
		case 1:
			mLvStature.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2:
			mLvStature.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void initView() {
		mLvStature.setPullLoadEnable(true);
		mLvStature.setPullRefreshEnable(true);
		mLvStature.setXListViewListener(StatureFragment.this);
		// Tapping the retry layout reloads the current mPage.
		mLayoutLoadRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadStatureData();
			}
		});
		mLvStature.addHeaderView(mNavigationFlashView);
		initCallBack();
		// With no network at start nothing is loaded until the user pulls to refresh.
		if (!Utility.isNotConnectNetWork(getActivity())) {
			showLayout(1);
			loadStatureData();
		}
	}

	/**
	 * The loading dialog is dismissed first in the callback, so it closes on success, failure and
	 * exception alike.
	 */
	private void loadStatureData() {
		final CustomLoadingDialog cus = CustomLoadingDialog
				.createDialog(getActivity());
		cus.show();
		cus.startAnimation(getActivity());
		ChoiceApi.getShow(mPage, new KMapDelegate() {
			@Override
			public void onDone(boolean success, KJSONObject jsonObject) {
				try {
					cus.dismiss();
					if (!success) {
						// On failure the retry layout replaces the list and nothing is parsed.
						showLayout(2);
						return;
					} else {
						showLayout(1);
						if (mPage == 1) {
							// Both lists are emptied in place before the page-1 parse, so a
							// refresh replaces rather than duplicates items.
							clearList();
							mListNews.clear();
							JSONParserUtils.parseNewsJson(jsonObject,
									mProjectToNewsBean);
							mListNews.addAll(mProjectToNewsBean
									.getListNewsBean());
							// The adapter is created on the first successful page-1 load; later
							// refreshes only notify it.
							if (mStatureAdapter == null) {
								mStatureAdapter = new MyStatureAdapter(
										getActivity(), mListNews);
								mLvStature.setAdapter(mStatureAdapter);
								mLvStature.stopRefresh();
							} else {
								mLvStature.stopRefresh();
								mLvStature.setPullLoadEnable(true);
								mStatureAdapter.notifyDataSetChanged();

							}
							// The header pager is rebuilt from the fresh carousel list, then
							// onResume is called to start its auto scroll.
							initView(mNavigationFlashView);
							onResume();
						} else {
							// When the response's num equals 100105, nothing is appended and the
							// list is told there are no more items; otherwise the parsed items are
							// appended.
							if (jsonObject.getInt("num") == 100105) {
								mLvStature.stopLoadMoreNotHave();
							} else {
								mListNews.addAll(JSONParserUtils
										.parseMoreData(jsonObject));
								mStatureAdapter.notifyDataSetChanged();
								mLvStature.stopLoadMore();
							}
						}
					}
				} catch (Exception e) {
					showLayout(2);
					mLvStature.stopRefresh();
					mLvStature.stopLoadMore();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Empties the carousel and news lists of mProjectToNewsBean in place, skipping lists that are
	 * null or already empty.
	 */
	public void clearList() {

		if (mProjectToNewsBean.getListCarousel() != null
				&& mProjectToNewsBean.getListCarousel().size() > 0) {
			mProjectToNewsBean.getListCarousel().clear();
		}

		if (mProjectToNewsBean.getListNewsBean() != null
				&& mProjectToNewsBean.getListNewsBean().size() > 0) {
			mProjectToNewsBean.getListNewsBean().clear();
		}
	}

	/**
	 * Registers with the NewsInflaterView singleton a callback that opens WebViewNews and passes
	 * the five item fields as extras.
	 */
	private void initCallBack() {
		NewsInflaterView.getInstance().setDeliveryDataCallBack(
				new NewsInflaterView.DeliveryDataCallBack() {
					@Override
					public void intentData(String dirname, String filename,
							String cName, String mainTitle, String picture) {
						Intent mIntentWebView = new Intent();
						mIntentWebView.setClass(getActivity(),
								WebViewNews.class);
						mIntentWebView.putExtra("dirname", dirname);
						mIntentWebView.putExtra("filename", filename);
						mIntentWebView.putExtra("cName", cName);
						mIntentWebView.putExtra("mainTitle", mainTitle);
						mIntentWebView.putExtra("picture", picture);
						startActivity(mIntentWebView);
					}
				});
	}

	private void findViewById() {
		mLvStature = (XListView) mHomeMainStatureView
				.findViewById(R.id.listView_stature);
		mLayoutLoadRefresh = (RelativeLayout) mHomeMainStatureView
				.findViewById(R.id.layout_load_refresh);
	}

	/**
	 * Finds the pager inside the header view and hands it the current carousel list with the value
	 * 3. Its height is Utility.controlTopImage plus 30 dp converted to pixels.
	 */
	public void initView(View view) {
		mAutoScrollViewPagerMain = (AutoScrollViewPager) view
				.findViewById(R.id.video_viewpager2);
		AutoScrollFlashViewUtils.getInstance(getActivity())
				.initAutoScrollViewPager(
						3,
						mAutoScrollViewPagerMain,
						mProjectToNewsBean.getListCarousel());
		mAutoScrollViewPagerMain
				.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, Utility.controlTopImage
								+ Utility.dip2px(getActivity(), 30)));
	}

	public void onResume() {
		super.onResume();
		if (null != mAutoScrollViewPagerMain) {
			mAutoScrollViewPagerMain.startAutoScroll();
		}

	}

	public void onPause() {
		super.onPause();
		if (null != mAutoScrollViewPagerMain)
			mAutoScrollViewPagerMain.stopAutoScroll(); // 停止自动滚动
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Clearing the cached views makes the next onCreateView inflate fresh ones.
	 */
	public void onDestroy() {
		super.onDestroy();
		mHomeMainStatureView = null;
		mNavigationFlashView = null;
	}

	@Override
	public void onRefresh() {
		// When offline, only the refresh spinner is stopped; otherwise loading restarts from page
		// 1.
		if (Utility.isNotConnectNetWork(getActivity())) {
			mLvStature.stopRefresh();
		} else {
			mPage = 1;
			loadStatureData();
		}

	}

	@Override
	public void onLoadMore() {
		// When offline, only the load-more spinner is stopped. Otherwise the page is incremented
		// before loading, so a failed page is retried under the same number from the retry layout.
		if (Utility.isNotConnectNetWork(getActivity())) {
			mLvStature.stopLoadMore();
		} else {
			mPage++;
			loadStatureData();
		}
	}
}
