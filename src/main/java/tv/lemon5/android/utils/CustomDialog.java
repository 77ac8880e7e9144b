package tv.lemon5.android.utils;

import android.content.Context;
import android.widget.TextView;

import tv.lemon5.android.R;

/**
 * The confirm dialog with a title line (e.g. "leave the app?").
 */
public class CustomDialog extends CustomBookingDialog {

	/**
	 * Private, so instances come only through createDialog.
	 */
	private CustomDialog(Context context) {
		super(context, R.layout.app_exit_alert_dialog_item);
	}

	public static CustomDialog createDialog(Context context) {
		return new CustomDialog(context);
	}

	/**
	 * tv_title is looked up on each call, so the layout handed to the superclass must hold it.
	 */
	public void setTitle(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}
}
