/*
 * Shows the sports-events news tab: a paged, pull-to-refresh list with an auto-scrolling carousel
 * in its header, both filled from ChoiceApi.getGoSports. mPage drives the paging. Refresh resets
 * it to 1, which replaces the list and rebuilds the carousel, while load-more increments it and
 * appends rows until the reply's num is 100105. The root view is built once and reused until
 * onDestroy drops it, onResume and onPause start and stop the carousel, and row taps reach
 * WebViewNews through a callback set on the shared NewsInflaterView instance.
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
 * 精彩赛事
 */
public class SportsFragment extends Fragment implements XListView.IXListViewListener {
	
	private View mNavigationFlashView;
	private AutoScrollViewPager mAutoScrollViewPagerMain;
	
	
	private View mHomeMainSportsView;
	private RelativeLayout mLayoutLoadRefresh;
	/**
	 * Static, so it is shared by every instance of this fragment and points at the list of the
	 * view built last.
	 */
	public static XListView mLvGoSports;
	private MySportsAdapter mSportsAdapter;
	/**
	 * Page to request next; 1 means a fresh load that replaces everything.
	 */
	private int mPage = 1; // 控制加载更多
	/**
	 * Reused holder that the first page is parsed into; it supplies both the list rows and the
	 * carousel pictures.
	 */
	private NewsBean mProjectToNewsBean = new NewsBean();
	private List<NewsBean> mListNews = new ArrayList<NewsBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the cached view skips inflation, listener setup and the first load.
		if (Utility.isExistView(mHomeMainSportsView)) {
			return mHomeMainSportsView;
		} else {
			mHomeMainSportsView = inflater.inflate(R.layout.sports_fragment,
					container,false);
			
			mNavigationFlashView=inflater.inflate(R.layout.activity_video_header_flash_top_image, null);
			findViewById();
			
			initView();
		}

