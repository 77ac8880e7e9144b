/*
 * Shows the booking home screen: a pull-to-refresh list whose header holds an auto-scrolling
 * carousel and four promo tiles, and whose footer holds a row of coach avatars. onCreateView
 * inflates the root, header and footer and caches the root in mView, then initView either shows
 * the animated offline panel or calls init. init requests the home data and, on success,
 * re-attaches header and footer, builds a new adapter and fills every section from the shared
 * BookBean. Tile, coach and button taps start other activities with request code 130 or 90, and
 * the code-90 result from the city chooser switches city, swaps tile images and reloads.
 */
package tv.lemon5.android.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyLemonBookingAdapter;
import tv.lemon5.android.bean.BookBean;
import tv.lemon5.android.bean.GymBean;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.bean.VideoBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.model.VideoApi;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.ui.HomeMainPageChooseCityActivity;
import tv.lemon5.android.ui.LemonBookingListActivity;
import tv.lemon5.android.ui.LemonBookingProductDetailsActivity;
import tv.lemon5.android.ui.QRCodeActivity;
import tv.lemon5.android.ui.WebViewNews;
import tv.lemon5.android.utils.AutoScrollFlashViewUtils;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.PromptNetWork;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.AutoScrollViewPager;
import tv.lemon5.android.views.XListView;

/**
 * Serves as the click listener for every header, toolbar and offline-panel control, so onClick
 * dispatches by view id, and as the XListView pull listener, so onRefresh re-runs init.
 */
