/*
 * Binds a list of ProductBean items to rows of a private-class list. getView inflates a row only
 * when no recycled view is passed in, and keeps the looked-up child views in a ViewHolder stored
 * as the view's tag. Each call then rewrites every field from the item at that position, so a
 * recycled row never keeps the previous item's picture or text.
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
 * @ClsName: MyPrivateClassListAdapter
 * @Description:私教课列表的数据适配
 */
public class MyPrivateClassListAdapter extends BaseAdapter {
	private List<ProductBean> list;
	/**
	 * May be null when the adapter is built; getView then sets it to the app's current activity
	 * and keeps that for later calls.
	 */
	private Context context;

	public MyPrivateClassListAdapter(Context context,
			List<ProductBean> list) {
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
		// The row id is just the position, so an id follows the slot, not the ProductBean, if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			if (context == null){
				context = KApp.defaultApp().getActivity();
			}
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_lemon_booking_private_class_list_item,
					null);
			mHolder.iv_private_class_coach_image = (SmartImageView) convertView.findViewById(R.id.iv_private_class_coach_image);
			mHolder.tv_private_class_title = (TextView) convertView.findViewById(R.id.tv_private_class_title);
			mHolder.tv_private_class_address = (TextView) convertView.findViewById(R.id.tv_private_class_address);
			mHolder.tv_private_class_price = (TextView) convertView.findViewById(R.id.tv_private_class_price);
			mHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			// Set only when the row is first inflated; recycled rows keep the ratio they were
			// given then.
			mHolder.iv_private_class_coach_image.setRatio(1.67f);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		//加载私教头像
		String image = list.get(position).getPicurl();
		// Non-empty paths that pass isStartWithHttp load unchanged; any other non-empty path is
		// appended to a fixed host prefix, e.g. "/img/a.jpg" becomes that host followed by
		// "/img/a.jpg".
		if (Utility.isNotNullOrEmpty(image)) {
			if(Utility.isStartWithHttp(image)) {
				ImageLoaderInit.getInstance().setImageView(image, mHolder.iv_private_class_coach_image,8);
			}
			else {
				ImageLoaderInit.getInstance().setImageView("http://m.fitness-site.example" + image, mHolder.iv_private_class_coach_image,8);
			}
		} else {
			// The fallback drawable also replaces whatever picture the recycled row showed before.
			mHolder.iv_private_class_coach_image.setImageResource(R.drawable.go_sport);
		}
		//加载场馆名
		String name = list.get(position).getGym_name();
		if(Utility.isNotNullOrEmpty(name)) {
			mHolder.tv_private_class_title.setText(name);
		}
		else {
			mHolder.tv_private_class_title.setText("");
		}
		//场馆地址
		String address = list.get(position).getGym_address();
		if(Utility.isNotNullOrEmpty(address)) {
			mHolder.tv_private_class_address.setText(address);
		}
		else {
			mHolder.tv_private_class_address.setText("");
		}
		//加载私教课的价格
		String price = list.get(position).getPrice();
		if(Utility.isNotNullOrEmpty(price)) { 
			// A price of "80" shows as "￥80/次"; a null or empty price shows "￥0/次" rather than a
			// blank.
			mHolder.tv_private_class_price.setText("￥" + price + "/次");
		}
		else {
			mHolder.tv_private_class_price.setText("￥0/次");
		}
		//加载距离
		String distance = list.get(position).getDistance();
		if(Utility.isNotNullOrEmpty(distance)) { 
			// Only a non-empty distance goes through Utility.formatDistance; otherwise the text is
			// cleared so a recycled row drops the old distance.
			mHolder.tv_distance.setText(Utility.formatDistance(distance));
		}
		else {
			mHolder.tv_distance.setText("");
		}
		return convertView;
	}
	
	/**
	 * Created once per inflated row and reached later through the view tag, so rebinding skips
	 * repeated findViewById lookups.
	 */
	class ViewHolder {
		private SmartImageView iv_private_class_coach_image;
		private TextView tv_private_class_title;
		private TextView tv_private_class_address;
		private TextView tv_private_class_price;
		private TextView tv_distance;
	}
}
