/*
 * Shows a list of Category entries as a grid nested inside a one-row outer list. The outer getView
 * builds the grid layout and attaches one MyVideoInfoAdapter, which reads the outer list, context
 * and width fields directly. Each grid cell shows a square category picture above a word image.
 * Tapping the picture hands the view, category id and position to whatever ApplyRotationCallBack
 * is set at that moment, so the callback can be set at any time.
 */
package tv.lemon5.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.Category;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.MyNoScrollGridView;

public class MyVideoAdapter extends BaseAdapter {

	private List<Category> list;
	private Context context;

	public MyVideoAdapter(Context context, List<Category> list) {
		this.context = context;
		this.list = list;
	}

	public ApplyRotationCallBack getApplyRotationCallBack() {
		return applyRotationCallBack;
	}

	public void setApplyRotationCallBack(
			ApplyRotationCallBack applyRotationCallBack) {
		this.applyRotationCallBack = applyRotationCallBack;
	}

	@Override
	public int getCount() {
		// Exactly one row, because the whole category set lives in the nested grid; getItem and
		// getItemId return placeholders for that reason.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private MyVideoInfoAdapter adapter = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored. The inner adapter is
		// created only once and is then reattached and refreshed so the new grid shows the current
		// list.
		final View view = LayoutInflater.from(context).inflate(R.layout.activity_video_grid_view, null);
		gv_video=(MyNoScrollGridView) view.findViewById(R.id.gv_video);
		if(adapter==null){
			adapter = new MyVideoInfoAdapter();
			gv_video.setAdapter(adapter);
		}else{
			gv_video.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} 
		return view;
	}

	private ApplyRotationCallBack applyRotationCallBack;

	/**
	 * Does nothing when no callback is set, so taps made before setApplyRotationCallBack are
	 * dropped.
	 */
	public void applyRotationAnimation(View v, int category_id, int position) {

		if (applyRotationCallBack != null)
			applyRotationCallBack.applyRotationAnimation(v, category_id,
					position);
	}

	private MyNoScrollGridView gv_video;

	public interface ApplyRotationCallBack {

		public void applyRotationAnimation(View v, int category_id,
				int position);
	}

	/**
	 * Cell side length, written whenever the inner adapter inflates a cell and read on every bind;
	 * binds of recycled cells rely on an earlier inflation having set it.
	 */
	private int width;

	/**
	 * Builds a row entrance: each child fades from 0 to 1 alpha while sliding down from one
	 * own-height above, both over 300 ms, with each child starting half a duration after the
	 * previous one, in list order.
	 */
	protected LayoutAnimationController getAnimationController() {
		int duration = 300;
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(duration);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	class MyVideoInfoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder mHolder = null;
			if (convertView == null) {
				// Falls back to the activity from KApp when no context was given; this overwrites
				// the outer field, so later binds and the click cast use it.
				if (context == null)
					context = KApp.defaultApp().getActivity();
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.activity_video_grid_view_item, null);
				mHolder.imageview_listitem = (ImageView) convertView
						.findViewById(R.id.imageview_listitem);
				mHolder.imageview_word = (ImageView) convertView
						.findViewById(R.id.imageview_listitem2);
				mHolder.imageview_listitem.setClickable(true);
				mHolder.imageview_listitem.setFocusable(true);
				// Two columns: a first element of 1080 and dip2px(80) of 240 give (1080 - 240) / 2
				// = 420 pixels.
				width = (Utility.initScreenSize(context)[0] - Utility.dip2px(
						context, 80)) / 2;
				mHolder.imageview_listitem.setLayoutParams(new LinearLayout.LayoutParams(
								width, width));
				mHolder.imageview_word.setLayoutParams(new LinearLayout.LayoutParams(
						width, width * 99 / 227));
				mHolder.imageview_word.setVisibility(View.VISIBLE);
				convertView.setTag(mHolder);

			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			// Reset on every bind because a recycled cell may land at another position; with width
			// 420 the word image is 420 * 99 / 215 = 193 high at position 1 and 420 * 99 / 227 =
			// 183 elsewhere.
			if(position == 1){
				mHolder.imageview_word.setLayoutParams(new LinearLayout.LayoutParams(
						width, width * 99 / 215));
			}else{
				mHolder.imageview_word.setLayoutParams(new LinearLayout.LayoutParams(
						width, width * 99 / 227));
			}
			// Sets the bundled word drawable before the remote font picture is requested for the
			// same view.
			assignmentToPosition(position, mHolder.imageview_word);
			
			ImageLoaderInit.getInstance().setImageView(
					"http://cms.media-host.example"
							+ list.get(position).getCategorypic(),
					mHolder.imageview_listitem,3);
			ImageLoaderInit.getInstance().setImageView(
					"http://cms.media-host.example"
							+ list.get(position).getFontpic(),
					mHolder.imageview_word,10);

			// Replaced on each bind so the listener captures this row's position and category.
			mHolder.imageview_listitem
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Proceeds only when isNotConnectNetWork returns false; context must
							// be an Activity here or the cast throws.
							if (!Utility
									.isNotConnectNetWork((Activity) context)) {
								applyRotationAnimation(v, list.get(position)
										.getCategoryid(), position);
							}
						}
					});

			return convertView;
		}

		class ViewHolder {
			private ImageView imageview_listitem;
			private ImageView imageview_word;
		}
	}

	/**
	 * 加载图片
	 */
	public void assignmentToPosition(int position, ImageView imageview_word) {
		// Positions above 3 match no case, so the view keeps whatever drawable it already had,
		// possibly one left by a recycled cell.
		switch (position) {
		case 0:
			imageview_word.setImageResource(R.drawable.zi1);
			break;
		case 1:
			imageview_word.setImageResource(R.drawable.zi2);
			break;
		case 2:
			imageview_word.setImageResource(R.drawable.zi3);
			break;
		case 3:
			imageview_word.setImageResource(R.drawable.zi4);
			break;
		}
	}

}
