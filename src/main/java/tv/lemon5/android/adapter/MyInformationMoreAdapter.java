/*
 * Shows NewsBean items as image rows with a title and opens WebViewNews for the tapped item. The
 * list can be replaced with setList or extended with addList, and each notifies the list view so
 * it redraws. Images load through the shared ImageLoaderInit instance, and relative paths get a
 * fixed host prefix first.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.ui.WebViewNews;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.Utility;

/**
 * 信息的adapter
 */
public class MyInformationMoreAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null by the time the list view calls getCount, which reads its size directly.
	 */
	private List<NewsBean> list = null;

	public MyInformationMoreAdapter(Context context, List<NewsBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * notifyDataSetInvalidated tells the list view the old data is gone, unlike the change
	 * notification that addList uses.
	 */
	public void setList(List<NewsBean> list) {
		this.list = list;
		notifyDataSetInvalidated();
	}

	/**
	 * Appends into the list already held, so the list the caller passed earlier is itself mutated.
	 * When no list is held yet, the new one is adopted through setList instead.
	 */
	public void addList(List<NewsBean> list) {
		if (this.list != null) {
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
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.framelayout_go, null);
			mHolder.imageview_listitem = (ImageView) convertView
					.findViewById(R.id.imageview_listitem);
			mHolder.textview_listitem = (TextView) convertView
					.findViewById(R.id.textview_listitem);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 定义属性
		String pic = list.get(position).getNewsImageUrl();
		String mainTitle = list.get(position).getNewsTitle();
		if (Utility.isNotNullOrEmpty(mainTitle)) {
			mHolder.textview_listitem.setText(mainTitle);
		} else {
			// Clearing the text keeps a recycled row from still showing the previous item's title.
			mHolder.textview_listitem.setText("");
		}
		// Paths starting with http are loaded as they are; any other path is treated as relative
		// and prefixed with the host.
		if (Utility.isStartWithHttp(pic)) {
			ImageLoaderInit.getInstance().setImageView(pic,
					mHolder.imageview_listitem, 3);
		} else {
			ImageLoaderInit.getInstance().setImageView(
					"http://m.sportsapp.example" + pic, mHolder.imageview_listitem, 3);
		}

		// The listener is replaced on every bind and reads the list at click time, so the extras
		// come from whatever item sits at that position when tapped.
		mHolder.imageview_listitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, WebViewNews.class);
				intent.putExtra("dirname", list.get(position).getNewsDirname());
				intent.putExtra("filename", list.get(position)
						.getNewsFilename());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView imageview_listitem;
		private TextView textview_listitem;
	}

}
