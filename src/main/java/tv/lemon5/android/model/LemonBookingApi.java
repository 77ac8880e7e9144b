/*
 * Wraps the booking calls: the filter menu and venue lists, a gym's timetable and booking,
 * cancelling, the order SMS code, the user's bookings and a catalogue's name. Each method builds
 * an ApiRequest for a fixed action, adds its params and a secretString hashed from that same
 * action, posts it, and forwards the outcome to the caller's delegate. The delegate type decides
 * what is forwarded, from the bare answer object up to code, message and an object or array.
 */
package tv.lemon5.android.model;

import tv.lemon5.android.bean.BookBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.model.delegates.KGetMessageDelegate;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.ApiRequest;
import tv.lemon5.android.utils.KApiResponse;

public class LemonBookingApi {

	// [booking] the filter menu of a city (catalogid "APPMENU")
	public static void getLemonBookingInfo(BookBean booking, final KJSONObjectDelegate delegate) {
		// Both overloads send the same request through bookingRequest. Java picks one by the
		// delegate's declared type, so passing a KJSONObjectDelegate yields this object form, used
		// for the menu.
		bookingRequest(booking).post(new ApiRequest.Delegate() {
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

	// [booking] the venues, private teaching or small classes asked for; code 100001 brings recommendations when nothing matches
	public static void getLemonBookingInfo(BookBean booking, final KJSONArrayDelegate delegate) {
		// The answer is read as an array here. The code is forwarded on both branches, so a caller
		// looking for 100001 must read the code whatever the flag says.
		bookingRequest(booking).post(new ApiRequest.Delegate() {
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

	private static ApiRequest bookingRequest(BookBean booking) {
		// Sends every filter that booking holds, so even a menu request carries lat, lng, sort and
		// price. The action 20061 is also the text hashed into secretString, and the two must stay
		// equal.
		ApiRequest request = new ApiRequest(1, "20061");
		request.setParam("catalogid", booking.getCatalogid());
		request.setParam("lifecircleid", booking.getLifecircleid());
		request.setParam("lat", booking.getLat());
		request.setParam("lng", booking.getLng());
		request.setParam("sort", booking.getSort());
		request.setParam("price", booking.getPrice());
		request.setParam("secretString", RequestParams.encryptStr1("20061"));
		return request;
	}

	// [booking] type 1: the timetable of an order at a gym ("AUTO": its first gym); type 2: book the chosen slot
	public static void getAppointmentData(int type, BookBean appointment, final KJSONObjectDelegate delegate) {
		// Both types send the same seven params; the type alone tells the server whether to return
		// the timetable or to book the given year, date and time.
		ApiRequest request = new ApiRequest(1, "20062");
		request.setParam("type", type);
		request.setParam("userid", appointment.getUserid());
		request.setParam("orderid", appointment.getOrderid());
		request.setParam("gymid", appointment.getGymid());
		request.setParam("year", appointment.getYear());
		request.setParam("date", appointment.getDate());
		request.setParam("time", appointment.getTime());
		request.setParam("secretString", RequestParams.encryptStr1("20062"));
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

	// [booking] cancel the booked slot of an order
	public static void cancelAppointment(int userid, String orderid, final KMapDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20063");
		request.setParam("userid", userid);
		request.setParam("orderid", orderid);
		request.setParam("secretString", RequestParams.encryptStr1("20063"));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				// Only the answer object is forwarded, so the caller of a cancel gets neither the
				// code nor the message.
				delegate.onDone(true, response.getResponseObject());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getResponseObject());
			}
		});
	}

	// [booking] the SMS code the order form asks for
	public static void sendSportStatePhoneCode(int type, String mobile, final KGetMessageDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20065");
		request.setParam("type", type);
		request.setParam("mobile", mobile);
		request.setParam("secretString", RequestParams.encryptStr1("20065"));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				// No payload is forwarded, only the flag, code and message, which is all the order
				// form needs to report the SMS send.
				delegate.onDone(true, response.getCode(), response.getMessage());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getCode(), response.getMessage());
			}
		});
	}

	// [booking] the user's booked slots
	public static void getAppointmentListData(int userid, final KJSONArrayDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20068");
		request.setParam("userid", userid);
		request.setParam("secretString", RequestParams.encryptStr1("20068"));
		request.post(new ApiRequest.Delegate() {
			@Override
			public void success(KApiResponse response) {
				// The bookings arrive as the answer's array, and the code and message come along
				// on both branches.
				delegate.onDone(true, response.getCode(), response.getMessage(), response.getResponseArray());
			}

			@Override
			public void fail(KApiResponse response) {
				delegate.onDone(false, response.getCode(), response.getMessage(), response.getResponseArray());
			}
		});
	}

	// [booking] the name of a private teaching catalogue
	public static void getTeachClassifyName(String catalogid, final KJSONObjectDelegate delegate) {
		ApiRequest request = new ApiRequest(1, "20074");
		// catalogid is text and is sent exactly as given, null included.
		request.setParam("catalogid", catalogid);
		request.setParam("secretString", RequestParams.encryptStr1("20074"));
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
}
