/*
 * Binds a list of VideoBean entries to rows of an image with a caption. Each row is inflated once
 * with its image sized from the screen. Every bind then loads the big picture through
 * ImageLoaderInit, or shows a placeholder drawable, and sets the name.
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
import tv.lemon5.android.bean.VideoBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Utility;

public class MyMineVideoAdapter extends BaseAdapter{

	private List<VideoBean> lists;
	private Context context;
	
	public MyMineVideoAdapter(Context context,List<VideoBean> lists) {
		this.lists = lists;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// lists must be non-null, since its size is read directly.
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.home_page_listview_item_item, null);
			holder.iv_myvideo_image = (ImageView) convertView.findViewById(R.id.imageview_item);
			holder.tv_myvideo_name = (TextView) convertView.findViewById(R.id.text_describe);
			holder.rl_myvideo_image = (RelativeLayout) convertView.findViewById(R.id.rl_content_container);
			
			// Image height is a third of (screen width minus 20). For a first initScreenSize value
			// of 1080, that is (1080 - 20) / 3 = 353 after integer division. Width is the full
			// value, with 10 dp side margins on both the image and its container. This sizing
			// happens only at inflation, and recycled rows keep their params.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iv_myvideo_image.getLayoutParams();
			params.width = Utility.initScreenSize(context)[0];
			params.height = (Utility.initScreenSize(context)[0]-20)/3;
			params.leftMargin = Utility.dip2px(context, 10);
			params.rightMargin = Utility.dip2px(context, 10);
			holder.iv_myvideo_image.setLayoutParams(params);
			
			RelativeLayout.LayoutParams params_rl = (RelativeLayout.LayoutParams) holder.rl_myvideo_image.getLayoutParams();
			params_rl.leftMargin = Utility.dip2px(context, 10);
			params_rl.rightMargin = Utility.dip2px(context, 10);
			holder.rl_myvideo_image.setLayoutParams(params_rl);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String image = lists.get(position).getVideopic_big();
		if (Utility.isNotNullOrEmpty(image)) {
			// A picture path that does not start with http gets a fixed host prefix before
			// loading. An empty path shows loading_or_fail instead, which replaces any picture
			// left on a recycled row.
			if (Utility.isStartWithHttp(image)) {
				ImageLoaderInit.getInstance().setImageView(image, holder.iv_myvideo_image, 4);
			}else{
				ImageLoaderInit.getInstance().setImageView("http://cms.media.example" + image, holder.iv_myvideo_image, 4);
			}
		}else{
			holder.iv_myvideo_image.setImageResource(R.drawable.loading_or_fail);
		}
		
		String name = lists.get(position).getName();
		// An empty name sets blank text, so a recycled row drops the previous video's name.
		if (Utility.isNotNullOrEmpty(name)) {
			holder.tv_myvideo_name.setText(name);
		}else{
			holder.tv_myvideo_name.setText("");
		}
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView iv_myvideo_image;
		private TextView tv_myvideo_name;
		private RelativeLayout rl_myvideo_image;
	}

}
