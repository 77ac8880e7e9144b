package tv.lemon5.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tv.lemon5.android.R;

/**
 * A toast telling of a network or server failure.
 */
public class PromptNetWork {

	public static void showTips(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_tips_network, null);
		((TextView) view.findViewById(R.id.tips_msg)).setText(msg);
		Toast toast = new Toast(context.getApplicationContext());
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
}
