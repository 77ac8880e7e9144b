/*
 * Presents a single row holding a non-scrolling grid of all the NewsBean items. getView inflates a
 * fresh row on every call and ignores convertView. It attaches a MyInformationMoreAdapter that is
 * built on the first call and reused afterwards, refreshed with notifyDataSetChanged.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.views.MyNoScrollGridView;

/**
 * 資訊更多頁listview的adapter
 */
public class MyAddGridViewAdapter extends BaseAdapter {	
	private MyNoScrollGridView mGvNews;	
	private Context mContext;
	private java.util.List<NewsBean> mList = null;	
	private MyInformationMoreAdapter mInfoAdapter = null;
	
	public MyAddGridViewAdapter(Context context, List<NewsBean> list) {
		this.mContext = context;
		this.mList = list;
		
	}
	
	@Override
	public int getCount() {
		// Always one row, even when the news list is empty, because the whole list is shown inside
		// the grid of that row.
		return 1;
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
		
		// A null context falls back to the activity held by KApp, so the inflater still has a
		// context.
		if(mContext == null) {
			mContext = KApp.defaultApp().getActivity();
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.listview_gosport_more_item,null);
		mGvNews = (MyNoScrollGridView) view.findViewById(R.id.gv_sport_state_teach);
		// Reusing the inner adapter keeps one adapter across rebinds; it only has to be attached
		// to the newly inflated grid and refreshed.
		if(mInfoAdapter == null) {
			mInfoAdapter = new MyInformationMoreAdapter(mContext,mList);			
			mGvNews.setAdapter(mInfoAdapter);
		}else {			
			mGvNews.setAdapter(mInfoAdapter);
			mInfoAdapter.notifyDataSetChanged();
		}
		
		return view;
	}

}
