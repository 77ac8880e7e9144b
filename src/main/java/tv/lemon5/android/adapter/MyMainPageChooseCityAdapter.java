/*
 * Shows CityBean names for choosing a city, marking each checked city with an image and a
 * highlight color. Rows are recycled through a ViewHolder kept in each view's tag.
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
import tv.lemon5.android.bean.CityBean;

public class MyMainPageChooseCityAdapter extends BaseAdapter {
	private Context context;
	private List<CityBean> list_city;

	public MyMainPageChooseCityAdapter(Context context,
			List<CityBean> list_city) {
		this.context = context;
		this.list_city = list_city;
	}

	@Override
	public int getCount() {
		return list_city.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// Inflation and view lookups happen only for a fresh row; a reused row gets its holder
		// back from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_home_main_page_choose_city_item, null);
			mHolder.tv_choose_city = (TextView) convertView
					.findViewById(R.id.tv_choose_city);
			mHolder.iv_choose_city = (ImageView) convertView
					.findViewById(R.id.iv_choose_city_image);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the image visibility and the text color, so a recycled row that showed
		// a checked city is reset when it is bound to an unchecked one.
		if (list_city.get(position).isCheck()) {
			mHolder.iv_choose_city.setVisibility(View.VISIBLE);
			mHolder.tv_choose_city.setTextColor(context.getResources().getColor(
					R.color.green_gray));
		} else {
			mHolder.iv_choose_city.setVisibility(View.GONE);
			mHolder.tv_choose_city.setTextColor(context.getResources().getColor(R.color.text_gray));
		}
		mHolder.tv_choose_city.setText(list_city.get(position).getCityname());
		return convertView;
	}

	class ViewHolder {
		private TextView tv_choose_city;
		private ImageView iv_choose_city;
	}

}
