/*
 * Specializes UploadItem for one upload API: it fixes the endpoint URL, maps an upload type to a
 * form field name and a set of signed parameters, and reads the uploaded image's URL from the
 * server's JSON reply. An inner UploadingDelegate, installed by every constructor, receives the
 * base class's callbacks and forwards them to the optional UploadDelegate, passing this object.
 * Without an upload delegate the reply is never parsed and getImageUrl stays empty.
 */
package tv.lemon5.android.upload;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KString;

public class YHUploadItem extends UploadItem {

	private String _uploadType;
	private String _imageUrl = "";
	private String _imageName = "";
	private UploadDelegate _uploadDelegate;
	private int _communityId = 0;
	private String _backgroundImage = "";
	private String _iconImage = "";
	/**
	 * This map is separate from the inherited parameter list; startUploading fills it and copies
	 * each entry into that list.
	 */
	Map<String, Object> _params = new HashMap<String, Object>();;
	public String getIconImage() {
		return _iconImage;
	}

	public void setIconImage(String _iconImage) {
		this._iconImage = _iconImage;
	}

	public String getBackgroundImage() {
		return _backgroundImage;
	}

	public void setBackgroundImage(String _backgroundImage) {
		this._backgroundImage = _backgroundImage;
	}

	public int getCommunityId() {
		return _communityId;
	}

	public void setCommunityId(int _communityId) {
		this._communityId = _communityId;
	}

	public void setUploadType(String _uploadType) {
		this._uploadType = _uploadType;
	}

	public String getUploadType() {
		return _uploadType;
	}

	public String getImageName() {
		return _imageName;
	}
	public YHUploadItem(Bitmap bitmap){
		super(bitmap);
		
		_init();
	}

	/**
	 * uploadType must not be null. upload_headpic sends the file as upfile and
	 * upload_personal_background sends it as bgupfile; any other type keeps the default field
	 * name.
	 */
	public YHUploadItem(Bitmap bitmap,  Bitmap.CompressFormat format, int quality,String uploadType){
		super(bitmap,format,quality);
		
		setUploadType(uploadType);
		if(uploadType.equals("upload_headpic"))
		{
			setFieldName("upfile");
		}
		if(uploadType.equals("upload_personal_background"))
		{
			setFieldName("bgupfile");
		}
		_init();
	}
	public YHUploadItem(String local) {
		super(local);
		
		_init();
	}
	
	private void _init()
	{
		super.setApiUrl("http://api.upload.example/interface.php");
		
		// This replaces any delegate set on the base item, so callers listen through
		// setUploadDelegate instead.
		super.setDelegate(new UploadingDelegate() {
			
			@Override
			public void onStart(UploadItem item) {
				if(_uploadDelegate != null)
					_uploadDelegate.onStart(YHUploadItem.this);
			}
			
			@Override
			public void onChangeProgress(UploadItem item) {
				if(_uploadDelegate != null)
					_uploadDelegate.onChangeProgress(YHUploadItem.this);
			}
			
			@Override
			public void onDone(UploadItem item) {
				if(_uploadDelegate != null)
				{
					// Reached only after an HTTP 200. A retValue of 100512 reads data.headpic or
					// data.bgpic, 100610 reads data.icon, and any other code is reported as a
					// failure.
					String serverResponse = item.getResponseString();
					try 
					{
						JSONObject serverResponseObj = new JSONObject(serverResponse);
						
						int curCode = serverResponseObj.getInt("retValue");
						String curMessage = serverResponseObj.getString("retMessage");
						Log.e("message","success--code---"+curCode+"--message--"+curMessage);
						if(curCode==100512)
						{
							try
							{
								JSONObject dataObj = serverResponseObj.getJSONObject("data");
								_imageUrl  = dataObj.getString("headpic");
								Log.e("message","---data----"+dataObj.toString()+"_imageUrl----"+_imageUrl);
								_uploadDelegate.onDone(YHUploadItem.this);
							}
							catch(Exception e)
							{
								// no head picture in the response, so it was a background upload
								JSONObject dataObj = serverResponseObj.getJSONObject("data");
								// If bgpic is missing too, the JSONException escapes this catch,
								// reaches the outer one and is reported through onFail.
								_imageUrl  = dataObj.getString("bgpic");
								Log.e("message","---backdata----"+dataObj.toString()+"_imageUrl----"+_imageUrl);
								_uploadDelegate.onDone(YHUploadItem.this);
							}
							
							
						}
						else if (curCode == 100610) {
							JSONObject dataObj = serverResponseObj.getJSONObject("data");
							_imageUrl  = dataObj.getString("icon");
							Log.e("message","---data----"+dataObj.toString()+"_imageUrl----"+_imageUrl);
							_uploadDelegate.onDone(YHUploadItem.this);
						}
						else
						{
							_uploadDelegate.onFail(YHUploadItem.this);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						_uploadDelegate.onFail(YHUploadItem.this);
					}
				}
			}
			
			@Override
			public void onFail(UploadItem item) {
				if(_uploadDelegate != null)
					_uploadDelegate.onFail(YHUploadItem.this);
			}
		});
	}

	@Override
	public void startUploading() 
	{	
		// Types other than the two known ones add no parameters, and the constructors without a
		// type leave it null.
		if("upload_headpic".equals(getUploadType()))
		{
			_params.put("userid",LoginApi.sharedLogin().getUserId());
			_params.put("actionid","10041");
			_params.put("secretString",
					KString.md5(KString.md5("UPLOAD_HEADPIC_SECRET_PLACEHOLDER")));

			// The map is passed to ApiRequest.encodeParams, and whatever it holds afterwards is
			// added as text parameters in HashMap iteration order.
			ApiRequest.encodeParams(_params);
			for(String key:_params.keySet())
			{
				addParam(key, _params.get(key).toString());
			}
		}
		if("upload_personal_background".equals(getUploadType()))
		{
			_params.put("userid",LoginApi.sharedLogin().getUserId());
			_params.put("actionid","10039");
			_params.put("secretString",
					KString.md5(KString.md5("UPLOAD_BACKGROUND_SECRET_PLACEHOLDER")));

			ApiRequest.encodeParams(_params);
			for(String key:_params.keySet())
			{
				addParam(key, _params.get(key).toString());
			}
		}
		
		// Neither the map nor the inherited list is cleared, so calling this again sends the
		// parameters again alongside the earlier ones.
		super.startUploading();

	}

	public String getImageUrl() {
		return _imageUrl;
	}

	public void setUploadDelegate(UploadDelegate uploadDelegate) {
		this._uploadDelegate = uploadDelegate;
	}
	
	/**
	 * These are the same callbacks as UploadingDelegate, typed to this class; onDone fires only
	 * once the reply has yielded an image URL.
	 */
	public interface UploadDelegate {
	public void onStart(YHUploadItem item);
	public void onChangeProgress(YHUploadItem item);
	public void onDone(YHUploadItem item);
	public void onFail(YHUploadItem item);
}
}
