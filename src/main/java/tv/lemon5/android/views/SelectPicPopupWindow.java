package tv.lemon5.android.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tv.lemon5.android.R;

/**
 * The bottom panel to change a picture: take a photo, pick one from the album, or cancel; the
 * buttons go to the caller's listener.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		// Full screen and focusable, so the area above pop_layout is part of the content and a tap
		// there closes the popup, with the same animation and dim as the call panel.
		super(LayoutInflater.from(context).inflate(R.layout.home_mine_change_headpic_alert_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		PhoneCallPopupWindow.closeOnTapOutside(this, view.findViewById(R.id.pop_layout));
	}
}
