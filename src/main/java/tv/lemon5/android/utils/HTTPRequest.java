package tv.lemon5.android.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a page as text (GET, UTF-8).
 */
public class HTTPRequest {

	/** The body of the page at url; throws when the server cannot be reached or answers an error. */
	public String httpRequestString(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each give up after 10 s with an IOException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status but 200, even another 2xx, throws before the body is read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				return StreamHelper.readStream(in);
			} finally {
				in.close();
			}
		} finally {
			// Runs even when the status check throws, and after the stream is closed.
			conn.disconnect();
		}
	}
}
