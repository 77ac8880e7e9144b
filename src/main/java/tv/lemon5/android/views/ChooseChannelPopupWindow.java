/*
 * Inflates a full-width, content-high, focusable popup whose ListView shows the caller's channel
 * list. The adapter keeps a reference to that same list, not a copy. So the caller changes the
 * beans, such as their check flags, and then calls notifyData to redraw. Taps on rows go straight
 * to the caller's listener.
 */
package tv.lemon5.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.bean.ChannelBean;

/**
 * The drop-down list of news channels; the checked channel is drawn green, a tap goes to the
 * caller's listener.
 */
public class ChooseChannelPopupWindow extends PopupWindow {
	private BaseAdapter adapter;

	public ChooseChannelPopupWindow(final Context context, AdapterView.OnItemClickListener itemsOnClick,
			final List<ChannelBean> list) {
		super(LayoutInflater.from(context).inflate(R.layout.home_main_choose_location_alert_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setOutsideTouchable(true);
		// Together with outside touches, a background drawable, here fully transparent, lets a tap
		// outside close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		adapter = new BaseAdapter() {
			public int getCount() {
				return list.size();
			}

			public Object getItem(int position) {
				return list.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so the name and color are set on every call; a reused row
				// would otherwise keep its old color.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.home_main_choose_channel_alert_dialog_item, parent, false);
				}
				TextView name = (TextView) convertView.findViewById(R.id.tv_location);
				name.setText(list.get(position).getChannel_name());
				name.setTextColor(context.getResources().getColor(
						list.get(position).isCheck() ? R.color.green_gray : R.color.text_gray));
				return convertView;
			}
		};
		ListView lv = (ListView) getContentView().findViewById(R.id.lv_main_page_choose_location);
		lv.setAdapter(adapter);
		// The listener gets the row position, which is the index into the caller's list.
		lv.setOnItemClickListener(itemsOnClick);
	}

	/**
	 * Call after changing the list or any check flag so the rows redraw.
	 */
	public void notifyData() {
		adapter.notifyDataSetChanged();
	}
}
