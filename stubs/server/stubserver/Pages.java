/*
 * Part of the stand-in for the app's servers (see LemonServer): the web pages (articles) it serves.
 */
package stubserver;

import java.net.URI;

public class Pages {
	/** The page at uri, or null when there is none. */
	static Object page(LemonServer server, URI uri) {
		return null;
	}
}
