/*
 * Lists collected OtherBean items using the home-page row layout, with one image and one line of
 * text per row. The image comes from an absolute URL, a path prefixed with a fixed host, or a
 * placeholder drawable when empty. The text is built from the title and content. Image size and
 * margins are set once when a row is inflated.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.OtherBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Utility;

public class MyCollectAdapter extends BaseAdapter {
	private Context context;
	private java.util.List<OtherBean> list;

	public MyCollectAdapter(Context context, List<OtherBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.home_page_listview_item_item, null);
			mHolder.tv_my_collect_content = (TextView) convertView.findViewById(R.id.text_describe);
			mHolder.iv_my_collect_image = (ImageView) convertView.findViewById(R.id.imageview_item);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.iv_my_collect_image.getLayoutParams();
			// Height is a third of the first value from Utility.initScreenSize less 20, by integer
			// division: for 1080 it is 1060/3 = 353.
			params.height = (Utility.initScreenSize(context)[0]-20)/3;
			params.leftMargin = Utility.dip2px(context, 10);
			params.rightMargin = Utility.dip2px(context, 10);
			mHolder.iv_my_collect_image.setLayoutParams(params);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String image = list.get(position).getImage();
		// The placeholder is set explicitly when there is no image, so a recycled row does not
		// keep the previous item's picture.
		if(Utility.isNotNullOrEmpty(image)) {
			if(Utility.isStartWithHttp(image)) {
				ImageLoaderInit.getInstance().setImageView(image, mHolder.iv_my_collect_image, 4);
			}else {
				ImageLoaderInit.getInstance().setImageView("http://m.app.example"+image, mHolder.iv_my_collect_image, 4);
			}
		}else {
			mHolder.iv_my_collect_image.setImageResource(R.drawable.loading_or_fail);
		}
		String title = list.get(position).getTitle();
		String content = list.get(position).getContent();
		// With a title, the text is shown as the title in brackets followed by content, if any.
		mHolder.tv_my_collect_content.setVisibility(View.VISIBLE);
		if(Utility.isNotNullOrEmpty(title)) {
			if(Utility.isNotNullOrEmpty(content)) {
				// For title "Run" and content "Tips" the text is "【Run】Tips"; with no content only
				// "【Run】" is shown.
				mHolder.tv_my_collect_content.setText("【"+title+"】"+content);
			}else {
				mHolder.tv_my_collect_content.setText("【"+title+"】");
			}
		}else {
			if(Utility.isNotNullOrEmpty(content)) {
				// Without a title, the content is shown on its own with no brackets.
				mHolder.tv_my_collect_content.setText(content);
			}else {
				// The text view is hidden only when both title and content are empty.
				mHolder.tv_my_collect_content.setVisibility(View.GONE);
			}
			
		}
		
		
		return convertView;
	}

	class ViewHolder {
		private TextView tv_my_collect_content;
		private ImageView iv_my_collect_image;
	}

}
