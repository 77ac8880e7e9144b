package tv.lemon5.android.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/** Shows the volume, as a percentage, in the middle of the screen while the user swipes. */
public class VolumnController {

	private final Toast toast;
	private final TextView text;

	public VolumnController(Context context) {
		text = new TextView(context);
		text.setTextColor(Color.WHITE);
		// Black at 0x99 of 255 opacity; the padding is in px, not dp.
		text.setBackgroundColor(0x99000000);
		text.setPadding(30, 20, 30, 20);
		// One toast is reused, so fast swipes change its text instead of queueing new toasts.
		toast = new Toast(context);
		toast.setView(text);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
	}

	public void show(int percent) {
		text.setText("音量 " + percent + "%");
		toast.show();
	}
}
