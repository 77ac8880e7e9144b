/*
 * Binds ProductBean items to private-teaching list rows, following the same pattern as the
 * private-class list. It also shows a coach line filled from getCatalog_name. getView inflates a
 * row only when no recycled view arrives, caching child views in a ViewHolder kept as the view's
 * tag. Every bind then overwrites each text and the picture from the item at that position,
 * clearing fields whose value is null or empty, so stale data from a reused row never shows.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.SmartImageView;

/**
 * @ClsName: MyPrivateTeachListAdapter
 * @Description: 私教课列表界面的适配
 */
public class MyPrivateTeachListAdapter extends BaseAdapter {
	private List<ProductBean> list;
	/**
	 * Null is allowed at construction; the first inflation swaps in the app's current activity and
	 * keeps it for later calls.
	 */
	private Context context;

	public MyPrivateTeachListAdapter(Context context,
			List<ProductBean> list) {
		this.list = list;
		this.context = context;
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
		// Ids equal positions, so they are not stable across changes to the list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			if (context == null) {
				context = KApp.defaultApp().getActivity();
			}
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_lemon_booking_private_teach_list_item,
					null);
			mHolder.iv_private_teach_coach_image = (SmartImageView) convertView.findViewById(R.id.iv_private_teach_coach_image);
			mHolder.tv_private_teach_title = (TextView) convertView.findViewById(R.id.tv_private_teach_title);
			mHolder.tv_private_teach_address = (TextView) convertView.findViewById(R.id.tv_private_teach_address);
			mHolder.tv_private_teach_price = (TextView) convertView.findViewById(R.id.tv_private_teach_price);
			mHolder.tv_private_teach_coach = (TextView) convertView.findViewById(R.id.tv_private_teach_coach);
			// The distance view is looked up by the shared id tv_distance, but it is stored in its
			// own holder field.
			mHolder.tv_private_teach_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			// Applied once per inflated row; later binds reuse the ratio already set.
			mHolder.iv_private_teach_coach_image.setRatio(1.67f);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		//教练名称(来自catalog_name)
		String catalog_name = list.get(position).getCatalog_name();
		// Like the other text fields, an empty catalog name sets blank text.
		if (Utility.isNotNullOrEmpty(catalog_name)) {
			mHolder.tv_private_teach_coach.setText(catalog_name);
		}
		else {
			mHolder.tv_private_teach_coach.setText("");
		}
		//加载教练的头像
		String image = list.get(position).getPicurl();
		// A full http path is passed as is; a relative one, such as "/p/1.png", is prefixed with
		// the fixed host before loading.
		if (Utility.isNotNullOrEmpty(image)) {
			if(Utility.isStartWithHttp(image)) {
				ImageLoaderInit.getInstance().setImageView(image, mHolder.iv_private_teach_coach_image,8);
			}
			else {
				ImageLoaderInit.getInstance().setImageView("http://m.fitness-site.example" + image, mHolder.iv_private_teach_coach_image,8);
			}
		} else {
			// Without a picture, the fallback drawable overwrites the image left by a previous
			// item on this recycled row.
			mHolder.iv_private_teach_coach_image.setImageResource(R.drawable.go_sport);
		}
		//场馆名
		String name = list.get(position).getGym_name();
		if(Utility.isNotNullOrEmpty(name)) {
			mHolder.tv_private_teach_title.setText(name);
		}
		else {
			mHolder.tv_private_teach_title.setText("");
		}
		//场馆地址
		String address = list.get(position).getGym_address();
		if(Utility.isNotNullOrEmpty(address)) {
			mHolder.tv_private_teach_address.setText(address);
		}
		else {
			mHolder.tv_private_teach_address.setText("");
		}
		//加载私教课的价格
		String price = list.get(position).getPrice();
		if(Utility.isNotNullOrEmpty(price)) {
			// For price "120" this reads "￥120/次"; a missing price becomes "￥0/次".
			mHolder.tv_private_teach_price.setText("￥" + price + "/次");
		}
		else {
			mHolder.tv_private_teach_price.setText("￥0/次");
		}
		//距离
		String distance = list.get(position).getDistance();
		if(Utility.isNotNullOrEmpty(distance)) {
			// The raw distance string is formatted by Utility.formatDistance only when present;
			// otherwise it is cleared.
			mHolder.tv_private_teach_distance.setText(Utility.formatDistance(distance));
		}
		else {
			mHolder.tv_private_teach_distance.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Holds the six child views found on first inflation of a row, so later binds use them
	 * directly.
	 */
	class ViewHolder {
		private SmartImageView iv_private_teach_coach_image;
		private TextView tv_private_teach_title;
		private TextView tv_private_teach_address;
		private TextView tv_private_teach_price;
		private TextView tv_private_teach_coach;
		private TextView tv_private_teach_distance;
	}
}
