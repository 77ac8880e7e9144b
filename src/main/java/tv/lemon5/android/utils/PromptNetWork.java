package tv.lemon5.android.utils;

import android.content.Context;
import android.view.LayoutInflater;

import tv.lemon5.android.R;

/**
 * A toast telling of a network or server failure.
 */
public class PromptNetWork {

	/**
	 * The layout must hold a tips_msg TextView, which Prompt.show fills.
	 */
	public static void showTips(Context context, String msg) {
		Prompt.show(context, LayoutInflater.from(context).inflate(R.layout.view_tips_network, null), msg);
	}
}
