/*
 * Shows a pull-to-refresh news list whose header holds up to three carousel banners, filled from
 * paged ChoiceApi responses. onCreateView builds the views once, then initView wires the list
 * listener, the retry layout and the header before the first load. loadChoiceData fetches page
 * mPage: page 1 replaces the news list and rebuilds the banners, and later pages append. onRefresh
 * resets mPage to 1 and onLoadMore advances it, and both go through the same loader. Banner taps
 * and items reported by NewsInflaterView open WebViewNews with the same five extras.
 */
package tv.lemon5.android.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyChoiceAdapter;
import tv.lemon5.android.bean.NavPicBean;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.model.ChoiceApi;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.ui.WebViewNews;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.NewsInflaterView;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

public class ChoiceFragment extends Fragment implements View.OnClickListener,XListView.IXListViewListener{
	
	/**滚动以及列表的新闻*/
	private View mNavigationFlashView, mHomeMainChoiceView;
	/**
	 * Page to request next; 1 means a full reload, and higher values append more items.
	 */
	private int mPage = 1;
	/**
	 * Static, so every instance of this fragment shares the one list view reference.
	 */
	public static XListView mLvChoiceness;
	private LinearLayout mLayoutHomeChoiceness;
	private MyChoiceAdapter mChoiceAdapter;
	/**新闻列表集合*/
	private List<NewsBean> mListNews = new ArrayList<NewsBean>();
	/**
	 * Reused parse target: each page-1 response is parsed into it, and its carousel list feeds the
	 * header banners and onClick.
	 */
	private NewsBean mProjectToNewsBean = new NewsBean();
	/**
	 * Retry layout shown in place of the list after a failed load; tapping it loads again.
	 */
	private RelativeLayout mLayoutLoadRefresh;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		/**防止视图重复添加*/
		
