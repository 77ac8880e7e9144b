/*
 * Drives the home video tab: a pull-to-refresh list whose header holds six category tiles, filled
 * from VideoApi.getVideoHome. onCreateView builds the view once and caches it. initData then
 * either plays the no-network animation or wires up the list and requests data. setData parses the
 * response into list_carousel and categoryID and binds a new LemonVideoAdapter21, while showLayout
 * switches between the list, a tap-to-reload layout and the no-network layout. Tapping a tile
 * opens SpecialVideoListActivity with that tile's category id and title, tapping a row opens
 * VideoDetailsActivity, and a "video" notification, subscribed to when the view is built and
 * dropped in onDestroy, redraws the list.
 */
package tv.lemon5.android.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.LemonVideoAdapter21;
import tv.lemon5.android.bean.NavPicBean;
import tv.lemon5.android.model.VideoApi;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.ui.SpecialVideoListActivity;
import tv.lemon5.android.ui.VideoDetailsActivity;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;

/**
 * 首页->柠檬视频视图
 */
public class HomeVideoFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener,KNotificationObserver{
    //随柠而动
    private LinearLayout ll_lemonclass;
    //教练卡牌
    private LinearLayout ll_coachcard;
    private LinearLayout ll_lemoncall;
    //名人推荐
    private LinearLayout ll_seefamous;
    //运动达人
    private LinearLayout ll_sportsman;
    //阖家健身
    private LinearLayout ll_familyfit;
    /**
     * Root view kept across onCreateView calls so the fragment hands back the same view instead of
     * inflating again.
     */
    private  View view;
    private Button mBtnRefreshLoad;//刷新按钮
    private RelativeLayout mLayoutLoadRefresh;//显示刷新布局
    private LinearLayout mllNotNetWork;//无网络
    private ImageView mIvMissingNetwork;//缺网图片
    private XListView mLvVideo;//柠檬视频
    private  LinearLayout header;//头布局
    private LemonVideoAdapter21 mVideoAdapter;
    /**
     * Rows of the list, filled by JSONParserUtils.getVideoInfo; list position p maps to index p -
     * 2 here.
     */
    private List<NavPicBean> list_carousel=new ArrayList<NavPicBean>();
    /**
     * Category ids parsed from the same response; onClick reads indexes 0 to 5, one per tile.
     */
    private List<String> categoryID=new ArrayList<String>();
    /**
     * Tile titles, replaced by the video_list21 string array once initData finds a network;
     * onClick reads it with the same index it uses for categoryID.
     */
    private String[] titleList=new String[6];
    private AnimationDrawable animationDrawable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view already built is returned as is, so the loading, listeners and observer
        // registration below run only on first creation.
        if (Utility.isExistView(view)) {
            return  view;
        }else{
            view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_video, null);
            findViewById(view);
            initData();
            setListener();
            //监听
            KNotificationCenter.defaultCenter().addObserver("video", this);
        }

        return view;
    }

    //操作显示的布局
    public void showLayout(int tag){
        // Tag 1 shows the list, 2 the tap-to-reload layout and 3 the no-network layout, each
        // hiding the other two; any other tag leaves visibility untouched.
        switch(tag){
            case 1:
                mLvVideo.setVisibility(View.VISIBLE);
                mLayoutLoadRefresh.setVisibility(View.GONE);
                mllNotNetWork.setVisibility(View.GONE);
                break;
            case 2:
                mLvVideo.setVisibility(View.GONE);
                mLayoutLoadRefresh.setVisibility(View.VISIBLE);
                mllNotNetWork.setVisibility(View.GONE);
                break;
            case 3:
                mLvVideo.setVisibility(View.GONE);
                mLayoutLoadRefresh.setVisibility(View.GONE);
                mllNotNetWork.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void findViewById(View view) {
        // The header is inflated on its own and kept in a field so initData can remove and re-add
        // this same instance.
        header=(LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.activity_video_header_21, null);
        initHeaderView(header);
        mLvVideo=(XListView) view.findViewById(R.id.lv_video);
        mIvMissingNetwork=(ImageView) view.findViewById(R.id.iv_missing_network);
        mBtnRefreshLoad=(Button) view.findViewById(R.id.network_refresh);
        mllNotNetWork=(LinearLayout) view.findViewById(R.id.no_network);
        mLayoutLoadRefresh=(RelativeLayout) view.findViewById(R.id.layout_load_refresh);
    }

    public void initHeaderView(View view){
        ll_lemonclass=(LinearLayout) header.findViewById(R.id.ll_lemonclass_lemonvideo);
        ll_lemoncall=(LinearLayout) header.findViewById(R.id.ll_lemoncall_lemonvideo);
        ll_coachcard=(LinearLayout) header.findViewById(R.id.ll_coachcard_lemonvideo);
        ll_sportsman=(LinearLayout) header.findViewById(R.id.ll_sportsman_lemonvideo);
        ll_seefamous=(LinearLayout) header.findViewById(R.id.ll_seefamous_lemonvideo);
        ll_familyfit=(LinearLayout) header.findViewById(R.id.ll_familyfit_lemonvideo);
        ll_lemonclass.setOnClickListener(this);
        ll_lemoncall.setOnClickListener(this);
        ll_coachcard.setOnClickListener(this);
        ll_sportsman.setOnClickListener(this);
        ll_seefamous.setOnClickListener(this);
        ll_familyfit.setOnClickListener(this);
    }

    /**
     *判断当前是否有网络
     */
    public void judgeIsNetwork(){
        showLayout(3);
        // Posting puts the image swap and the animation start on the view's message queue, so they
        // run after the current work instead of inside it.
        mIvMissingNetwork.post(new Runnable() {
            @Override
            public void run() {
                mIvMissingNetwork.setImageResource(R.anim.missing_network_anim);
                animationDrawable=(AnimationDrawable) mIvMissingNetwork.getDrawable();
                animationDrawable.start();
            }
        });
    }


    private void initData() {
        // Also re-run from the reload layout and the retry button, so every step here must be safe
        // to repeat.
        if(!Utility.isNetworkConnected(getActivity())){
            judgeIsNetwork();
        }else{
            try{
                // Stops the animation that a previous no-network pass started; if the drawable is
                // missing or not an AnimationDrawable, the failure is caught and the list is still
                // shown.
                animationDrawable=(AnimationDrawable) mIvMissingNetwork.getDrawable();
                animationDrawable.stop();
                showLayout(1);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Only pull-to-refresh is used; onLoadMore does nothing.
            mLvVideo.setPullLoadEnable(false);
            mLvVideo.setPullRefreshEnable(true);
            mLvVideo.setXListViewListener(this);
            // Removing first keeps a repeated initData from adding the header a second time.
            mLvVideo.removeHeaderView(header);
            mLvVideo.addHeaderView(header);
            // Data already loaded is kept, so a retry after a successful load only restores the
            // layout.
            if(list_carousel.size()==0){
                setData();
            }
            // Six titles are needed, one for each tile index used in onClick.
            titleList=getActivity().getResources().getStringArray(R.array.video_list21);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen resets every tile to its dimmed, white look, undoing the
        // highlight onClick applied before leaving.
        initViewState(ll_lemonclass);
        initViewState(ll_lemoncall);
        initViewState(ll_coachcard);
        initViewState(ll_sportsman);
        initViewState(ll_seefamous);
        initViewState(ll_familyfit);
    }

    public void setData(){
        final CustomLoadingDialog cus=CustomLoadingDialog.createDialog(getActivity());
        cus.show();
        cus.startAnimation(getActivity());
        VideoApi.getVideoHome(new KJSONObjectDelegate() {

            @Override
            public void onDone(boolean success, int code, String message,
                               KJSONObject jsonObject) {
                cus.dismiss();
                if (!success) {
                    // On failure the reload layout is shown; tapping it or its button calls
                    // initData again.
                    showLayout(2);
                    mLvVideo.stopRefresh();
                } else {
                    // Old rows are cleared before parsing so a refresh replaces the list rather
                    // than appending to it.
                    list_carousel.clear();
                    mLvVideo.stopRefresh();
                    showLayout(1);
                    try {
                        JSONParserUtils.getVideoInfo(jsonObject,list_carousel,categoryID);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse error switches to the reload layout, but the adapter below is
                        // still built from whatever rows were parsed before the error.
                        showLayout(2);
                    }
                    mVideoAdapter=new LemonVideoAdapter21(getActivity(), list_carousel);
                    mLvVideo.setAdapter(mVideoAdapter);
                }
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    private void setListener() {
        mBtnRefreshLoad.setOnClickListener(this);
        mLayoutLoadRefresh.setOnClickListener(this);
        //视频列表跳转
        mLvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions 0 and 1 are the pull-refresh header and the tile header, so position 2
                // is list_carousel item 0, position 3 is item 1, and so on.
                if(position>=2){
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), VideoDetailsActivity.class);
                    intent.putExtra("video_id", list_carousel.get(position-2).getVideo_id());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        intent.setClass(getActivity(), SpecialVideoListActivity.class);
        Bundle b=new Bundle();
        switch (v.getId()) {
            case R.id.ll_lemonclass_lemonvideo:
                // Highlights the tapped tile before opening its list; onResume undoes this on
                // return.
                changeViewState(ll_lemonclass);
                b.putString("categoryid", categoryID.get(0));
                b.putString("title", titleList[0]);
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_lemoncall_lemonvideo:
                changeViewState(ll_lemoncall);
                b.putString("categoryid", categoryID.get(1));
                b.putString("title", titleList[1]);
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_coachcard_lemonvideo:
                changeViewState(ll_coachcard);
                b.putString("categoryid", categoryID.get(2));
                b.putString("title", titleList[2]);
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_sportsman_lemonvideo:
                changeViewState(ll_sportsman);
                // The sportsman tile reads index 4 and the famous-people tile index 3, so tapping
                // ll_seefamous sends categoryID.get(3) with titleList[3].
                b.putString("categoryid", categoryID.get(4));
                b.putString("title", titleList[4]);
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_seefamous_lemonvideo:
                changeViewState(ll_seefamous);
                b.putString("categoryid", categoryID.get(3));
                b.putString("title", titleList[3]);
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_familyfit_lemonvideo:
                changeViewState(ll_familyfit);
                b.putString("categoryid", categoryID.get(5));
                b.putString("title", titleList[5]);
                intent.putExtras(b);
                getActivity().startActivity(intent);
                break;
            // Both the reload layout and the no-network retry button rerun initData, which checks
            // the network again.
            case R.id.layout_load_refresh:
                initData();
                break;
            case R.id.network_refresh:
                initData();
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Reloads without checking the network first; a failed request ends in the reload layout.
        setData();
    }

    @Override
    public void onLoadMore() {
    }


    public void changeViewState(LinearLayout view){
        // Relies on each tile layout having its ImageView as child 0 and its TextView as child 1.
        ImageView img=(ImageView)view.getChildAt(0);
        TextView title=(TextView)view.getChildAt(1);
        // 255 is full opacity on the drawable's 0 to 255 scale; initViewState sets 100 for the
        // dimmed look.
        img.getDrawable().setAlpha(255);
        view.setBackgroundResource(R.color.background_yellow_lemonvideo);
        title.setTextColor(getResources().getColor(R.color.green_gray));
    }

    public void initViewState(LinearLayout view){
        ImageView img=(ImageView)view.getChildAt(0);
        TextView title=(TextView)view.getChildAt(1);
        img.getDrawable().setAlpha(100);
        view.setBackgroundResource(R.color.white);
        title.setTextColor(getResources().getColor(R.color.gray_black));
    }

	@Override
	public void onReceiveNotification(String notificationName, Object data) {
		if(notificationName.equals("video")){
			// mVideoAdapter is only created after the first successful load; before then there is
			// nothing to redraw.
			if (mVideoAdapter != null) {
				mVideoAdapter .notifyDataSetInvalidated();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		 // Paired with the registration made while the view is built, so the center no longer
		 // calls back into a destroyed fragment.
		 KNotificationCenter.defaultCenter().removeObserver(this);
	}


}
