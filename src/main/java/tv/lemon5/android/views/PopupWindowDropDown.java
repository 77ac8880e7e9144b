/*
 * Builds the filter drop-down shown under the booking list, a popup holding two list views, where
 * the left list always shows the caller's items and the right list is used only for flag 0. For
 * flag 0, the left item at the shared Constants.MENU_POSITION and the right item at
 * Constants.MENU_CHILD_POSITION are marked checked. A "nearbylist" event on the bus then carries a
 * new group index and its children, which replace the right list. The popup registers on the bus
 * only for flag 0, and dismiss unregisters it.
 */
package tv.lemon5.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import de.greenrobot.event.EventBus;

import java.util.List;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyLemonBookingListSortAdapter;
import tv.lemon5.android.bean.MenuBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.eventbus.FirstEvent;
import tv.lemon5.android.listener.LemonBookingPopItemsOnClick;

/**
 * The drop-down menu under the booking list's filter buttons. flag 0 is the two-level "nearby"
 * menu: tapping a group (left) shows its places (right), tapping a place posts "nearby". Flags
 * 2, 3 and 4 are one list posting "project", "sort" or "price".
 */
public class PopupWindowDropDown extends PopupWindow {
	private Context context;
	private ListView childList;

	public PopupWindowDropDown(Context context, List<MenuBean> list, int flag) {
		// The layout is inflated without a parent, so the popup's own sizes apply: full width,
		// height wrapped to content, and focusable (the true).
		super(LayoutInflater.from(context).inflate(R.layout.popupwindow_two_listview, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		setOutsideTouchable(true);
		// A fully transparent background (color 0), set together with outside-touchable, so the
		// popup can close on a touch outside it while only the layout shows.
		setBackgroundDrawable(new ColorDrawable(0));
		ListView parentList = (ListView) getContentView().findViewById(R.id.lv_location1);
		childList = (ListView) getContentView().findViewById(R.id.lv_location2);
		MyLemonBookingListSortAdapter adapter = new MyLemonBookingListSortAdapter(flag, context, list);
		parentList.setAdapter(adapter);
		if (flag == 0) {
			for (int i = 0; i < list.size(); i++) {
				// Only the remembered group is checked; if MENU_POSITION is past the end of the
				// list, no group is checked.
				list.get(i).setCheck(i == Constants.MENU_POSITION);
			}
			parentList.setOnItemClickListener(new LemonBookingPopItemsOnClick(context, list, this, adapter, 0));
			// Guards against a MENU_POSITION kept from a longer list; the right list then stays
			// empty until a group event arrives.
			if (Constants.MENU_POSITION < list.size()) {
				showChildren(list.get(Constants.MENU_POSITION).getList());
			}
			// Registered only for the two-level menu, which is why dismiss checks isRegistered
			// before unregistering.
			EventBus.getDefault().register(this);
		} else {
			childList.setVisibility(View.GONE);
			parentList.setOnItemClickListener(new LemonBookingPopItemsOnClick(context, list, this, flag));
		}
	}

	private void showChildren(List<MenuBean> children) {
		// A group without children leaves the right list showing whatever rows it had before.
		if (children == null) {
			return;
		}
		for (int i = 0; i < children.size(); i++) {
			children.get(i).setCheck(i == Constants.MENU_CHILD_POSITION);
		}
		// Adapter flag 1 and listener flag 1 mark these as place rows, apart from the group rows
		// of the left list.
		childList.setAdapter(new MyLemonBookingListSortAdapter(1, context, children));
		childList.setOnItemClickListener(new LemonBookingPopItemsOnClick(context, children, this, 1));
	}

	/** A tapped group of the nearby menu: it becomes the current group and its places show. */
	public void onEventMainThread(FirstEvent event) {
		if ("nearbylist".equals(event.getMsg())) {
			// Storing the index in the shared constant makes the next popup open on this group.
			Constants.MENU_POSITION = event.getmType();
			showChildren(event.getList());
		}
	}

	@Override
	public void dismiss() {
		// Unregisters only what was registered, so dismiss also works for the one-list flags and
		// when called more than once.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.dismiss();
	}
}
