/*
 * Binds a list of NavPicBean items to grid-style rows. Each row shows an image, a duration, a
 * title whose leading part is bold, and two count labels. getView inflates the row layout only
 * when no recycled view is supplied and caches its child views in a ViewHolderVideo stored as the
 * view's tag. Every call then rebinds all fields from the item at that position, so a reused row
 * never keeps data from an earlier item.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.NavPicBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Utility;

public class LemonVideoAdapter21 extends BaseAdapter {
	private Context context;
	private java.util.List<NavPicBean> list;	
	
	public LemonVideoAdapter21(Context context, List<NavPicBean> list) {
		this.context = context;
		this.list = list;
		
	}
	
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderVideo myHolder;
		// A null convertView means the list has no row to recycle, so a new one is inflated and
		// its child lookups are done once here instead of on every bind.
		if(null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_video_item21, null);
			myHolder = new ViewHolderVideo();
			
			myHolder.iv_icon_item_lemonvideo = (ImageView) convertView.findViewById(R.id.imageView_image_video_item);
			myHolder.tv_duration_item_lemonvideo = (TextView) convertView.findViewById(R.id.textView_duration_video_item);
			myHolder.tv_title_item_lemonvideo = (TextView) convertView.findViewById(R.id.textView_title_video_item);
			myHolder.tv_dianzan_item_lemonvideo = (TextView) convertView.findViewById(R.id.textView_dianzan_video_item);
			myHolder.tv_pinglun_item_lemonvideo = (TextView) convertView.findViewById(R.id.textView_pinglun_video_item);
			convertView.setTag(myHolder);
		}else {
			myHolder = (ViewHolderVideo) convertView.getTag();
		}
		
		String url = list.get(position).getRecommendPic();
		// When Utility.isStartWithHttp rejects the URL, it is treated as a path and prefixed with
		// the fixed host before being handed to the shared image loader.
		if(Utility.isStartWithHttp(url)) {
			ImageLoaderInit.getInstance().setImageView(list.get(position).getRecommendPic(), myHolder.iv_icon_item_lemonvideo, 4);
		}else {
			ImageLoaderInit.getInstance().setImageView("http://cms.app.example"+list.get(position).getRecommendPic(), myHolder.iv_icon_item_lemonvideo, 4);
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) myHolder.iv_icon_item_lemonvideo.getLayoutParams();
		// Sizes the image from the first value returned by Utility.initScreenSize at a 2:1 ratio:
		// for 1080 the width is (1080-40)/2 = 520 and the height is 260.
		params.width = (Utility.initScreenSize(context)[0]-40)/2;
		params.height = params.width/2;
		myHolder.iv_icon_item_lemonvideo.setLayoutParams(params);
		myHolder.tv_duration_item_lemonvideo.setText(list.get(position).getDuration());
		// The title is cleared before append because append adds to whatever text a recycled row
		// already holds; without this, titles would pile up on reuse.
		myHolder.tv_title_item_lemonvideo.setText("");
		String title_pre = list.get(position).getTitle();
		String title = list.get(position).getVideoname();
		SpannableString spanString = new SpannableString(title_pre+title);
		StyleSpan span = new StyleSpan(Typeface.BOLD);
		// Only the characters of title_pre are bold: for a title_pre of six characters the span
		// covers indices 0 to 6, and the video name after it stays in normal weight.
		spanString.setSpan(span, 0, (title_pre).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		myHolder.tv_title_item_lemonvideo.append(spanString);
		myHolder.tv_dianzan_item_lemonvideo.setText(list.get(position).getPraise_count());
		myHolder.tv_pinglun_item_lemonvideo.setText(list.get(position).getComment_count());
		
		return convertView;
	}
	
	class ViewHolderVideo {
		private ImageView iv_icon_item_lemonvideo;
		private TextView tv_duration_item_lemonvideo;
		private TextView tv_title_item_lemonvideo;
		private TextView tv_dianzan_item_lemonvideo;
		private TextView tv_pinglun_item_lemonvideo;
	}

}
