/*
 * Lists NewsBean news items as an image with a caption, and tapping the image opens WebViewNews
 * for that item. The backing list can be replaced with setList or extended with addList. Rows are
 * recycled via a ViewHolder, and the image size and margins are fixed once when each row is
 * inflated.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.ui.WebViewNews;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Utility;

public class MyChoiceMoreAdapter extends BaseAdapter {
	private Context context;
	private java.util.List<NewsBean> list = null;

	public MyChoiceMoreAdapter(Context context, List<NewsBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the backing list and calls notifyDataSetInvalidated, telling attached views the old
	 * data is no longer valid rather than merely changed.
	 */
	public void setList(List<NewsBean> list) {
		this.list = list;
		notifyDataSetInvalidated();
	}

	/**
	 * Appends to the current list object in place and notifies a change. When no list is held yet,
	 * the incoming list becomes the backing list through setList.
	 */
	public void addList(List<NewsBean> list) {
		if (null != this.list) {
			this.list.addAll(list);
			notifyDataSetChanged();
		} else {
			setList(list);
		}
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
			mHolder.imageview_item = (ImageView) convertView.findViewById(R.id.imageview_item);
			mHolder.text_describe = (TextView) convertView.findViewById(R.id.text_describe);

			// Layout params are set only on inflation: the height is the fixed
			// Utility.controlImageHeight with 10dp side margins, and recycled rows keep these
			// values.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHolder.imageview_item.getLayoutParams();
			params.height = Utility.controlImageHeight;
			params.leftMargin = Utility.dip2px(context, 10);
			params.rightMargin = Utility.dip2px(context, 10);
			mHolder.imageview_item.setLayoutParams(params);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String pic = list.get(position).getNewsImageUrl();
		// Paths that fail Utility.isStartWithHttp are prefixed with the fixed host to form a full
		// URL.
		if(Utility.isStartWithHttp(pic)) {
			ImageLoaderInit.getInstance().setImageView(pic, mHolder.imageview_item, 4);
		}else {
			ImageLoaderInit.getInstance().setImageView("http://m.app.example"+pic, mHolder.imageview_item, 4);
		}
		
		String title = list.get(position).getNewsTitle();
		// An empty or null title sets blank text, so a recycled row does not show the previous
		// item's caption.
		if(Utility.isNotNullOrEmpty(title)) {
			mHolder.text_describe.setText(title);
			
		}else {
			mHolder.text_describe.setText("");
		}
		
		// The listener is replaced on each bind and reads list.get(position) at click time. The
		// intent therefore uses whatever list is current when the user taps, passing that item's
		// dirname and filename.
		mHolder.imageview_item.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, WebViewNews.class);
				intent.putExtra("dirname", list.get(position).getNewsDirname());
				intent.putExtra("filename", list.get(position).getNewsFilename());
				context.startActivity(intent);
			}
		});
		
		
		return convertView;
	}

	class ViewHolder {
		ImageView imageview_item;
		TextView text_subtitle;
		TextView text_describe;
	}

}
