/*
 * Shows AreaBean entries as rows of a place name and a check image that is visible only when the
 * bean's isCheck is true. Rows are recycled through a ViewHolder tag. Selection state lives in the
 * beans, so it survives scrolling and is refreshed on each bind.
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
import tv.lemon5.android.bean.AreaBean;
import tv.lemon5.android.utils.KApp;

public class MyChoosePlaceAdapter extends BaseAdapter {
	private Context context;
	private List<AreaBean> list;

	public MyChoosePlaceAdapter(Context context, List<AreaBean> list) {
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
			// A null context falls back to the activity held by KApp before inflating.
			if (context == null) {
				context = KApp.defaultApp().getActivity();
			}
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_choose_place_hobby_list_item, null);
			mHolder.tv_place_word = (TextView) convertView.findViewById(R.id.tv_place_place_word);
			mHolder.iv_place = (ImageView) convertView.findViewById(R.id.iv_place);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tv_place_word.setText(list.get(position).getName());
		// The row position is stored on the check image, so code holding that view can find the
		// matching AreaBean.
		mHolder.iv_place.setTag(position);
		// Visibility is set in both branches so a recycled row does not carry over another place's
		// check mark.
		if(list.get(position).isCheck()) {
			mHolder.iv_place.setVisibility(View.VISIBLE);
		}else {
			mHolder.iv_place.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView tv_place_word;
		private ImageView iv_place;
	}

}
