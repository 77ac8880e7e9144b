package com.tencent.tauth;

/** Stand-in for the QQ open SDK's error (the real SDK cannot be had here). */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int code, String message, String detail) {
		errorCode = code;
		errorMessage = message;
		errorDetail = detail;
	}
}
