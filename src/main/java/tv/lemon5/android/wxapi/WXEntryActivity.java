/*
 * Receives WeChat SDK results when a WeChat login or share returns to the app. onCreate and
 * onNewIntent pass the incoming intent to the SDK, which calls back onResp. A successful auth
 * response yields a code that goes to WeiXinUtils in a mode read from
 * Constants.WXISBINDINGPLATFORM. A successful response that is not an auth response is reported as
 * a share, using share details held in static Constants fields. The activity finishes after every
 * response.
 */
package tv.lemon5.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import tv.lemon5.android.R;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PassportApi;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.WeiXinUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Created in onCreate and reused by onNewIntent, so onCreate must have run first.
	 */
	private IWXAPI api;  
	private String code;
	   
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    	api.handleIntent(getIntent(), this);  
    }  
  
    @Override  
    public void onReq(BaseReq req) { 
    }  
  
    @Override  
    public void onResp(BaseResp resp) {
    	
        // Only success and user cancel are handled; any other error code skips straight to finish.
        switch (resp.errCode) {  

	        case BaseResp.ErrCode.ERR_OK:
	        	//分享成功
	        	try {
	        	// For a response that is not a SendAuth.Resp this cast throws, which moves control
	        	// into the catch block.
	        	code = ((SendAuth.Resp) resp).code;  
	         	
	        	if(code!=null){
	        		// Mode 0 and mode 1 each pass their own value on; any other value skips the
	        		// user-info lookup entirely.
	        		if(Constants.WXISBINDINGPLATFORM==0){
	        			WeiXinUtils.sharedInstance(this).getUserInfo(code,0);
	        		}
	        		if(Constants.WXISBINDINGPLATFORM==1){
	        			WeiXinUtils.sharedInstance(this).getUserInfo(code,1);
	        		}
	        	}
	          	break; 
	        	}
		        catch(Exception ex)
				  {
					  // A share response is not a SendAuth.Resp, so report the share here
				
					 Log.e("message","---userid-----+"+ LoginApi.sharedLogin().getUserId()+"+wxshare---"+Constants.WX_SHARE_TITLE+"---filename---"+Constants.WX_SHARE_FILENAME);
					 // The report result arrives later through the delegate, so the tips below may
					 // show after finish has been called.
					 PassportApi.ReportWeChatShared(LoginApi.sharedLogin().getUserId(), Constants.WX_SHARE_TYPE, Constants.WX_SHARE_TITLE, Constants.WX_SHARE_FILENAME, new KGetMessageDelegate() {
								
								@Override
								public void onDone(boolean isSuccess, int code, String errstring)  {
									if(!isSuccess){
										Prompt.showTips(WXEntryActivity.this,R.drawable.tips_success,errstring);
                                       }
									else{
										Prompt.showTips(WXEntryActivity.this,R.drawable.tips_success,"分享成功");
										// The static share fields are cleared only after a
										// successful report, so a failed report leaves them set.
										Constants.WX_SHARE_TITLE=null;
						               Constants.WX_SHARE_FILENAME=null;
						               Constants.WX_SHARE_TYPE=0;
									}
								}
							});
					 break;
				  }
	        case BaseResp.ErrCode.ERR_USER_CANCEL:
	        	// The cancel tip is shown only when WXLOGINANDSHARE is 1; otherwise cancelling
	        	// closes the activity silently.
	        	if(Constants.WXLOGINANDSHARE==1){
	        		//分享取消
	        		Prompt.showTips(WXEntryActivity.this,R.drawable.tips_success,"分享取消");
	        	}
	        	break;
        }
        this.finish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes later getIntent calls return this newer intent when the running activity
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
