/*
 * Backs a fixed five-row list: an order row with two buttons, an appointment row that holds a
 * nested list of OrderBean appointments, and three menu rows that share one layout. On first use,
 * getView inflates a layout chosen by position and caches its child views in a ViewHolder tag; it
 * then binds text, icons and listeners. The adapter is itself the click listener for the order row
 * and its two buttons, and the item-click listener for the nested list, so both paths end by
 * starting an activity from mContext. The list given to the constructor feeds only the nested
 * appointment list and its clicks.
 */
package tv.lemon5.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.ui.MakeAnAppointmentDetailsActivity;
import tv.lemon5.android.ui.MyOrderActivity;
import tv.lemon5.android.utils.KApp;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.MyNoScrollListView;

public class MyMineInfoAdapter extends BaseAdapter implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<OrderBean> list;

	/**
	 * A null context falls back to KApp's current activity. onClick later casts mContext to
	 * Activity, so whichever context lands here must be an Activity for taps on the order row to
	 * open anything.
	 */
	public MyMineInfoAdapter(Context context, List<OrderBean> list) {
		this.mContext = context == null ? KApp.defaultApp().getActivity()
				: context;
		mInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count ignores the list: rows 0 and 1 are the order and appointment blocks and rows
		// 2, 3 and 4 are menu entries, whatever the list holds.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// Rows 0 and 1 have layouts of their own and rows 2 to 4 share one, so a recycled view
	// only comes back for a row of its own layout.
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps position 0 to type 0, 1 to type 1, and 2, 3, 4 to type 2, which matches the layout
		// picked in getView's switch.
		return position < 2 ? position : 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// The layout is chosen by position, in step with getItemViewType, so a reused view
			// always carries the holder fields that its position binds.
			switch (position) {
			case 0:
				convertView = mInflater
						.inflate(R.layout.home_mine_order_item, null);
				mHolder.rl_home_mine_my_order = (RelativeLayout) convertView
						.findViewById(R.id.rl_home_mine_my_order);
				mHolder.rdo_no_pay = (RadioButton) convertView
						.findViewById(R.id.rdo_no_pay);
				mHolder.rdo_pay = (RadioButton) convertView
						.findViewById(R.id.rdo_pay);
				break;
			case 1:
				convertView = mInflater.inflate(
						R.layout.home_mine_appointment_item, null);
				mHolder.rl_mine_appintment = (RelativeLayout) convertView
						.findViewById(R.id.rl_mine_appintment);
				// The header height is set once, at inflation: 45 dp when the list has
				// appointments to show below it, 60 dp when the list is null or empty.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHolder.rl_mine_appintment.getLayoutParams();
				if (list!=null&&list.size()>0) {
					params.height = Utility.dip2px(mContext, 45);
				}else{
					params.height = Utility.dip2px(mContext, 60);
				}
				mHolder.rl_mine_appintment.setLayoutParams(params);
				mHolder.lv_make_an_appointment = (MyNoScrollListView) convertView
						.findViewById(R.id.lv_make_an_appointment);
				// Taps on nested rows go to onItemClick, which reads the outer list at the same
				// index the nested row shows.
				mHolder.lv_make_an_appointment.setOnItemClickListener(this);
				break;
			default:
				convertView = mInflater.inflate(
						R.layout.home_mine_fragment_list_item, null);
				mHolder.tv_mine_personal_info_content = (TextView) convertView
						.findViewById(R.id.tv_mine_personal_info_content);
				mHolder.mine_picture = (ImageView) convertView
						.findViewById(R.id.mine_picture);
				mHolder.gray_line_ten_layout = (LinearLayout) convertView
						.findViewById(R.id.gray_line_ten_layout);
				break;
			}
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		if (position == 0) {
			// The order row's views are null-checked, so an id absent from home_mine_order_item
			// leaves that view without a listener instead of throwing.
			if (mHolder.rl_home_mine_my_order != null)
				mHolder.rl_home_mine_my_order.setOnClickListener(this);
			if (mHolder.rdo_no_pay != null)
				mHolder.rdo_no_pay.setOnClickListener(this);
			if (mHolder.rdo_pay != null)
				mHolder.rdo_pay.setOnClickListener(this);
		}
		if (position == 1) {
			mHolder.rl_mine_appintment.setOnClickListener(this);
			// A fresh MyAdapter is set on every bind, so the nested list re-reads the current size
			// and items of list each time row 1 is drawn.
			mHolder.lv_make_an_appointment.setAdapter(new MyAdapter());
		}
		if (position == 2) {
			mHolder.mine_picture.setImageResource(R.drawable.youhuitubiao_03);
			mHolder.tv_mine_personal_info_content.setText("我的优惠券");
		}
		// Rows 3 and 4 share a layout, so each sets the picture, its visibility and the divider
		// explicitly. Row 4 shows the divider block but hides the block's first child.
		if (position == 3) {
			mHolder.tv_mine_personal_info_content.setText("我的收藏");
			mHolder.mine_picture.setVisibility(View.VISIBLE);
			mHolder.mine_picture
					.setImageResource(R.drawable.home_mine_collect_green);
			mHolder.gray_line_ten_layout.setVisibility(View.GONE);
		} else if (position == 4) {
			mHolder.tv_mine_personal_info_content.setText("我的评论");
			mHolder.mine_picture.setVisibility(View.VISIBLE);
			mHolder.mine_picture
					.setImageResource(R.drawable.home_mine_comment_green);
			mHolder.gray_line_ten_layout.setVisibility(View.VISIBLE);
			mHolder.gray_line_ten_layout.getChildAt(0).setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Feeds the nested appointment list in row 1 from the outer list, one row per OrderBean. A
	 * null list gives zero rows.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.home_mine_appointment_list_item, null);
				mHolder.tv_appointment_date = (TextView) convertView
						.findViewById(R.id.tv_appointment_date);
				mHolder.tv_appointment_time = (TextView) convertView
						.findViewById(R.id.tv_appointment_time);
				mHolder.tv_appointment_title = (TextView) convertView
						.findViewById(R.id.tv_appointment_title);
				mHolder.tv_appointment_gym_name = (TextView) convertView
						.findViewById(R.id.tv_appointment_gym_name);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			// The gym-name field shows the bean's note, the same value onItemClick sends as the
			// name extra.
			mHolder.tv_appointment_date
					.setText(MyMineInfoAdapter.this.list.get(position).getDate());
			mHolder.tv_appointment_time
					.setText(MyMineInfoAdapter.this.list.get(position).getTime());
			mHolder.tv_appointment_title
					.setText(MyMineInfoAdapter.this.list.get(position).getTitle());
			mHolder.tv_appointment_gym_name
					.setText(MyMineInfoAdapter.this.list.get(position).getNote());
			return convertView;
		}

		class ViewHolder {
			private TextView tv_appointment_date;
			private TextView tv_appointment_time;
			private TextView tv_appointment_title;
			private TextView tv_appointment_gym_name;
		}
	}

	/**
	 * Only the order row and its two buttons have cases. Each starts MyOrderActivity with an int
	 * type extra of 0, 1 or 2, and only when Utility.isFastDoubleClick() returns false. Any other
	 * id, including the appointment header, reaches default and does nothing.
	 */
	@Override
	public void onClick(View v) {
		Intent intent_manager = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.rl_home_mine_my_order:
			if (!Utility.isFastDoubleClick()) {
				// 我的订单
				bundle.putInt("type", 0);
				intent_manager.setClass(mContext, MyOrderActivity.class);
				intent_manager.putExtras(bundle);
				((Activity) mContext).startActivity(intent_manager);
			}
			break;
		case R.id.rdo_no_pay:
			if (!Utility.isFastDoubleClick()) {
				// 待付款订单
				intent_manager.setClass(mContext, MyOrderActivity.class);
				bundle.putInt("type", 1);
				intent_manager.putExtras(bundle);
				((Activity) mContext).startActivity(intent_manager);
			}
			break;
		case R.id.rdo_pay:
			if (!Utility.isFastDoubleClick()) {
				// 已付款订单
				intent_manager.setClass(mContext, MyOrderActivity.class);
				bundle.putInt("type", 2);
				intent_manager.putExtras(bundle);
				((Activity) mContext).startActivity(intent_manager);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * One holder type serves all three outer layouts, so for any row only the fields found in its
	 * own layout are set and the rest stay null.
	 */
	private class ViewHolder {
		private RelativeLayout rl_home_mine_my_order;
		private TextView tv_mine_personal_info_content;
		private ImageView mine_picture;
		private LinearLayout gray_line_ten_layout;
		private RadioButton rdo_no_pay;
		private RadioButton rdo_pay;
		private MyNoScrollListView lv_make_an_appointment;//我的预约
		private RelativeLayout rl_mine_appintment;//我的预约
	}

	/**
	 * position is the nested row, which equals the index into list because MyAdapter maps rows one
	 * to one. The extras send the note as name and the title as type, plus date, time and order
	 * id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(mContext, MakeAnAppointmentDetailsActivity.class);
		intent.putExtra("name", list.get(position).getNote());
		intent.putExtra("date", list.get(position).getDate());
		intent.putExtra("type", list.get(position).getTitle());
		intent.putExtra("time", list.get(position).getTime());
		intent.putExtra("orderid", list.get(position).getOrderid());
		mContext.startActivity(intent);
	}
}
