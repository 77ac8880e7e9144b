package tv.lemon5.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import tv.lemon5.android.R;

/**
 * Short tips: a toast with an icon and a line of text, or a message the user must confirm.
 */
public class Prompt {

	public static void showTips(Context context, int icon, String msg) {
		// Inflated with no parent, so the size attributes on the layout's root are ignored.
		View view = LayoutInflater.from(context).inflate(R.layout.view_tips, null);
		((ImageView) view.findViewById(R.id.tips_icon)).setImageResource(icon);
		show(context, view, msg);
	}

	/** Shows a tips view, its tips_msg set to msg, as a short toast in the middle of the screen. */
	static void show(Context context, View view, String msg) {
		((TextView) view.findViewById(R.id.tips_msg)).setText(msg);
		// Built on the application context, not on the one passed.
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void showMessagePrompt(Activity activity, String msg) {
		// The button only closes the dialog; nothing runs on confirm.
		new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("确定", null).show();
	}
}
