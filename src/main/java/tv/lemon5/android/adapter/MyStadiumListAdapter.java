/*
 * Binds GymBean items to stadium list rows: a picture, name, address, price, distance and seven
 * facility icons. getView inflates a row and looks up its children only when no recycled view is
 * given. On that first inflation it also sets the address width and image ratio, then keeps the
 * holder as the view's tag. Every bind then rewrites all texts, the picture and each icon's
 * visibility from the item at that position, so recycled rows carry nothing over.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.GymBean;
import tv.lemon5.android.utils.ImageLoaderInit;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.SmartImageView;

/**
 * @ClsName: MyStadiumListAdapter
 * @Description:场馆列表的数据显示适配器(包括场馆图片，场馆名称，场馆标签等信息的显示)
 */
public class MyStadiumListAdapter extends BaseAdapter {
	private List<GymBean> list;
	/**
	 * If null, getView fills it with the app's current activity on the first inflation, and later
	 * calls keep that value.
	 */
	private Context context;

	public MyStadiumListAdapter(Context context,
			List<GymBean> list) {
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
		// Row id is the position, not anything from the GymBean.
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
					R.layout.activity_lemon_booking_stadium_list_item,
					null);
			mHolder.iv_stadium_image = (SmartImageView) convertView.findViewById(R.id.iv_stadium_image);
			mHolder.iv_locker = (ImageView) convertView.findViewById(R.id.iv_locker);
			mHolder.iv_shower = (ImageView) convertView.findViewById(R.id.iv_shower);
			mHolder.iv_wifi = (ImageView) convertView.findViewById(R.id.iv_wifi);
			mHolder.iv_pool = (ImageView) convertView.findViewById(R.id.iv_pool);
			mHolder.iv_parking = (ImageView) convertView.findViewById(R.id.iv_parking);
			mHolder.iv_toiletry = (ImageView) convertView.findViewById(R.id.iv_toiletry);
			mHolder.iv_pm2_5 = (ImageView) convertView.findViewById(R.id.iv_pm2_5);
			mHolder.tv_stadium_title = (TextView) convertView.findViewById(R.id.tv_stadium_title);
			mHolder.tv_stadium_address = (TextView) convertView.findViewById(R.id.tv_stadium_address);
			mHolder.tv_stadium_price = (TextView) convertView.findViewById(R.id.tv_stadium_price);
			mHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			// The address width is fixed once per inflated row. It is element 0 of
			// Utility.initScreenSize minus Utility.dip2px(context, 210F); if those returned 1080
			// and 630, the address would be 450 px wide. This cast needs the address view's parent
			// in the row layout to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mHolder.tv_stadium_address.getLayoutParams();
			params.width = Utility.initScreenSize(context)[0] - Utility.dip2px(context, 210F);
			mHolder.tv_stadium_address.setLayoutParams(params);
			// Set only on first inflation; recycled rows keep it.
			mHolder.iv_stadium_image.setRatio(1.67f);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		//场馆图片
		String image = list.get(position).getGym_pic();
		// A path that passes isStartWithHttp is loaded directly; any other non-empty path, e.g.
		// "/gym/3.jpg", gets the fixed host prefix first.
		if (Utility.isNotNullOrEmpty(image)) {
			if (Utility.isStartWithHttp(image)) {
				ImageLoaderInit.getInstance().setImageView(image, mHolder.iv_stadium_image,8);
			}
			else {
				ImageLoaderInit.getInstance().setImageView("http://m.fitness-site.example" + image, mHolder.iv_stadium_image,8);
			}
		} else {
			// No picture means the fallback drawable, which also replaces the image left on a
			// recycled row.
			mHolder.iv_stadium_image.setImageResource(R.drawable.go_sport);
		}
		//场馆名
		String name = list.get(position).getGym_name();
		if(Utility.isNotNullOrEmpty(name)) {
			mHolder.tv_stadium_title.setText(name);
		}
		else {
			mHolder.tv_stadium_title.setText("");
		}
		//场馆地址
		String address = list.get(position).getGym_address();
		if(Utility.isNotNullOrEmpty(address)) {
			mHolder.tv_stadium_address.setText(address);
		}
		else {
			mHolder.tv_stadium_address.setText("");
		}
		//场馆价格
		String price = list.get(position).getGym_price();
		if(Utility.isNotNullOrEmpty(price)) {
			// Price "50" reads "￥50/次"; a null or empty price reads "￥0/次".
			mHolder.tv_stadium_price.setText("￥" + price + "/次");
		}
		else {
			mHolder.tv_stadium_price.setText("￥0/次");
		}
		//locker
		String locker = list.get(position).getGym_locker();
		// The icon shows when the value is null or empty, or when it parses to 2, and hides for
		// any other number. For example, "2" shows the icon and "1" hides it. A non-numeric value
		// makes Integer.parseInt throw NumberFormatException. The shower, wifi, pool, parking and
		// PM2.5 checks below follow the same rule.
		if (!Utility.isNotNullOrEmpty(locker) || Integer.parseInt(locker) == 2) {
			mHolder.iv_locker.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_locker.setVisibility(View.GONE);
		}
		//浴池shower
		String shower = list.get(position).getGym_shower();
		if (!Utility.isNotNullOrEmpty(shower) || Integer.parseInt(shower) == 2) {
			mHolder.iv_shower.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_shower.setVisibility(View.GONE);
		}
		//wifi
		String wifi = list.get(position).getGym_freewifi();
		if (!Utility.isNotNullOrEmpty(wifi) || Integer.parseInt(wifi) == 2) {
			mHolder.iv_wifi.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_wifi.setVisibility(View.GONE);
		}
		//池gym_pool
		String pool = list.get(position).getGym_pool();
		if (!Utility.isNotNullOrEmpty(pool) || Integer.parseInt(pool) == 2) {
			mHolder.iv_pool.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_pool.setVisibility(View.GONE);
		}
		//parking
		String parking = list.get(position).getGym_parking();
		if (!Utility.isNotNullOrEmpty(parking) || Integer.parseInt(parking) == 2) {
			mHolder.iv_parking.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_parking.setVisibility(View.GONE);
		}
		//toiletry
		String toiletry = list.get(position).getGym_toiletry();
		// Unlike the other facility icons, toiletry shows for any non-empty value and hides when
		// it is null or empty, with no numeric parse.
		if (Utility.isNotNullOrEmpty(toiletry)) {
			mHolder.iv_toiletry.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_toiletry.setVisibility(View.GONE);
		}
		//pm2_5
		String pm2_5 = list.get(position).getGym_pm2_5();
		if (!Utility.isNotNullOrEmpty(pm2_5) || Integer.parseInt(pm2_5) == 2) {
			mHolder.iv_pm2_5.setVisibility(View.VISIBLE);
		} else {
			mHolder.iv_pm2_5.setVisibility(View.GONE);
		}
		//距离
		String distance = list.get(position).getGym_distance();
		// A present distance goes through Utility.formatDistance; a missing one clears the text,
		// so a recycled row loses the old distance.
		if(Utility.isNotNullOrEmpty(distance)) { 
			mHolder.tv_distance.setText(Utility.formatDistance(distance));
		}
		else {
			mHolder.tv_distance.setText("");
		}
		return convertView;
	}
	
	/**
	 * Caches the twelve child views found on first inflation, so later binds reach them through
	 * the view tag.
	 */
	class ViewHolder {
		private SmartImageView iv_stadium_image;
		private ImageView iv_locker;
		private ImageView iv_shower;
		private ImageView iv_wifi;
		private ImageView iv_pool;
		private ImageView iv_parking;
		private ImageView iv_toiletry;
		private ImageView iv_pm2_5;
		private TextView tv_stadium_title;
		private TextView tv_stadium_address;
		private TextView tv_stadium_price;
		private TextView tv_distance;
	}
}
