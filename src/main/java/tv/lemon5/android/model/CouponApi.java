/*
 * Fetches the user's coupons and exchanges coupon codes, passing the flag, code, message and the
 * answer's array or object to the caller's delegate. parseData is kept apart from the requests:
 * the caller feeds it the array its delegate received, together with the list it shows, and
 * parseData rebuilds that list in place.
 */
package tv.lemon5.android.model;

import java.util.List;

import tv.lemon5.android.bean.CouponBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.Utility;

public class CouponApi {

	// [coupon] the user's coupons: cType "YES" usable, "NO" used or out of date
	public static void getCouponList(RequestParams params, final KJSONArrayDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("userid", params.getUser_id());
		request.setParam("cType", params.getcType());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				// Both branches forward code, message and array; only the flag tells them apart.
				delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseArray());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseArray());
			}
		});
	}

	// [coupon] exchange a coupon code for a coupon
	public static void exchangeCoupon(RequestParams params, final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, params.getAction());
		request.setParam("userid", params.getUser_id());
		request.setParam("code", params.getCode());
		request.setParam("secretString", RequestParams.encryptStr1(params.getSecretString()));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				// The exchange answer is forwarded as an object, not an array, so it is not fed to
				// parseData.
				delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseObject());
			}
		});
	}

	/** Refills list with the coupons of array (none when array is null). */
	public static void parseData(List<CouponBean> list, KJSONArray array) {
		// Clearing first means a null or empty array leaves the list empty instead of still
		// showing the previous coupons.
		list.clear();
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.count(); i++) {
			// Each element is read by key: qid goes into id, and money goes through
			// Utility.formatPrice before it is stored.
			KJSONObject json = array.getObject(i);
			CouponBean coupon = new CouponBean();
			coupon.setId(json.getString("qid"));
			coupon.setName(json.getString("name"));
			coupon.setMoney(Utility.formatPrice(json.getString("money")));
			coupon.setMoney_desc(json.getString("money_desc"));
			coupon.setArea_desc(json.getString("area_desc"));
			coupon.setCatalog_desc(json.getString("catalog_desc"));
			coupon.setBegintime(json.getString("begintime"));
			coupon.setEndtime(json.getString("endtime"));
			coupon.setCode(json.getString("code"));
			coupon.setGettime(json.getString("gettime"));
			coupon.setUsetime(json.getString("usetime"));
			coupon.setStatus(json.getString("status"));
			coupon.setNote(json.getString("note"));
			// Coupons are added in array order, so the list keeps the server's order.
			list.add(coupon);
		}
	}
}
