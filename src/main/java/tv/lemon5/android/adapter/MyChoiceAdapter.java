/*
 * Shows one home-page row per NewsBean column: a column title, a strip of that column's child news
 * views, and a "more" button. The child NewsBean list of each column is rendered into a
 * LinearLayout by NewsInflaterView. The more button opens LemonInformationMoreActivity with the
 * column's id, type id and name. Rows are recycled through a ViewHolder kept as the view tag.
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
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.NewsInflaterView;

/**
 * 首页滑动到精彩页的adapter
 */
public class MyChoiceAdapter extends BaseAdapter {
	private Context mContext;
	private java.util.List<NewsBean> mListNews;

	public MyChoiceAdapter(Context context, List<NewsBean> listNews) {
		this.mContext = context;
		this.mListNews = listNews;
	}

	@Override
	public int getCount() {
		return mListNews.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position, so callers cannot look
	 * items up through this adapter.
	 */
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
		ViewHolder myHolder;
		if (convertView == null) {
			// The context fallback is only needed when a row has to be inflated, since recycled
			// rows already exist.
			if (mContext == null) {
				mContext = KApp.defaultApp().getActivity();
			}
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_page_choice_listview_item, null);
			myHolder = new ViewHolder();
			myHolder.btn_lemon_news_more = (Button) convertView.findViewById(R.id.btn_lemon_news_more);
			myHolder.ll_lemon_news_image = (LinearLayout) convertView.findViewById(R.id.ll_lemon_news_image);
			myHolder.tv_lemon_news_title = (TextView) convertView.findViewById(R.id.tv_lemon_news_title);
			myHolder.rl_lemon_news_item = (RelativeLayout) convertView.findViewById(R.id.rl_lemon_news_item);
			convertView.setTag(myHolder);
		} else {
			myHolder = (ViewHolder) convertView.getTag();
		}
		myHolder.tv_lemon_news_title.setText(mListNews.get(position).getColumnname());
		// Visibility is reset to VISIBLE first, because a recycled row may have been hidden for an
		// earlier column with no name.
		myHolder.rl_lemon_news_item.setVisibility(View.VISIBLE);
		if (mListNews.get(position).getColumnname() == null) {
			myHolder.rl_lemon_news_item.setVisibility(View.GONE);
		}
		List<NewsBean> listNews = mListNews.get(position).getList();
		// A recycled row still holds the previous column's child views, so they are removed before
		// new ones are inflated; otherwise the two columns' items would stack.
		myHolder.ll_lemon_news_image.removeAllViews();
		NewsInflaterView.getInstance().inflaterData(mContext, 1, position, myHolder.btn_lemon_news_more, listNews, myHolder.ll_lemon_news_image);
		if (position < mListNews.size()) {
			// The column values are copied into final locals when the row is bound, so the
			// listener set below opens the column shown in this row; rebinding a recycled row
			// replaces the listener.
			final int columnid = mListNews.get(position).getColumnid();
			final int type = mListNews.get(position).getTypeid();
			final String columnName = mListNews.get(position).getColumnname();
			myHolder.btn_lemon_news_more.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LemonInformationMoreActivity.class);
					Bundle b = new Bundle();
					// The extras tell LemonInformationMoreActivity which module and column to
					// load; the keys must match the ones that activity reads.
					b.putString("moduleName", "moodsselection_more");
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
		private Button btn_lemon_news_more;
		private LinearLayout ll_lemon_news_image;
		private TextView tv_lemon_news_title;	
		private RelativeLayout rl_lemon_news_item;
	}

}
