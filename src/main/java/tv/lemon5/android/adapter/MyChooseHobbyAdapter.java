/*
 * Shows HobbyBean entries as rows of a hobby name and a check image that is visible only when the
 * bean's isCheck is true. Rows are recycled through a ViewHolder tag. Because getView reads
 * isCheck on each bind, changing the bean and calling notifyDataSetChanged updates the mark.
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
import tv.lemon5.android.bean.HobbyBean;
import tv.lemon5.android.utils.KApp;

public class MyChooseHobbyAdapter extends BaseAdapter {
	private Context context;
	private List<HobbyBean> hobbyList;

	public MyChooseHobbyAdapter(Context context, List<HobbyBean> hobbyList) {
		this.context = context;
		this.hobbyList = hobbyList;

	}

	@Override
	public int getCount() {
		return hobbyList.size();
	}

	@Override
	public Object getItem(int position) {
		return hobbyList.get(position);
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
			// A null context falls back to the activity held by KApp before inflating.
			if (context == null) {
				context = KApp.defaultApp().getActivity();
			}
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_choose_hobby_list_item, null);
			mHolder.tv_place_hobby_word = (TextView) convertView.findViewById(R.id.tv_place_hobby_word);
			mHolder.iv_hobby = (ImageView) convertView.findViewById(R.id.iv_hobby);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_place_hobby_word.setText(hobbyList.get(position).getHobby_name());
		// The row position is stored on the check image, so code holding that view can tell which
		// HobbyBean it belongs to.
		mHolder.iv_hobby.setTag(position);
		// Both branches set visibility, so a recycled row never keeps the previous row's check
		// mark.
		if(hobbyList.get(position).isCheck()) {
			mHolder.iv_hobby.setVisibility(View.VISIBLE);
		}else {
			mHolder.iv_hobby.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_place_hobby_word;
		private ImageView iv_hobby;
	}

}
