package tv.lemon5.android.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import tv.lemon5.android.R;

/**
 * The bottom panel offering to call the service line; its buttons go to the caller's listener,
 * a tap above the panel closes it.
 */
public class PhoneCallPopupWindow extends PopupWindow {

	public PhoneCallPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		// Full screen and focusable: the dimmed area around the panel belongs to the content view,
		// so taps there reach its touch listener.
		super(LayoutInflater.from(context).inflate(R.layout.home_main_phone_call_alert_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		View view = getContentView();
		view.findViewById(R.id.btn_phone_call).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_cancel).setOnClickListener(itemsOnClick);
		closeOnTapOutside(this, view.findViewById(R.id.pop_layout));
	}

	/** A tap on the dimmed area above the panel closes the popup. */
	static void closeOnTapOutside(final PopupWindow popup, final View panel) {
		popup.setAnimationStyle(R.style.AnimBottom);
		// Being full screen, the translucent black background dims everything behind the panel.
		popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		popup.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a release above the panel's top closes the popup; a release on or below it
				// leaves it open.
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < panel.getTop()) {
					popup.dismiss();
				}
				// Returning true on ACTION_DOWN is what makes the gesture's ACTION_UP reach this
				// listener.
				return true;
			}
		});
	}
}
