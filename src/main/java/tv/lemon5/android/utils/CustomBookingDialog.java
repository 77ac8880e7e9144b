/*
 * A confirm dialog in the customdialog style, built on whatever layout the caller or a subclass
 * passes in; that layout must hold btn_ok and btn_cancel, and tv_reason for setReasonMessage. Both
 * buttons start out closing the dialog.
 */
package tv.lemon5.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tv.lemon5.android.R;

/**
 * A confirm dialog: title, message, OK and cancel. Both buttons close it until the caller gives
 * them work.
 */
public class CustomBookingDialog extends Dialog {

	CustomBookingDialog(Context context, int layout) {
		super(context, R.style.customdialog);
		setContentView(layout);
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		findViewById(R.id.btn_ok).setOnClickListener(close);
		findViewById(R.id.btn_cancel).setOnClickListener(close);
	}

	public static CustomBookingDialog createDialog(Context context) {
		return new CustomBookingDialog(context, R.layout.app_booking_success_dialog_item);
	}

	public void setReasonMessage(String msg) {
		((TextView) findViewById(R.id.tv_reason)).setText(msg);
	}

	/**
	 * This replaces the default close, so a listener passed here must dismiss the dialog itself if
	 * it should close; setNegative works the same way.
	 */
	public void setPositive(View.OnClickListener listener) {
		findViewById(R.id.btn_ok).setOnClickListener(listener);
	}

	public void setNegative(View.OnClickListener listener) {
		findViewById(R.id.btn_cancel).setOnClickListener(listener);
	}
}
