/*
 * Keeps one WeChat API handle, created and registered on first use, and turns a title,
 * description, link and optional thumbnail into a web-page message sent through it.
 */
package tv.lemon5.android.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Shares a web page to a WeChat chat (scene 0) or to the moments feed (scene 1). */
public class WeiXinShare {

	private static WeiXinShare instance;
	private final Context context;
	private final IWXAPI api;

	private WeiXinShare(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
	}

	public static WeiXinShare sharedInstance(Context context) {
		if (instance == null) {
			// The application context is stored, not the caller's, and later calls with any
			// context get this first instance.
			instance = new WeiXinShare(context.getApplicationContext());
		}
		return instance;
	}

	public void sendUrl(String title, String description, String url, Bitmap thumb, int scene) {
		// Without WeChat installed, a short toast is shown and nothing is sent.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "尚未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = title;
		message.description = description;
		if (thumb != null) {
			// WeChat refuses thumbnails over 32 KB.
			message.setThumbImage(Bitmap.createScaledBitmap(thumb, 120, 120, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		// Any scene other than 1 goes to a chat, so 0, 2 or -1 all send to a session.
		req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
