/*
 * Handles clicks in a phone-call popup. Every click dismisses the popup, and only the call button
 * forwards to PhoneCallBack, if one is set.
 */
package tv.lemon5.android.listener;

import android.content.Context;
import android.view.View;

import tv.lemon5.android.R;
import tv.lemon5.android.views.PhoneCallPopupWindow;

public class PopupWindowItemsPhoneCallOnClick implements View.OnClickListener {
	private PhoneCallPopupWindow menuWindow;
	private Context context;
	public PhoneCallBack phoneCallBack;

	public void setPhoneCallBack(PhoneCallBack phoneCallBack) {
		this.phoneCallBack = phoneCallBack;
	}

	public PopupWindowItemsPhoneCallOnClick(Context context) {
		this.context = context;
	}

	public void setMenu(PhoneCallPopupWindow menuWindow) {
		this.menuWindow = menuWindow;
	}

	@Override
	public void onClick(View v) {
		// 隐藏弹窗
		menuWindow.dismiss();
		// Any other button only closes the popup.
		switch (v.getId()) {
		case R.id.btn_phone_call:
			phoneCall();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when no callback has been set.
	 */
	public void phoneCall() {
		if (phoneCallBack != null) {
			phoneCallBack.phoneCall();
		}
	}

	public interface PhoneCallBack {
		public void phoneCall();
	}
}
