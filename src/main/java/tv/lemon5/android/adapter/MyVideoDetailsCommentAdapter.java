/*
 * Shows video comments in a list, one row per VideoBean with its content, user name, creation time
 * and avatar. Rows are reused through a ViewHolder stored as the view tag. Avatar paths that do
 * not start with http get a fixed host string prefixed before ImageLoaderInit loads them. After
 * binding, a LayoutHelper callback caps the name's width so it fits beside the time and the
 * avatar.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.VideoBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.LayoutHelper;
import tv.lemon5.android.utils.Utility;

public class MyVideoDetailsCommentAdapter extends BaseAdapter {
	private List<VideoBean> list;
	private Context context;

	public MyVideoDetailsCommentAdapter(Context context, List<VideoBean> list) {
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
		final ViewHolder tmpHolder;
		final View tmpView;
		if (convertView == null) {
			tmpHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_video_details_comment_list_item, null);
			// 描述
			tmpHolder.tv_video_details_content=(TextView) convertView.findViewById(R.id.tv_video_details_content);
			tmpHolder.tv_video_details_name=(TextView) convertView.findViewById(R.id.tv_video_details_name);
			tmpHolder.tv_video_details_time=(TextView) convertView.findViewById(R.id.tv_video_details_time);
			tmpHolder.iv_video_details_headpic = (ImageView) convertView.findViewById(R.id.iv_video_details_headpic);
			convertView.setTag(tmpHolder);
		} else {
			tmpHolder = (ViewHolder) convertView.getTag();
		}
		tmpHolder.tv_video_details_content.setText(list.get(position).getContent());
		tmpHolder.tv_video_details_name.setText(list.get(position).getUsername());
		tmpHolder.tv_video_details_time.setText(list.get(position).getCreatetime());
		// Full URLs are loaded as given; any other path is treated as relative and joined to the
		// host string.
		if (Utility.isStartWithHttp(list.get(position).getHeaderpic()))
		{
			ImageLoaderInit.getInstance().setImageView(list.get(position).getHeaderpic(), tmpHolder.iv_video_details_headpic, 6);
		}
		else
		{
			ImageLoaderInit.getInstance().setImageView("http://cms.example"+list.get(position).getHeaderpic(), tmpHolder.iv_video_details_headpic, 6);
		}
		// Copied into a final local because the anonymous delegate below must capture the row
		// view.
		tmpView = convertView;
		LayoutHelper.post(new View[] { tmpView, tmpHolder.tv_video_details_name,
				tmpHolder.tv_video_details_time,
				tmpHolder.iv_video_details_headpic }, new LayoutHelper.PostDelegate() {
			@Override
			public void onDone() {
				// Widths are read inside onDone, the callback that LayoutHelper.post is given for
				// these four views. Worked case: a 1080px row, a 200px time, a 150px avatar and
				// 40dp equal to 120px leave 1080-200-150-120 = 610px for the name.
				tmpHolder.tv_video_details_name.setMaxWidth(tmpView.getWidth()
						- tmpHolder.tv_video_details_time.getWidth()
						- tmpHolder.iv_video_details_headpic.getWidth()
						- Utility.dip2px(context, 40));

			}
		});
		
		
		return convertView;

	}

	class ViewHolder {
		/** 评论描述 */
		private TextView tv_video_details_content;
		/** 发布人名称 */
		private TextView tv_video_details_name;
		/** 发布时间 */
		private TextView tv_video_details_time;
		/**发布人头像 */
		private ImageView iv_video_details_headpic;
	}

}
