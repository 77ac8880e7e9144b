package tv.lemon5.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import tv.lemon5.android.R;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String msg) {
		super(context, R.style.Dialog);
		// The layout must be set before tips_loading_msg is looked up, or findViewById returns
		// null.
		setContentView(R.layout.view_tips_loading);
		((TextView) findViewById(R.id.tips_loading_msg)).setText(msg);
		setCanceledOnTouchOutside(false);
	}
}
