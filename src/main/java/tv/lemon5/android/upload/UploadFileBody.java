/*
 * Reports upload progress for a file part of a multipart request: as the part's bytes are written,
 * it updates the owning UploadItem's progress fraction and uploading flag and tells its delegate.
 * setItem must be called before writeTo runs.
 */
package tv.lemon5.android.upload;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.http.entity.mime.content.FileBody;

class UploadFileBody extends FileBody {

	private long _totalSize = 0;
	private UploadItem _item;
	
	public UploadFileBody(File file, String mimeType, String charset) {
		super(file, mimeType, charset);
		
		_totalSize = file.length();
	}
	
	public UploadFileBody(File file, String filename, String mimeType,
			String charset) {
		super(file, filename, mimeType, charset);

		_totalSize = file.length();
	}

	public UploadFileBody(File file, String mimeType) {
		super(file, mimeType);
		
		_totalSize = file.length();
	}

	public UploadFileBody(File file) {
		super(file);
		
		_totalSize = file.length();
	}

	public void setItem(UploadItem item) {
		_item = item;
	}
	
	@Override
	public void writeTo(final OutputStream out) throws IOException {
		OutputStream progressOutput = new CountingOutputStream(out) {
			@Override
			protected void beforeWrite(int n) 
			{
				// A zero-size file would divide by zero, so progress jumps straight to 1 and the
				// delegate is not told.
				if(_totalSize == 0) {
					_item.setIsUploading(false);
					_item.setProgress(1);
				}
				else {
					// This adds n to the count before the bytes go out, so getByteCount already
					// includes this chunk: with 1000 bytes in total, a first 250-byte write
					// reports 0.25.
					super.beforeWrite(n);

				    long total = this.getByteCount();
				    
				    if(total == _totalSize)
				    	_item.setIsUploading(false);
				    else
				    	_item.setIsUploading(true);
				    
				    _item.setProgress((1.0f * total) / _totalSize);
				    if(_item.getDelegate() != null)
				    	_item.getDelegate().onChangeProgress(_item);
				}
			}
		};
		
		super.writeTo(progressOutput);
	}

}
