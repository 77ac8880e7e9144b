/*
 * Lists videos with a cover image and a name per row, reusing rows through a ViewHolder kept in
 * the view tag. The cover height is fixed at inflation. The cover is loaded through
 * ImageLoaderInit, with a placeholder drawable shown when no picture path is set.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.VideoBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.Utility;

public class MyVideoListAdapter extends BaseAdapter {

	private List<VideoBean> list = null;
	private Context context;

	public MyVideoListAdapter(Context context, List<VideoBean> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		public ImageView image;
		public TextView text;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// A null context is replaced by the activity from KApp before inflating; the
			// replacement is stored in the field, so later rows use it too.
			if(context==null){
				context=KApp.defaultApp().getActivity();
			}
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_lemon_video_list_item, null);
			mHolder.image = (ImageView) convertView.findViewById(R.id.iv_video_list_image);
			// The height is a third of the first value from Utility.initScreenSize, for example
			// 1080/3 = 360px, while the width matches the parent.
			int imageViewHeight=Utility.initScreenSize(context)[0]/3;
			mHolder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageViewHeight));
			mHolder.text = (TextView) convertView.findViewById(R.id.tv_video_list_word);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String pic=list.get(position).getVideopic_big();
		// A null or empty path shows the loading_or_fail drawable, which also replaces a cover
		// left on a recycled row. Paths that do not start with http get the host string prefixed.
		if (Utility.isNotNullOrEmpty(pic))
		{
			if (Utility.isStartWithHttp(pic))
			{
				ImageLoaderInit.getInstance().setImageView(list.get(position).getVideopic_big(), mHolder.image, 4);
			}
			else
			{
				ImageLoaderInit.getInstance().setImageView("http://cms.example"+list.get(position).getVideopic_big(), mHolder.image, 4);
			}
		}
		else
		{
			mHolder.image.setImageResource(R.drawable.loading_or_fail);
		}
		
		mHolder.text.setText(list.get(position).getName());
		return convertView;
	}
}
