/*
 * createDialog builds the dialog: it sets the layout, centres the window and ignores taps outside
 * it. startAnimation then spins infoOperating about its centre once a second, at a steady rate,
 * forever. It needs the content view that createDialog sets.
 */
package tv.lemon5.android.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import tv.lemon5.android.R;

/**
 * The turning loading mark shown in the middle of a screen while it loads.
 */
public class CustomLoadingDialog extends Dialog {

	private CustomLoadingDialog(Context context) {
		super(context, R.style.customdialog);
	}

	public static CustomLoadingDialog createDialog(Context context) {
		CustomLoadingDialog dialog = new CustomLoadingDialog(context);
		dialog.setContentView(R.layout.app_loading_dialog_item);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// Only taps outside are ignored; the Back key can still cancel the dialog.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public void startAnimation(Context context) {
		// Pivots of 0.5 relative to the view itself put the turning point at its centre.
		RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		turn.setDuration(1000);
		turn.setRepeatCount(Animation.INFINITE);
		turn.setInterpolator(new LinearInterpolator());
		findViewById(R.id.infoOperating).startAnimation(turn);
	}
}
