/*
 * Stand-in for WeChat's web API (https://api.weixin.qq.com), which cannot be had here: the sign-in
 * code exchange (sns/oauth2/access_token) and the signed-in user's profile (sns/userinfo), answered
 * inside the test JVM through a URL handler for https. The code "C" gives the openid "wx-C" and the
 * nickname "微信C". Only that host is answered; the app uses https for nothing else.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeChatWeb {
	private static boolean installed;

	/** Answers WeChat's web API from now on (once per JVM). */
	public static synchronized void install() {
		if (installed) {
			return;
		}
		installed = true;
		try {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				protected URLConnection openConnection(final URL url) throws IOException {
					if (!"api.weixin.qq.com".equals(url.getHost())) {
						throw new UnknownHostException(url.getHost());
					}
					return new HttpURLConnection(url) {
						public void connect() {
						}

						public void disconnect() {
						}

						public boolean usingProxy() {
							return false;
						}

						public InputStream getInputStream() {
							return new ByteArrayInputStream(answer(url).getBytes(StandardCharsets.UTF_8));
						}
					};
				}
			});
		} catch (Error alreadySet) {
			// another sandbox of this JVM installed it
		}
	}

	static String answer(URL url) {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : url.getQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
		}
		try {
			if (url.getPath().endsWith("/access_token")) {
				// Any code, even one used before, is accepted, and the answer lacks expires_in and
				// refresh_token; WeChat takes a code only once and sends both.
				return new JSONObject().put("access_token", "token-" + query.get("code")).put("openid", "wx-" + query.get("code")).toString();
			}
			String openid = query.get("openid");
			return new JSONObject().put("openid", openid).put("nickname", "微信" + openid.substring(3)).put("sex", 1)
					.put("headimgurl", "").put("unionid", openid).toString();
		} catch (Exception e) {
			return "{\"errcode\":40029}";
		}
	}
}
