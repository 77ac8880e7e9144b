/*
 * A ListView with a pull-to-refresh header and a load-more footer, driven by its own touch
 * handling. onTouchEvent divides the finger's vertical movement by PULL_RATIO. A downward drag at
 * the top grows the header container's height, and an upward drag at the last row adds to
 * mFooterPull. On release, a refresh or a load starts if the header or the footer pull passed its
 * content's height. mRefreshing and mLoading stay set until the caller answers with stopRefresh,
 * stopLoadMore or stopLoadMoreNotHave, so onRefresh and onLoadMore fire once per started refresh
 * or load.
 */
package tv.lemon5.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.lemon5.android.R;

/**
 * A list that refreshes when pulled down past its header and loads more when pulled up past its
 * footer (or when the footer is tapped). Its own pull header is list position 0, so the rows of
 * the adapter start at position 1 (after any header the caller adds too).
 */
public class XListView extends ListView {
	/**
	 * Finger travel is divided by this, so a 180-pixel drag moves the header by 100 pixels.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener mListener;
	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;

	private boolean mPullRefresh = true;
	private boolean mRefreshing;
	private boolean mPullLoad;
	private boolean mLoading;
	private boolean mFooterAdded;
	/**
	 * -1 means no drag is being tracked; set on down, reset on up or cancel.
	 */
	private float mLastY = -1;
	/**
	 * Upward drag distance gathered while the last row is visible, never below zero; cleared on
	 * every up or cancel.
	 */
	private int mFooterPull;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderContainer = mHeaderView.findViewById(R.id.xlistview_header_container);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The header starts collapsed; its visible height is the container's layout height, which
		// visibleHeaderHeight reads back.
		setHeaderHeight(0);
		// Added as not selectable, so the header is list position 0 but reports no item.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Load-more starts off: the footer content is gone and the footer not clickable until
		// setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes last, once, however often the adapter is replaced.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
		// INVISIBLE hides the arrow and texts but keeps their space; with mPullRefresh false,
		// drags no longer open the header.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		// Also ends any load still marked as running and puts the normal hint back.
		mLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		mFooterView.setClickable(enable);
		setFooterHint(R.string.xlistview_footer_hint_normal);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			// Month-day hour:minute of the refresh just finished, set only if a refresh was
			// running.
			mHeaderTime.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
		setHeaderState(false);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		setFooterHint(R.string.xlistview_footer_hint_normal);
	}

	/** Ends a load that found no more rows: the footer says so and pulling up loads nothing. */
	public void stopLoadMoreNotHave() {
		mLoading = false;
		mPullLoad = false;
		mFooterView.setClickable(false);
		setFooterHint(R.string.xlistview_footer_hint_nothave);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no down seen by this view starts tracking here with a zero delta.
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			// Positive means the finger moved down; for example, raw Y going from 100 to 136 gives
			// 36 / 1.8 = 20 pixels.
			float delta = (ev.getRawY() - mLastY) / PULL_RATIO;
			mLastY = ev.getRawY();
			// Header drag happens only at the top, and only when the header is already open (so an
			// upward drag can shrink it) or the drag goes down.
			if (mPullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (visibleHeaderHeight() > 0 || delta > 0)) {
				setHeaderHeight((int) (visibleHeaderHeight() + delta));
				setHeaderState(false);
				// Keeps the header in view and consumes the event, so the list does not scroll
				// under the drag.
				setSelection(0);
				return true;
			}
			// Footer pull counts only with the last row visible; an upward delta of -30 adds 30 to
			// mFooterPull.
			if (mPullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || delta < 0)) {
				mFooterPull = Math.max(0, (int) (mFooterPull - delta));
				setFooterHint(mFooterPull > mFooterContent.getHeight()
						? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// On release the header either locks at its content's height while refreshing, or
			// collapses; a refresh needs it pulled beyond that height.
			if (!mRefreshing && visibleHeaderHeight() > 0) {
				if (mPullRefresh && visibleHeaderHeight() > mHeaderContent.getHeight()) {
					mRefreshing = true;
					setHeaderState(true);
					setHeaderHeight(mHeaderContent.getHeight());
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// A pull beyond the footer content's height starts a load; startLoadMore still refuses
			// when loading is off or already running.
			if (mFooterPull > mFooterContent.getHeight()) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Guards both paths into a load, the footer tap and the pull, against starting a second
		// one.
		if (!mPullLoad || mLoading) {
			return;
		}
		mLoading = true;
		// The progress replaces the hint until stopLoadMore or stopLoadMoreNotHave calls
		// setFooterHint, which swaps them back.
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private void setFooterHint(int text) {
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(text);
	}

	private int visibleHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// An upward drag can compute a negative height; clamping to zero leaves the header
		// collapsed.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(boolean refreshing) {
		mHeaderArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
		if (refreshing) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			// The arrow turns 180 degrees once the header is pulled beyond its content, the point
			// from which a release would refresh.
			boolean ready = visibleHeaderHeight() > mHeaderContent.getHeight();
			mHeaderArrow.setRotation(ready ? 180 : 0);
			mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
