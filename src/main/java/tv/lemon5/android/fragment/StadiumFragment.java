/*
 * Shows a pull-to-refresh news list with an auto-scrolling carousel as its header, loaded page by
 * page through ChoiceApi.lemonfind. onRefresh resets mPage to 1 and onLoadMore increments it, and
 * both call loadStadiumData. Page 1 replaces the list and rebuilds the carousel, while later pages
 * are appended. The inflated root view is cached in a field, so a view recreation returns the same
 * tree until onDestroy clears it. Taps on news items reach WebViewNews through a callback
 * registered on the shared NewsInflaterView instance.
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
 * 球场
 */
public class StadiumFragment extends Fragment implements
		XListView.IXListViewListener {
	/**
	 * Cached root view: while Utility.isExistView accepts it, onCreateView returns it instead of
	 * inflating and wiring listeners again.
	 */
	private View mHomeMainStadiumView;
	private AutoScrollViewPager mAutoScrollViewPagerMain;
	private RelativeLayout mLayoutLoadRefresh;
	public static XListView mLvStadium;
	/**
	 * A value of 1 makes the next response replace the list and carousel. Any higher value makes
	 * the response be appended as a further page.
	 */
	private int mPage = 1;// 下拉刷新的时候使用
	private MySportsAdapter mStadiumAdapter;
	private View mNavigationFlashView;

	/**
	 * Target that JSONParserUtils.parseNewsJson fills on page 1. Its carousel list feeds the
	 * header pager and its news list seeds mListNews.
	 */
	private NewsBean mProjectToNewsBean = new NewsBean();
	/**
	 * The same list instance is handed to the adapter, so changes made here only show after
	 * notifyDataSetChanged.
	 */
	private List<NewsBean> mListNews = new ArrayList<NewsBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returning the cached tree skips findViewById and initView, so the header view is not
		// added to the list a second time.
		if (Utility.isExistView(mHomeMainStadiumView)) {
			return mHomeMainStadiumView;
		} else {
			mHomeMainStadiumView = inflater.inflate(R.layout.stadium_fragment, container,
					false);
			// Inflated with no parent because it is attached later through addHeaderView in
			// initView.
			mNavigationFlashView = LayoutInflater.from(getActivity()).inflate(
					R.layout.activity_video_header_flash_top_image, null);
			findViewById();
			initView();
		}
		return mHomeMainStadiumView;
	}

	/**
	 * Tag 1 shows the list and hides the retry panel, and tag 2 does the reverse. Any other value
	 * changes nothing.
	 */
	public void showLayout(int tag) {
		switch (tag) {
		case 1:
			mLvStadium.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2:
			mLvStadium.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initView() {
		mLvStadium.setPullLoadEnable(true);
		mLvStadium.setPullRefreshEnable(true);
		mLvStadium.setXListViewListener(this);
		mLvStadium.addHeaderView(mNavigationFlashView);
		mLayoutLoadRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadStadiumData();
			}
		});
		initCallBack();
		// With no network, neither layout is chosen and nothing is requested, so the screen keeps
		// the visibility given in the layout XML until the user refreshes or taps retry.
		if (!Utility.isNotConnectNetWork(getActivity())) {
			showLayout(1);
			loadStadiumData();
		}
	}

	/**
	 * Shows a loading dialog and requests page mPage. The callback dismisses the dialog and then
	 * branches on success and on whether this is page 1 or a later page.
	 */
	private void loadStadiumData() {
		final CustomLoadingDialog cus = CustomLoadingDialog
				.createDialog(getActivity());
		cus.show();
		cus.startAnimation(getActivity());
		ChoiceApi.lemonfind(mPage, new KMapDelegate() {
			public void onDone(boolean success, KJSONObject jsonObject) {
				try {
					cus.dismiss();
					if (!success) {
						showLayout(2);
					} else {
						showLayout(1);
						if (mPage == 1) {
							// The bean's lists are emptied before parsing so the new page-1 data
							// is not mixed with the previous carousel and news items.
							clearList();
							mListNews.clear();
							JSONParserUtils.parseNewsJson(
									jsonObject, mProjectToNewsBean);
							mListNews.addAll(mProjectToNewsBean
									.getListNewsBean());
							// The adapter is created on the first successful page-1 load only.
							// Later reloads reuse it and just notify it of the changed data.
							if (mStadiumAdapter == null) {
								mStadiumAdapter = new MySportsAdapter(
										getActivity(), mListNews);
								mLvStadium.setAdapter(mStadiumAdapter);
								mLvStadium.stopRefresh();
							} else {
								mLvStadium.stopRefresh();
								mLvStadium.setPullLoadEnable(true);
								mStadiumAdapter.notifyDataSetChanged();
							}
							// Rebinds the header pager to the freshly parsed carousel list, then
							// calls onResume directly so auto-scroll starts on the new pager.
							initView(mNavigationFlashView);
							onResume();
						} else {
							// For later pages, a num of 100105 puts the list into its no-more-data
							// state. Otherwise the parsed items are appended.
							if (jsonObject.getInt("num") == 100105) {// 到底数据了
								mLvStadium.stopLoadMoreNotHave();
							} else {
								mListNews.addAll(JSONParserUtils
										.parseMoreData(jsonObject));
								mStadiumAdapter.notifyDataSetChanged();
								mLvStadium.stopLoadMore();
							}
						}
					}
				} catch (Exception e) {
					// Any exception here, such as a failing getInt on "num", shows the retry panel
					// and stops both the refresh and the load-more indicators.
					showLayout(2);
					mLvStadium.stopRefresh();
					mLvStadium.stopLoadMore();
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 清空bean
	 */
	public void clearList() {
		// Clears the lists in place rather than replacing them, and skips lists that are null or
		// already empty.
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
		// Each click delivered through NewsInflaterView opens WebViewNews with five string extras
		// under the keys "dirname", "filename", "cName", "mainTitle" and "picture".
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
		mLvStadium = (XListView) mHomeMainStadiumView.findViewById(R.id.listView_run);
		mLayoutLoadRefresh = (RelativeLayout) mHomeMainStadiumView
				.findViewById(R.id.layout_load_refresh);
	}

	/**
	 * 初始化轮播图
	 */
	public void initView(View view) {
		// The pager height is Utility.controlTopImage plus 30 dp converted to pixels by
		// Utility.dip2px, and its width matches the parent.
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
		// The pager is null until the first successful page-1 load has run initView(View).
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
		// With these cleared, the next onCreateView inflates and wires a new view tree.
		mHomeMainStadiumView = null;
		mNavigationFlashView = null;
	}

	@Override
	public void onRefresh() {
		// Offline, it only closes the refresh indicator and leaves mPage and the data unchanged.
		if (Utility.isNotConnectNetWork(getActivity())) {
			mLvStadium.stopRefresh();
		} else {
			mPage = 1;
			loadStadiumData();
		}
	}

	@Override
	public void onLoadMore() {
		if (Utility.isNotConnectNetWork(getActivity())) {
			mLvStadium.stopLoadMore();
		} else {
			// mPage is raised before the request, so loadStadiumData fetches the next page number.
			mPage++;
			loadStadiumData();
		}
	}
}
