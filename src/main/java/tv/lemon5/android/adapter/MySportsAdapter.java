/*
 * Builds the sports-information page as a list of columns. Each row has a heading bar, a More
 * button and a non-scrolling grid. For each column bean, getView sets the heading and gives the
 * grid a fresh MySportGridViewAdapter over that bean's getList(). It wires More to open
 * LemonInformationMoreActivity with the column's type, id and name. Rows are recycled through a
 * ViewHolder kept as the view's tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.constants.KLog;
import tv.lemon5.android.ui.LemonInformationMoreActivity;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.views.MyNoScrollGridView;

/**
 * @ClsName: MySportsAdapter
 * @Description: 运动信息模块是这个类实现的体育信息页面
 */
public class MySportsAdapter extends BaseAdapter {

	/**
	 * Null is allowed at construction; the first inflation replaces it with the app's current
	 * activity, which also backs the More intents.
	 */
	private Context mContext;
	private List<NewsBean> mListNews;

	public MySportsAdapter(Context context, List<NewsBean> listNews) {
		mContext = context;
		mListNews = listNews;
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
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			if (mContext == null){
				mContext = KApp.defaultApp().getActivity();
			}
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xlistview_gosports, null);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.textView_item_title);
			mHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.relative_title_item);
			mHolder.btn_more = (Button) convertView.findViewById(R.id.button_more);
			mHolder.mGvGoSports = (MyNoScrollGridView) convertView.findViewById(R.id.gv_sport_state);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		//加载heading
		mHolder.tv_title.setText(mListNews.get(position).getColumnname());
		// Visibility is reset before the null check because a recycled row may have been hidden by
		// an earlier column; only a null name hides the bar, while an empty name leaves it
		// visible.
		mHolder.rl_item.setVisibility(View.VISIBLE);
		if(mListNews.get(position).getColumnname() == null){
			mHolder.rl_item.setVisibility(View.GONE);
		}
		//加载运动信息GridView
		List<NewsBean> listNews = mListNews.get(position).getList();
		// A new grid adapter is built on every bind. The field keeps only the most recent one.
		mAdapter = new MySportGridViewAdapter(mContext, listNews);
		mHolder.mGvGoSports.setAdapter(mAdapter);
		
		if (position < mListNews.size()) {
			try {
				//更多点击事件
				final int typeid = mListNews.get(position).getTypeid();
				final int columnid = mListNews.get(position).getColumnid();
				final String columnName = mListNews.get(position).getColumnname();
				mHolder.btn_more.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, LemonInformationMoreActivity.class);
						Bundle b = new Bundle();
						// The receiving screen reads these four extras: moduleName "sports_more",
						// type from getTypeid, columnid and column name.
						b.putString("moduleName", "sports_more");
						b.putInt("type",typeid);
						b.putInt("columnid",columnid);
						b.putString("column",columnName);
						intent.putExtras(b);
						mContext.startActivity(intent);
					}
				});
			} catch (Exception e) {
				// Any exception while wiring the More button is logged through KLog and the row is
				// still returned.
				KLog.e(e);
			}
		}
		return convertView;
	}

	// 声明视图的组件信息
	class ViewHolder {
		private TextView tv_title;
		private RelativeLayout rl_item;
		private Button btn_more;
		private MyNoScrollGridView mGvGoSports;
	}
	
	private MySportGridViewAdapter mAdapter;
}
