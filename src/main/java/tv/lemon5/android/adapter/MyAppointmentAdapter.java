/*
 * Feeds a list of GymBean rows to a list widget. getCount, getItem and getView all read the list
 * given to the constructor, and each row shows only the gym's name. A row view the widget hands
 * back for reuse is relabelled rather than inflated again.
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
import tv.lemon5.android.bean.GymBean;

/**
 * The gyms offered in the appointment screen's gym picker, one name a row.
 */
public class MyAppointmentAdapter extends BaseAdapter {
	private Context context;
	private List<GymBean> list;

	/**
	 * The list is kept by reference, so later changes the caller makes to it show up the next time
	 * the widget asks for rows. It must not be null, because getCount calls size on it.
	 */
	public MyAppointmentAdapter(Context context, List<GymBean> list) {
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
		// The id is simply the position, so an id does not stay with a gym if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered. attachToRoot is false
		// because the list widget adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_make_an_appointment_staidum_alert_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_stadium_name)).setText(list.get(position).getGym_name());
		return convertView;
	}
}
