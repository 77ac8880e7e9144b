/*
 * Part of the stand-in for the app's servers (see LemonServer): the web pages (articles) it serves, and
 * the uploaded images, the articles' pictures and the orders' QR codes (bytes, served as images).
 */
package stubserver;

import java.net.URI;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class Pages {
	/** The page at uri, or null when there is none. */
	static Object page(LemonServer server, URI uri) throws JSONException {
		if (uri.getPath().startsWith("/upload/")) {
			return PassportActions.image(server, uri.getPath());
		}
		for (JSONObject article : MediaActions.objects(server.list("articles"))) {
			if (uri.getPath().equals(article.optString("picture"))) {
				return PICTURE;
			}
		}
		if (uri.getPath().startsWith("/qrimg/")) {
			return BookingActions.orderCode(server, uri.getPath());
		}
		return articlePage(server, uri.getPath());
	}

	/** An article's picture: one plain pixel (a PNG), the same for every article. */
	static final byte[] PICTURE = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4f4YBAASZAcwPiojEAAAAAElFTkSuQmCC");

	/**
	 * An article of the catalogue (m.newsapp.example + dirname + filename) as the reader gets it:
	 * the site's header, the picture, title and text, the comments, and the site's scripts, with
	 * the markers the reader cuts the header, the comments and the scripts by.
	 */
	static String articlePage(LemonServer server, String path) throws JSONException {
		synchronized (server) {
			return articleHtml(server, path);
		}
	}

	private static String articleHtml(LemonServer server, String path) throws JSONException {
		JSONObject article = MediaActions.article(server, path);
		if (article == null) {
			return null;
		}
		String title = escape(article.optString("title"));
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title).append("</title></head><body>\n")
				.append("<!--Header Begin--><div class=\"header\">柠檬资讯</div><!--Header End-->\n")
				.append("<div class=\"item active\"><img src=\"").append(escape(article.optString("picture"))).append("\"></div>\n")
				.append("<div class=\"mainTitle\">").append(title).append("</div>\n")
				.append("<div id=\"article_content\">").append(escape(article.optString("body"))).append("</div>\n")
				.append("<!--comment Begin--><div class=\"comment\">");
		for (JSONObject c : server.state.records("articlecomments")) {
			if (c.getString("path").equals(path)) {
				JSONObject user = server.state.users.get(c.getInt("userid"));
				html.append("<p>").append(escape(user == null ? "" : user.optString("username"))).append(": ")
						.append(escape(c.getString("content"))).append("</p>");
			}
		}
		return html.append("</div><!--comment End-->\n")
				.append("<script src=\"http://m.newsapp.example/js/article_copyright.js\"></script>\n")
				.append("<script src=\"http://m.newsapp.example/js/article_share.js\"></script>\n")
				.append("<script src=\"http://m.newsapp.example/comment/js/article_copyright.js\"></script>\n")
				.append("</body></html>\n").toString();
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