public class HomeMainBookingFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * The list that carries the header and footer; showLayout toggles it against the reload and
     * offline panels.
     */
    private XListView mLvSportState;
    private AutoScrollViewPager mAutoScrollViewPagerMain; // 广告条
    private MyLemonBookingAdapter mAdapter;
    private ImageView mIvFitnessCenter;
    private ImageView mIvCallCoach;
    private ImageView mIvMiniClass;
    private ImageView mIvCallYogaTrainer;
    /**
     * Panel shown by showLayout(2) when loading fails or the data is unusable; tapping it re-runs
     * initView.
     */
    private RelativeLayout mLayoutLoadRefresh;
    private ImageView mIvHomePageScan;
    /**
     * Holds the offline AnimationDrawable, started in judgeIsNetwork and stopped by the next
     * online initView.
     */
    private ImageView mIvMissingNetwork;
    private RelativeLayout rl_stadium_header;// 体育场头部
    /**
     * Single bean refilled by each successful response; the tiles and coach row read it again at
     * tap time, so taps act on the most recent load.
     */
    private BookBean booking = new BookBean();// 预订
    private LinearLayout mllNotNetWork;// 断网的view
    private Button mBtnRefreshLoad;// 重新加载
    private TextView mTvCityName;// 城市名
    private RelativeLayout ll_main_page_location;// 城市
    /**
     * Inflated once, then detached and re-added to the list on every successful reload.
     */
    private LinearLayout mHeaderContainer;
    private View mNavigationFlashView;
    /**
     * Hosts mPersonalCoachTeamContainer; it stays attached only while the coach list has entries.
     */
    private LinearLayout mFooterConainer;
    private AnimationDrawable animationDrawable;
    /**
     * Backing list given to each new adapter; the same instance is kept across reloads so
     * notifyDataSetChanged reflects clear and addAll.
     */
    private List<ProductBean> listGym = new ArrayList<ProductBean>();// 体育场副本数据
    private LinearLayout mPersonalCoachTeamContainer; // 私人教练团队的容器
    /**
     * Tracks whether the footer is attached, so the add/remove below is not repeated; reset to
     * true whenever init re-adds the footer.
     */
    private boolean isHaveFooter = true;
    /**
     * Cached root view, returned by onCreateView while Utility.isExistView accepts it, so views
     * and listeners are built once until onDestroy clears it.
     */
    private View mView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Re-creating the view reuses the cached root instead of inflating again, so the loaded
        // list, header images and city label are kept.
        if (Utility.isExistView(mView)) {
            return mView;
        }
        mView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_mainpage, null);
        // Header and footer are inflated without a parent because init later attaches them to the
        // list, not to this layout.
        mHeaderContainer = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.mainpage_header_xlistview, null);
        mFooterConainer = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.mainpage_footer_xlistview, null);
        // The coach avatar container lives inside the footer; createImageView fills it.
        mPersonalCoachTeamContainer = (LinearLayout) mFooterConainer
                .findViewById(R.id.ll_container_personalcoach_team_mainpage);
        // Must come after the header inflation because findViewById reads mHeaderContainer, and
        // before showLayout and initView, which use the views it looks up.
        findViewById(mView);
        // Starts with the list visible; initView switches to the offline panel if there is no
        // connection.
        showLayout(1);
        initView();
        return mView;
    }

    /**
     * Entry point for the first load and for retries from the reload panel, the offline refresh
     * button and a city change. Offline, it only shows the offline panel. Online, it stops any
     * offline animation left running, enables pull-to-refresh while leaving pull-to-load-more off,
     * and starts init.
     */
    public void initView() {
        if (!Utility.isNetworkConnected(getActivity())) {
            judgeIsNetwork();
        } else {
            // 加载动画
            try {
                // The image may not yet hold an AnimationDrawable if judgeIsNetwork never ran, so
                // a failing cast or call is caught and printed and the load still starts.
                animationDrawable = (AnimationDrawable) mIvMissingNetwork
                        .getDrawable();
                animationDrawable.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mLvSportState.setPullLoadEnable(false);
            mLvSportState.setPullRefreshEnable(true);
            mLvSportState.setXListViewListener(this);
            init();
        }
    }

    /**
     * Switches to the offline panel and starts its frame animation. The animation setup is posted
     * to the image view, so it runs from the view's message queue after the current pass rather
     * than inside it.
     */
    public void judgeIsNetwork() {
        showLayout(3);
        // 加载动画
        mIvMissingNetwork.post(new Runnable() {
            @Override
            public void run() // 开始动画
            {
                // The resource is set first so that getDrawable returns the animation just loaded,
                // not the previous image.
                mIvMissingNetwork.setImageResource(R.anim.missing_network_anim);
                animationDrawable = (AnimationDrawable) mIvMissingNetwork
                        .getDrawable();
                animationDrawable.start();
            }
        });
    }

    private void addHeaderView() {
        mLvSportState.addHeaderView(mHeaderContainer);
    }

    private void addFooterView() {
        mLvSportState.addFooterView(mFooterConainer);
    }

    /**
     * Does nothing when Utility.isNotConnectNetWork reports no network. Otherwise shows a loading
     * dialog, empties the shared bean, and sends a request built from the fixed action and secret
     * string and the current LIFECIRCLEID; everything after that happens in the delegate below.
     */
    private void init() {
        if (!Utility.isNotConnectNetWork(getActivity())) {
            // 启动自定义对话框
            final CustomLoadingDialog cus = CustomLoadingDialog
                    .createDialog(getActivity());
            // The dialog is final so the callback can dismiss it on both the success and the
            // failure path.
            cus.show();
            cus.startAnimation(getActivity());
            // Empties the carousel, gym, coach and promo lists left by the previous load before
            // this response refills the same bean.
            clearList(booking);
            RequestParams params = new RequestParams();
            params.setAction("20060");
            params.setSecretString("20060");
            // LIFECIRCLEID is the city id that onActivityResult sets, so after a city change this
            // request targets the new city.
            params.setLifecircleid(Constants.LIFECIRCLEID);
            VideoApi.getBookingMainCarousel(params, new KJSONObjectDelegate() {
                @Override
                public void onDone(boolean succeed, int errorCode,
                        String message, KJSONObject jsonObject) {
                    // 关闭自定义对话框
                    cus.dismiss();
                    // On failure it shows the server message when there is one, switches to the
                    // reload panel and closes any refresh or load-more spinner so the list header
                    // resets.
                    if (!succeed) {
                        if (Utility.isNotNullOrEmpty(message)) {
                            PromptNetWork.showTips(getActivity(), message);
                        }
                        showLayout(2);
                        mLvSportState.stopRefresh();
                        mLvSportState.stopLoadMore();
                    } else {
                        // mAdapter is non-null only after an earlier success, when the header and
                        // footer are still attached; they are removed here so the lines below do
                        // not add them twice.
                        if (null != mAdapter) {
                            listGym.clear();
                            mAdapter.notifyDataSetChanged();
                            mLvSportState.removeHeaderView(mHeaderContainer);
                            mLvSportState.removeFooterView(mFooterConainer);
                            isHaveFooter = true;
                        }
                        addHeaderView();
                        addFooterView();
                        // A new adapter over the same listGym instance is created on each success
                        // and set after the header and footer are added, an order older ListView
                        // versions require.
                        mAdapter = new MyLemonBookingAdapter(getActivity(),
                                listGym);
                        mLvSportState.setAdapter(mAdapter);
                        listGym.clear();
                        mLvSportState.stopRefresh();
                        mLvSportState.stopLoadMore();
                        // Shows the list and the stadium heading by default; the branches below
                        // switch back to the reload panel if the data is missing or cannot be
                        // parsed.
                        showLayout(1);
                        rl_stadium_header.setVisibility(View.VISIBLE);
                        if (null == jsonObject) {
                            showLayout(2);
                        } else {
                            try {
                                // A JSONException switches to the reload panel, but execution goes
                                // on to the null check below, which decides whether the rest of
                                // the fill runs.
                                JSONParserUtils.getMainPageBookingData(jsonObject, booking);
                            } catch (JSONException e) {
                                showLayout(2);
                                e.printStackTrace();
                            }
                            // A null gym list is treated as an unusable response. Otherwise the
                            // promo tiles, carousel and coach row are filled from the bean, and
                            // the gym entries go into the adapter's list.
                            if (null == booking.getListGym()) {
                                showLayout(2);
                            } else {
                                getPromot();
                                initFlashView();
                                createImageView();
                                // With no gyms, only the stadium heading is hidden; the list stays
                                // visible for the header and footer sections.
                                if (booking.getListGym().size() == 0) {
                                    rl_stadium_header.setVisibility(View.GONE);
                                }
                                listGym.addAll(booking.getListGym());
                                // The footer is kept only when the coach list has entries. For
                                // example, with zero coaches the footer just added above is
                                // removed and isHaveFooter becomes false.
                                if (booking.getListPro().size() == 0
                                        && isHaveFooter) { // 如果私人教练为空，移除footerview
                                    mLvSportState
                                            .removeFooterView(mFooterConainer);
                                    isHaveFooter = false;
                                } else if (booking.getListPro().size() > 0
                                        && !isHaveFooter) {
                                    mLvSportState.addFooterView(mFooterConainer);
                                    isHaveFooter = true;
                                }
                                // Notifies the new adapter after addAll so the gym rows appear.
                                mAdapter.notifyDataSetChanged();
                                // The callback must be set on each new adapter. Calling onResume
                                // directly restarts carousel auto-scroll over the freshly loaded
                                // pages.
                                getCallBack();
                                onResume();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Tag 1 shows the list, 2 the reload panel and 3 the offline panel; each of these hides the
     * other two, and any other value changes nothing.
     */
    public void showLayout(int tag) {
        switch (tag) {
        case 1:
            mLvSportState.setVisibility(View.VISIBLE);
            mLayoutLoadRefresh.setVisibility(View.GONE);
            mllNotNetWork.setVisibility(View.GONE);
            break;
        case 2:
            mLvSportState.setVisibility(View.GONE);
            mLayoutLoadRefresh.setVisibility(View.VISIBLE);
            mllNotNetWork.setVisibility(View.GONE);
            break;
        case 3:
            mLvSportState.setVisibility(View.GONE);
            mLayoutLoadRefresh.setVisibility(View.GONE);
            mllNotNetWork.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * 清楚集合
     * @param booking
     */
    public void clearList(BookBean booking) {
        if (booking.getListCarousel() != null
                && booking.getListCarousel().size() > 0) {
            booking.getListCarousel().clear();
        }
        if (booking.getListGym() != null && booking.getListGym().size() > 0) {
            booking.getListGym().clear();
        }
        if (booking.getListPro() != null && booking.getListPro().size() > 0) {
            booking.getListPro().clear();
        }
        if (booking.getListPromote() != null
                && booking.getListPromote().size() > 0) {
            booking.getListPromote().clear();
        }
    }

    @Override
    public void onRefresh() {
        if (Utility.isNotConnectNetWork(getActivity())) {
            mLvSportState.stopRefresh();
        } else {
            init();
        }
    }

    @Override
    public void onLoadMore() {
        if (Utility.isNotConnectNetWork(getActivity())) {
            mLvSportState.stopLoadMore();
        }
    }

    /**
     * Sizes the four promo tiles and loads their pictures only when exactly four promo entries
     * arrived; any other count leaves the tiles as they were, such as the city images from
     * setImagesByCircleId. The index picks the tile, and widths come from the screen width. For
     * example, at 1080 px tile 0 is 810 × 405 (810*225/449 = 405 after integer division), tile 1
     * is 270 × 405, and tiles 2 and 3 are each 540 × 270.
     */
    public void getPromot() {
        List<GymBean> list_promot = booking.getListPromote();
        if (null != list_promot) {
            // A list of 3 or 5 entries fails this check and leaves all four tiles untouched.
            if (list_promot.size() > 0
                    && list_promot.size() == 4) {
                for (int i = 0; i < list_promot.size(); i++) {
                    ImageView imageView = null;
                    if (i == 0) {
                        imageView = mIvFitnessCenter;
                        // The cast requires each tile's parent in the header layout to be a
                        // LinearLayout; any other parent throws ClassCastException here.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
                                .getLayoutParams();
                        params.width = Utility.initScreenSize(getActivity())[0] * 3 / 4;
                        params.height = params.width * 225 / 449;
                        imageView.setLayoutParams(params);
                    } else if (i == 1) {
                        imageView = mIvCallCoach;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
                                .getLayoutParams();
                        params.width = Utility.initScreenSize(getActivity())[0] / 4;
                        // The height is taken from three quarters of the screen width, not from
                        // this tile's own width, so tile 1 gets exactly tile 0's height.
                        params.height = Utility.initScreenSize(getActivity())[0]
                                * 3 / 4 * 225 / 449;
                        imageView.setLayoutParams(params);
                    } else if (i == 2) {
                        imageView = mIvMiniClass;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
                                .getLayoutParams();
                        params.width = Utility.initScreenSize(getActivity())[0] * 1 / 2;
                        // 148/296 is a 1:2 ratio, so these tiles are half as tall as they are
                        // wide.
                        params.height = params.width * 148 / 296;
                        imageView.setLayoutParams(params);
                    } else if (i == 3) {
                        imageView = mIvCallYogaTrainer;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
                                .getLayoutParams();
                        params.width = Utility.initScreenSize(getActivity())[0] * 1 / 2;
                        params.height = params.width * 148 / 296;
                        imageView.setLayoutParams(params);
                    }
                    // The entry's relative picurl is appended to a fixed base address to form the
                    // image address.
                    String picUrl = "http://cms.sportsite.example"
                            + list_promot.get(i).getPicurl();
                    ImageLoaderInit
                            .getInstance()
                            .setImageView(
                                    picUrl,
                                    imageView,
                                    4);
                }
            }
        }

    }

    /**
     * Looks up views from two roots: the layout passed in and the header container, with the
     * carousel pager nested inside the header's flash view. It also registers this fragment as the
     * click listener for the tiles, scan icon, city selector, reload panel, more button and
     * offline refresh button.
     */
    private void findViewById(View view) {
        mNavigationFlashView = mHeaderContainer
                .findViewById(R.id.linearlayout_recycle_image_mainpage);
        mIvHomePageScan = (ImageView) view
                .findViewById(R.id.iv_home_page_qrcode_scan);
        ll_main_page_location = (RelativeLayout) view
                .findViewById(R.id.ll_main_page_loacation);
        mTvCityName = (TextView) view.findViewById(R.id.tv_city_name);
        // Flash 动画
        mAutoScrollViewPagerMain = (AutoScrollViewPager) mNavigationFlashView
                .findViewById(R.id.video_viewpager2);

        mIvFitnessCenter = (ImageView) mHeaderContainer
                .findViewById(R.id.imageView_fitness_center_mainpage);
        mIvCallCoach = (ImageView) mHeaderContainer
                .findViewById(R.id.imageView_call_coach_mainpage);
        mIvMiniClass = (ImageView) mHeaderContainer
                .findViewById(R.id.imageView_miniclass_mainpage);
        mLayoutLoadRefresh = (RelativeLayout) view
                .findViewById(R.id.layout_load_refresh);
        mIvCallYogaTrainer = (ImageView) mHeaderContainer
                .findViewById(R.id.imageView_call_personal_trainer_mainpage);

        // setOnclickListener
        mIvFitnessCenter.setOnClickListener(this);
        mIvCallCoach.setOnClickListener(this);
        mIvMiniClass.setOnClickListener(this);
        mIvCallYogaTrainer.setOnClickListener(this);
        mIvHomePageScan.setOnClickListener(this);
        ll_main_page_location.setOnClickListener(this);
        mLayoutLoadRefresh.setOnClickListener(this);

        // Kept only as a local; its clicks reach onClick, which matches it by id.
        Button more_fitnesscenter = (Button) mHeaderContainer
                .findViewById(R.id.btn_more_fitnesscenter_mainpage);// more
                                                                    // 按钮
        more_fitnesscenter.setOnClickListener(this);

        mLvSportState = (XListView) view
                .findViewById(R.id.listview_sport_state_mainpage);
        mllNotNetWork = (LinearLayout) view.findViewById(R.id.no_network);
        mBtnRefreshLoad = (Button) view.findViewById(R.id.network_refresh);
        mIvMissingNetwork = (ImageView) view
                .findViewById(R.id.iv_missing_network);

        mBtnRefreshLoad.setOnClickListener(this);
        rl_stadium_header = (RelativeLayout) mHeaderContainer
                .findViewById(R.id.rl_stadium_header);// 体育场头部
    }

    /**
     * Hands the carousel list to AutoScrollFlashViewUtils, then sets the pager height to
     * Utility.controlTopImage plus 20 dp at full width. The new RelativeLayout.LayoutParams assume
     * the pager sits in a RelativeLayout.
     */
    public void initFlashView() {
        AutoScrollFlashViewUtils.getInstance(getActivity())
                .initAutoScrollViewPager(2, mAutoScrollViewPagerMain,
                        booking.getListCarousel());
        mAutoScrollViewPagerMain.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                Utility.controlTopImage + Utility.dip2px(getActivity(), 20.0F)));
    }

    /**
     * Dispatches on the tapped view's id. Most branches drop rapid repeat taps through
     * Utility.isFastDoubleClick and require a network connection, but the more button and the QR
     * scan icon skip both checks. Code-130 requests go through the host activity, while the city
     * chooser is started from the fragment so that its result reaches onActivityResult here.
     */
    @Override
    public void onClick(View v) {
        // 启动一个 Intent 对象
        Intent intent = new Intent();
        switch (v.getId()) {
        // The reload panel and the offline refresh button below both retry by re-running initView.
        case R.id.layout_load_refresh:
            if (!Utility.isFastDoubleClick()) {
                if (!Utility.isNotConnectNetWork(getActivity())) {
                    initView();
                }
            }
            break;
        case R.id.imageView_fitness_center_mainpage:
            if (!Utility.isFastDoubleClick()) {
                if (!Utility.isNotConnectNetWork(getActivity())) {
                    judgementType(0);
                }
            }
            break;
        case R.id.imageView_call_coach_mainpage:
            if (!Utility.isFastDoubleClick()) {
                if (!Utility.isNotConnectNetWork(getActivity())) {
                    judgementType(1);
                }
            }
            break;
        case R.id.imageView_miniclass_mainpage:
            if (!Utility.isFastDoubleClick()) {
                if (!Utility.isNotConnectNetWork(getActivity())) {
                    judgementType(2);
                }
            }
            break;
        case R.id.imageView_call_personal_trainer_mainpage:
            if (!Utility.isFastDoubleClick()) {
                if (!Utility.isNotConnectNetWork(getActivity())) {
                    judgementType(3);
                }
            }
            break;
        case R.id.btn_more_fitnesscenter_mainpage:
            // Stores the displayed city name in the shared Constants.CITYNAME and also passes it
            // as an extra.
            Constants.CITYNAME = mTvCityName.getText().toString();
            intent.setClass(getActivity(), LemonBookingListActivity.class);
            intent.putExtra("lifecircleid", Constants.LIFECIRCLEID);
            intent.putExtra("cityname", Constants.CITYNAME);
            intent.putExtra("tag", 1);
            getActivity().startActivityForResult(intent, 130);
            break;
        case R.id.ll_main_page_loacation:// 城市
            if (!Utility.isFastDoubleClick()) {
                intent.setClass(getActivity(), HomeMainPageChooseCityActivity.class);
                intent.putExtra("lifecircleid", Constants.LIFECIRCLEID);
                // Only the city chooser is started from the fragment itself, so that request code
                // 90 comes back to this fragment's onActivityResult.
                startActivityForResult(intent, 90);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_alpha);
            }
            break;
        case R.id.iv_home_page_qrcode_scan:// 二维码
            intent.setClass(getActivity(), QRCodeActivity.class);
            startActivity(intent);
            break;
        case R.id.network_refresh: // 网络刷新
            if (!Utility.isFastDoubleClick()) {
                if (!Utility.isNotConnectNetWork(getActivity())) {
                    initView();
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Maps a tile index to the promo entry at the same index and opens LemonBookingListActivity
     * with that entry's type as "tag". Only types 1, 11 and 21 open anything; any other type does
     * nothing. The displayed city name is written to Constants.CITYNAME before the checks, even
     * when nothing opens.
     */
    public void judgementType(int position) {
        String cityName = mTvCityName.getText().toString();
        Constants.CITYNAME = cityName;
        Intent intent = new Intent();
        // Promo data may be missing before the first successful load, so taps on the tiles are
        // ignored until the list holds an entry for the tapped position.
        if (booking.getListPromote() == null
                || booking.getListPromote().size() <= position) {
            return;
        }
        // Types 1 and 21 differ only in the tag they pass; type 11 may also pass a position extra
        // chosen by catalog id.
        if (booking.getListPromote().get(position).getType() == 1) {
            intent.setClass(getActivity(), LemonBookingListActivity.class);
            intent.putExtra("tag", 1);
            intent.putExtra("cityname", cityName);
            intent.putExtra("lifecircleid", Constants.LIFECIRCLEID);
            getActivity().startActivityForResult(intent, 130);
        } else if (booking.getListPromote().get(position).getType() == 11) {
            intent.setClass(getActivity(), LemonBookingListActivity.class);
            intent.putExtra("lifecircleid", Constants.LIFECIRCLEID);
            intent.putExtra("tag", 11);
            intent.putExtra("cityname", cityName);
            // A catalog id other than the two listed sends no position extra, and the list
            // activity still opens.
            if ((booking.getListPromote().get(position).getCatalogid())
                    .equals("10000003")) {
                intent.putExtra("position", 2);
            } else if (booking.getListPromote().get(position).getCatalogid()
                    .equals("10000002")) {
                intent.putExtra("position", 3);
            }
            getActivity().startActivityForResult(intent, 130);
        } else if (booking.getListPromote().get(position).getType() == 21) {
            intent.setClass(getActivity(), LemonBookingListActivity.class);
            intent.putExtra("lifecircleid", Constants.LIFECIRCLEID);
            intent.putExtra("cityname", cityName);
            intent.putExtra("tag", 21);
            getActivity().startActivityForResult(intent, 130);
        }
    }

    /**
     * Only the city chooser result (request 90, result 100) is handled. An empty name falls back
     * to a fixed default label, and a missing cityid extra yields 0; LIFECIRCLEID takes that
     * value, and setImagesByCircleId then leaves the tile images unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 90 && resultCode == 100) {
            String cityname = data.getStringExtra("cityname");
            int cityid = data.getIntExtra("cityid", 0);
            if (Utility.isNotNullOrEmpty(cityname)) {
                mTvCityName.setText(cityname);
            } else {
                mTvCityName.setText("北京");
            }
            Constants.LIFECIRCLEID = cityid;
            // The tile images change to the city's bundled drawables before the reload, so they
            // show even when the reload fails or does not bring exactly four promo entries.
            setImagesByCircleId(Constants.LIFECIRCLEID);
            // 网络请求
            initView();
            // 更换轮播图以后，item更新
            mLvSportState.invalidate();
        }

    }

    /**
     * An id of 0 changes nothing. Id 100001 selects the beijing_* drawables, and any other
     * non-zero id selects the shanghai_* set.
     */
    public void setImagesByCircleId(int lifecircleid) {
        if (lifecircleid != 0) {
            if (lifecircleid == 100001) {
                mIvFitnessCenter.setImageResource(R.drawable.beijing_stadium);
                mIvCallCoach.setImageResource(R.drawable.beijing_coach);
                mIvMiniClass.setImageResource(R.drawable.beijing_course);
                mIvCallYogaTrainer.setImageResource(R.drawable.beijing_yoga);
            } else {
                mIvFitnessCenter.setImageResource(R.drawable.shanghai_stadium);
                mIvCallCoach.setImageResource(R.drawable.shanghai_coach);
                mIvMiniClass.setImageResource(R.drawable.shanghai_course);
                mIvCallYogaTrainer.setImageResource(R.drawable.shanghai_yoga);
            }
        }
    }

    /**
     * Restarts carousel auto-scroll every 3000 ms; init also calls this directly after each
     * successful load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAutoScrollViewPagerMain != null) {
            mAutoScrollViewPagerMain.setInterval(3000);
            mAutoScrollViewPagerMain.startAutoScroll();
        }
    }

    /**
     * Stops auto-scrolling while the fragment is paused; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAutoScrollViewPagerMain != null) {
            mAutoScrollViewPagerMain.stopAutoScroll();
        }
    }

    /**
     * Rebuilds the coach row from booking.getListPro(), removing the old avatars first and
     * inflating one item per coach. Each avatar is a square whose side is (screen width − 40 dp) /
     * 4. For example, at 1080 px and density 3, 40 dp = 120 px, so each side is 240 px.
     */
    public void createImageView() {
        mPersonalCoachTeamContainer.removeAllViews();
        int[] screenSize = Utility.initScreenSize(getActivity());
        int size = (screenSize[0] - Utility.dip2px(getActivity(), 40.0F)) / 4;
        for (int i = 0; i < booking.getListPro().size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(
                    R.layout.home_main_coach_team_item, null);
            ImageView imageView = (ImageView) view
                    .findViewById(R.id.image_team_coach);
            ImageLoaderInit
                    .getInstance()
                    .setImageView(
                            "http://cms.sportsite.example"
                                    + booking.getListPro().get(i).getHeaderpic(),
                            imageView,
                            8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    size, size);
            // Index 3 gets no right margin, so four avatars plus three 10 dp gaps fill the width
            // minus 10 dp.
            if (i == 3) {
                params.rightMargin = 0;
            } else {
                params.rightMargin = Utility.dip2px(getActivity(), 10.0F);
            }
            imageView.setLayoutParams(params);
            // A final copy of i lets each listener read the coach at its own index when tapped.
            final int position = i;
            imageView
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!Utility
                                    .isNotConnectNetWork(getActivity())) {
                                // Taps are ignored when offline. The coach's type sets how the
                                // details activity opens: types 1 and 21 pass pid and gymid, type
                                // 11 also passes catalogid and opens only when that id is
                                // non-empty, and any other type does nothing.
                                int type = booking.getListPro()
                                        .get(position).getType();
                                Intent intent = new Intent();
                                switch (type) {
                                case 1:
                                    intent.setClass(getActivity(),
                                            LemonBookingProductDetailsActivity.class);
                                    intent.putExtra("maintitle",
                                            "");
                                    intent.putExtra("tag", 1);
                                    intent.putExtra(
                                            "pid",
                                            booking.getListPro()
                                                    .get(position)
                                                    .getPid());
                                    intent.putExtra(
                                            "gymid",
                                            booking.getListPro()
                                                    .get(position)
                                                    .getGymid());
                                    getActivity()
                                            .startActivityForResult(
                                                    intent, 130);
                                    break;
                                case 11:
                                    String catalogid = booking
                                            .getListPro()
                                            .get(position)
                                            .getCatalogid();
                                    if (Utility
                                            .isNotNullOrEmpty(catalogid)) {
                                        intent.setClass(
                                                getActivity(),
                                                LemonBookingProductDetailsActivity.class);
                                        intent.putExtra(
                                                "maintitle",
                                                "");
                                        intent.putExtra(
                                                "gymid",
                                                booking.getListPro()
                                                        .get(position)
                                                        .getGymid());
                                        intent.putExtra(
                                                "pid",
                                                booking.getListPro()
                                                        .get(position)
                                                        .getPid());
                                        intent.putExtra(
                                                "tag", 11);
                                        intent.putExtra(
                                                "catalogid",
                                                booking.getListPro()
                                                        .get(position)
                                                        .getCatalogid());
                                        getActivity()
                                                .startActivityForResult(
                                                        intent,
                                                        130);
                                    }
                                    break;
                                case 21:
                                    intent.setClass(getActivity(), LemonBookingProductDetailsActivity.class);
                                    intent.putExtra("maintitle","");
                                    intent.putExtra("tag", 21);
                                    intent.putExtra("pid", booking.getListPro().get(position).getPid());
                                    intent.putExtra("gymid",booking.getListPro().get(position).getGymid());
                                    getActivity().startActivityForResult(intent, 130);
                                    break;
                                default:
                                    break;
                                }
                            }
                        }
                    });
            mPersonalCoachTeamContainer.addView(view);
        }
    }

    /**
     * Must run after each new adapter is created, because the callback belongs to that instance.
     * loadMoreData does nothing, and intentData opens WebViewNews with the four strings it
     * receives.
     */
    public void getCallBack() {
        mAdapter.setSportStateDeliveryDataCallBack(new MyLemonBookingAdapter.SportStateDeliveryDataCallBack() {
            @Override
            public void loadMoreData(int typeid, int columnid) {
            }

            @Override
            public void intentData(String dirname, String filename,
                    String mainTitle, String picture) {
                Intent mIntentWebView = new Intent();
                mIntentWebView.setClass(getActivity(), WebViewNews.class);
                mIntentWebView.putExtra("dirname", dirname);
                mIntentWebView.putExtra("filename", filename);
                mIntentWebView.putExtra("mainTitle", mainTitle);
                mIntentWebView.putExtra("picture", picture);
                startActivity(mIntentWebView);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
    }
}
