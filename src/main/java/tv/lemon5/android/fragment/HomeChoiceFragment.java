/*
 * Hosts a five-tab home page whose pages are child fragments swapped into one container, and shows
 * a no-network panel in their place when there is no connection. onCreateView inflates the layout
 * once, then runs findViews, setListeners and init in that order, because init and the listeners
 * use the views that findViews looks up. A tab click, a pick in the channel popup and init each
 * take the same steps: showTextColor marks the tab, OtherBean.setShow records the index, and
 * showFragment hides every created page and then shows or adds the page at that index.
 */
package tv.lemon5.android.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.ChannelBean;
import tv.lemon5.android.bean.OtherBean;
import tv.lemon5.android.listener.PopupWindowItemsOnItemClick;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.ChooseChannelPopupWindow;

/**
 * 这是精选Fragment
 */
public class HomeChoiceFragment extends Fragment{

	/**
	 * Root view kept across onCreateView calls so setup runs once per inflation; onDestroy clears
	 * it so the next onCreateView inflates again.
	 */
	private View mChoiceView;
	private TextView mTabChoiceness,mTabStature,mTabGoSports,mTabStarCoach,mTabStadium;
	/**
	 * Child fragment manager, set only on the connected branch of init; showFragment uses it, so
	 * showFragment depends on init having taken that branch first.
	 */
	private FragmentManager fm;
	/**
	 * Each page field stays null until showFragment adds that page or init finds it again by tag;
	 * showFragment treats null as "not yet added".
	 */
	private ChoiceFragment choiceFragment;
	private StatureFragment statureFragment;
	private SportsFragment sportFragment;
	private StarCoachFragment starCoachFragment;
	private StadiumFragment stadiumFragment;
	/**
	 * Popup and its click handler are built on the first menu tap and then reused for later taps.
	 */
	private PopupWindowItemsOnItemClick channelItemsOnClick;
	private ChooseChannelPopupWindow channelMenuWindow;
	private View mViewGreenLine;
	private ImageView mIvHomeChoiceMenu;
	/**
	 * Popup rows whose check flags the channel callback keeps in step with the chosen index.
	 */
	private List<ChannelBean> mListChannel;
	private LinearLayout mllHomeChoiceText,mllHomeMainChoiceness;
	private ImageView mIvMissingNetwork;
	private AnimationDrawable animationDrawable;
	private Button mBtnRefreshLoad;
	private LinearLayout mllNotNetWork;
	private ViewPagerChoiceAdapter adapter = null;
	/**
	 * Static so that setCurrentItem can reach it without an instance; it holds the pager from the
	 * most recent findViews call.
	 */
	private static ViewPager mVpChoiceness = null;
	public interface IntentPageCallBack{
		public void intentChoicePage();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		  // A view left from an earlier call is returned as it is, so the tab state and the pages
		  // already added survive without setup running again.
		  if(Utility.isExistView(this.mChoiceView)){
			  return mChoiceView;
	        }else{
	        	mChoiceView = inflater.inflate(R.layout.home_choice_fragment, container,false);
	        	findViews();
	        	setListeners();
	        	init();
	        	return mChoiceView;
	        }
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
	} 	
	/**
	 * 当没网络时，显示没网络界面
	 */
	public void judgeIsNetwork(){
		mllNotNetWork.setVisibility(View.VISIBLE);
		mllHomeMainChoiceness.setVisibility(View.GONE);
		// The frame animation is set and started from a runnable posted to the ImageView's queue,
		// so it runs after the current work on the UI thread has finished.
		mIvMissingNetwork.post(new Runnable() {

			@Override
			public void run() {
				mIvMissingNetwork.setImageResource(R.anim.missing_network_anim);
				// The cast expects missing_network_anim to inflate to an AnimationDrawable.
				animationDrawable = (AnimationDrawable)mIvMissingNetwork.getDrawable();   
				animationDrawable.start();  //开始播放动画
			}
		});
	}
	
	
	protected void init() {
		 boolean isNetWork = Utility.isNetworkConnected(getActivity());
		 // When offline, only the no-network panel is set up; fm and the pages stay unset until
		 // the refresh button calls init again while connected.
		 if(!isNetWork){
			 judgeIsNetwork();
		 }else{
			 // If the ImageView's drawable is not an AnimationDrawable, the cast throws and the
			 // exception is printed; the two visibility lines are then skipped and the panels stay
			 // as they were.
			 try {
				    animationDrawable = (AnimationDrawable)mIvMissingNetwork.getDrawable();   
					animationDrawable.stop();     //停止播放动画
					mllNotNetWork.setVisibility(View.GONE);
					mllHomeMainChoiceness.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
        // Every successful init resets to tab 0: the first tab is marked, and ChoiceFragment is
        // added or shown.
        showTextColor(0); 
        fm = getChildFragmentManager();
        // After a re-creation fm has put back the pages it held; they are found again by tag so
        // that showFragment hides and shows them instead of adding new ones on top.
        choiceFragment = (ChoiceFragment) fm.findFragmentByTag("0");
        statureFragment = (StatureFragment) fm.findFragmentByTag("1");
        sportFragment = (SportsFragment) fm.findFragmentByTag("2");
        starCoachFragment = (StarCoachFragment) fm.findFragmentByTag("3");
        stadiumFragment = (StadiumFragment) fm.findFragmentByTag("4");
        showFragment(0);
        OtherBean.setShow(0);
		 }
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Only queues hides, for the pages that exist, into the caller's transaction; nothing is
	 * committed here.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if(choiceFragment!=null){
			transaction.hide(choiceFragment);
		}
		if(statureFragment!=null){
			transaction.hide(statureFragment);
		}
		if(sportFragment!=null){
			transaction.hide(sportFragment);
		}
		if(starCoachFragment!=null){
			transaction.hide(starCoachFragment);
		}
		if(stadiumFragment!=null){
			transaction.hide(stadiumFragment);
		}
	}  
	
	/**
	 * For positions 0 to 4, the page is added to home_choice_fragments under a tag equal to its
	 * index, or shown if it already exists; any other position leaves every page hidden. Example:
	 * the first tap on tab 2 adds a new SportsFragment tagged "2", and a later tap on tab 2 shows
	 * that same instance again. The tags must match the lookups in init.
	 */
	public void showFragment(int position){
		FragmentTransaction transaction = fm.beginTransaction();
		hideFragments(transaction);
		switch (position) {
		case 0:
			if(choiceFragment==null){
				choiceFragment=new ChoiceFragment();
				transaction.add(R.id.home_choice_fragments,choiceFragment,"0");
			}else{
				transaction.show(choiceFragment);
			}
			break;
		case 1:
			if(statureFragment==null){
				statureFragment=new StatureFragment();
				transaction.add(R.id.home_choice_fragments,statureFragment,"1");
			}else{
				transaction.show(statureFragment);
			}		
			break;
		case 2:
			if(sportFragment==null){
				sportFragment=new SportsFragment();
				transaction.add(R.id.home_choice_fragments,sportFragment,"2");
			}else{
				transaction.show(sportFragment);
			}		
			break;
		case 3:		
			if(starCoachFragment==null){
				starCoachFragment=new StarCoachFragment();
				transaction.add(R.id.home_choice_fragments,starCoachFragment,"3");
			}else{
				transaction.show(starCoachFragment);
			}			
			break;
		case 4:
			if(stadiumFragment==null){
				stadiumFragment=new StadiumFragment();
				transaction.add(R.id.home_choice_fragments,stadiumFragment,"4");
			}else{
				transaction.show(stadiumFragment);
			}			
			break;
		default:
			break;
		}
		// commit schedules the transaction to run on the main thread rather than applying it
		// immediately.
		transaction.commit();
	}
	
	/**
	 * One listener is shared by the five tab texts, the menu icon and the refresh button; it tells
	 * them apart by view.
	 */
	protected void setListeners() {
		TabChoiceListener listener = new TabChoiceListener();
		mTabChoiceness.setOnClickListener(listener);
		mTabStature.setOnClickListener(listener);
		mTabGoSports.setOnClickListener(listener);
		mTabStarCoach.setOnClickListener(listener);
		mTabStadium.setOnClickListener(listener);
		mIvHomeChoiceMenu.setOnClickListener(listener);
		mBtnRefreshLoad.setOnClickListener(listener);
		
		
	}
	/**
	 * Must run after mChoiceView is inflated, and it replaces the static pager reference each time
	 * it runs.
	 */
	protected void findViews() {
		mVpChoiceness = (ViewPager) mChoiceView.findViewById(R.id.vp_choicess);
		mTabChoiceness = (TextView) mChoiceView.findViewById(R.id.tab_choiceness);
		mTabStature = (TextView) mChoiceView.findViewById(R.id.tab_stature);
		mTabGoSports = (TextView) mChoiceView.findViewById(R.id.tab_go_sports);
		mTabStarCoach = (TextView) mChoiceView.findViewById(R.id.tab_star_coach);
		mTabStadium = (TextView) mChoiceView.findViewById(R.id.tab_stadium);
		mllHomeMainChoiceness = (LinearLayout)mChoiceView.findViewById(R.id.ll_home_main_choiceness);
		mllNotNetWork = (LinearLayout)mChoiceView.findViewById(R.id.no_network); 
		mBtnRefreshLoad = (Button) mChoiceView.findViewById(R.id.network_refresh);
		mIvMissingNetwork = (ImageView) mChoiceView.findViewById(R.id.iv_missing_network);
		
		mllHomeChoiceText = (LinearLayout) mChoiceView.findViewById(R.id.ll_home_choice_text);
		mIvHomeChoiceMenu = (ImageView) mChoiceView.findViewById(R.id.iv_home_choice_menu);
		mViewGreenLine = mChoiceView.findViewById(R.id.view_green_line);		
	}

	/**
	 * Needs findViews to have run at least once, because the static pager is null before that.
	 */
	public static void setCurrentItem(int position){
		mVpChoiceness.setCurrentItem(position);
	}
	
	/**
	 *  设置tab_choiceness 字体颜色
	 * @param position
	 */
	public void showTextColor(int position){
		// Selects exactly the child at position and deselects the rest, so an out-of-range value
		// such as -1 leaves all tabs unselected. The cast requires every child of
		// ll_home_choice_text to be a TextView.
		for(int i=0;i<mllHomeChoiceText.getChildCount();i++){
			TextView textView=(TextView) mllHomeChoiceText.getChildAt(i);
			if(i!=position){
				textView.setSelected(false);
			}else{
				textView.setSelected(true);
			}
		}
	}
	
	
	class TabChoiceListener implements View.OnClickListener{
	
		@Override
		public void onClick(View v) {
			// The tab texts are the children of ll_home_choice_text, in channel order.
			int tab = mllHomeChoiceText.indexOfChild(v);
			// indexOfChild returns -1 for the menu icon and the refresh button, so only the tab
			// texts reach these steps; a tab click then also moves the pager in the switch below.
			if (tab >= 0) {
				showTextColor(tab);
				OtherBean.setShow(tab);
				showFragment(tab);
			}
			switch (v.getId()) {
			case R.id.tab_choiceness:
				mVpChoiceness.setCurrentItem(0);
				break;
			case R.id.tab_stature:
				mVpChoiceness.setCurrentItem(1);
				break;
			case R.id.tab_go_sports:
				mVpChoiceness.setCurrentItem(2);
				break;
			case R.id.tab_star_coach:
				mVpChoiceness.setCurrentItem(3);
				break;
			case R.id.tab_stadium:
				mVpChoiceness.setCurrentItem(4);
				break;
			case R.id.iv_home_choice_menu:
				// Taps that come too close together are ignored by isFastDoubleClick.
				if (!Utility.isFastDoubleClick()){
				// On the first open, five channel rows are built, with row 0 checked and the rest
				// unchecked.
				if(channelMenuWindow==null){
					channelItemsOnClick = new PopupWindowItemsOnItemClick(getActivity());
					String []channelName = {"精选","show形","去运动","约教练","柠檬发现"};
					mListChannel = new ArrayList<ChannelBean>();
					for(int i=0;i<5;i++){
						ChannelBean channel = new ChannelBean();
						channel.setChannel_name(channelName[i]);
					if(i==0){
							channel.setCheck(true);
						}else{
							channel.setCheck(false);
						}
						mListChannel.add(channel);
					}
					channelMenuWindow = new ChooseChannelPopupWindow(getActivity(), channelItemsOnClick, mListChannel);
					channelItemsOnClick.setMenu(channelMenuWindow);
					channelMenuWindow.showAsDropDown(mViewGreenLine);
				}else{ 
					channelMenuWindow.showAsDropDown(mViewGreenLine);
				}
				
				// The callback is set again on every menu tap. A pick unchecks every other row,
				// checks the chosen one, refreshes the popup, and then moves the pager, tab colour
				// and page just as a tab tap does.
				channelItemsOnClick.setChooseChannelCallBack(new PopupWindowItemsOnItemClick.ChooseChannelCallBack() {	
					@Override
					public void chooseChannel(int position) {
						for(int i=0;i<mListChannel.size();i++){
							if(i!=position){
								mListChannel.get(i).setCheck(false);
							}
						}
						mListChannel.get(position).setCheck(true);
						channelMenuWindow.notifyData();
						mVpChoiceness.setCurrentItem(position);
						OtherBean.setShow(position);
						showTextColor(position);
						showFragment(position);
					}
				});
				}
				break;
			case R.id.network_refresh:
				// Repeats the network check; on success the page returns to tab 0.
				init();
				break;
			default:
				break;
			}
		}
		
	}
	
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		mChoiceView = null;
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Only logs the visibility change.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			Log.e("message", "------isVisbleToUser0-----");
		}else{
			Log.e("message", "------noisVisbleToUser0-----");
		}
		
	}


	/**
	 * Pager adapter that creates five fresh page instances, one per index, in the same order that
	 * showFragment uses.
	 */
	class ViewPagerChoiceAdapter extends FragmentPagerAdapter{

		private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

		public ViewPagerChoiceAdapter(FragmentManager fm) {
			super(fm);
			mFragments.add(new ChoiceFragment());
			mFragments.add(new StatureFragment());
			mFragments.add(new SportsFragment());
			mFragments.add(new StarCoachFragment());
			mFragments.add(new StadiumFragment());
		}

		@Override
		public Fragment getItem(int position) {
			// position must be between 0 and 4, or get throws IndexOutOfBoundsException.
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}	
	}
}
