/*
 * Fills the inner grid of one sports-news column: each cell shows a NewsBean's picture and title.
 * getView reuses the recycled cell and its tagged ViewHolder when one is given. It then sets the
 * title and loads the picture, and attaches a click listener to the picture. The listener hands
 * that item's directory, file, column name, title and picture to NewsInflaterView.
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
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.NewsInflaterView;
import tv.lemon5.android.utils.Utility;

/**
 * @ClsName: MySportGridViewAdapter
 * @Description: 运动信息里面是实现运动信息模块体育信息栏下的数据适配
 */
public class MySportGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<NewsBean> listNews;

	public MySportGridViewAdapter(Context context, List<NewsBean> listNews) {
		this.context = context;
		this.listNews = listNews;
	}

	@Override
	public int getCount() {
		return listNews.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch a bean through getItem; cells
		// read listNews directly inside getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.framelayout_go, null);
			mHolder.imageview_listitem = (ImageView) convertView.findViewById(R.id.imageview_listitem);
			mHolder.textview_listitem = (TextView) convertView.findViewById(R.id.textview_listitem);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		//加载运动信息GridView图片和文字
		final String picture = listNews.get(position).getNewsImageUrl();
		final String mainTitle = listNews.get(position).getNewsTitle();
		final String dirname = listNews.get(position).getNewsDirname();
		final String filename = listNews.get(position).getNewsFilename();
		final String cName = listNews.get(position).getNewsCName();
		if(Utility.isNotNullOrEmpty(mainTitle)) {
			mHolder.textview_listitem.setText(mainTitle);
		}
		else {
			mHolder.textview_listitem.setText("");
		}
		//加载图片
		if (Utility.isStartWithHttp(picture)) {
			ImageLoaderInit.getInstance().setImageView(picture, mHolder.imageview_listitem, 3);
		} else {
			ImageLoaderInit.getInstance().setImageView("http://m.fitness-site.example" + picture, mHolder.imageview_listitem, 3);
		}
		
		// A new listener is set on each bind and replaces the old one, so a recycled cell delivers
		// the values captured for its current position.
		mHolder.imageview_listitem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击事件
				NewsInflaterView.getInstance().deliveryData(dirname, filename, cName, mainTitle, picture);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView imageview_listitem;
		private TextView textview_listitem;
	}
}
