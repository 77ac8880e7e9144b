/*
 * Shows one stadium's booking details. onCreate binds the views and listeners, then pageInit reads
 * the "gymid" extra and, when Utility.isNotConnectNetWork returns false, shows a progress panel
 * and calls getImage. getImage loads carousel images into mListImage and then calls init, whether
 * or not that request succeeds; init fetches the stadium record and hands it to parseJson.
 * parseJson builds four sections in turn (stadium info, base facilities, equipment, promotion
 * buttons) through the shared mList and mQuestion fields, so each section must finish before the
 * next one clears them. Taps open other screens with request code 110, and a 120, 140 or 150
 * result closes this screen as well.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.bean.PromoteBean;
import tv.lemon5.android.bean.ScrollPicBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.StadiumApi;
import tv.lemon5.android.model.StadiumApi.GetStadiumImageDelegate;
import tv.lemon5.android.model.StadiumApi.GetStadiumInfoDelegate;
import tv.lemon5.android.utils.AutoScrollFlashViewUtils;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.AutoScrollViewPager;

public class LemonBookingStadiumDetailsActivity extends BaseActivity implements OnClickListener {
	private AutoScrollViewPager mAutoScrollViewPagerMain;
	private ImageView mIvLemonBookingNavBack, mIvLemonBookingHomePage;
	private LinearLayout mLlLemonBookingDetails, mLlLemonBookingDetailsBase , mLlMoreRecommend,mRlStadium,mLlMemo;
	private TextView mTvLemonBookingTitle, mTvStadiumInfo , mTvEquipmentInfo ,mTvBaseInfo ,mTvStadiumMemo ;
	private TextView mTvLemonBookingStadiumTitle ;
	private RelativeLayout mRlProgressStadiumDetails ,mRlNoStadiumPrompt;
	private ScrollView  mSvStadiumDetails ;
	private LinearLayout mLlLemonBookingDetailsEquipment ;
	private Button mBtnSell ;
	private RadioGroup mAutoScrollRdgMain;
	/**
	 * Row labels for the section being built. init sets them from R.array.stadium_info, and
	 * parseJson replaces them with R.array.base_info. The arrays need at least 5 and 8 entries,
	 * one for each answer they are paired with.
	 */
	private String[]  mQuestion = null;
	private FrameLayout mLlBookingImage;
	/**
	 * Question/answer maps shared by initView, initBaseInfo and the gymkey section. Each of these
	 * clears the list before refilling it, so the three builders must run one after another.
	 */
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	/**
	 * Filled by getImage only when the image request succeeds. It stays empty otherwise, and
	 * initView still passes it to the carousel.
	 */
	private List<ScrollPicBean> mListImage = new ArrayList<ScrollPicBean>();
	/**
	 * mGymid comes from the launching Intent. mPrice and mPid come from the stadium record, and
	 * onClick sends mPid with the sell button.
	 */
	private String mGymid ,mMainTitle,mPrice,mPid;
	private int mType ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lemon_booking_stadium_details);
		
		AppManager.getAppManager().addActivity(this);
		/* 初始化View */
		findView();
		/* 监听 */
		setListener();
		/* 初始化页面信息及数据 */
		pageInit();
	}

	/**
	 * Chooses between loading and offline states, then starts the request chain through getImage.
	 */
	public void pageInit(){
		if(!Utility.isNotConnectNetWork(LemonBookingStadiumDetailsActivity.this)){
			// Splits the recommend row into three equal widths. If dip2px(60) gives 180 on a
			// 1080-pixel screen, each child is (1080 - 180) / 3 = 300 pixels wide. Every child
			// must be a Button or the cast fails.
			for (int i = 0; i < mLlMoreRecommend.getChildCount(); i++) {
				Button btn_child = (Button) mLlMoreRecommend.getChildAt(i);
				LayoutParams  lp = (LayoutParams) btn_child.getLayoutParams();
				lp.width = (Utility.initScreenSize(LemonBookingStadiumDetailsActivity.this)[0] - Utility.dip2px(this, 60)) / 3;
				// The height is a raw 60 pixels and is not converted from dp.
				lp.height = 60;
				btn_child.setLayoutParams(lp);
			}
			
			// Only the progress panel is visible until a request callback changes the panels.
			mSvStadiumDetails.setVisibility(ViewGroup.GONE);
			mRlProgressStadiumDetails.setVisibility(ViewGroup.VISIBLE);
			mRlNoStadiumPrompt.setVisibility(ViewGroup.GONE);
			
			Intent intent = getIntent();
			mGymid = intent.getStringExtra("gymid");
			mTvLemonBookingTitle.setText("场馆预定");
			mMainTitle = intent.getStringExtra("maintitle");

			// Caps both title widths relative to the screen width. The step is skipped when
			// initScreenSize reports a width of 0.
			if (Utility.initScreenSize(this)[0] != 0) {
				mTvLemonBookingTitle
						.setMaxWidth(Utility.initScreenSize(this)[0]
								- Utility.dip2px(this, 100));
				mTvLemonBookingStadiumTitle.setMaxWidth(Utility
						.initScreenSize(this)[0] - Utility.dip2px(this, 150));
			}
			
			// Must run after mGymid has been read from the Intent, because getImage checks it.
			getImage() ;
		}else{
			// Offline, all three panels are hidden, so neither content, progress nor the
			// no-stadium prompt is shown.
			mSvStadiumDetails.setVisibility(ViewGroup.GONE);
			mRlProgressStadiumDetails.setVisibility(ViewGroup.GONE);
			mRlNoStadiumPrompt.setVisibility(ViewGroup.GONE);
		}
	}
	
	/**
	 * 首先从服务器获取图片
	 */
	public void getImage(){
		// With an empty gymid nothing is requested and init never runs, so the progress panel
		// stays visible.
		if(Utility.isNotNullOrEmpty(mGymid)){
			StadiumApi.getStadiumImageInfo(1, "", mGymid, 0,new GetStadiumImageDelegate(){

				@Override
				public void onDone(boolean success, int code, String message,
						KJSONArray jsonArray) {
					// A failed image request hides the image frame but still calls init, so the
					// text details load without a carousel.
					if (!success) {
						mSvStadiumDetails
								.setVisibility(ViewGroup.GONE);
						mRlProgressStadiumDetails
								.setVisibility(ViewGroup.GONE);
						mLlBookingImage.setVisibility(ViewGroup.GONE);
						init();
					} else {
						mLlBookingImage
								.setVisibility(ViewGroup.VISIBLE);
						// Parses the image array into mListImage before init, so the list is ready
						// when initView builds the carousel.
						JSONParserUtils.getScrollImage(
								jsonArray, mListImage);
						init() ;
					}
				}
				
			});
		}
	}
	
	/**
	 * 从服务器获取数据
	 */
	public void init(){
		// Repeats the network check because init runs again later, from getImage's callback.
		if(!Utility.isNotConnectNetWork(LemonBookingStadiumDetailsActivity.this)){
			// The labels must be in place before the request, since parseJson uses them for
			// initView before it swaps them out.
			mQuestion = getResources().getStringArray(
					R.array.stadium_info);	
			StadiumApi.getStadiumInfo(1, mGymid, new GetStadiumInfoDelegate(){

				@Override
				public void onDone(boolean success, int code, String message,
						KJSONObject jsonObject) {
					// A failed info request shows the no-stadium prompt instead of the details.
					if (!success) {
						mSvStadiumDetails
								.setVisibility(ViewGroup.GONE);
						mRlProgressStadiumDetails
								.setVisibility(ViewGroup.GONE);
						mRlNoStadiumPrompt
								.setVisibility(ViewGroup.VISIBLE);
					} else {
						mSvStadiumDetails
								.setVisibility(ViewGroup.VISIBLE);
						mRlProgressStadiumDetails
								.setVisibility(ViewGroup.GONE);
						// A parse error is only printed. The scroll view stays visible with
						// whichever sections were built before the throw.
						try {
							try {
								parseJson(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
				
			});
		}
	}
	/**
	 * 解析json请求返回的数据
	 * @param json
	 */
	private void parseJson(KJSONObject json) throws JSONException {
		
		// "proid" is read from the root object, not from "gym", so mPid is set even when "gym" is
		// missing.
		KJSONObject jsonObject_gym = json.getObject("gym") ;
		mPid = json.getString("proid");
		// Without a "gym" object the stadium-info header is hidden. initView then never runs, so
		// the carousel is not set up.
		if(jsonObject_gym != null){
			mType = jsonObject_gym.getInt("type");
			mPrice = jsonObject_gym.getString("price");
			String telephone = jsonObject_gym.getString("telephone");
			String openclosetime = jsonObject_gym.getString("openclosetime");
			String address = jsonObject_gym.getString("address");
			String description = jsonObject_gym.getString("description");
			String name = jsonObject_gym.getString("name");
			String memo = jsonObject_gym.getString("memo");
			
			if(Utility.isNotNullOrEmpty(memo)){
				mTvStadiumMemo.setText(memo);
			}else{
				mLlMemo.setVisibility(ViewGroup.GONE);
			}
			
			if(Utility.isNotNullOrEmpty(mPrice)){
				// The price arrives as a whole number and is divided by 100 as an int. For
				// example, "2500" shows 25元/次, and "2550" also shows 25.
				mTvLemonBookingStadiumTitle.setText(Integer.parseInt(mPrice)/100+"元/次");
			}
			
			jsonObject_gym.getString("mobile");
			
			// The order must match the labels in R.array.stadium_info, because initView pairs them
			// by index.
			String[] answer = { name, address, telephone, description,
					openclosetime };
			
			initView(answer);
		}else{
			mTvStadiumInfo.setVisibility(ViewGroup.GONE);
		}
		
	
		// Switches the labels to the base-facility set. This must come after initView, which has
		// already used the stadium labels.
		mQuestion = null;
		mQuestion = getResources().getStringArray(
				R.array.base_info);
		KJSONObject jsonObject_gymdesc = json.getObject("gymdesc") ;
		if(jsonObject_gymdesc != null){
			String shower = jsonObject_gymdesc.getString("shower");
			if(Utility.isNotNullOrEmpty(shower)){
				// Shower has its own table, where 2 reads 有（免费）. The other facilities go through
				// assignment, where 2 reads 有.
				if (Integer.parseInt(shower) == 0) {
					shower = "未选择";
				} else if (Integer.parseInt(shower) == 1) {
					shower = "没有";
				} else if (Integer.parseInt(shower) == 2) {
					shower = "有（免费）";
				} else if (Integer.parseInt(shower) == 3) {
					shower = "有（收费）";
				}
			}else{
				shower = "";
			}
		
			
			String parking = jsonObject_gymdesc.getString("parking");
			if(Utility.isNotNullOrEmpty(parking)){
				parking = assignment(Integer.parseInt(parking));
			}else{
				parking = "";
			}
			
			
			String freewifi = jsonObject_gymdesc.getString("freewifi");
			if(Utility.isNotNullOrEmpty(freewifi)){
				freewifi = assignment(Integer.parseInt(freewifi));
			}else{
				freewifi = "";
			}
			
			String locker = jsonObject_gymdesc.getString("locker");
			if(Utility.isNotNullOrEmpty(locker)){
				locker = assignment(Integer.parseInt(locker));
			}else{
				locker = "";
			}
			
			String pool = jsonObject_gymdesc.getString("pool");
			if(Utility.isNotNullOrEmpty(pool)){
				pool = assignment(Integer.parseInt(pool));
			}else{
				pool = "";
			}
			
			// Toiletry is shown as the server sent it, with no code mapping.
			String toiletry = jsonObject_gymdesc.getString("toiletry");
			
			String pm2_5 = jsonObject_gymdesc.getString("pm2_5");
			if(Utility.isNotNullOrEmpty(pm2_5)){
				pm2_5 = assignment(Integer.parseInt(pm2_5));
			}else{
				pm2_5 = "";
			}
			String danceroom = jsonObject_gymdesc.getString("danceroom");
			if(Utility.isNotNullOrEmpty(danceroom)){
				danceroom = assignment(Integer.parseInt(danceroom));
			}else{
				danceroom = "";
			}
			
			
			// The order must match R.array.base_info. initBaseInfo pairs each answer with
			// mQuestion at the same index.
			String[] answer = { pool,danceroom,locker, shower, toiletry,
					freewifi, parking, pm2_5 };
			initBaseInfo(answer);
		}else{
			mTvBaseInfo.setVisibility(ViewGroup.GONE);
		}
		

		// Equipment rows take their labels from the server's "gymkey" values rather than from
		// mQuestion.
		KJSONArray jsonArray_gymkey = json.getArray("gymkey") ;
		if(jsonArray_gymkey != null){
			mList.clear();
			int count = jsonArray_gymkey.count();
			for (int i = 0; i < count; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				KJSONObject jsonObject_entry = jsonArray_gymkey.getObject(i) ;
				String gymkey = jsonObject_entry.getString("gymkey");
				String gymvalue = jsonObject_entry.getString("gymvalue");
				
				map.put("question", gymkey);
				map.put("answer", gymvalue);
				mList.add(map);
			}
			initEquipment();
		}else{
			mTvEquipmentInfo.setVisibility(ViewGroup.GONE);
		}
		
		
		KJSONArray jsonArray =  json.getArray("promote");
		// Each promotion entry can reveal one of the four recommend buttons, chosen by its type
		// and catalogid.
		final List<PromoteBean> list = JSONParserUtils.parseJsonPromote(jsonArray) ;
		
		for (int i = 0; i < list.size(); i++) {
			final int type = Integer.valueOf(list.get(i).getType());
			final int catalogid = Integer.valueOf(list.get(i).getCatalogid());
			final int gym_id = Integer.valueOf(list.get(i).getGymid());
			
			// Type 1 only makes child 1 visible. No listener is attached to it in this method.
			if (type == 1) {
				mLlMoreRecommend.getChildAt(1).setVisibility(
						ViewGroup.VISIBLE);
			}
			// Type 21 reveals child 2, which opens the private-class details for the promotion's
			// gym with request 110.
			if (type == 21) {
				mLlMoreRecommend.getChildAt(2).setVisibility(
						ViewGroup.VISIBLE);
				mLlMoreRecommend.getChildAt(2).setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingStadiumDetailsActivity.this,
								LemonBookingPrivateClassDetailsActivity.class);
						intent_class.putExtra("gymid", gym_id+"");
						intent_class.putExtra("maintitle","");
						startActivityForResult(intent_class, 110) ;
					}
					
				});
			}

			// Type 11 reveals child 0 or child 3, depending on which catalogid it carries. Both
			// open the private-teach details with that catalogid, so the result chain in
			// onActivityResult applies to them too.
			if (type == 11 && catalogid == 10000003) {
				mLlMoreRecommend.getChildAt(0).setVisibility(
						ViewGroup.VISIBLE);
				mLlMoreRecommend.getChildAt(0).setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingStadiumDetailsActivity.this,
								LemonBookingPrivateTeachDetailsActivity.class);
						intent_class.putExtra("gymid", gym_id+"");
						intent_class.putExtra("catalogid", catalogid+"");
						intent_class.putExtra("maintitle","");
						startActivityForResult(intent_class, 110) ;
					}
					
				});
			}

			if (type == 11 && catalogid == 10000002) {
				mLlMoreRecommend.getChildAt(3).setVisibility(
						ViewGroup.VISIBLE);
				mLlMoreRecommend.getChildAt(3).setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingStadiumDetailsActivity.this,
								LemonBookingPrivateTeachDetailsActivity.class);
						intent_class.putExtra("gymid", gym_id+"");
						intent_class.putExtra("catalogid", catalogid+"");
						intent_class.putExtra("maintitle","");
						startActivityForResult(intent_class, 110) ;
					}
					
				});
			}

			
		}
		
	}
	
	/**
	 * Adds one row per mList entry with a non-empty answer. Rows are appended to the equipment
	 * layout, and nothing removes earlier ones.
	 */
	private void initEquipment(){
		for (int i = 0; i < mList.size(); i++) {
			View view = LayoutInflater.from(LemonBookingStadiumDetailsActivity.this)
					.inflate(
							R.layout.activity_lemon_booking_details_list_item,
							null);

			TextView tv_question = (TextView) view
					.findViewById(R.id.question);
			TextView tv_answer = (TextView) view.findViewById(R.id.answer);
			if (Utility.isNotNullOrEmpty(mList.get(i).get("answer")
					.toString())) {
				tv_question.setText(mList.get(i).get("question").toString());
				tv_answer.setText(mList.get(i).get("answer").toString());
				mLlLemonBookingDetailsEquipment.addView(view);
			}
		}
	}
	/**
	 * Maps a facility code to its label as the shower's codes read: 0 is 未选择, 1 is 没有, 2 is 有,
	 * 3 is 有（收费）, and any other value is its digits. initBaseInfo hides rows showing 未选择 or
	 * 没有, so only present facilities are listed.
	 */
	public String assignment(int flag){
		 String value = String.valueOf(flag);
		// Codes outside 0 to 3 fall through to the default case, so 5 returns "5".
		switch(flag){
		case 0:
			value = "未选择";
			break;
		case 1:
			value = "没有";
			break;
		case 2:
			value = "有";
			break;
		case 3:
			value = "有（收费）";
			break;
		default:
			break;
		}
		return value;
	}
	
	/**
	 * 监听
	 */
	private void setListener(){
		// All four views route to this activity's onClick, which tells them apart by view id.
		mIvLemonBookingNavBack.setOnClickListener(LemonBookingStadiumDetailsActivity.this);
		mBtnSell.setOnClickListener(LemonBookingStadiumDetailsActivity.this);
		mIvLemonBookingHomePage.setOnClickListener(LemonBookingStadiumDetailsActivity.this);
		mRlStadium.setOnClickListener(LemonBookingStadiumDetailsActivity.this);
	}
	
	
	
	/**
     * 初始场馆View
     */
	public void initView(String[] answer){
		
		// Sets the image frame to the full width and to Utility.controlTopImage in height before
		// the carousel is started in it.
		LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Utility.controlTopImage);
		mLlBookingImage.setLayoutParams(controlParam);
		
		// Starts the carousel with whatever mListImage holds at this point, which is empty if the
		// image request failed.
		AutoScrollFlashViewUtils.getInstance(LemonBookingStadiumDetailsActivity.this).initAutoScrollViewPager(0,mAutoScrollViewPagerMain,mAutoScrollRdgMain, mListImage);
		mList.clear();
		
		for (int i = 0; i < answer.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("question", mQuestion[i]);
			map.put("answer", answer[i]);
			mList.add(map);
		}
		inflaterLinearLayout();
	}
	
	/**
	 * Fills mList from mQuestion and answer by index. It keeps only rows whose answer is non-empty
	 * and is neither 未选择 nor 没有, so absent or unset facilities are not listed.
	 */
	private void initBaseInfo(String[] answer){
		mList.clear();
		for (int i = 0; i < answer.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("question", mQuestion[i]);
			map.put("answer", answer[i]);
			mList.add(map);
		}
		
		for (int i = 0; i < mList.size(); i++) {
			View view = LayoutInflater.from(LemonBookingStadiumDetailsActivity.this)
					.inflate(
							R.layout.activity_lemon_booking_details_list_item,
							null);

			TextView tv_question = (TextView) view
					.findViewById(R.id.question);
			TextView tv_answer = (TextView) view.findViewById(R.id.answer);
			if (Utility.isNotNullOrEmpty(mList.get(i).get("answer")
					.toString())&&!mList.get(i).get("answer")
					.toString().equals("未选择")&&!mList.get(i).get("answer")
					.toString().equals("没有")) {
				tv_question.setText(mList.get(i).get("question").toString());
				tv_answer.setText(mList.get(i).get("answer").toString());
				mLlLemonBookingDetailsBase.addView(view);
			}
		}
	}
	
	
	
    /**
     * Must run before setListener and pageInit, since both use the fields bound here.
     */
    public void findView(){
    	mAutoScrollViewPagerMain = (AutoScrollViewPager)findViewById(R.id.asvg_lemon_booking);
    	mLlBookingImage = (FrameLayout)findViewById(R.id.ll_booking_image) ;
    	
    	mIvLemonBookingNavBack = (ImageView)findViewById(R.id.iv_lemon_booking_nav_back);
    	mLlLemonBookingDetails = (LinearLayout)findViewById(R.id.ll_lemon_booking_details);
    	mLlLemonBookingDetailsBase = (LinearLayout)findViewById(R.id.ll_lemon_booking_details_base);
    	mIvLemonBookingHomePage = (ImageView)findViewById(R.id.iv_lemon_booking_home_page);
    	
    	mTvLemonBookingTitle = (TextView)findViewById(R.id.tv_lemon_booking_title);
    	mTvLemonBookingStadiumTitle = (TextView)findViewById(R.id.tv_lemon_booking_stadium_title);
    	mLlLemonBookingDetailsEquipment = (LinearLayout)findViewById(R.id.ll_lemon_booking_details_equipment);
    	mBtnSell = (Button)findViewById(R.id.btn_sell);
    	mRlStadium = (LinearLayout)findViewById(R.id.rl_stadium_private_class);
    	mSvStadiumDetails = (ScrollView)findViewById(R.id.sv_stadium_details);
    	mRlProgressStadiumDetails = (RelativeLayout)findViewById(R.id.rl_progress_stadium_details) ;
    	mTvStadiumInfo = (TextView)findViewById(R.id.tv_stadium_info);
    	mTvEquipmentInfo = (TextView)findViewById(R.id.tv_equipment_info);
    	mTvBaseInfo = (TextView)findViewById(R.id.tv_base_info);
    	mAutoScrollRdgMain = (RadioGroup)findViewById(R.id.radioGroup_main);
    	mRlNoStadiumPrompt = (RelativeLayout)findViewById(R.id.rl_no_stadium_prompt);
    	mTvStadiumMemo = (TextView)findViewById(R.id.tv_stadium_memo);
    	mLlMemo = (LinearLayout)findViewById(R.id.ll_memo);
    	
    	mLlMoreRecommend = (LinearLayout)findViewById(R.id.ll_more_recommend);
    			
    }
    
    /**
     * Adds the stadium-info rows built by initView, skipping any row with an empty answer.
     */
    public void inflaterLinearLayout(){
		for (int i = 0; i < mList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.activity_lemon_booking_details_list_item, null);

			TextView tv_question = (TextView) view
					.findViewById(R.id.question);
			TextView tv_answer = (TextView) view.findViewById(R.id.answer);
			if (Utility.isNotNullOrEmpty(mList.get(i).get("answer")
					.toString())) {
				tv_question.setText(mList.get(i).get("question").toString());
				tv_answer.setText(mList.get(i).get("answer").toString());
				mLlLemonBookingDetails.addView(view);
			}
		}
	}
    
    @Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Every screen opened from here uses request code 110, so onActivityResult can pass a
		// return-to-home result on up the chain.
		switch(v.getId()){
		case R.id.iv_lemon_booking_nav_back:
			finish();
			break;
		case R.id.iv_lemon_booking_home_page:
			// A result of 120 tells the parent screen to close too, continuing the return toward
			// home.
			setResult(120) ;
			finish();
			break;
		case R.id.btn_sell:
			Intent intent = new Intent();
			intent.setClass(this, ScheduledClassesForSellActivity.class);
			// The sell screen gets type 1 and catalogid 0, and mPid as set by parseJson. mPid is
			// null if the info request has not finished.
			intent.putExtra("type", 1) ;
			// the order form takes the product's id under "gymid"
			intent.putExtra("gymid", mPid) ;
			intent.putExtra("catalogid", 0) ;
			startActivityForResult(intent, 110) ;
			break;
		// Opens the private-class details for this stadium's own mGymid.
		case R.id.rl_stadium_private_class:
			Intent intent_class = new Intent();
			intent_class.setClass(this, LemonBookingPrivateClassDetailsActivity.class);
			intent_class.putExtra("gymid", mGymid) ;
			startActivityForResult(intent_class, 110) ;
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child opened with request 110 that returned 120 (or the order form's 140/150) sends 120
		// on upward and closes this screen too, continuing the chain back to home.
		if(requestCode == 110&&(resultCode == 120||resultCode == 140||resultCode == 150)){
			setResult(120) ;
			finish();
		}
	}
    
}
