/*
 * Pairs a multipart part name with its body; it is kept in UploadItem's parameter list and added
 * to the request by UploadItemTask.
 */
package tv.lemon5.android.upload;

import org.apache.http.entity.mime.content.ContentBody;

class UploadItemParam
{
	private String _name;
	private ContentBody _contentBody;
	
	public UploadItemParam(String name, ContentBody contentBody) {
		super();
		
		_name = name;
		_contentBody = contentBody;
	}

	public String getName() {
		return _name;
	}

	public ContentBody getContentBody() {
		return _contentBody;
	}
}
