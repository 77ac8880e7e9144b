/*
 * Shows one gym's small-group class. onCreate finds the views, wires the clicks and reads the gym
 * id from the Intent, then calls getImage, which chains the header-image request into init's
 * class-details request. init parses the reply into the shared Gym bean, and inflaterView turns it
 * into the memo, price, question/answer rows, facility icons and promotion buttons. mQuestion and
 * mList are reused between the class rows and the gym rows, so initView has to run before
 * mQuestion is reloaded, and initEquipment clears mList first. Child screens are opened with
 * request code 110, and a home result coming back closes this screen too.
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
import tv.lemon5.android.model.PrivateClassApi;
import tv.lemon5.android.model.StadiumApi;
import tv.lemon5.android.utils.AutoScrollFlashViewUtils;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.AutoScrollViewPager;

/**
 * 小班课预定详情界面
 * 
 */
public class LemonBookingPrivateClassDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	private ScrollView mSvStadiumPrivateClass;
	private RelativeLayout mRlProgressStadiumPrivateClass;
	private LinearLayout mLlStadiumPrivateClass;
	private AutoScrollViewPager mAutoScrollViewPagerMain;
	private RadioGroup mAutoScrollRdgMain;
	/**
	 * 健身房id
	 */
	private String mGymid;
	/**
	 * Product id read from the details reply's proid. The sell button passes it to the schedule
	 * screen under the gymid extra, so it is null until the details have loaded.
	 */
	private String mPid;
	private TextView mTvLemonBookingTitle;
	private TextView mTvLemonBookingStadiumTitle;
	private ImageView mIvLemonBookingNavBack;
	private LinearLayout mLlLemonBookingDetails;
	private Button mBtnSell;
	private LinearLayout mLlLemonBookingDetailsEquipmentInfo;
	private LinearLayout mLlLemonBookingDetailsEquipmentImage;
	private ImageView mIvLemonBookingHomePage;
	/**
	 * Row labels. It holds class_params while the class rows are built, then private_teach for the
	 * gym rows. Its indexes match the answer arrays given to initView and initEquipment, so each
	 * label array needs at least as many entries (2 and 3).
	 */
	private String[] mQuestion = null;
	
	/**
	 * Question/answer maps shared by initView and initEquipment. initEquipment clears it first so
	 * the class rows are not added again to the gym section.
	 */
	private List<Map<String, Object>> mList = new ArrayList<Map<String,Object>>();
	private TextView mTvClassMemo;
	
	/**
	 * 轮播图的帧布局
	 */
	private FrameLayout mLlBookingImage;
	/**
	 * 该课程信息title
	 */
	private String mMainTitle;
	/**
	 * 图片轮播集合
	 */
	private List<ScrollPicBean> mListImage = new ArrayList<ScrollPicBean>();
	/**
	 * Filled by JSONParserUtils.getTeachDetailsInfo in init and read only in inflaterView.
	 */
	private Gym gym = new Gym();
	private LinearLayout mLlMemo;
	/**
	 * Four promotion buttons addressed by child index: 0 and 3 open private-teach pages, 1 the gym
	 * page, 2 is the timetable. inflaterView reveals them per promote entry.
	 */
	private LinearLayout mLlMoreRecommend;
	private RelativeLayout mRlNoClassPrompt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lemon_booking_private_class_details);
		AppManager.getAppManager().addActivity(this);
		// findView must run before setListener and initViewData, which use the looked-up views.
		// initViewData must run before getImage because it stores mGymid.
		findView();
		setListener();
		initViewData();
		getImage();
	}
	
	/**
	 * 初始化页面数据
	 */
	private void initViewData() {
		// The network is checked first. Offline, the Intent is never read, so mGymid stays null
		// and the three content areas stay hidden.
		if (!Utility.isNotConnectNetWork(LemonBookingPrivateClassDetailsActivity.this)) {
			
			for (int i = 0; i < mLlMoreRecommend.getChildCount(); i++) {
				Button btn = (Button) mLlMoreRecommend.getChildAt(i);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
				// The three buttons share the screen width less 60dp. For example, a 1080px-wide
				// screen where 60dp is 180px gives (1080 - 180) / 3 = 300px each. Every child is
				// cast to Button. The height is a raw 60 pixels, not dp.
				params.width = (Utility.initScreenSize(LemonBookingPrivateClassDetailsActivity.this)[0] - Utility.dip2px(LemonBookingPrivateClassDetailsActivity.this, 60)) / 3;
				params.height = 60;
				btn.setLayoutParams(params);
			}
			
			// 课程小标题名称
			mQuestion = getResources().getStringArray(R.array.class_params);
			// 动态改变顶部title
			mTvLemonBookingTitle.setText("小班课预定");
			// 获取健身房id,以及活动标题
			Intent intent = getIntent();
			mGymid = intent.getStringExtra("gymid");
			mMainTitle = intent.getStringExtra("maintitle");
			// A zero width from initScreenSize would give negative maximum widths, so the limits
			// are set only when a width is known. The page title keeps 100dp free and the price
			// title 150dp.
			if (Utility.initScreenSize(LemonBookingPrivateClassDetailsActivity.this)[0] != 0) {
				mTvLemonBookingTitle.setMaxWidth(Utility.initScreenSize(LemonBookingPrivateClassDetailsActivity.this)[0] - Utility.dip2px(LemonBookingPrivateClassDetailsActivity.this,100));
				mTvLemonBookingStadiumTitle.setMaxWidth(Utility.initScreenSize(LemonBookingPrivateClassDetailsActivity.this)[0] - Utility.dip2px(LemonBookingPrivateClassDetailsActivity.this,150));
			}
		}else {
			mSvStadiumPrivateClass.setVisibility(View.GONE);
			mRlProgressStadiumPrivateClass.setVisibility(View.GONE);
			mRlNoClassPrompt.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the header images first and only then the class details, so the image list is filled
	 * before initView builds the pager. A null or empty gym id (as offline) hides the progress view
	 * and sends no request.
	 */
	public void getImage() {
		mSvStadiumPrivateClass.setVisibility(View.GONE);
		mRlProgressStadiumPrivateClass.setVisibility(Utility.isNotNullOrEmpty(mGymid) ? View.VISIBLE : View.GONE);
		mRlNoClassPrompt.setVisibility(View.GONE);
		if (Utility.isNotNullOrEmpty(mGymid)) {
			// 健身房图片类别
			int pictype = 2;
			// 课程id
			String grouponid = "";
			// 课程类别
			int ptype = 0;
			StadiumApi.getStadiumImageInfo(pictype, grouponid, mGymid, ptype, new StadiumApi.GetStadiumImageDelegate() {
				
				@Override
				public void onDone(boolean success, int statusCode, String error, KJSONArray jsonArray) {
					// On failure the image frame is hidden but init still runs, so the class
					// details load without a header and mListImage stays empty for the pager.
					if (!success) {
						mSvStadiumPrivateClass.setVisibility(View.GONE);
						mRlProgressStadiumPrivateClass.setVisibility(View.GONE);
						mLlBookingImage.setVisibility(View.GONE);
						init();
					}else {
						mLlBookingImage.setVisibility(View.VISIBLE);
						// Images are parsed into mListImage before init, so initView later builds
						// the pager from the full list.
						JSONParserUtils.getScrollImage(jsonArray, mListImage);
						
						init();
					}
				}
			});
		}
	}
	
	public void init(){
		
		PrivateClassApi.getPrivateClassInfo(mGymid, new PrivateClassApi.GetPrivateClassInfoDelegate() {
			
			@Override
			public void onDone(boolean success, int statusCode, String error,KJSONObject jsonObject) {
				// A failed details request shows the no-class prompt instead of the content.
				if (!success) {
					mSvStadiumPrivateClass.setVisibility(View.GONE);
					mRlProgressStadiumPrivateClass.setVisibility(View.GONE);
					mRlNoClassPrompt.setVisibility(View.VISIBLE);
				}else {
					mSvStadiumPrivateClass.setVisibility(View.VISIBLE);
					mRlProgressStadiumPrivateClass.setVisibility(View.GONE);
					// The reply is parsed into the shared gym before inflaterView reads it. A
					// JSONException from inflaterView is only printed, leaving whatever views were
					// already filled.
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
	 * @description加载布局的方法
	 * 
	 */
	public void inflaterView(KJSONObject jsonObject) throws JSONException {
		// proid is kept for the sell button's request.
		mPid = jsonObject.getString("proid");
		// 小班课简介
		if (Utility.isNotNullOrEmpty(gym.getMemo())) {
			mTvClassMemo.setText(gym.getMemo());
		}else {
			mLlMemo.setVisibility(View.GONE);
		}
		// A zero price leaves the price title untouched. Otherwise the price is shown divided by
		// 100, followed by the per-session unit.
		if (gym.getGym_price() != 0) {
			mTvLemonBookingStadiumTitle.setText(new StringBuilder().append(gym.getGym_price() / 100).append("元/次").toString());
		}
		// These answers are paired by position with the class_params labels read in initViewData,
		// so their order must match that array.
		String[] answer = new String[] {
				// 课程安排
				gym.getTimetable_desc(),
				// 预约流程
				gym.getAppointment_lesson()};
		initView(answer);
		// The labels are swapped only after initView has used the class ones.
		mQuestion = null;
		mQuestion = getResources().getStringArray(R.array.private_teach);
		String[] gymAnswer = new String[]{
				// 健身房名称
				gym.getGym_name(),
				// 健身房地址
				gym.getGym_address(), 	
				// 健身房简介
				gym.getGym_desc()};
		initEquipment(gymAnswer);
		// 图片
		for (int i = 0; i < mLlLemonBookingDetailsEquipmentImage.getChildCount(); i++) {
			ImageView img = (ImageView) mLlLemonBookingDetailsEquipmentImage.getChildAt(i);
			if (gym.getGym_shower() == 2 && i == 0) {
				img.setVisibility(View.VISIBLE);
			}
			if (gym.getGym_parking() == 2 && i == 1) {
				img.setVisibility(View.VISIBLE);
			}
			if (gym.getGym_freewifi() == 2 && i == 2) {
				img.setVisibility(View.VISIBLE);
			}
			if (gym.getGym_locker() == 2 && i == 3) {
				img.setVisibility(View.VISIBLE);
			}
			if (gym.getGym_pool() == 2 && i == 4) {
				img.setVisibility(View.VISIBLE);
			}
			if (Utility.isNotNullOrEmpty(gym.getGym_toiletry()) && i == 5) {
				img.setVisibility(View.VISIBLE);
			}
			if (gym.getGym_pm2_5() == 2 && i == 6) {
				img.setVisibility(View.VISIBLE);
			}
		}
		KJSONArray jsonArray = jsonObject.getArray("promote");
		List<PromoteBean> list = JSONParserUtils.parseJsonPromote(jsonArray);
		// 对活动、小班课等判别，创建不同的入口
		for (int i = 0; i < list.size(); i++) {
			int type = Integer.valueOf(list.get(i).getType());
			// catalogid and gym_id are final so the click listeners below capture this entry's
			// values.
			final int catalogid = Integer.valueOf(list.get(i).getCatalogid());
			final int gym_id = Integer.valueOf(list.get(i).getGymid());
			// type == 1 健身房
			if (type == 1) {
				mLlMoreRecommend.getChildAt(1).setVisibility(View.VISIBLE);
				mLlMoreRecommend.getChildAt(1).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingPrivateClassDetailsActivity.this, LemonBookingStadiumDetailsActivity.class);
						intent_class.putExtra("gymid", new StringBuilder().append(gym_id).toString());
						startActivityForResult(intent_class, 110);
					}
				});
			}
			// type == 21 课程表
			if (type == 21) {
				// Type 21 only reveals the third button; no click listener is attached here.
				mLlMoreRecommend.getChildAt(2).setVisibility(View.VISIBLE);
			}
 			// type == 11 && catalogid == 10000003
			if (type == 11 && catalogid == 10000003) {
				mLlMoreRecommend.getChildAt(0).setVisibility(View.VISIBLE);
				mLlMoreRecommend.getChildAt(0).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingPrivateClassDetailsActivity.this, LemonBookingPrivateTeachDetailsActivity.class);
		 				intent_class.putExtra("gymid", new StringBuilder().append(gym_id).toString());
						intent_class.putExtra("catalogid", new StringBuilder().append(catalogid).toString());
						// Catalog 10000003 passes an empty maintitle; the 10000002 branch below
						// passes none.
						intent_class.putExtra("maintitle", "");
						startActivityForResult(intent_class, 110);
					}
				});
			}
			// type == 11 && catalogid == 10000002
			if (type == 11 && catalogid == 10000002) {
				mLlMoreRecommend.getChildAt(3).setVisibility(View.VISIBLE);
				mLlMoreRecommend.getChildAt(3).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent_class = new Intent();
						intent_class.setClass(LemonBookingPrivateClassDetailsActivity.this, LemonBookingPrivateTeachDetailsActivity.class);
		 				intent_class.putExtra("gymid", new StringBuilder().append(gym_id).toString());
						intent_class.putExtra("catalogid", new StringBuilder().append(catalogid).toString());
						startActivityForResult(intent_class, 110);
					}
				});
			}
		}
	}

	private void setListener() {
		mIvLemonBookingNavBack.setOnClickListener(this);
		mBtnSell.setOnClickListener(this);
		mIvLemonBookingHomePage.setOnClickListener(this);
		// 场馆点击进入
		mLlStadiumPrivateClass.setOnClickListener(this);
	}

	public void initView(String[] answer) {
		// The header frame is sized to Utility.controlTopImage pixels high, and the pager is
		// filled from mListImage, which is empty if the image request failed.
		LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Utility.controlTopImage);
		mLlBookingImage.setLayoutParams(controlParam);
		AutoScrollFlashViewUtils.getInstance(LemonBookingPrivateClassDetailsActivity.this).initAutoScrollViewPager(0, mAutoScrollViewPagerMain, mAutoScrollRdgMain, mListImage);
		// answer[i] is paired with mQuestion[i], which at this point holds class_params.
		for (int i = 0; i < answer.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("question", mQuestion[i]);
			map.put("answer", answer[i]);
			mList.add(map);
		}
		// 为布局加载控件
		inflaterLinearLayout();
	}

	/**
	 * 查找控件
	 */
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
		mSvStadiumPrivateClass = (ScrollView) findViewById(R.id.sv_stadium_private_class_details);
		mRlProgressStadiumPrivateClass = (RelativeLayout) findViewById(R.id.rl_progress_stadium_private_class_details);
		mLlStadiumPrivateClass = (LinearLayout) findViewById(R.id.ll_stadium_private_class);
		mAutoScrollRdgMain = (RadioGroup) findViewById(R.id.radioGroup_main);
		mTvLemonBookingStadiumTitle = (TextView) findViewById(R.id.tv_lemon_booking_stadium_title);
		mRlNoClassPrompt = (RelativeLayout) findViewById(R.id.rl_no_class_prompt);
		// 课程介绍
		mTvClassMemo = (TextView) findViewById(R.id.tv_class_memo);
		mLlMemo = (LinearLayout) findViewById(R.id.ll_memo);
		mLlMoreRecommend = (LinearLayout) findViewById(R.id.ll_more_recommend);
	}

	/**
	 * 为布局加载控件
	 */
	public void inflaterLinearLayout() {
		for (int i = 0; i < mList.size(); i++) {
			View view = LayoutInflater.from(LemonBookingPrivateClassDetailsActivity.this).inflate(R.layout.activity_lemon_booking_details_list_item, null);
			TextView tv_question = (TextView) view.findViewById(R.id.question);
			TextView tv_answer = (TextView) view.findViewById(R.id.answer);
			// Rows whose answer is empty are skipped entirely, so a missing field leaves no bare
			// label.
			if (Utility.isNotNullOrEmpty(mList.get(i).get("answer").toString())) {
				tv_question.setText(mList.get(i).get("question").toString());
				tv_answer.setText(mList.get(i).get("answer").toString());
				mLlLemonBookingDetails.addView(view);
			}
		}
	}
	
	private void initEquipment(String[] answer) {
		// The list is cleared so only the gym rows built below are inflated into the equipment
		// section.
		mList.clear();
		for (int i = 0; i < answer.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("question", mQuestion[i]);
			map.put("answer", answer[i]);
			mList.add(map);
		}
		// Same filtering as inflaterLinearLayout, but into the equipment container.
		for (int i = 0; i < mList.size(); i++) {
			View view = LayoutInflater.from(LemonBookingPrivateClassDetailsActivity.this).inflate(R.layout.activity_lemon_booking_details_list_item, null);
			TextView tv_question = (TextView) view.findViewById(R.id.question);
			TextView tv_answer = (TextView) view.findViewById(R.id.answer);
			if (Utility.isNotNullOrEmpty(mList.get(i).get("answer").toString())) {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 返回按钮
			case R.id.iv_lemon_booking_nav_back:
				this.finish();
				break;
				// 场馆点击进入
			case R.id.ll_stadium_private_class:
					Intent intent_class = new Intent();
					intent_class.setClass(LemonBookingPrivateClassDetailsActivity.this, LemonBookingStadiumDetailsActivity.class);
					// The gym page gets the gym id that came with the launching Intent.
					intent_class.putExtra("gymid", mGymid);
					startActivityForResult(intent_class, 110);
				break;
				// 进入首页
			case R.id.iv_lemon_booking_home_page:
				// 120 tells the caller to go home; the list screen's onActivityResult passes it
				// further up.
				setResult(120);
				finish();
				break;
				// 立即预定
			case R.id.btn_sell:
					// type == 21 课程表
					Intent intent = new Intent();
					intent.setClass(LemonBookingPrivateClassDetailsActivity.this, ScheduledClassesForSellActivity.class);
					intent.putExtra("catalogid", 0);
					// The schedule screen receives proid under the gymid key, with catalogid 0 and
					// type 21.
					intent.putExtra("gymid", mPid);
					intent.putExtra("type", 21);
					startActivityForResult(intent, 110);
				break;
	
			default:
				break;
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 120 (and the order form's 140/150) means "go to home". It is sent on up so every screen in
		// between finishes as well.
		if (requestCode == 110 && (resultCode == 120 || resultCode == 140 || resultCode == 150)) {
			setResult(120);
			finish();
		}
	}

}
