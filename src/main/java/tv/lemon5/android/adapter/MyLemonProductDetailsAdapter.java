/*
 * Lists EquipmentBean entries as key-value rows grouped by type, with a group header only where
 * the type changes. Values marked with RESICON are shown as a row of facility icons instead of
 * text, decoded by displayEquipmentIcon. Each part's visibility is set on every bind so that
 * recycled rows keep no state from an earlier position.
 */
package tv.lemon5.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.EquipmentBean;

public class MyLemonProductDetailsAdapter extends BaseAdapter {
	private Context context;
	private List<EquipmentBean> list_equipment;

	public MyLemonProductDetailsAdapter(Context context,
			List<EquipmentBean> list_equipment) {
		this.context = context;
		this.list_equipment = list_equipment;
	}

	@Override
	public int getCount() {
		return list_equipment.size();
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
			convertView = LayoutInflater
					.from(context)
					.inflate(
							R.layout.activity_lemon_booking_stadium_details_content_item,
							null);
			mHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_stadium_name_info);
			mHolder.tv_question = (TextView) convertView
					.findViewById(R.id.question);
			mHolder.tv_answer = (TextView) convertView.findViewById(R.id.answer);
			mHolder.ll_booking_title = (LinearLayout) convertView
					.findViewById(R.id.ll_booking_title);
			mHolder.ll_product_base_equipment = (LinearLayout) convertView
					.findViewById(R.id.ll_product_base_equipment);
			mHolder.rl_booking_details = (RelativeLayout) convertView
					.findViewById(R.id.rl_booking_details);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String key = list_equipment.get(position).getGymKey();
		// Keys longer than five characters are cut to five plus an ellipsis, so "Opening" becomes
		// "Openi..."; null or shorter keys are shown unchanged.
		if (key != null && key.length() > 5) {
			mHolder.tv_question.setText(key.substring(0, 5) + "...");
		} else {
			mHolder.tv_question.setText(key);
		}
		mHolder.tv_title.setText(list_equipment.get(position).getTitle());
		mHolder.tv_answer.setText(list_equipment.get(position).getGymValue());
		// The header shows on the first row and wherever an item's type differs from the one
		// before, so the grouping holds only when the list is ordered by type.
		if (position > 0) {
			if (list_equipment.get(position - 1).getType() == list_equipment
					.get(position).getType()) {
				mHolder.ll_booking_title.setVisibility(View.GONE);
			} else {
				mHolder.ll_booking_title.setVisibility(View.VISIBLE);
			}
		} else {
			mHolder.ll_booking_title.setVisibility(View.VISIBLE);
		}
		String value = list_equipment.get(position).getGymValue();
		// Reset to visible first because the branch below hides it on some rows and the view may
		// be recycled.
		mHolder.rl_booking_details.setVisibility(View.VISIBLE);
		if (value != null && value.contains("RESICON")) {
			mHolder.tv_answer.setVisibility(View.GONE);
			mHolder.ll_product_base_equipment.setVisibility(View.VISIBLE);
			// A value such as "RESICON:shower,pool" splits into "RESICON" and "shower,pool", and
			// the second part yields the icon names shower and pool.
			String[] str = value.split(":");
			if (str != null && str.length > 1) {
				String[] iconStr = str[1].split(",");
				displayEquipmentIcon(mHolder.ll_product_base_equipment, iconStr);
			} else {
				// If the value has no colon the whole detail block is hidden for this row.
				mHolder.rl_booking_details.setVisibility(View.GONE);
			}
		} else {
			mHolder.tv_answer.setVisibility(View.VISIBLE);
			mHolder.ll_product_base_equipment.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Hides every child of the container first, then shows the child whose index matches each
	 * recognized name: shower 0, parking 1, freewifi 2, locker 3, pool 4, toiletry 5, pm2_5 6. The
	 * container therefore needs at least seven children in that order. Unknown names are ignored,
	 * and a repeated name just shows the same icon again. For example, shower and pool leave only
	 * children 0 and 4 visible.
	 */
	public void displayEquipmentIcon(LinearLayout ll_product_base_equipment,
			String[] iconStr) {
		for (int j = 0; j < ll_product_base_equipment.getChildCount(); j++) {
			ll_product_base_equipment.getChildAt(j).setVisibility(View.GONE);
		}
		for (int j = 0; j < iconStr.length; j++) {
			if (iconStr[j].equals("shower")) {
				ll_product_base_equipment.getChildAt(0).setVisibility(
						View.VISIBLE);
			}
			if (iconStr[j].equals("parking")) {
				ll_product_base_equipment.getChildAt(1).setVisibility(
						View.VISIBLE);
			}
			if (iconStr[j].equals("freewifi")) {
				ll_product_base_equipment.getChildAt(2).setVisibility(
						View.VISIBLE);
			}
			if (iconStr[j].equals("locker")) {
				ll_product_base_equipment.getChildAt(3).setVisibility(
						View.VISIBLE);
			}
			if (iconStr[j].equals("pool")) {
				ll_product_base_equipment.getChildAt(4).setVisibility(
						View.VISIBLE);
			}
			if (iconStr[j].equals("toiletry")) {
				ll_product_base_equipment.getChildAt(5).setVisibility(
						View.VISIBLE);
			}
			if (iconStr[j].equals("pm2_5")) {
				ll_product_base_equipment.getChildAt(6).setVisibility(
						View.VISIBLE);
			}
		}
	}

	class ViewHolder {
		private LinearLayout ll_booking_title;
		private LinearLayout ll_product_base_equipment;
		private RelativeLayout rl_booking_details;
		private TextView tv_title;
		private TextView tv_question;
		private TextView tv_answer;
	}
}
