package com.tencent.tauth;

/** Stand-in for the QQ open SDK's callback (the real SDK cannot be had here). */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
