package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK (the real SDK and the WeChat app cannot be had here). WeChat is not
 * installed unless a test sets {@link #installed}. Then a request sent starts the app's
 * wxapi.WXEntryActivity, as WeChat does, once a test has given the answer in {@link #response};
 * handleIntent hands that answer to the app's own handler (onResp).
 */
public class WXAPIFactory {

	/** Set by a test: WeChat is installed. */
	public static boolean installed;
	/** Set by a test: the answer WeChat gives to the next request. */
	public static BaseResp response;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public boolean isWXAppSupportAPI() {
				return installed;
			}

			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				if (response != null) {
					Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
					context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = response;
				if (!installed || resp == null) {
					return false;
				}
				response = null;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
