/*
 * Wraps the account server's calls (registration by email or mobile, sign-in, SMS codes, password
 * recovery and change, profile reads and edits, lookup lists, and QQ or WeChat login and binding)
 * as static methods that each build one ApiRequest, post it, and report the result through the
 * caller's delegate. Every method except getMyCommentAndCollect sets a secretString made by
 * hashing a fixed prefix joined with its action code plus "501" through MD5 twice. Passwords are
 * wrapped in fixed strings and MD5-hashed before being set. The register, signIn, WeiXinLogin and
 * QQLogin paths also write the returned userid into LoginApi.sharedLogin() and save it before
 * notifying the delegate.
 */
package tv.lemon5.android.model;

import android.util.Log;

import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KArrayDelegate;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.model.delegates.KSuccessDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KString;

/**
 * Holds no instance state; every method is static and returns void, so a caller learns the outcome
 * only through the delegate it passes in.
 */
public class PassportApi {

    // [passport] login with QQ
    public final static String PLATFORM_QQ        = "qq";
    // [passport] login with Weibo
    public final static String PLATFORM_WEIBO     = "weibo";

    // [passport] register with email
    public static void register(final String profile, String passWord, final String username, final KGetMessageDelegate delegate) {
        // The action code and the digits in the secretString literal below share their first five
        // characters (10010 and 10010501), so changing one without the other makes the pair
        // disagree; every method here repeats this pairing.
        ApiRequest request = new ApiRequest(1, "10010");
        request.setParam("email", profile);
        // The raw password is wrapped in "fF91" and "J93c91" and hashed with MD5, and only that
        // hash is set. signIn, setUserPassword and ModifyPassword wrap the same way, so all of
        // them must change together or a later sign-in sends a different hash than registration
        // did.
        request.setParam("password", KString.md5("fF91" + passWord + "J93c91"));
        request.setParam("username",  username);
        // Two nested MD5 passes: first over the prefix joined with "10010501", then over the
        // result of that first pass.
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10010501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                // The try covers every read from the response, so a server success whose body
                // cannot be read still reaches the delegate as a failure.
                try {
                    LoginApi loginApi  = LoginApi.sharedLogin();
                    KJSONObject object = response.getResponseObject();
                    int userid = object.getInt("userid");
                    Log.e("message", "---uid---" + userid);
                    // The server's username is only logged; the profile stored below is the email
                    // the caller passed, not this value.
                    String username = object.getString("username");
                    Log.e("message", "---username---" + username);
                    loginApi.setUserId(userid);
                    loginApi.setProfile(profile);

                    // save is called after both setters, so it sees both new values, and before
                    // onDone, so a delegate that reads LoginApi finds them already set.
                    loginApi.save();
                    delegate.onDone(true, response.getCode(), response.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    // The response code is still passed but the message is null, so delegates must
                    // cope with a null message on this path.
                    delegate.onDone(false, response.getCode(), null);
                }
            }

            @Override
            public void fail(KApiResponse response) {
                Log.e("message", "----" + response.getMessage());
                // The server's failure message is logged and forwarded unchanged; LoginApi is not
                // touched.
                delegate.onDone(false, response.getCode(), response.getMessage());
            }
        });
    }

    // [passport] register with mobile
    public static void register(final String mobile, String passWord, final String username, String smsauthcode, final KGetMessageDelegate delegate) {
        // This overload is picked by the extra smsauthcode argument and posts action 10021 with
        // mobile and SMS code instead of email.
        ApiRequest request = new ApiRequest(1, "10021");
        request.setParam("mobile", mobile);
        request.setParam("smsauthcode", smsauthcode);
        request.setParam("password", KString.md5("fF91" + passWord + "J93c91"));
        request.setParam("username",  username);
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10021501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                try {
                    LoginApi loginApi  = LoginApi.sharedLogin();
                    KJSONObject object = response.getResponseObject();
                    int userid = object.getInt("userid");
                    Log.e("message", "---mobileid---" + userid);
                    String username = object.getString("username");
                    Log.e("message", "---mobile---" + username);
                    loginApi.setUserId(userid);
                    // Profile is set to the mobile the caller passed, so after this path LoginApi
                    // holds a phone number, whereas the email overload leaves an email address
                    // there.
                    loginApi.setProfile(mobile);

                    loginApi.save();
                    delegate.onDone(true, response.getCode(), response.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    // As in the email overload, a read failure reports false with the server's
                    // code and a null message.
                    delegate.onDone(false, response.getCode(), null);
                }
            }

            @Override
            public void fail(KApiResponse response) {
                Log.e("message", "----" + response.getMessage());
                delegate.onDone(false, response.getCode(), response.getMessage() );
            }
        });
    }

    /**
     * profile is sent unchanged as loginname, together with the wrapped password hash, under
     * action 10050.
     */
    public static void signIn(String profile, final String password, final KGetMessageDelegate delegate) {
        ApiRequest request = new ApiRequest(1, "10050");
        request.setParam("loginname", profile);
        request.setParam("password",  KString.md5("fF91" + password + "J93c91"));
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10050501")));

        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                try{
                    KJSONObject json = response.getResponseObject();

                    LoginApi loginApi = LoginApi.sharedLogin();
                    // Unlike both register overloads, the profile saved here is the username
                    // returned by the server rather than the loginname sent, and the returned
                    // status is stored as login status; if reading any of the three throws, the
                    // catch reports failure.
                    loginApi.setUserId(json.getInt("userid"));
                    // Reads the id back through sharedLogin() rather than the local variable
                    // before logging it.
                    Log.e("message", "----" + LoginApi.sharedLogin().getUserId());
                    loginApi.setProfile(json.getString("username"));
                    loginApi.setLoginStatus(json.getInt("status"));
                    loginApi.save();

                    delegate.onDone(true, response.getCode(), response.getMessage());
                } catch (Exception exception){
                    exception.printStackTrace();
                    // Code passed, message null, as in the register paths.
                    delegate.onDone(false, response.getCode(), null);
                }
            }

            @Override
            public void fail(KApiResponse response) {
                // No logging here, unlike the register overloads; code and message are forwarded
                // as received.
                delegate.onDone(false, response.getCode(), response.getMessage());
            }
        });
    }
    /**
     * Requests an SMS code for the mobile under action 10020; code and message are forwarded in
     * both branches, so the delegate decides what to show.
     */
    public static void getMessageCode(String mobile,final KGetMessageDelegate delegate) {
        ApiRequest request = new ApiRequest(1, "10020");
        request.setParam("mobile", mobile);
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10020501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());

            }
        });
    }
    /**
     * Same shape as getMessageCode; only action code 10059 differs, so which of the two a caller
     * uses decides which server action handles the request.
     */
    public static void getPhoneMessageCode(String mobile,final KGetMessageDelegate delegate) {
        ApiRequest request = new ApiRequest(1, "10059");
        request.setParam("mobile", mobile);
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10059501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());

            }
        });
    }
    /**
     * The account is sent as loginname under action 10015; nothing is stored locally on either
     * branch.
     */
    public static void findEmailPassword(String defaultAccount,final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10015");
        request.setParam("loginname",defaultAccount);
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10015501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                    delegate.onDone(false,response.getCode(),response.getMessage());

            }
        });
    }

    /**
     * On success the whole response object goes to the KMapDelegate; on failure the delegate gets
     * null, so it must test the flag before touching the object.
     */
    public static void getUserInfo( int userId ,final KMapDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10040");
        request.setParam("userid",userId);
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10040501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,null);
            }
        });
    }
    /**
     * The mobile number goes out under the loginname key, as in findEmailPassword, not under
     * mobile as in getMessageCode.
     */
    public static void FindPasswordGetMessageCode(String mobile, final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10025");
        request.setParam("loginname",mobile);
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10025501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * The seccode argument is sent as smsauthcode, the same key the mobile register overload and
     * setUserMobile use, under action 10026.
     */
    public static void checkMobileValidCode(String mobile,String seccode, final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10026");
        request.setParam("mobile",mobile);
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10026501")));
        request.setParam("smsauthcode",seccode);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                    delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * password and repassword are wrapped and hashed identically, so two equal inputs give two
     * equal hashes, while a difference of even one character gives different hashes.
     */
    public static void setUserPassword(String mobile,String password,String repassword, final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10027");
        request.setParam("mobile",mobile);
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10027501")));
        request.setParam("password", KString.md5("fF91" + password + "J93c91"));
        request.setParam("repassword", KString.md5("fF91" + repassword + "J93c91"));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                   delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * Sends every profile field in one action 10042 request; the KSuccessDelegate receives only a
     * boolean, so the server's code and message are dropped on both branches.
     */
    public static void setUserInfo(int userid,String username,String birthday,String mobile,String email,String areaid,String hobbyid,int gender,String headpic,final KSuccessDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10042");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10042501")));
        request.setParam("userid",userid);
        request.setParam("username",username);
        request.setParam("birthday",birthday);
        request.setParam("mobile",mobile);
        request.setParam("email",email);
        request.setParam("areaid",areaid);
        request.setParam("hobbyid",hobbyid);
        request.setParam("gender",gender);
        request.setParam("headpic",headpic);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true);
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false);
            }
        });
    }
    /**
     * Passes the response array on success and null on failure; delegates must check the flag
     * before iterating.
     */
    public static void getHobbyList(final KArrayDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10043");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10043501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true,response.getResponseArray());
            }

            @Override
            public void fail(KApiResponse response) {
                    delegate.onDone(false,null);
            }
        });
    }
    /**
     * Same shape as getHobbyList under action 10044: array on success, null on failure.
     */
    public static void getAreaList(final KArrayDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10044");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10044501")));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true,response.getResponseArray());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,null);
            }
        });
    }
    /**
     * Like the other setters below, posts one field with userid under its own action code and
     * forwards code and message; none of them updates LoginApi, so a locally stored profile is
     * left as it was after a successful change.
     */
    public static void setUserNickname( int userid ,String username,final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10051");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10051501")));
        request.setParam("userid",userid);
        request.setParam("username",username);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }

        });
    }
    /**
     * gender is sent as an int, as in setUserInfo.
     */
    public static void setUserGender(int userid,int gender,final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10052");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10052501")));
        request.setParam("userid",userid);
        request.setParam("gender",gender);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * The signature takes the SMS code before the mobile, the reverse of checkMobileValidCode, so
     * callers must watch argument order; the code is sent as smsauthcode.
     */
    public static void setUserMobile(int userid,String seccode,String mobile,final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10056");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10056501")));
        request.setParam("userid",userid);
        request.setParam("mobile",mobile);
        request.setParam("smsauthcode",seccode);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
               delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * Uses KJSONObjectDelegate, so code, message and the response object are passed in both
     * branches; callers should test the flag before relying on the object.
     */
    public static void setUserEmail(int userid,String email,String username,final KJSONObjectDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10057");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10057501")));
        request.setParam("userid",userid);
        request.setParam("email",email);
        request.setParam("username",username);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage(),response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage(),response.getResponseObject());
            }
        });
    }
    /**
     * birthday is passed through as a String without any formatting here.
     */
    public static void setUserBirthday(int userid,String birthday,final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10053");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10053501")));
        request.setParam("userid",userid);
        request.setParam("birthday",birthday);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * hobbyid is a String here and in setUserInfo, not an int.
     */
    public static void setUserHobby(int userid,String hobbyid,final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10055");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10055501")));
        request.setParam("userid",userid);
        request.setParam("hobbyid",hobbyid);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * areaid is a String here and in setUserInfo, not an int.
     */
    public static void setUserPlace(int userid,String areaid,final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10054");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10054501")));
        request.setParam("userid",userid);
        request.setParam("areaid",areaid);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * The only method whose action and secret come from the caller: the action is
     * params.getAction() and the secret is what RequestParams.encryptStr1 makes of
     * params.getSecretString(), so the fixed-prefix scheme used elsewhere does not apply.
     */
    public static void getMyCommentAndCollect(RequestParams params, final KMapDelegate delegate){
        ApiRequest request = new ApiRequest(1, params.getAction());
        request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
        request.setParam("user_id",params.getUser_id());
        request.setParam("page", params.getPage());
        request.setParam("type",params.getType());
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                    delegate.onDone(true,response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                // Unlike getUserInfo, the failure branch passes the response object rather than
                // null.
                delegate.onDone(false,response.getResponseObject());
            }
        });
    }
    /**
     * Action 10058 with userid and three password fields, each handled by the branch below or
     * hashed like the other password methods.
     */
    public static void ModifyPassword(int userid,String oldpass,String newpass,String rnewpass, final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "10058");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "10058501")));
        request.setParam("userid",userid);
        // equals is called on oldpass, so oldpass must not be null. An empty old password is sent
        // as an empty string; hashing it instead would send the hash of just the two fixed
        // strings, which is not empty.
        if(oldpass.equals("")){
            request.setParam("oldpass","");
        }else {
            request.setParam("oldpass", KString.md5("fF91" + oldpass + "J93c91"));
        }
        // newpass and rnewpass are hashed even when empty, so only oldpass gets the empty-string
        // case.
        request.setParam("newpass", KString.md5("fF91" + newpass + "J93c91"));
        request.setParam("rnewpass", KString.md5("fF91" + rnewpass + "J93c91"));
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }

    /**
     * Posts the WeChat profile fields under action 20010; on success only userid is copied into
     * LoginApi and saved, leaving profile and login status unchanged, then the full response
     * object goes to the delegate.
     */
    public static void WeiXinLogin(int type,String openid,String nickname,int sex,String language,String city,String province,String country,String headimgurl,String privilege,String unionid, final KJSONObjectDelegate delegate){
        ApiRequest request = new ApiRequest(1, "20010");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "20010501")));
        request.setParam("type",type);
        request.setParam("openid",openid);
        request.setParam("nickname",nickname);
        request.setParam("sex", sex);
        request.setParam("language", language);
        request.setParam("city", city);
        request.setParam("province", province);
        request.setParam("country", country);
        request.setParam("headimgurl", headimgurl);
        request.setParam("privilege", privilege);
        request.setParam("unionid", unionid);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                KJSONObject object = response.getResponseObject();
                LoginApi loginApi = LoginApi.sharedLogin();
                loginApi.setUserId(object.getInt("userid"));
                loginApi.save();
                delegate.onDone(true,response.getCode(),response.getMessage(),response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                // The response object is forwarded on failure too, so the delegate must check the
                // flag.
                delegate.onDone(false,response.getCode(),response.getMessage(),response.getResponseObject());
            }
        });
    }
    /**
     * Uses the same action 20010 and secret as WeiXinLogin; the request differs only by the added
     * userid param, and nothing is written to LoginApi.
     */
    public static void BindingWeiXin(int userid,int type,String openid,String nickname,int sex,String language,String city,String province,String country,String headimgurl,String privilege,String unionid, final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "20010");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "20010501")));
        request.setParam("userid",userid);
        request.setParam("type",type);
        request.setParam("openid",openid);
        request.setParam("nickname",nickname);
        request.setParam("sex", sex);
        request.setParam("language", language);
        request.setParam("city", city);
        request.setParam("province", province);
        request.setParam("country", country);
        request.setParam("headimgurl", headimgurl);
        request.setParam("privilege", privilege);
        request.setParam("unionid", unionid);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * Action 20011 with userid, type, title and filename; the result is forwarded as code and
     * message only.
     */
    public static void ReportWeChatShared(int userid,int type,String title,String filename, final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "20011");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "20011501")));
        request.setParam("userid",userid);
        request.setParam("type",type);
        request.setParam("title",title);
        request.setParam("filename",filename);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }
    /**
     * Each QQ profile field the caller passes is sent as a param of the same name under action
     * 30001; as in WeiXinLogin, success copies only userid into LoginApi and saves it before
     * calling the delegate.
     */
    public static void QQLogin(int type,String openid,String is_yellow_year_vip,String ret,String figureurl_qq_1,String figureurl_qq_2,String nickname,String yellow_vip_level,String is_lost,String msg,String city,String figureurl_1,String vip,String level,String figureurl_2,String province,String is_yellow_vip,String figureurl,String gender,final KJSONObjectDelegate delegate){
        ApiRequest request = new ApiRequest(1, "30001");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "30001501")));
        request.setParam("type",type);
        request.setParam("openid",openid);
        request.setParam("is_yellow_year_vip",is_yellow_year_vip);
        request.setParam("ret",ret);
        request.setParam("figureurl_qq_1",figureurl_qq_1);
        request.setParam("figureurl_qq_2",figureurl_qq_2);
        request.setParam("nickname",nickname);
        request.setParam("yellow_vip_level",yellow_vip_level);
        request.setParam("is_lost",is_lost);
        request.setParam("msg",msg);
        request.setParam("city",city);
        request.setParam("figureurl_1",figureurl_1);
        request.setParam("vip",vip);
        request.setParam("level",level);
        request.setParam("figureurl_2",figureurl_2);
        request.setParam("province", province);
        request.setParam("is_yellow_vip", is_yellow_vip);
        request.setParam("gender",gender);
        request.setParam("figureurl",figureurl);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                KJSONObject object = response.getResponseObject();
                LoginApi loginApi = LoginApi.sharedLogin();
                loginApi.setUserId(object.getInt("userid"));
                loginApi.save();
                delegate.onDone(true,response.getCode(),response.getMessage(),response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage(),response.getResponseObject());
            }
        });
    }
    /**
     * Same action 30001 and params as QQLogin plus userid, with nothing stored locally; here type
     * comes before userid in the signature, while BindingWeiXin takes userid first.
     */
    public static void QQBinding(int type,int userid,String openid,String is_yellow_year_vip,String ret,String figureurl_qq_1,String figureurl_qq_2,String nickname,String yellow_vip_level,String is_lost,String msg,String city,String figureurl_1,String vip,String level,String figureurl_2,String province,String is_yellow_vip,String figureurl,String gender,final KGetMessageDelegate delegate){
        ApiRequest request = new ApiRequest(1, "30001");
        request.setParam("secretString", KString.md5(KString.md5("YOUR_API_SECRET" + "30001501")));
        request.setParam("type",type);
        request.setParam("userid",userid);
        request.setParam("openid",openid);
        request.setParam("is_yellow_year_vip",is_yellow_year_vip);
        request.setParam("ret",ret);
        request.setParam("figureurl_qq_1",figureurl_qq_1);
        request.setParam("figureurl_qq_2",figureurl_qq_2);
        request.setParam("nickname",nickname);
        request.setParam("yellow_vip_level",yellow_vip_level);
        request.setParam("is_lost",is_lost);
        request.setParam("msg",msg);
        request.setParam("city",city);
        request.setParam("figureurl_1",figureurl_1);
        request.setParam("vip",vip);
        request.setParam("level",level);
        request.setParam("figureurl_2",figureurl_2);
        request.setParam("province", province);
        request.setParam("is_yellow_vip", is_yellow_vip);
        request.setParam("gender",gender);
        request.setParam("figureurl",figureurl);
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false,response.getCode(),response.getMessage());
            }
        });
    }




}
