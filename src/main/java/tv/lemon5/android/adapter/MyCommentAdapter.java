/*
 * Lists OtherBean comment entries as rows with an image, a title and the comment content. Rows are
 * recycled through a ViewHolder tag and every field is rebound on each call. The image is loaded
 * from an absolute URL or from a path prefixed with a fixed host, and falls back to a placeholder
 * drawable when no image is given.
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
import tv.lemon5.android.bean.OtherBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Utility;

public class MyCommentAdapter extends BaseAdapter {
	private Context context;
	private java.util.List<OtherBean> list;

	public MyCommentAdapter(Context context, List<OtherBean> list) {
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
		ViewHolder mHolder;
		if (null == convertView) {
			mHolder = new ViewHolder();
			// The row is inflated only when no recycled view is supplied; its child views are
			// looked up once and cached in the holder.
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_fragment_listview_item, null);
			mHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
			mHolder.iv_comment_image = (ImageView) convertView.findViewById(R.id.iv_comment_image);
			mHolder.tv_comment_title = (TextView) convertView.findViewById(R.id.tv_comment_title);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String image = list.get(position).getImage();
		// An empty image value shows the placeholder drawable instead of loading, which also
		// clears any picture left in a recycled row.
		if(Utility.isNotNullOrEmpty(image)) {
			if(Utility.isStartWithHttp(image)) {
				ImageLoaderInit.getInstance().setImageView(image, mHolder.iv_comment_image, 8);
			}else {
				// Paths that fail Utility.isStartWithHttp are prefixed with the fixed host before
				// loading.
				ImageLoaderInit.getInstance().setImageView("http://m.app.example"+image, mHolder.iv_comment_image, 8);
			}
		}else {
			mHolder.iv_comment_image.setImageResource(R.drawable.loading_or_fail);
		}
		String title = list.get(position).getTitle();
		// An empty title or content sets blank text, so a recycled row drops the earlier text.
		if(Utility.isNotNullOrEmpty(title)) {
			mHolder.tv_comment_title.setText(title);
		}else {
			mHolder.tv_comment_title.setText("");
		}
		String content = list.get(position).getContent();
		if(Utility.isNotNullOrEmpty(content)) {
			mHolder.tv_comment_content.setText(content);
		}else {
			mHolder.tv_comment_content.setText("");
		}
		
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_comment_title;
		private TextView tv_comment_content;
		private ImageView iv_comment_image;
	}

}
