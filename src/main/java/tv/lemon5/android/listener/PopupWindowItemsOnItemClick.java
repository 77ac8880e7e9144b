/*
 * Forwards the clicked position of a channel popup list to ChooseChannelCallBack, if one is set,
 * and then dismisses the popup.
 */
package tv.lemon5.android.listener;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import tv.lemon5.android.views.ChooseChannelPopupWindow;

public class PopupWindowItemsOnItemClick implements AdapterView.OnItemClickListener {
	private ChooseChannelPopupWindow menuWindow;
	private Context context;
	public ChooseChannelCallBack chooseChannelCallBack;

	public void setChooseChannelCallBack(
			ChooseChannelCallBack chooseChannelCallBack) {
		this.chooseChannelCallBack = chooseChannelCallBack;
	}

	public PopupWindowItemsOnItemClick(Context context) {
		this.context = context;
	}

	/**
	 * Must be called before the first click, since onItemClick dismisses this window.
	 */
	public void setMenu(ChooseChannelPopupWindow menuWindow) {
		this.menuWindow = menuWindow;
	}

	/**
	 * Does nothing when no callback has been set.
	 */
	public void chooseChannel(int position) {
		if (chooseChannelCallBack != null) {
			chooseChannelCallBack.chooseChannel(position);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		chooseChannel(position);
		menuWindow.dismiss();
	}

	public interface ChooseChannelCallBack {
		public void chooseChannel(int position);
	}
}
