/*
 * Pairs a part name with its ContentBody; both are set once in the constructor and only read after
 * that.
 */
package tv.lemon5.android.utils;

import org.apache.http.entity.mime.content.ContentBody;

/** One file part of a multipart request. */
public class KApiData {
	private String _name;
	private ContentBody _body;

	public KApiData(String name, ContentBody body) {
		_name = name;
		_body = body;
	}

	public String getName() {
		return _name;
	}

	public ContentBody getBody() {
		return _body;
	}
}