		if(!Utility.isExistView(mHomeMainChoiceView)){
			// Views are built only when no earlier view exists, so a recreated view hierarchy
			// reuses the same list, adapter and header.
			mHomeMainChoiceView = inflater.inflate(R.layout.choice_fragment, container, false);
			mNavigationFlashView = LayoutInflater.from(getActivity()).inflate(R.layout.home_listview_news_choice_header_item, null);
			initView();
		}
		return mHomeMainChoiceView;
	}
	
	private void initView() {
		
		// Must run first, because every step below uses the fields it looks up.
		findViewById();
		mLvChoiceness.setPullLoadEnable(true);
		mLvChoiceness.setPullRefreshEnable(true);
		mLvChoiceness.setXListViewListener(this);
		
		//绑定加载刷新的布局
		mLayoutLoadRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadChoiceData();
			}
		});
		// The header is added here, before the adapter is attached in the first successful load
		// callback.
		mLvChoiceness.addHeaderView(mNavigationFlashView);
		initCallBack();
		// Starts on the list layout; a failed load switches to the retry layout.
		showLayout(1);
		loadChoiceData();
	}
	
	public void onDetach() {
		super.onDetach();
	}
	
	/**
	 * Tag 1 shows the list and hides the retry layout, tag 2 does the reverse, and any other tag
	 * leaves both as they are.
	 */
	public void showLayout(int tag){
		switch (tag) {
		case 1://显示有listview的布局
  
			mLvChoiceness.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2://显示加载刷新布局
			
			mLvChoiceness.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Does nothing without a network connection, so no dialog shows and the list state is
	 * untouched.
	 */
	private void loadChoiceData() {
		// 检测网络连接,有网络时才去驱动接口
		if (!Utility.isNotConnectNetWork(getActivity())) {

			final CustomLoadingDialog cus;
			cus = CustomLoadingDialog.createDialog(getActivity());
			cus.show();
			cus.startAnimation(getActivity());
			// The dialog is dismissed first in the callback, on success and failure alike, before
			// the layout changes.
			ChoiceApi.getChoicese(mPage, new KMapDelegate() {
				
				@Override
				public void onDone(boolean isSuccess, KJSONObject returnMap) {
					try {
						cus.dismiss();
						if (isSuccess == false) {
							showLayout(2);
						} else {
							showLayout(1);
							// Page 1 replaces everything: the bean lists and mListNews are
							// emptied, the response is parsed into the bean, and its news list is
							// copied into mListNews, which the adapter holds.
							if (mPage == 1) {
								clearList();
								mListNews.clear();
								JSONParserUtils.parseNewsJson(returnMap, mProjectToNewsBean);
								mListNews.addAll(mProjectToNewsBean.getListNewsBean());

								// The adapter is created on the first successful load only; later
								// loads just notify it, since it wraps the same mListNews.
								if (mChoiceAdapter == null) {
									mChoiceAdapter = new MyChoiceAdapter(getActivity(), mListNews);
									mLvChoiceness.setAdapter(mChoiceAdapter);
									mLvChoiceness.stopRefresh();
								}else {
									mChoiceAdapter.notifyDataSetChanged();
									mLvChoiceness.stopRefresh();  
									mLvChoiceness.setPullLoadEnable(true);  
								}
								
								// Rebuilds the header banners from the freshly parsed carousel.
								initView(mNavigationFlashView);
								onResume();
							} else {
								// Later pages read num: when it equals 100105 the list is told
								// there is nothing more, otherwise the parsed items are appended.
								int num = returnMap.getInt("num");
								if (num == 100105) {
									mLvChoiceness.stopLoadMoreNotHave();
								} else {
									mListNews.addAll(JSONParserUtils.parseMoreData(returnMap));
									mChoiceAdapter.notifyDataSetChanged();
									mLvChoiceness.stopLoadMore(); 
								}
							}
						}
					} catch (Exception e) {
						// Any exception while handling the response shows the retry layout and
						// ends both the refresh and load-more indicators.
						showLayout(2);
						mLvChoiceness.stopRefresh();  
						mLvChoiceness.stopLoadMore(); 
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Clears the bean's carousel and news lists in place; null or empty lists are left alone.
	 */
	public void clearList(){
		if (mProjectToNewsBean.getListCarousel() !=null && mProjectToNewsBean.getListCarousel().size()>0)
			mProjectToNewsBean.getListCarousel().clear();
		if (mProjectToNewsBean.getListNewsBean() != null && mProjectToNewsBean.getListNewsBean().size()>0)
			mProjectToNewsBean.getListNewsBean().clear();
	}
	
	private void initCallBack() {
		// Registers with the NewsInflaterView singleton; each item it reports opens WebViewNews
		// with its five fields as extras.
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
		mLvChoiceness = (XListView) mHomeMainChoiceView.findViewById(R.id.listview_home);
		mLayoutHomeChoiceness = (LinearLayout) mNavigationFlashView.findViewById(R.id.layout_home_news_choiceness);
		mLayoutLoadRefresh = (RelativeLayout) mHomeMainChoiceView.findViewById(R.id.layout_load_refresh);
	}
	
	/***初始化精选页面的nav条目*/
	public void initView(View view){
		
		// Both header columns share one params object sized from index 0 of
		// Utility.initScreenSize: half of it wide and 8/13 of it tall, so 1080 gives 540 by 664
		// (8640/13 truncated).
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLayoutHomeChoiceness.getChildAt(0).getLayoutParams();
		params.width = Utility.initScreenSize(getActivity())[0]/2;
		params.height = Utility.initScreenSize(getActivity())[0]*8/13;
		mLayoutHomeChoiceness.getChildAt(0).setLayoutParams(params);
		mLayoutHomeChoiceness.getChildAt(1).setLayoutParams(params);
		
		final ImageView iv_home_main_page_one = (ImageView) mNavigationFlashView.findViewById(R.id.iv_home_main_page_one);  
		final ImageView iv_home_main_page_two = (ImageView) mNavigationFlashView.findViewById(R.id.iv_home_main_page_two);
		final ImageView iv_home_main_page_three = (ImageView) mNavigationFlashView.findViewById(R.id.iv_home_main_page_three);
		
		TextView choice_home_header_title_one = (TextView) mNavigationFlashView.findViewById(R.id.choice_home_header_title_one);
		TextView choice_home_header_title_two = (TextView) mNavigationFlashView.findViewById(R.id.choice_home_header_title_two);
		TextView choice_home_header_title_three = (TextView) mNavigationFlashView.findViewById(R.id.choice_home_header_title_three);
		
		// Banner taps go to this fragment's onClick, which maps each view id to a carousel
		// position.
		iv_home_main_page_one.setOnClickListener(this);
		iv_home_main_page_two.setOnClickListener(this);
		iv_home_main_page_three.setOnClickListener(this);
		
		ImageView imageView = null;
		TextView textView = null;
		// Only the first three carousel entries have views.
		for (int i = 0; i < mProjectToNewsBean.getListCarousel().size() && i < 3; i++) {
			// Picks the image and title views for slot i; the ifs are separate, but only one
			// matches on each pass.
			if(i==0){
				imageView = iv_home_main_page_one;
				textView = choice_home_header_title_one;
			}if(i==1){
				imageView = iv_home_main_page_two;
				textView = choice_home_header_title_two;
			}if(i==2){
				imageView = iv_home_main_page_three;
				textView = choice_home_header_title_three;
			}
			
			// Copied into finals so the asynchronous listener below uses this slot's view and
			// index, not the values of later passes.
			final ImageView bannerIv = imageView;
			final int position = i;
			ImageLoader.getInstance().loadImage("http://m.mediasite.example"+mProjectToNewsBean.getListCarousel().get(i).getNavPictureUrl(), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String arg0, View arg1) {}
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					bannerIv.setImageResource(R.drawable.loading_or_fail);
				}@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
					// Slot 0 is scaled to the full column size, while slots 1 and 2 get half the
					// height, e.g. 540 by 332 in the 1080 case above.
					int width = Utility.initScreenSize(getActivity())[0]/2;
					int height = Utility.initScreenSize(getActivity())[0]*8/13;
					if(position == 0){
						Utility.setScaledBitmap(bitmap, bannerIv, width, height);
					}else{
						Utility.setScaledBitmap(bitmap, bannerIv, width, height/2);
					}
				}@Override
				public void onLoadingCancelled(String arg0, View arg1) {}
			});
			// A missing or empty title clears the text instead of leaving an earlier one in place.
			if(Utility.isNotNullOrEmpty(mProjectToNewsBean.getListCarousel().get(i).getTitle())) textView.setText(mProjectToNewsBean.getListCarousel().get(i).getTitle());
			else textView.setText("");
		}
	}

	public void onResume() {
		super.onResume();
	}
	
	public void onPause() {
		super.onPause();
	}

	public void onDestroy() {
		super.onDestroy();
		// Dropping the view makes the next onCreateView inflate it again and load afresh.
		mHomeMainChoiceView  = null;
	}	

	@Override
	public void onClick(View v) {
		// Position defaults to 0; a slot the carousel has no entry for opens nothing.
		final List<NavPicBean> listCarousel = mProjectToNewsBean.getListCarousel();
		
		int position = 0;
		
		switch (v.getId()) {
		case R.id.iv_home_main_page_one:
			position = 0;
			break;
		case R.id.iv_home_main_page_two:
			  position = 1;
			break;
		case R.id.iv_home_main_page_three:
			  position = 2;
			break;

		default:
			break;
		}
		if (position >= listCarousel.size()) {
			return;
		}
		
		// Same five extras as the NewsInflaterView callback, taken from the chosen carousel entry.
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebViewNews.class);
		intent.putExtra("dirname", listCarousel.get(position).getDirname());
		intent.putExtra("filename", listCarousel.get(position).getFilename());
		intent.putExtra("cName", listCarousel.get(position).getCname());
		intent.putExtra("mainTitle", listCarousel.get(position).getTitle());
		intent.putExtra("picture", listCarousel.get(position).getNavPictureUrl());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Offline, the refresh spinner is stopped and mPage is left unchanged.
		if (Utility.isNotConnectNetWork(getActivity())) { 
			mLvChoiceness.stopRefresh();  
		} else {
			mPage = 1;
			this.loadChoiceData();
		}
	}

	@Override
	public void onLoadMore() {
		if (Utility.isNotConnectNetWork(getActivity())) {   
			mLvChoiceness.stopLoadMore();  
		} else {
			// mPage is advanced before the request, so the loader takes the append branch.
			mPage++;
			this.loadChoiceData();
		}
	}
}
