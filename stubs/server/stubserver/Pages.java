/*
 * Part of the stand-in for the app's servers (see LemonServer): the web pages (articles) it serves, and
 * the uploaded images (bytes, served as image/jpeg).
 */
package stubserver;

import java.net.URI;

public class Pages {
	/** The page at uri, or null when there is none. */
	static Object page(LemonServer server, URI uri) {
		if (uri.getPath().startsWith("/upload/")) {
			return PassportActions.image(server, uri.getPath());
		}
		return null;
	}
}
