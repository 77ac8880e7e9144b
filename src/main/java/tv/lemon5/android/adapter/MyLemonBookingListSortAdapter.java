/*
 * Shows MenuBean titles in a popup list and highlights the checked entries. With flag 0 both the
 * row background and the text color follow the check state; with any other flag only the text
 * color does.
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
import tv.lemon5.android.bean.MenuBean;

public class MyLemonBookingListSortAdapter extends BaseAdapter {
	private List<MenuBean> listBean;
	private Context context;
	private int flag;

	public MyLemonBookingListSortAdapter(int flag, Context context,
			List<MenuBean> listBean) {
		this.listBean = listBean;
		this.context = context;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return listBean.size();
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
		// A new view is inflated on every call and convertView is never reused, so each row is
		// built from scratch.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_popupwindow_listview_bookmedium, null);
		TextView tv1 = (TextView) view.findViewById(R.id.tv_location);
		tv1.setText(listBean.get(position).getTitle());
		// Flag 0 rows get white for a checked entry and the list gray for an unchecked one, so the
		// selection stands out against the rest.
		if (flag == 0) {
			if (listBean.get(position).isCheck()) {
				view.setBackgroundColor(context.getResources().getColor(
						R.color.white));
				tv1.setTextColor(context.getResources().getColor(
						R.color.green_gray));
			} else {
				view.setBackgroundColor(context.getResources().getColor(
						R.color.bg_list_gray));
				tv1.setTextColor(context.getResources().getColor(
						R.color.text_gray));
			}
		} else {
			// Outside flag 0 the background is left as the layout defines it.
			if (listBean.get(position).isCheck()) {
				tv1.setTextColor(context.getResources().getColor(
						R.color.green_gray));
			} else {
				tv1.setTextColor(context.getResources().getColor(
						R.color.text_gray));
			}
		}
		return view;
	}

}
