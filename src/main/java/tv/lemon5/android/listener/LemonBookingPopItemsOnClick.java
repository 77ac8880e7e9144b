/*
 * Handles item clicks in the dropdown lists of a booking screen. flag selects the behaviour, and
 * flags 0 to 4 each post a FirstEvent to the default EventBus carrying a tag, the clicked position
 * and list data. Flag 0 also updates the check marks and leaves the popup open; flags 1 to 4
 * dismiss the popup.
 */
package tv.lemon5.android.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.lemon5.android.adapter.MyLemonBookingListSortAdapter;
import tv.lemon5.android.bean.MenuBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.eventbus.FirstEvent;
import tv.lemon5.android.views.PopupWindowDropDown;

public class LemonBookingPopItemsOnClick implements AdapterView.OnItemClickListener {
	private List<MenuBean> listBean;
	/**
	 * Values 0 to 4 choose the branch in onItemClick; any other value makes a click do nothing.
	 */
	private int flag;
	private MyLemonBookingListSortAdapter mAdapter;
	private PopupWindowDropDown popWindow;
	private String[] array;
	private Context context;

	/**
	 * The constructor used decides which fields are set: flag 0 needs mAdapter, and flags 1 to 4
	 * need popWindow.
	 */
	public LemonBookingPopItemsOnClick(PopupWindowDropDown popWindow,
			List<MenuBean> listBean, MyLemonBookingListSortAdapter mAdapter,
			int flag) {
		this.flag = flag;
		this.listBean = listBean;
		this.mAdapter = mAdapter;
		this.popWindow = popWindow;
	}

	public LemonBookingPopItemsOnClick(Context context,
			List<MenuBean> listBean, PopupWindowDropDown popWindow,
			MyLemonBookingListSortAdapter mAdapter, int flag) {
		this.flag = flag;
		this.context = context;
		this.listBean = listBean;
		this.mAdapter = mAdapter;
		this.popWindow = popWindow;
	}

	public LemonBookingPopItemsOnClick(Context context,
			List<MenuBean> listBean, PopupWindowDropDown popWindow, int flag) {
		this.flag = flag;
		this.context = context;
		this.popWindow = popWindow;
		this.listBean = listBean;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		if (flag == 0) {
			// Choosing a parent other than Constants.MENU_POSITION resets the remembered child
			// selection to 0; MENU_POSITION itself is not updated here.
			if (position != Constants.MENU_POSITION) {
				Constants.MENU_CHILD_POSITION = 0;
			}
			// Checks the clicked item and unchecks every other one, so exactly one item is checked
			// afterwards.
			listBean.get(position).setCheck(true);
			for (int i = 0; i < listBean.size(); i++) {
				if (i != position) {
					listBean.get(i).setCheck(false);
				}
			}
			mAdapter.notifyDataSetChanged();
			// The event carries the chosen item's child list rather than the whole list.
			EventBus.getDefault()
					.post(new FirstEvent("nearbylist", position, listBean.get(
							position).getList()));
		} else if (flag == 1) { // 区域
			// Remembers the chosen child position in shared Constants before posting.
			Constants.MENU_CHILD_POSITION = position;
			EventBus.getDefault()
					.post(new FirstEvent("nearby", position, listBean));
			popWindow.dismiss();
		} else if (flag == 2) { // 项目
			EventBus.getDefault().post(
					new FirstEvent("project", position, listBean));
			popWindow.dismiss();
		} else if (flag == 3) { // 排序
			EventBus.getDefault()
					.post(new FirstEvent("sort", position, listBean));
			popWindow.dismiss();
		} else if (flag == 4) { // 价格
			EventBus.getDefault().post(
					new FirstEvent("price", position, listBean));
			popWindow.dismiss();
		}
	}

}
