/*
 * Handles the buttons of a photo selection popup, dismissing the popup first. "Take photo" passes
 * the type to ChangePhotoCallBack. "Pick photo" starts MineCameraRollActivity for a result, using
 * request code 120 or 130 depending on the type.
 */
package tv.lemon5.android.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import tv.lemon5.android.R;
import tv.lemon5.android.cameraroll.MineCameraRollActivity;
import tv.lemon5.android.views.SelectPicPopupWindow;

public class PopupWindowItemsOnClick implements View.OnClickListener {
	private SelectPicPopupWindow menuWindow;
	private Context context;
	private String type;
	/**
	 * May stay null, in which case getPhoto does nothing.
	 */
	public ChangePhotoCallBack changePhotoCallBack;

	public void setChangePhotoCallBack(
			ChangePhotoCallBack changePhotoCallBack) {
		this.changePhotoCallBack = changePhotoCallBack;
	}

	public PopupWindowItemsOnClick(String type, Context context) {
		this.type = type;
		this.context = context;
	}

	/**
	 * Must be called before any click, since onClick dismisses this window first.
	 */
	public void setMenu(SelectPicPopupWindow menuWindow) {
		this.menuWindow = menuWindow;
	}

	@Override
	public void onClick(View v) {
		// 隐藏弹窗
		menuWindow.dismiss();
		switch (v.getId()) {

		case R.id.btn_take_photo:
			getPhoto(type);
			break;
		// 从相册选取图片
		case R.id.btn_pick_photo:
			Intent intent = new Intent();
			intent.setClass(context, MineCameraRollActivity.class);
			// The request code tells the host's onActivityResult which upload was picked; any
			// other type starts nothing. context must be an Activity for this cast.
			if (type.equals("upload_headpic")) {
				((Activity) context).startActivityForResult(intent, 120);
			}
			if (type.equals("upload_personal_background")) {
				((Activity) context).startActivityForResult(intent, 130);
			}
			break;
		default:
			break;
		}
	}

	public void getPhoto(String type) { // 从相机取图片
		if (changePhotoCallBack != null) {
			changePhotoCallBack.openPhotoStyle(type);
		}
	}

	public interface ChangePhotoCallBack {
		public void openPhotoStyle(String type);
	}
}
