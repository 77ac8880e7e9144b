package tv.lemon5.android.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * A dialog of the given size (px) in the middle of the screen, showing the caller's view.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int width, int height, View layout, int style) {
		super(context, style);
		setContentView(layout);
		// The attributes are read, changed and written back to the window, so the px size and
		// centring replace the theme's size.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;
		getWindow().setAttributes(params);
	}
}
