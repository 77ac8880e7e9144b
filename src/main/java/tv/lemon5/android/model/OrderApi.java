/*
 * Static helpers that each send one order-related action to the backend and report the outcome
 * through a callback. Each method builds an ApiRequest for a fixed action code (or the caller's
 * own, in getOrderList), adds its parameters, attaches a secretString and sometimes an auth
 * digest, then posts. No state is shared between calls. Both the success and fail paths call the
 * caller's delegate once. KJSONObjectDelegate receives the response object, and KJSONArrayDelegate
 * receives the response array.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;
import tv.lemon5.android.utils.KString;
import tv.lemon5.android.utils.Utility;

public class OrderApi {

    /**
     * Sends action 20038 with the full order details; the result arrives only through
     * delegate.onDone.
     */
    public static void submitOrder(int comefrom, int userid, String realname, String mobile, String subject, int proid, String gymid, int protimeid, String quantity, String catalogid, int type, final KJSONObjectDelegate delegate) {
        ApiRequest request = new ApiRequest(1, "20038");
        // The digest input joins the values in this exact order with no separators, so reordering
        // changes the hash. For example, proid 5 followed by gymid "7" contributes "57", and a
        // null String contributes "null". catalogid is sent but does not enter the digest.
        request.setParam("auth", KString.md5("AUTH_KEY_PREFIX" + comefrom + userid + realname + mobile + subject + proid + gymid + protimeid + quantity + type + "AUTH_KEY_SUFFIX"));

        request.setParam("comefrom", comefrom);
        request.setParam("userid", userid);
        request.setParam("realname", realname);
        request.setParam("mobile", mobile);
        request.setParam("subject", subject);
        request.setParam("proid", proid);
        request.setParam("gymid", gymid);
        request.setParam("protimeid", protimeid);
        request.setParam("quantity", quantity);
        request.setParam("type", type);
        request.setParam("catalogid", catalogid);
        // The secret is MD5 applied twice to the prefix, the action number and "501". It uses the
        // same number as the constructor's action code, so both must change together.
        request.setParam("secretString", KString.md5(KString.md5("SECRET_KEY_PREFIX" + 20038 + "501")));

        // Success and failure both hand over code, message and response object; only the first
        // flag tells them apart, so callers must check it.
        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseObject());
            }
        });
    }

    /**
     * Fetches order data for action 20037. It follows the same pattern as submitOrder, with a
     * shorter field set.
     */
    public static void getOrder(int userid, String gymid, int proid, String catalogid, int type, final KJSONObjectDelegate delegate) {
        ApiRequest request = new ApiRequest(1, "20037");
        // The digest covers userid, gymid, proid and type in that order; catalogid is sent but
        // left out of it.
        request.setParam("auth", KString.md5("AUTH_KEY_PREFIX" + userid + gymid + proid + type + "AUTH_KEY_SUFFIX"));

        request.setParam("userid", userid);
        request.setParam("gymid", gymid);
        request.setParam("proid", proid);
        request.setParam("catalogid", catalogid);
        request.setParam("type", type);
        request.setParam("secretString", KString.md5(KString.md5("SECRET_KEY_PREFIX" + 20037 + "501")));

        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseObject());
            }
        });
    }


    /**
     * The action code and the secretString input both come from requestParams, so one method can
     * serve several list actions. No auth digest is sent.
     */
    public static  void getOrderList(RequestParams requestParams , final KJSONArrayDelegate delegate) {
        ApiRequest request = new ApiRequest(1, requestParams.getAction());

        request.setParam("userid", requestParams.getUser_id());
        // type is sent only when it is 1 or 2; any other value, including 0, omits the parameter
        // entirely.
        if(requestParams.getType()==1 || requestParams.getType()==2){
            request.setParam("type", requestParams.getType());
        }
        // The secret is produced by RequestParams.encryptStr1 rather than the double MD5 used
        // elsewhere in this class.
        request.setParam("secretString", RequestParams.encryptStr1(requestParams.getSecretString()));

        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseArray());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseArray());
            }
        });
    }



    /**
     * Looks up a user's orders under action 20039, returning an array to the delegate.
     */
    public static void lookOrder(int userid, final KJSONArrayDelegate delegate) {
        ApiRequest request = new ApiRequest(1, "20039");
        request.setParam("auth", KString.md5("AUTH_KEY_PREFIX" + userid + "AUTH_KEY_SUFFIX"));

        request.setParam("userid", userid );
        request.setParam("secretString", KString.md5(KString.md5("SECRET_KEY_PREFIX" + 20039 + "501")));

        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseArray());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseArray());
            }
        });
    }


    /**
     * Sets the payment type of an order under action 20041, returning an array to the delegate.
     */
    public static void setPayType(String orderid, int paytype, final KJSONArrayDelegate delegate) {
        ApiRequest request = new ApiRequest(1, "20041");
        // Only paytype enters the auth digest; orderid is sent unhashed.
        request.setParam("auth", KString.md5("AUTH_KEY_PREFIX" + paytype + "AUTH_KEY_SUFFIX"));

        request.setParam("orderid", orderid);
        request.setParam("paytype", paytype);
        request.setParam("secretString", KString.md5(KString.md5("SECRET_KEY_PREFIX" + 20041 + "501")));

        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseArray());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseArray());
            }
        });
    }


    /**
     * Action 20066 sends no auth parameter; only the secretString accompanies userid, pid and
     * lifecircleid.
     */
    public static void placeOrder (int userid, String pid, int lifecircleid, final KJSONObjectDelegate delegate){
        ApiRequest request = new ApiRequest(1, "20066");

        request.setParam("userid",userid);
        request.setParam("pid",pid);
        request.setParam("lifecircleid",lifecircleid);
        request.setParam("secretString", KString.md5(KString.md5("SECRET_KEY_PREFIX" + 20066 + "501")));

        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage(),response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseObject());
            }
        });

    }

    /**
     * Overload of submitOrder that reads its fields from an OrderBean and posts action 20067
     * without an auth digest.
     */
    public static void submitOrder (OrderBean orderBean, final KJSONObjectDelegate delegate){
        ApiRequest request = new ApiRequest(1, "20067");

        request.setParam("userid",orderBean.getUserid());
        request.setParam("pid",orderBean.getPid());
        request.setParam("name",orderBean.getName());
        request.setParam("mobile",orderBean.getMobile());
        request.setParam("count",orderBean.getCount());
        request.setParam("code",orderBean.getCode());
        request.setParam("comefrom",orderBean.getComefrom());
        // qid is optional: a null or empty value leaves the parameter out instead of sending it
        // blank.
        if(Utility.isNotNullOrEmpty(orderBean.getQid())){
            request.setParam("qid",orderBean.getQid());
        }
        request.setParam("secretString", KString.md5(KString.md5("SECRET_KEY_PREFIX" + 20067 + "501")));

        request.post(new ApiRequest.Delegate() {
            @Override
            public void success(KApiResponse response) {
                delegate.onDone(true,response.getCode(),response.getMessage(),response.getResponseObject());
            }

            @Override
            public void fail(KApiResponse response) {
                delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseObject());
            }
        });

    }
}