		return mHomeMainSportsView;
	}

	public void showLayout(int tag) {
		switch (tag) {
		case 1:
			mLvGoSports.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2:
			mLvGoSports.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void initView() {
		// ListView加载新闻
		mLvGoSports.setPullLoadEnable(true);
		mLvGoSports.setPullRefreshEnable(true);
		mLvGoSports.setXListViewListener(this);
		// The carousel header is added once, when the view is first built.
		mLvGoSports.addHeaderView(mNavigationFlashView);
		mLayoutLoadRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries with the current mPage, so a failed load-more retries that same page.
				loadGoSportsData();
			}
		});
		//自定义适配器回调 -- 实现页面跳转方法
		initCallBack();
		// 判断当前是否有网
		if (Utility.isNotConnectNetWork(getActivity())) {
			// Without a network nothing is requested and the layout is not switched; pull-refresh
			// or the reload layout retries.
			return;
		} else {
			showLayout(1);
			loadGoSportsData();
		}
	}

	/**
	 * 加载精彩赛事数据
	 */
	private void loadGoSportsData() {

		// 加载自定义进度条
		final CustomLoadingDialog cus = CustomLoadingDialog
				.createDialog(getActivity());
		cus.show();
		cus.startAnimation(getActivity());
		ChoiceApi.getGoSports(mPage, new KMapDelegate() {

			@Override
			public void onDone(boolean success, KJSONObject jsonObject) {
				try {
					cus.dismiss();
					if (!success) {
						showLayout(2);
					} else {
						showLayout(1);
						if (mPage ==1) {
							// Empties the holder's lists so that this parse starts from nothing.
							clearList();//清理缓存
							mListNews.clear();
							// 下拉刷新或第一次加载数据
							JSONParserUtils.parseNewsJson(jsonObject,
									mProjectToNewsBean);
							mListNews.addAll(mProjectToNewsBean
									.getListNewsBean());
							if (mSportsAdapter == null) {
								mSportsAdapter = new MySportsAdapter(
										getActivity(), mListNews);
								mLvGoSports.setAdapter(mSportsAdapter);
								mLvGoSports.stopRefresh();
							} else {
								mLvGoSports.stopRefresh();
								// Pull-load is switched on again so paging can resume after an
								// earlier end-of-data reply.
								mLvGoSports.setPullLoadEnable(true);
								mSportsAdapter.notifyDataSetChanged();
							}
							// 初始化顶部广告轮播图
							initView(mNavigationFlashView);
							// Called directly so that the newly built carousel starts scrolling.
							onResume();
						} else {
							// 100105 表示没有更多数据
							if (jsonObject.getInt("num") == 100105) {
								mLvGoSports.stopLoadMoreNotHave();
							} else {
								// 加载更多
								mListNews.addAll(JSONParserUtils
										.parseMoreData(jsonObject));
								mSportsAdapter.notifyDataSetChanged();
								mLvGoSports.stopLoadMore();
							}
						}
					}
				} catch (Exception e) {
					// Any failure while parsing or updating, such as a reply without num, shows
					// the reload layout and stops both indicators.
					showLayout(2);
					mLvGoSports.stopRefresh();
					mLvGoSports.stopLoadMore();
					e.printStackTrace();
				}
			}
		});
	}

	// 清理缓存
	public void clearList() {
		// Each list is cleared only when it exists and is non-empty.
		if (mProjectToNewsBean.getListCarousel()!=null&&mProjectToNewsBean.getListCarousel().size() > 0) {
			mProjectToNewsBean.getListCarousel().clear();
		}
		if (mProjectToNewsBean.getListNewsBean()!=null&&mProjectToNewsBean.getListNewsBean().size() > 0) {
			mProjectToNewsBean.getListNewsBean().clear();
		}
	}

	private void findViewById() {
		mLvGoSports = (XListView) mHomeMainSportsView
				.findViewById(R.id.listView_sport);
		mLayoutLoadRefresh = (RelativeLayout) mHomeMainSportsView.findViewById(R.id.layout_load_refresh);
	}
	private void initCallBack(){
		// The callback is set on a shared singleton, so the fragment that ran this last is the one
		// that receives the taps.
		NewsInflaterView.getInstance().setDeliveryDataCallBack(new NewsInflaterView.DeliveryDataCallBack() {
			
			@Override
			public void intentData(String dirname, String filename, String cName,
					String mainTitle, String picture) {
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
	
	public void initView(View view) {
		// 显示轮播广告
		mAutoScrollViewPagerMain = (AutoScrollViewPager) view
				.findViewById(R.id.video_viewpager2);
		//自动轮播判断设置界面显示条数
		AutoScrollFlashViewUtils.getInstance(getActivity())
						.initAutoScrollViewPager(3,mAutoScrollViewPagerMain, mProjectToNewsBean.getListCarousel());
		
		// Height is Utility.controlTopImage plus 30 dp in pixels; where dip2px turns 30 dp into 90
		// px and controlTopImage is 400, the carousel is 490 px high.
		RelativeLayout.LayoutParams autoScrollViewPagerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				Utility.controlTopImage + Utility.dip2px(getActivity(), 30.0F));
		mAutoScrollViewPagerMain.setLayoutParams(autoScrollViewPagerParams);
	}
	@Override
	public void onResume() {
		super.onResume();
		// 自动轮播顶部广告
		if (mAutoScrollViewPagerMain != null) {
			mAutoScrollViewPagerMain.startAutoScroll();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// 停止自动轮播顶部广告条
		if (mAutoScrollViewPagerMain != null) {
			mAutoScrollViewPagerMain.stopAutoScroll();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the cached views so the next onCreateView builds new ones.
		mHomeMainSportsView = null;
		mNavigationFlashView = null;
	}


	@Override
	public void onRefresh() {
		if (Utility.isNotConnectNetWork(getActivity())) {
			mLvGoSports.stopRefresh();
		} else {
			mPage = 1; // 下拉刷新 归为第一页
			loadGoSportsData();
		}
	}

	@Override
	public void onLoadMore() {
		if (Utility.isNotConnectNetWork(getActivity())) {
			mLvGoSports.stopLoadMore();
		} else {
			// The page is advanced before the request; with no network it is left unchanged.
			mPage = mPage + 1;
			loadGoSportsData();
		}
	}
}
