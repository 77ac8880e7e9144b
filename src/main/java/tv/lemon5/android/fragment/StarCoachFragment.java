/*
 * Shows a pull-to-refresh news list with an auto-scrolling carousel header, loaded page by page
 * through ChoiceApi.starCoaches. The control flow matches StadiumFragment: onRefresh sets mPage to
 * 1 and onLoadMore increments it, and both call loadStarCoachData. A page-1 response replaces the
 * list and rebuilds the carousel from mProjectToNewsBean, while later responses are appended to
 * mListNews. The root view is cached across onCreateView calls and cleared in onDestroy. Item taps
 * open WebViewNews through the callback set on NewsInflaterView.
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
import tv.lemon5.android.adapter.MySportsAdapter;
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

/**
 * 明星教练 mingxingjiaolian
 */
public class StarCoachFragment extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * Reused by onCreateView while Utility.isExistView accepts it, so the setup in initView runs
	 * once per inflated tree.
	 */
	private View mHomeMainStarCoachView;
	private AutoScrollViewPager mAutoScrollViewPagerMain;
	private RelativeLayout mLayoutLoadRefresh;
	public static XListView mLvStarCoach;
	/**
	 * A value of 1 means replace the list and carousel. Any higher value means the response is
	 * appended as the next page.
	 */
	private int mPage = 1;// 下拉刷新的时候使用
	private MySportsAdapter mStarCoachAdapter;
	private View mNavigationFlashView;

	/**
	 * Filled by parseNewsJson on page 1. Its carousel list drives the header pager and its news
	 * list seeds mListNews.
	 */
	private NewsBean mProjectToNewsBean = new NewsBean();
	/**
	 * Shared with the adapter as the same instance, so every change here needs
	 * notifyDataSetChanged to appear.
	 */
	private List<NewsBean> mListNews = new ArrayList<NewsBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Utility.isExistView(mHomeMainStarCoachView)) {
			return mHomeMainStarCoachView;
		} else {
			mHomeMainStarCoachView = inflater.inflate(R.layout.star_coach_fragment, container,
					false);
			// Inflated without a parent because addHeaderView attaches it to the list in initView.
			mNavigationFlashView = LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_video_header_flash_top_image, null);
			findViewById();
			initView();
		}
		return mHomeMainStarCoachView;
	}

	/**
	 * Tag 1 shows the list and hides the retry panel, and tag 2 does the reverse. Other values are
	 * ignored.
	 */
	public void showLayout(int tag) {
		switch (tag) {
		case 1:
		    	mLvStarCoach.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2:
		    	mLvStarCoach.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initView() {
		mLvStarCoach.setPullLoadEnable(true);
		mLvStarCoach.setPullRefreshEnable(true);
		mLvStarCoach.setXListViewListener(this);
		mLvStarCoach.addHeaderView(mNavigationFlashView);
		initCallBack();
		// Tapping the retry panel repeats the request with whatever mPage currently holds.
		mLayoutLoadRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadStarCoachData();
			}
		});
		// When offline, no request is made and no layout is chosen, so the XML visibility stays in
		// effect.
		if (!Utility.isNotConnectNetWork(getActivity())) {
			showLayout(1);
			loadStarCoachData();
		}
	}

	/**
	 * Opens a loading dialog, requests page mPage, and on the callback dismisses the dialog before
	 * choosing between the failure, replace and append branches.
	 */
	private void loadStarCoachData() {
		final CustomLoadingDialog cus = CustomLoadingDialog
				.createDialog(getActivity());
		cus.show();
		cus.startAnimation(getActivity());
		ChoiceApi.starCoaches(mPage, new KMapDelegate() {
			public void onDone(boolean success, KJSONObject jsonObject) {
				try {
					cus.dismiss();
					if (!success) {
						showLayout(2);
					} else {
						showLayout(1);
						if (mPage == 1) {
							// Empties the bean's carousel and news lists so the page-1 parse does
							// not add to the old data.
							clearList();
							mListNews.clear();
							JSONParserUtils.parseNewsJson(
									jsonObject, mProjectToNewsBean);
							mListNews.addAll(mProjectToNewsBean.getListNewsBean());
							// The adapter is built once, on the first successful page-1 load.
							// Later reloads re-enable load-more and notify the existing adapter.
							if (mStarCoachAdapter == null) {
								mStarCoachAdapter = new MySportsAdapter(
										getActivity(), mListNews);
								mLvStarCoach.setAdapter(mStarCoachAdapter);
								mLvStarCoach.stopRefresh();
							} else {
								mLvStarCoach.stopRefresh();
								mLvStarCoach.setPullLoadEnable(true);
								mStarCoachAdapter.notifyDataSetChanged();
							}
							// Binds the header pager to the new carousel list, then calls onResume
							// so auto-scroll starts on it.
							initView(mNavigationFlashView);
							onResume();
						} else {
							// A num of 100105 puts the list into its no-more-data state. Any other
							// value appends the parsed items and closes the load-more indicator.
							if (jsonObject.getInt("num") == 100105) {// 到底数据了
								mLvStarCoach.stopLoadMoreNotHave();
							} else {
								mListNews.addAll(JSONParserUtils
										.parseMoreData(jsonObject));
								mStarCoachAdapter.notifyDataSetChanged();
								mLvStarCoach.stopLoadMore();
							}
						}
					}
				} catch (Exception e) {
					// Any exception in the handler, including a failing getInt("num"), falls back
					// to the retry panel and stops both list indicators.
					showLayout(2);
					mLvStarCoach.stopRefresh();
					mLvStarCoach.stopLoadMore();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 清空bean
	 */
	public void clearList() {
		// Clears in place only when a list exists and has items.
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
	 * 初始化回调
	 */
	private void initCallBack() {
		// The delivered fields are passed to WebViewNews as extras under "dirname", "filename",
		// "cName", "mainTitle" and "picture".
		NewsInflaterView.getInstance().setDeliveryDataCallBack(
				new NewsInflaterView.DeliveryDataCallBack() {
					@Override
					public void intentData(String dirname, String filename,
							String cName, String mainTitle, String picture) {
						Intent intent = new Intent();
						intent.putExtra("dirname", dirname);
						intent.putExtra("filename", filename);
						intent.putExtra("cName", cName);
						intent.putExtra("mainTitle", mainTitle);
						intent.putExtra("picture", picture);
						intent.setClass(getActivity(), WebViewNews.class);
						startActivity(intent);
					}
				});
	}

	private void findViewById() {
		mLvStarCoach = (XListView) mHomeMainStarCoachView.findViewById(R.id.listView_fun);
		mLayoutLoadRefresh = (RelativeLayout) mHomeMainStarCoachView
				.findViewById(R.id.layout_load_refresh);
	}

	/**
	 * 初始化轮播图
	 */
	public void initView(View view) {
		// The height is set to Utility.controlTopImage plus 30 dp in pixels from Utility.dip2px,
		// and the width matches the parent.
		mAutoScrollViewPagerMain = (AutoScrollViewPager) view
				.findViewById(R.id.video_viewpager2);
		AutoScrollFlashViewUtils.getInstance(getActivity())
				.initAutoScrollViewPager(3, mAutoScrollViewPagerMain,
						mProjectToNewsBean.getListCarousel());
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				Utility.controlTopImage
						+ Utility.dip2px(getActivity(), 30));
		mAutoScrollViewPagerMain.setLayoutParams(param);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Null until the first successful page-1 response has built the pager.
		if (mAutoScrollViewPagerMain != null) {
			mAutoScrollViewPagerMain.startAutoScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAutoScrollViewPagerMain != null) {
			mAutoScrollViewPagerMain.stopAutoScroll();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the cached views forces the next onCreateView to inflate a new tree and wire it
		// again.
		mHomeMainStarCoachView = null;
		mNavigationFlashView = null;
	}

	@Override
	public void onRefresh() {
		// Offline, only the refresh indicator is stopped, and mPage and the data stay as they are.
		if (Utility.isNotConnectNetWork(getActivity())) {
			mLvStarCoach.stopRefresh();
		} else {
			mPage = 1;
			loadStarCoachData();
		}
	}

	@Override
	public void onLoadMore() {
		if (Utility.isNotConnectNetWork(getActivity())) {
			mLvStarCoach.stopLoadMore();
		} else {
			// The page counter is advanced before the call, so loadStarCoachData requests the
			// following page.
			mPage++;
			loadStarCoachData();
		}
	}
}
