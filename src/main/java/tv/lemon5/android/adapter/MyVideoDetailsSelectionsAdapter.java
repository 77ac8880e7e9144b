/*
 * Fills a grid of video episodes, one VideoBean per cell with a big cover image and a name. Cells
 * are reused through a ViewHolder tag, and each cover is sized once when it is inflated. Tapping a
 * cover posts a "video_play" notification through KNotificationCenter with the cell position,
 * unless Utility reports no network connection.
 */
package tv.lemon5.android.adapter;

import android.app.Activity;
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
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.Utility;

public class MyVideoDetailsSelectionsAdapter extends BaseAdapter {
	private List<VideoBean> list;
	private Context context;

	public MyVideoDetailsSelectionsAdapter(Context context, List<VideoBean> list) {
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.video_details_selections_grid_item, null);
			mHolder.iv_selections_image = (ImageView) convertView.findViewById(R.id.imageview_listitem);
			// Two cells share the first value from Utility.initScreenSize minus 30dp, and the
			// height keeps a 29:19 ratio using integer division. For 1080 with 30dp as 90px, the
			// width is (1080-90)/2 = 495 and the height is 495*19/29 = 324.
			int imageViewWidth = (Utility.initScreenSize(context)[0] - Utility.dip2px(context, 30)) / 2;
			mHolder.iv_selections_image.setLayoutParams(new LinearLayout.LayoutParams(imageViewWidth, (imageViewWidth
					* 19 / 29)));
			mHolder.tv_selections_word = (TextView) convertView.findViewById(R.id.textview_listitem);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String name=list.get(position).getName();
		
		if (Utility.isStartWithHttp(list.get(position).getVideopic_big()))
		{
			ImageLoaderInit.getInstance().setImageView(list.get(position).getVideopic_big(), mHolder.iv_selections_image, 8);
		}
		else
		{
			ImageLoaderInit.getInstance().setImageView("http://cms.example"+list.get(position).getVideopic_big(), mHolder.iv_selections_image, 8);
		}
		
		// A blank name sets an empty string so a recycled cell never shows the previous episode's
		// name.
		if (Utility.isNotNullOrEmpty(name)) {
			mHolder.tv_selections_word.setText(list.get(position).getName());
		}
		else
		{
			mHolder.tv_selections_word.setText("");
		}
		mHolder.iv_selections_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The context is cast to Activity, so this adapter must be built with an Activity
				// context or the tap throws ClassCastException. The notification carries the boxed
				// position as an index into this list.
				if (!Utility.isNotConnectNetWork((Activity) context))
				{
					KNotificationCenter.defaultCenter().postNotification("video_play", Integer.valueOf(position));
				}
			}
		});
		return convertView;

	}

	class ViewHolder {
		/** 选集图片 */
		private ImageView iv_selections_image;
		/** 选集文字 */
		private TextView tv_selections_word;
	}

}
