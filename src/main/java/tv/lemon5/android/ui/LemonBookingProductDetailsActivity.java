/*
 * Shows one product's details and lets the user book or share it. pageInit reads the "tag",
 * "gymid", "pid" and "push" extras and maps the tag to a catalog id: 1 gives "GYM", 11 takes the
 * "catalogid" extra, and 21 gives "SL". initLvData fetches the details into productDetails.
 * initData then fills a header (image pager, memo and validity text, price) and a list of
 * equipment rows. The header's sell button opens a scheduling screen with request code 130 and
 * passes its 150 or 140 result back to the caller. The share dialog builds a link from the share
 * URL constant with gymid, catalogid, tag and proid 0.
 */
package tv.lemon5.android.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyLemonProductDetailsAdapter;
import tv.lemon5.android.bean.EquipmentBean;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LemonProductApi;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.share.WeiXinShare;
import tv.lemon5.android.utils.AutoScrollFlashViewUtils;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.AutoScrollViewPager;
import tv.lemon5.android.views.CustomDialog;

@SuppressWarnings("deprecation")
public class LemonBookingProductDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mIvLemonBookingNavBack;
	private ImageView mIvLemonBookingHomePage;
	private TextView mTvLemonBookingTitle;
	private TextView mTvStadiumMemo;
	private TextView mTvStadiumValid;
	private FrameLayout mLlBookingImage;
	private AutoScrollViewPager mAutoScrollViewPagerMain;
	private TextView mTvLemonBookingStadiumTitle;
	private Button mBtnSell;
	private View mHeaderView;
	private View mFooterView;
	private ListView mLvProductDetails;
	/**
	 * Product id from the "pid" extra, sent with the details request.
	 */
	private String mPid;
	private RadioGroup mAutoScrollRdgMain;
	private LinearLayout mLlMemo;
	private String mPrice;
	private String mGymid = null;
	private String mShareTitle;
	private String mShareDesc;
	private RelativeLayout mLayoutLoadRefresh;
	/**
	 * True when the screen was opened from a push. Leaving by back or the nav button then starts
	 * HomeMainActivity.
	 */
	private boolean mPush = false;
	private CustomDialog sharedialog;
	/**
	 * Equipment entries gathered from all description groups. This list is the data behind the
	 * ListView adapter.
	 */
	private List<EquipmentBean> list_equipment = new ArrayList<EquipmentBean>();
	/**
	 * Entry type from the "tag" extra. Only 1, 11 and 21 are acted on, and 0 means no request is
	 * made.
	 */
	private int mTag = 0;
	/**
	 * Stays null for any tag other than 1, 11 and 21. The two share-to-app handlers replace null
	 * with "0" before building the link.
	 */
	private String mCatalogid = null;
	/**
	 * One instance is reused across reloads. The parser fills it in place, which is why the reload
	 * handler clears its lists first.
	 */
	private ProductBean productDetails = new ProductBean();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lemon_booking_stadium_details);
		AppManager.getAppManager().addActivity(this);
		findView();
		setListener();
		pageInit();
	}

	/**
	 * Needs findView to have run, because it caps the width of mTvLemonBookingTitle and adds the
	 * header to mLvProductDetails.
	 */
	public void initHeaderView() {
		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.activity_lemon_booking_stadium_details_listview_header,
				null);
		mAutoScrollViewPagerMain = (AutoScrollViewPager) mHeaderView
				.findViewById(R.id.asvg_lemon_booking);
		mAutoScrollRdgMain = (RadioGroup) mHeaderView
				.findViewById(R.id.radioGroup_main);
		mLlBookingImage = (FrameLayout) mHeaderView
				.findViewById(R.id.ll_booking_image);
		mBtnSell = (Button) mHeaderView.findViewById(R.id.btn_sell);
		mTvStadiumValid = (TextView) mHeaderView
				.findViewById(R.id.tv_stadium_valid);
		mTvStadiumMemo = (TextView) mHeaderView
				.findViewById(R.id.tv_stadium_memo);
		mLlMemo = (LinearLayout) mHeaderView.findViewById(R.id.ll_memo);
		mTvLemonBookingStadiumTitle = (TextView) mHeaderView
				.findViewById(R.id.tv_lemon_booking_stadium_title);

		mBtnSell.setOnClickListener(this);
		// A width of 0 means the screen size is unknown, and then both width caps are skipped.
		// Otherwise the two titles leave room of 100dp and 150dp.
		if (Utility.initScreenSize(this)[0] != 0) {
			mTvLemonBookingTitle.setMaxWidth(Utility.initScreenSize(this)[0]
					- Utility.dip2px(this, 100));
			mTvLemonBookingStadiumTitle
					.setMaxWidth(Utility.initScreenSize(this)[0]
							- Utility.dip2px(this, 150));
		}
		// Added before any adapter is set on the list, which happens only later in
		// initStadiumDetailsView.
		mLvProductDetails.addHeaderView(mHeaderView);
	}

	public void initFooterView() {
		mFooterView = LayoutInflater.from(this).inflate(
				R.layout.activity_lemon_booking_stadium_details_recommend_item,
				null);
		mLvProductDetails.addFooterView(mFooterView);
	}

	/*
	 * 1: show the list, 2: show the reload view
	 */
	public void showLayout(int tag) {
		switch (tag) {
		case 1:
			mLvProductDetails.setVisibility(View.VISIBLE);
			mLayoutLoadRefresh.setVisibility(View.GONE);
			break;
		case 2:
			mLvProductDetails.setVisibility(View.GONE);
			mLayoutLoadRefresh.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	public void pageInit() {
		// Offline, the reload view shows and no extras or header are read yet.
		if (Utility.isNotConnectNetWork(this)) {
			showLayout(2);
		} else {
			mTag = getIntent().getIntExtra("tag", 0);

			mPush = getIntent().getBooleanExtra("push", false);
			// Header and footer are added here, before any adapter is set on the list, and only
			// when online. Offline the reload view shows, and a retry then runs pageInit again.
			initHeaderView();
			initFooterView();

			// Tag 0 still adds the header and footer but sends no request.
			if (mTag != 0) {
				mGymid = getIntent().getStringExtra("gymid");
				mPid = getIntent().getStringExtra("pid");
				// 根据进入的 type 判断类型
				if (mTag == 1) {
					mCatalogid = "GYM";
				}
				if (mTag == 11) {
					mCatalogid = getIntent().getStringExtra("catalogid");
				}

				if (mTag == 21) {
					mCatalogid = "SL";
				}
				initLvData();

			}
		}
	}

	public void initLvData() {
		final CustomLoadingDialog cus = CustomLoadingDialog.createDialog(this);
		cus.show();
		cus.startAnimation(this);
		// The list is shown before the request, and the callback switches to the reload view on
		// failure or on a JSONException.
		showLayout(1);

		// 健身数据
		LemonProductApi.getProductDetailsData(mPid, mGymid, mCatalogid,
				new KJSONObjectDelegate() {

					@Override
					public void onDone(boolean success, int code,
							String message, KJSONObject jsonObject) {
						cus.dismiss();
						if (success) {
							try {
								JSONParserUtils.parserJsonProductDetails(
										jsonObject, productDetails);
								// Runs only after a successful parse, because it reads the images,
								// texts and description groups from productDetails.
								initData();
								if (Utility.isNotNullOrEmpty(productDetails
										.getpTitle())) {
									mTvLemonBookingTitle.setText(productDetails
											.getpTitle());
								} else {
									// Fallback title used when the product title is null or empty.
									mTvLemonBookingTitle.setText("星河运动");
								}
							} catch (JSONException e) {
								showLayout(2);
								e.printStackTrace();
							}
						} else {
							showLayout(2);
						}
					}
				});
	}

	public void initData() {
		AutoScrollFlashViewUtils.getInstance(this).initAutoScrollViewPager(
				mAutoScrollViewPagerMain, mAutoScrollRdgMain,
				productDetails.getListImage());
		LinearLayout.LayoutParams controlParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, Utility.controlTopImage);
		mLlBookingImage.setLayoutParams(controlParam);
		if (!Utility.isNotConnectNetWork(this)) {

			initStadiumDetailsView();
		}

	}

	private void initStadiumDetailsView() {
		if (productDetails != null) {
			mPrice = productDetails.getPrice();
			mTvStadiumMemo.setText(productDetails.getNote());
			mTvStadiumValid.setText(productDetails.getValid());
			// Note only hides the validity line, validity only hides the memo line, and neither
			// hides the whole memo block. When both are present, both stay visible.
			if (Utility.isNotNullOrEmpty(productDetails.getNote())
					&& !Utility.isNotNullOrEmpty(productDetails.getValid())) {
				mTvStadiumValid.setVisibility(View.GONE);

			} else if (!Utility.isNotNullOrEmpty(productDetails.getNote())
					&& Utility.isNotNullOrEmpty(productDetails.getValid())) {
				mTvStadiumMemo.setVisibility(View.GONE);

			} else if (!Utility.isNotNullOrEmpty(productDetails.getNote())
					&& !Utility.isNotNullOrEmpty(productDetails.getValid())) {
				mLlMemo.setVisibility(View.GONE);

			}
			if (Utility.isNotNullOrEmpty(mPrice)) {
				mTvLemonBookingStadiumTitle.setText(mPrice);
			}
		}
		// With no description groups the method returns before any adapter is set.
		if (productDetails.getListDesc() == null
				|| productDetails.getListDesc().size() == 0) {
			return;
		} else {
			// Flattens the groups in order. Groups holding 2 and 3 items give 5 rows.
			for (int i = 0; i < productDetails.getListDesc().size(); i++) {
				list_equipment.addAll(productDetails.getListDesc().get(i)
						.getListEquipment());
			}
			MyLemonProductDetailsAdapter adapter = new MyLemonProductDetailsAdapter(
					this, list_equipment);
			mLvProductDetails.setAdapter(adapter);
		}
	}

	private void setListener() {
		mIvLemonBookingNavBack.setOnClickListener(this);
		mIvLemonBookingHomePage.setOnClickListener(this);
		mLayoutLoadRefresh.setOnClickListener(this);
	}

	/*
	 * 控件初始化
	 */
	public void findView() {
		mIvLemonBookingNavBack = (ImageView) findViewById(R.id.iv_lemon_booking_nav_back);
		mIvLemonBookingHomePage = (ImageView) findViewById(R.id.iv_lemon_booking_home_page);
		mTvLemonBookingTitle = (TextView) findViewById(R.id.tv_lemon_booking_title);
		mLvProductDetails = (ListView) findViewById(R.id.lv_lemon_product_details);
		mLayoutLoadRefresh = (RelativeLayout) findViewById(R.id.layout_load_refresh);

	}

	/*
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lemon_booking_nav_back:
			// When opened from a push, home is started before finishing, so the user lands there
			// instead of on whatever was below.
			if (mPush) {
				Intent intent = new Intent(LemonBookingProductDetailsActivity.this, HomeMainActivity.class);
				startActivity(intent);
			}

			finish();
			break;
		case R.id.iv_lemon_booking_home_page:
			showShareDialog();
			break;
		case R.id.btn_sell:
			Intent intent = new Intent();
			// Acts only once a product id has been parsed. Tags 1 and 21 pass catalogid "0", while
			// tag 11 needs a non-null catalog id and otherwise does nothing. The "gymid" extra
			// carries the product's pid.
			if (Utility.isNotNullOrEmpty(productDetails.getPid())) {
				// 1为健身 21为小班课
				if (mTag == 1 || mTag == 21) {
					intent.setClass(this, ScheduledClassesForSellActivity.class);
					intent.putExtra("type", mTag);
					intent.putExtra("gymid", productDetails.getPid());
					intent.putExtra("catalogid", "0");
					// Request code 130 is matched in onActivityResult.
					startActivityForResult(intent, 130);
				} else if (mTag == 11) {
					intent.setClass(this, ScheduledClassesForSellActivity.class);
					if (mCatalogid != null) {
						intent.putExtra("catalogid", mCatalogid);
						intent.putExtra("gymid", productDetails.getPid());
						intent.putExtra("type", mTag);
						startActivityForResult(intent, 130);
					}
				}
			}
			break;
		case R.id.layout_load_refresh:
			// Empties the lists of the reused productDetails so that the next parse starts from
			// empty lists.
			if (productDetails.getListEquipment() != null) {
				productDetails.getListEquipment().clear();
			}
			if (productDetails.getListDesc() != null) {
				productDetails.getListDesc().clear();
			}
			if (productDetails.getListImage() != null) {
				productDetails.getListImage().clear();
			}
			// Opened offline, the extras and the header have not been read yet.
			if (mHeaderView == null) {
				pageInit();
			} else {
				initLvData();
			}
			break;
		// Shares to a single contact (last argument 0). The title is chosen by tag, and the
		// description is the product name. Nothing is sent, and the dialog stays open, when the
		// name is empty.
		case R.id.Button_friends_sharevideo:
			if (!Utility.isNotConnectNetWork(this)) {
				if (mCatalogid == null) {
					mCatalogid = "0";
				}
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo_share);
				if (mTag == 1) {
					mShareTitle = "我推荐星河运动，五星级酒店健身次卡";
				} else if (mTag == 11) {
					mShareTitle = " 我推荐星河运动，五星级酒店健身私教";
				} else if (mTag == 21) {
					mShareTitle = "我推荐星河运动，五星级酒店小班课程";
				}
				mShareDesc = productDetails.getName();
				if (Utility.isNotNullOrEmpty(mShareDesc)) {
					// With gymid "12", catalogid "GYM" and tag 1, the link is PRODUCT_SHARE_URL
					// followed by "12&catalogid=GYM&type=1&proid=0".
					WeiXinShare.sharedInstance(this).sendUrl(
							mShareTitle,
							mShareDesc,
							Constants.PRODUCT_SHARE_URL + mGymid
									+ "&catalogid=" + mCatalogid + "&type="
									+ mTag + "&proid=" + 0, thumb, 0);
					sharedialog.cancel();
				}

			}

			break;
		// Shares to the timeline (last argument 1). The tag-suffixed name goes first and the title
		// second, and the share is sent even when the name is empty.
		case R.id.Button_friendscircle_sharevideo:
			if (!Utility.isNotConnectNetWork(this)) {
				if (mCatalogid == null) {
					mCatalogid = "0";
				}
				Bitmap thumb = BitmapFactory.decodeResource(getResources(),
						R.drawable.logo_share);
				if (mTag == 1) {
					mShareTitle = "我推荐星河运动，五星级酒店健身次卡";
				} else if (mTag == 11) {
					mShareTitle = " 我推荐星河运动，五星级酒店健身私教";
				} else if (mTag == 21) {
					mShareTitle = "我推荐星河运动，五星级酒店小班课程";
				}
				if (mTag == 11) {
					mShareDesc = productDetails.getName() + "，健身私教";
				} else if (mTag == 1) {
					mShareDesc = productDetails.getName() + "，健身次卡";
				} else if (mTag == 21) {
					mShareDesc = productDetails.getName() + "，小班课程";
				}
				WeiXinShare.sharedInstance(this).sendUrl(
						mShareDesc, mShareTitle,
						Constants.PRODUCT_SHARE_URL + mGymid + "&catalogid="
								+ mCatalogid + "&type=" + mTag + "&proid="
								+ 0, thumb, 1);
				sharedialog.cancel();
			}

			break;
		case R.id.Button_copy_sharevideo:
			if (!Utility.isNotConnectNetWork(this)) {
				 // Copies the same link that the share buttons build and confirms with a toast.
				 ClipboardManager cm = (ClipboardManager)
				 getSystemService(Context.CLIPBOARD_SERVICE);
				 cm.setText(Constants.PRODUCT_SHARE_URL + mGymid
				 + "&catalogid=" + mCatalogid + "&type=" + mTag
				 + "&proid=" + 0);
				 Toast.makeText(this, "链接已复制到剪切板",
				 Toast.LENGTH_SHORT).show();
				 sharedialog.cancel();
			}

			break;
		default:
			break;
		}

	}

	/*
	 * 分享dialog
	 */
	public void showShareDialog() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.share_video, null);
		int[] screenSize = Utility.initScreenSize(this);
		// Integer division runs before the multiply. A 1080px width gives a 900×360 dialog, and a
		// 1000px width gives 830×333.
		sharedialog = new CustomDialog(this, screenSize[0] / 6 * 5,
				screenSize[0] / 3, view, R.style.customdialog);
		// Each child of the share layout is taken as a LinearLayout whose first child is a button.
		// Those buttons are handled in onClick by their ids.
		for (int i = 0; i < view.getChildCount(); i++) {
			LinearLayout v = (LinearLayout) view.getChildAt(i);
			v.getChildAt(0).setOnClickListener(this);
		}
		sharedialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards result 150 or 140 from the scheduling screen and closes, so the caller of this
		// screen receives the same code.
		if (requestCode == 130 && resultCode == 150) {
			setResult(150);
			finish();
		}
		if (requestCode == 130 && resultCode == 140) {
			setResult(140);
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		//如果是从推送进入当前界面，返回返回首页
		if (mPush && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(LemonBookingProductDetailsActivity.this, HomeMainActivity.class);
			startActivity(intent);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
			//让系统调用系统默认的按键响应
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
