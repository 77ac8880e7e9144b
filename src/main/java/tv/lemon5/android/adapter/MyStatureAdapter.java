/*
 * Binds a list of NewsBean columns to list rows, one row per column. getView reuses rows through a
 * ViewHolder kept in the view tag. It sets the column name as the row title and hides the title
 * area when that name is null. It then hands the column's child news list to NewsInflaterView to
 * fill the image container. The row's more button opens LemonInformationMoreActivity with the
 * column's id, type and name.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.ui.LemonInformationMoreActivity;
import tv.lemon5.android.utils.NewsInflaterView;

public class MyStatureAdapter extends BaseAdapter {
	/**
	 * Column beans; each one carries its own child list from getList, so the row count is the
	 * column count.
	 */
	private List<NewsBean> mListNews;
	private Context mContext;

	public MyStatureAdapter(Context context, List<NewsBean> list) {
		this.mContext = context;
		this.mListNews = list;

	}

	@Override
	public int getCount() {
		return mListNews.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated only when no recycled row is offered; the holder set as the tag lets later
			// calls skip the findViewById lookups.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_page_choice_listview_item, null);
			holder.btn_lemon_news_more = (Button) convertView.findViewById(R.id.btn_lemon_news_more);
			holder.ll_lemon_news_image = (LinearLayout) convertView.findViewById(R.id.ll_lemon_news_image);
			holder.tv_lemon_news_title = (TextView) convertView.findViewById(R.id.tv_lemon_news_title);
			holder.rl_lemon_news_item = (RelativeLayout) convertView.findViewById(R.id.rl_lemon_news_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_lemon_news_title.setText(mListNews.get(position).getColumnname());
		// Reset to visible before the null check, because a recycled row may have been hidden for
		// an earlier column that had no name.
		holder.rl_lemon_news_item.setVisibility(View.VISIBLE);
		if (mListNews.get(position).getColumnname() == null) {
			holder.rl_lemon_news_item.setVisibility(View.GONE);
		}
		List<NewsBean> listNews = mListNews.get(position).getList();
		// Cleared before refilling so a recycled row does not keep the child views of the column
		// it showed before.
		holder.ll_lemon_news_image.removeAllViews();

		NewsInflaterView.getInstance().inflaterData(mContext, 2, position, holder.btn_lemon_news_more, listNews,
				holder.ll_lemon_news_image);

		if (position < mListNews.size()) {
			final int columnid = mListNews.get(position).getColumnid();
			final int type = mListNews.get(position).getTypeid();
			final String columnName = mListNews.get(position).getColumnname();
			// The listener is set again on every bind, so a reused button opens the column now at
			// this position. Its id, type and name are copied into finals when the row is bound.
			holder.btn_lemon_news_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LemonInformationMoreActivity.class);
					Bundle b = new Bundle();
					b.putString("moduleName", "show_more");
					b.putInt("type", type);
					b.putInt("columnid", columnid);
					b.putString("column", columnName);
					intent.putExtras(b);
					mContext.startActivity(intent);
				}
			});

		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_lemon_news_title;
		private Button btn_lemon_news_more;
		private LinearLayout ll_lemon_news_image;
		private RelativeLayout rl_lemon_news_item;
	}
}
