/*
 * Shows a private-coach booking page for one catalogue and gym, loading it through three chained
 * network calls. When a catalogue id was passed, the catalogue-name request sets the title and the
 * picture type mType. The picture request then fills mListImage, and only after that does init ask
 * for the coach details, which are parsed into the shared Gym and laid out by inflaterView. A
 * progress panel is visible until the details call answers, after which either the scroll view or
 * the no-coach prompt appears. Child screens are started with request code 110, and results 120,
 * 140 or 150 from them close this screen with result 120 in turn.
 */
package tv.lemon5.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import tv.lemon5.android.bean.Gym;
import tv.lemon5.android.bean.PromoteBean;
import tv.lemon5.android.bean.ScrollPicBean;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LemonBookingApi;
import tv.lemon5.android.model.PrivateTeachApi;
import tv.lemon5.android.model.StadiumApi;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.AutoScrollFlashViewUtils;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.AutoScrollViewPager;

/**
 * 私教预定详情
 * 
 */
public class LemonBookingPrivateTeachDetailsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mIvLemonBookingNavBack,mIvLemonBookingHomePage;
	private LinearLayout mLlLemonBookingDetails,mLlLemonBookingDetailsEquipmentImage,mLlLemonBookingDetailsEquipmentInfo;
	
	private LinearLayout mLlTeachStadium,mLlMemo;
	private TextView mTvLemonBookingTitle,mTvTeachInfo,mTvLemonBookingStadiumTitle,mTvTeachMemo;
	private Button mBtnSell;
	private ScrollView mSvStadiumPrivateTeachDetails;
	private RelativeLayout mRlProgressStadiumPrivateTeachDetails,mRlNoTeachPrompt;
	private FrameLayout mLlBookingImage;
	/**
	 * Row labels. initViewData sets them to the teach_params array, and they are replaced by the
	 * private_teach array after the first rows are built. They stay null when initViewData never
	 * ran, which skips those first rows.
	 */
	private String[] mQuestion = null;
	/**
	 * Label/answer rows shared by initView and initEquipment; initEquipment clears the list before
	 * adding its own rows.
	 */
	private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
	/**
	 * Filled by getImage and shown by the auto-scroll pager set up in initView.
	 */
	private List<ScrollPicBean> mListImage = new ArrayList<ScrollPicBean>();
	private AutoScrollViewPager mAutoScrollViewPagerMain;
	private RadioGroup mAutoScrollRdgMain;
	private String mCatalogid = null;//分类id
	/**
	 * Stays 0 unless initViewData picks 3 or 4 for the two catalogue ids it recognises.
	 */
	private int mType;//图片请求参数
	private String mGymid,mMainTitle,mPid;//场馆id
	private LinearLayout mLlMoreRecommend;
	/**
	 * Filled from the details response by JSONParserUtils.getTeachDetailsInfo and read by
	 * inflaterView.
	 */
	private Gym gym = new Gym();
	/**
	 * findView must run first because getTeachClassifyName immediately changes the visibility of
	 * the panels it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lemon_booking_private_teach_details);
		AppManager.getAppManager().addActivity(this);
		findView();
		getTeachClassifyName();
		setListener();
	}
	
	/**
	 * 获取教练种类名称
	 */
	private void getTeachClassifyName() {
		// The gymid and catalogid extras read here are passed on to both later requests.
		Intent intent = this.getIntent();
		mGymid = intent.getStringExtra("gymid");
		mCatalogid = intent.getStringExtra("catalogid");
		mMainTitle = intent.getStringExtra("maintitle");
		mSvStadiumPrivateTeachDetails.setVisibility(View.GONE);
		mRlProgressStadiumPrivateTeachDetails.setVisibility(View.VISIBLE);
		mRlNoTeachPrompt.setVisibility(View.GONE);
		if (Utility.isNotNullOrEmpty(mCatalogid)) {
			LemonBookingApi.getTeachClassifyName(mCatalogid,
					new KJSONObjectDelegate() {
						@Override
						public void onDone(boolean success, int code,
								String message, KJSONObject jsonObject) {
							// On failure or an empty name, initViewData is skipped, so mQuestion
							// stays null and mType keeps its current value, yet the chain still
							// continues.
							if(success){
								String catalogname = jsonObject.getString("name");
								if(Utility.isNotNullOrEmpty(catalogname)){
									initViewData(catalogname);
								}
							}
							// the pictures (by mType) and the details come after the catalogue's name
							getImage();
						}
					});
		} else {
			getImage();
		}
	}
	/**
	 * Only runs with a non-empty catalogue name. When the device is offline it hides the scroll
	 * view, progress panel and prompt alike, leaving the later requests to decide what shows.
	 */
	private void initViewData(String catalogname){
		// isNotConnectNetWork returning false means a connection exists, so this branch is the
		// online case.
		if(!Utility.isNotConnectNetWork(this)){
			for(int i = 0; i < mLlMoreRecommend.getChildCount(); i++){
				Button button =(Button) mLlMoreRecommend.getChildAt(i);
				LinearLayout.LayoutParams  params=(LinearLayout.LayoutParams) button.getLayoutParams();
				// Fits three buttons across the screen after 60dp of margins; a 1080px screen at
				// density 3 gives (1080 - 180) / 3 = 300px each. The height is 60 raw pixels, not
				// dp.
				params.width = (Utility.initScreenSize(this)[0] - Utility.dip2px(this, 60))/3;
				params.height = 60;
				button.setLayoutParams(params);
			}
			
			mQuestion = this.getResources().getStringArray(R.array.teach_params);
			// Skips the width caps when the screen width reads as 0, where the subtraction would
			// give a negative maximum.
			if(Utility.initScreenSize(this)[0]!=0){
				mTvLemonBookingTitle.setMaxWidth(Utility.initScreenSize(this)[0] - Utility.dip2px(this, 100));
				mTvLemonBookingStadiumTitle.setMaxWidth(Utility.initScreenSize(this)[0] - Utility.dip2px(this, 150));
			}
			// Id 10000003 gives the fitness title and picture type 3, and 10000002 the yoga title
			// and type 4. Any other id uses the server name plus the suffix and type 0.
			if (Utility.isNotNullOrEmpty(mCatalogid)) {
				if (mCatalogid.equals("10000003")) {
					mTvLemonBookingTitle.setText("健身私教预订");
					mTvTeachInfo.setText("私教信息");
					mType = 3;
				}else if(mCatalogid.equals("10000002")){
					mTvLemonBookingTitle.setText("瑜伽私教预订");
					mTvTeachInfo.setText("私教信息");
					mType = 4;
				}else {
					mTvLemonBookingTitle.setText(catalogname+"私教预订");
					mTvTeachInfo.setText("私教信息");
					mType = 0;
				}
			}
			
		}else {
			mSvStadiumPrivateTeachDetails.setVisibility(View.GONE);
			mRlProgressStadiumPrivateTeachDetails.setVisibility(View.GONE);
			mRlNoTeachPrompt.setVisibility(View.GONE);
		}
	}
	/**
	 * 获取图片
	 */
	public void getImage() {
		// Runs whatever the outcome of the name request. mType and the trailing 0 are passed
		// unchanged to StadiumApi.
		StadiumApi.getStadiumImageInfo(mType, mCatalogid, mGymid, 0,
				new StadiumApi.GetStadiumImageDelegate() {
					@Override
					public void onDone(boolean success, int code, String message,
							KJSONArray jsonArray) {
						// A failed picture request hides the picture frame but still goes on to
						// init, so the details load without pictures.
						if (!success) {
							mSvStadiumPrivateTeachDetails.setVisibility(View.GONE);
							mRlProgressStadiumPrivateTeachDetails
									.setVisibility(View.GONE);
							mLlBookingImage.setVisibility(View.GONE);
							init();
						} else {
							try {
								mLlBookingImage.setVisibility(View.VISIBLE);
								JSONParserUtils.getScrollImage(jsonArray,mListImage);
								init();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				});
	}
	/**
	 * 获取数据
	 */
	public void init() {
		// The leading 1 and the trailing 0 are passed as given to PrivateTeachApi.
		PrivateTeachApi.getPrivateTeachInfo(1, mCatalogid, mGymid,
				0, new PrivateTeachApi.GetPrivateTeachInfoDelegate() {
					@Override
					public void onDone(boolean success, int code,
							String message, KJSONObject jsonObject) {
						if(!success) {
							mSvStadiumPrivateTeachDetails.setVisibility(View.GONE);
							mRlProgressStadiumPrivateTeachDetails.setVisibility(View.GONE);
							mRlNoTeachPrompt.setVisibility(View.VISIBLE);
						}else {
							mSvStadiumPrivateTeachDetails.setVisibility(View.VISIBLE);
							mRlProgressStadiumPrivateTeachDetails.setVisibility(View.GONE);
							// The Gym is filled before inflaterView, which takes its display
							// values from it; only proid and promote are read from the JSON
							// directly.
							JSONParserUtils.getTeachDetailsInfo(jsonObject,gym);
							try {
								inflaterView(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
	/**
	 * Builds the page in order: memo, price, coach rows, facility rows, facility icons, then
	 * recommendation buttons. mPid is later sent to the sell screen under the "gymid" extra.
	 */
	public void inflaterView(KJSONObject jsonObject) throws JSONException {
		mPid = jsonObject.getString("proid");
		if(Utility.isNotNullOrEmpty(gym.getMemo())){
			mTvTeachMemo.setText(gym.getMemo());
		}else {
			mLlMemo.setVisibility(View.GONE);
		}
		//私教价格
		if(gym.getGym_price()!=0){
			// The price is divided with integer division, so 15050 shows as "150元/次". A price of 0
			// leaves the layout's own text.
			mTvLemonBookingStadiumTitle.setText(gym.getGym_price()/100+"元/次");
		}
		
		// Two answers matched by index to the first two teach_params labels.
		String answer[] = {gym.getPro_desc(), gym.getAppointment_lesson()};
		// A null mQuestion means initViewData did not run, so initView is skipped, which also
		// leaves the picture pager and frame height unset.
		if (mQuestion != null) {
			initView(answer);
		}
		mQuestion = null;
		// Must happen before initEquipment, which labels its three rows from this array by index,
		// so private_teach needs at least three entries.
		mQuestion = this.getResources().getStringArray(R.array.private_teach);
		
		String gymAnswer[] = {gym.getGym_name(), gym.getGym_address(), gym.getGym_desc()};
		initEquipment(gymAnswer);
		// Child positions are fixed: 0 shower, 1 parking, 2 wifi, 3 locker, 4 pool, 5 toiletries,
		// 6 PM2.5. A flag of 2, or a non-empty toiletry string, shows the icon. Icons are never
		// hidden here, so their starting state comes from the layout.
		for(int i = 0; i < mLlLemonBookingDetailsEquipmentImage.getChildCount(); i++){
			ImageView imageView = (ImageView) mLlLemonBookingDetailsEquipmentImage.getChildAt(i);
			if(gym.getGym_shower()==2 && i==0){
				imageView.setVisibility(View.VISIBLE);
			}
			if(gym.getGym_parking()==2 && i==1){
				imageView.setVisibility(View.VISIBLE);
			}
			if(gym.getGym_freewifi()==2 && i==2){
				imageView.setVisibility(View.VISIBLE);
			}
			if(gym.getGym_locker()==2 && i==3){
				imageView.setVisibility(View.VISIBLE);
			}
			if(gym.getGym_pool()==2 && i==4){
				imageView.setVisibility(View.VISIBLE);
			}
			if(Utility.isNotNullOrEmpty(gym.getGym_toiletry()) && i==5){
				imageView.setVisibility(View.VISIBLE);
			}
			if(gym.getGym_pm2_5()==2 && i==6){
				imageView.setVisibility(View.VISIBLE);
			}
		}

		KJSONArray jsonArray = jsonObject.getArray("promote");
		List<PromoteBean> list = JSONParserUtils.parseJsonPromote(jsonArray);
		// Each promote entry's type, catalogid and gymid are parsed as ints. Button slots are 1
		// for a gym (type 1), 2 for a private class (type 21), and 0 for fitness or 3 for yoga
		// coaching (type 11 with the matching catalogue id). A later entry of the same kind
		// replaces the earlier click listener.
		for(int i = 0; i < list.size(); i++){//判断是否有更多推荐
			int type = Integer.valueOf(list.get(i).getType());
			final int catalogid = Integer.valueOf(list.get(i).getCatalogid());
			final int gym_id = Integer.valueOf(list.get(i).getGymid());
			if(type == 1){//场馆
				mLlMoreRecommend.getChildAt(1).setVisibility(View.VISIBLE);
				mLlMoreRecommend.getChildAt(1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingPrivateTeachDetailsActivity.this, LemonBookingStadiumDetailsActivity.class);
						intent_class.putExtra("gymid", ""+gym_id);
						startActivityForResult(intent_class,110);
					}
				});
				
			}
			if(type == 21){//私教课
				mLlMoreRecommend.getChildAt(2).setVisibility(View.VISIBLE);
				mLlMoreRecommend.getChildAt(2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingPrivateTeachDetailsActivity.this, LemonBookingPrivateClassDetailsActivity.class);
						intent_class.putExtra("gymid", ""+gym_id);
						intent_class.putExtra("maintitle","");
						startActivityForResult(intent_class,110);
					}
				});
			}
			// Opens another instance of this screen for the recommended gym and catalogue, so the
			// 110/120 result chain can unwind several of them.
			if(type == 11 && catalogid == 10000003){//健身私教
				mLlMoreRecommend.getChildAt(0).setVisibility(View.VISIBLE);
				mLlMoreRecommend.getChildAt(0).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingPrivateTeachDetailsActivity.this, LemonBookingPrivateTeachDetailsActivity.class);
						intent_class.putExtra("gymid", ""+gym_id);
						intent_class.putExtra("maintitle","");
						intent_class.putExtra("catalogid",""+catalogid);
						startActivityForResult(intent_class,110);
					}
				});
			}
			if(type == 11 && catalogid == 10000002){//瑜伽私教
				mLlMoreRecommend.getChildAt(3).setVisibility(View.VISIBLE);
				mLlMoreRecommend.getChildAt(3).setVisibility(View.VISIBLE);
				mLlMoreRecommend.getChildAt(3).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingPrivateTeachDetailsActivity.this, LemonBookingPrivateTeachDetailsActivity.class);
						intent_class.putExtra("gymid", ""+gym_id);
						intent_class.putExtra("maintitle","");
						intent_class.putExtra("catalogid",""+catalogid);
						startActivityForResult(intent_class,110);
					}
				});
			}
		}
	}
	
	private void setListener() {
		mIvLemonBookingNavBack.setOnClickListener(this);
		mBtnSell.setOnClickListener(this);
		mLlTeachStadium.setOnClickListener(this);
		mIvLemonBookingHomePage.setOnClickListener(this);
	}

	/**
	 * Also sets the picture frame to full width and Utility.controlTopImage height, and starts the
	 * pager over mListImage. Pairs are added only when both label and answer are non-null, and
	 * answer must not be longer than mQuestion.
	 */
	public void initView(String[] answer) {
		LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Utility.controlTopImage);
		mLlBookingImage.setLayoutParams(controlParam);
		AutoScrollFlashViewUtils.getInstance(LemonBookingPrivateTeachDetailsActivity.this).initAutoScrollViewPager(
				0, mAutoScrollViewPagerMain, mAutoScrollRdgMain, mListImage);// 滚动图片
		for (int i = 0; i < answer.length; i++) {

			Map<String, Object> map = new HashMap<String, Object>();
			if (mQuestion[i] != null && answer[i] != null) {
				map.put("question", mQuestion[i]);
				map.put("answer", answer[i]);
				mList.add(map);
			}
		}
		inflaterLinearLayout();
	}

	public void findView() {
		mAutoScrollViewPagerMain = (AutoScrollViewPager) findViewById(R.id.asvg_lemon_booking);
		mLlBookingImage = (FrameLayout) findViewById(R.id.ll_booking_image);
		mIvLemonBookingNavBack = (ImageView) findViewById(R.id.iv_lemon_booking_nav_back);
		mLlLemonBookingDetails = (LinearLayout) findViewById(R.id.ll_lemon_booking_private_teach_details);
		mBtnSell = (Button) findViewById(R.id.btn_sell);
		mLlLemonBookingDetailsEquipmentInfo = (LinearLayout) findViewById(R.id.ll_lemon_booking_details_equipment_info);
		mTvLemonBookingTitle = (TextView) findViewById(R.id.tv_lemon_booking_title);
		mLlLemonBookingDetailsEquipmentImage = (LinearLayout) findViewById(R.id.ll_lemon_booking_details_equipment_image);
		mIvLemonBookingHomePage = (ImageView) findViewById(R.id.iv_lemon_booking_home_page);
		mSvStadiumPrivateTeachDetails = (ScrollView) findViewById(R.id.sv_stadium_private_teach_details);
		mRlProgressStadiumPrivateTeachDetails = (RelativeLayout) findViewById(R.id.rl_progress_stadium_private_teach_details);
		mTvTeachInfo = (TextView) findViewById(R.id.tv_teach_info);
		mTvLemonBookingStadiumTitle = (TextView) findViewById(R.id.tv_lemon_booking_stadium_title);
		mLlTeachStadium = (LinearLayout) findViewById(R.id.ll_teach_stadium);
		mAutoScrollRdgMain = (RadioGroup) this.findViewById(R.id.radioGroup_main);
		mRlNoTeachPrompt = (RelativeLayout) findViewById(R.id.rl_no_teach_prompt);
		mLlMemo = (LinearLayout) findViewById(R.id.ll_memo);
		mTvTeachMemo = (TextView) findViewById(R.id.tv_teach_memo);
		mLlMoreRecommend = (LinearLayout) findViewById(R.id.ll_more_recommend);
	}

	/**
	 * Adds one inflated row per mList entry to the coach details container. Entries whose answer
	 * is empty still have a view inflated, but it is dropped without being added.
	 */
	public void inflaterLinearLayout() {
		for (int i = 0; i < mList.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.activity_lemon_booking_details_list_item, null);
			TextView tv_question = (TextView) view.findViewById(R.id.question);
			TextView tv_answer = (TextView) view.findViewById(R.id.answer);
			if(Utility.isNotNullOrEmpty(mList.get(i).get("answer").toString())){
				tv_question.setText(mList.get(i).get("question").toString());
				tv_answer.setText(mList.get(i).get("answer").toString());
				mLlLemonBookingDetails.addView(view);
			}
		}
	}

	/**
	 * 设施类别赋值初始化
	 */
	private void initEquipment(String[] answer) {
		// Clearing drops the coach rows kept from initView, which are already attached to their
		// container, so afterwards mList holds only the facility rows.
		mList.clear();
		for (int i = 0; i < answer.length; i++) {//初始化第三部分

			Map<String, Object> map = new HashMap<String, Object>();
			// Pairs gym name, address and description with the first three private_teach labels by
			// index.
			map.put("question", mQuestion[i]);
			map.put("answer", answer[i]);
			mList.add(map);
		}
		
		for (int i = 0; i < mList.size(); i++) {//初始化第三部分设施介绍,
			View view = LayoutInflater.from(this).inflate(
					R.layout.activity_lemon_booking_details_list_item, null);
			TextView tv_question = (TextView) view.findViewById(R.id.question);
			TextView tv_answer = (TextView) view.findViewById(R.id.answer);
			if(Utility.isNotNullOrEmpty(mList.get(i).get("answer").toString())){
				tv_question.setText(mList.get(i).get("question").toString());
				tv_answer.setText(mList.get(i).get("answer").toString());
				mLlLemonBookingDetailsEquipmentInfo.addView(view);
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

	/**
	 * Back just finishes. The home-page icon finishes with result 120 so the caller can close too.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lemon_booking_nav_back:
			finish();
			break;
		// Opens the gym of this page using the gymid extra exactly as received.
		case R.id.ll_teach_stadium:
			Intent intent_stadium = new Intent(this, LemonBookingStadiumDetailsActivity.class);
			intent_stadium.putExtra("gymid", mGymid);
			startActivityForResult(intent_stadium, 110);
			break;
		case R.id.iv_lemon_booking_home_page:
			setResult(120);
			finish();
			break;
		case R.id.btn_sell:
			Intent intent = new Intent();
			intent.setClass(this, ScheduledClassesForSellActivity.class);
			// Without a catalog id the sell screen is not opened. When it is opened, type 11 is
			// passed along with the catalog id and the product id (under "gymid").
			if (mCatalogid != null) {
				intent.putExtra("catalogid", mCatalogid);
				intent.putExtra("gymid", mPid);
				intent.putExtra("type", 11);
				startActivityForResult(intent, 110);
			}
			break;
		}
	}
	/**
	 * Results 120, 140 and 150 from any child started with code 110 are all turned into 120 here,
	 * passing the close request on to this screen's own caller.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 110 && (resultCode == 120 || resultCode == 140 || resultCode == 150)){
			setResult(120);
			finish();
		}
	}
}
