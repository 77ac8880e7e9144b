package tv.lemon5.android.model;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BookingActions;
import stubserver.LemonServer;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.bean.BookBean;
import tv.lemon5.android.bean.CouponBean;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;

/** The booking server's rules, through the app's own API classes. */
@RunWith(RobolectricTestRunner.class)
public class BookingApiTest {
	static final int USER = 1001;
	LemonServer server;

	/** One answer: success, code and the data. */
	static class Reply implements KJSONObjectDelegate, KJSONArrayDelegate, KMapDelegate {
		Boolean success;
		int code;
		KJSONObject object;
		KJSONArray array;

		public void onDone(boolean success, int code, String message, KJSONObject object) {
			this.code = code;
			this.object = object;
			this.success = success;
		}

		public void onDone(boolean success, int code, String message, KJSONArray array) {
			this.code = code;
			this.array = array;
			this.success = success;
		}

		public void onDone(boolean success, KJSONObject object) {
			this.object = object;
			this.success = success;
		}

		Reply await() throws Exception {
			TestServer.waitFor(() -> success != null);
			return this;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("booking.json");
		server.state.users.put(USER, new JSONObject().put("mobile", "13800000001").put("realname", "张三"));
	}

	Reply list(String lifecircleid, String price, String sort) throws Exception {
		BookBean booking = new BookBean();
		booking.setCatalogid("GYM");
		booking.setLifecircleid(lifecircleid);
		booking.setLat("39.98");
		booking.setLng("116.32");
		booking.setPrice(price);
		booking.setSort(sort);
		Reply reply = new Reply();
		LemonBookingApi.getLemonBookingInfo(booking, (KJSONArrayDelegate) reply);
		return reply.await();
	}

	static String pids(KJSONArray array) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < array.count(); i++) {
			s.append(array.getObject(i).getString("pid")).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void bookingListIsFilteredAndSortedOrRecommends() throws Exception {
		assertEquals("3002 3001", pids(list("100001", "", "distance").array));
		assertEquals("3001 3002", pids(list("100001", "", "price_desc").array));
		assertEquals("3001", pids(list("101", "", "").array));
		assertEquals("3001", pids(list("100001", "8000-", "").array));
		assertEquals("3002", pids(list("D1000", "", "").array));
		Reply none = list("100020", "0-8000", "");
		assertFalse(none.success);
		assertEquals(100001, none.code);
		assertEquals("3002 3001 3003", pids(none.array));
	}

	String order(String pid, int count, String qid) throws Exception {
		OrderBean order = new OrderBean();
		order.setUserid(USER);
		order.setPid(pid);
		order.setName("张三");
		order.setMobile("13800000001");
		order.setCount(String.valueOf(count));
		order.setComefrom("android");
		order.setQid(qid);
		Reply reply = new Reply();
		OrderApi.submitOrder(order, reply);
		reply.await();
		return reply.success ? reply.object.getString("price") + "/" + reply.object.getString("orderid") : "refused";
	}

	Reply exchange(int user) throws Exception {
		RequestParams params = new RequestParams();
		params.setAction("20073");
		params.setSecretString("20073");
		params.setUser_id(user);
		params.setCode("lmn1-2024-aaaa-0001");
		Reply reply = new Reply();
		CouponApi.exchangeCoupon(params, reply);
		return reply.await();
	}

	List<CouponBean> coupons(String cType) throws Exception {
		RequestParams params = new RequestParams();
		params.setAction("20072");
		params.setSecretString("20072");
		params.setUser_id(USER);
		params.setcType(cType);
		Reply reply = new Reply();
		CouponApi.getCouponList(params, reply);
		List<CouponBean> list = new ArrayList<CouponBean>();
		CouponApi.parseData(list, reply.await().array);
		return list;
	}

	@Test
	public void aCouponCodeIsExchangedOnlyOnce() throws Exception {
		server.state.users.put(USER + 1, new JSONObject());
		assertTrue(exchange(USER).success);
		assertFalse(exchange(USER).success);
		assertFalse(exchange(USER + 1).success);
		assertEquals(1, coupons("YES").size());
	}

	@Test
	public void anOrderCostsPriceTimesCountLessItsCoupon() throws Exception {
		exchange(USER);
		String qid = coupons("YES").get(0).getId();
		assertTrue(order("3001", 2, qid).startsWith("17800/"));
		assertEquals("used", 0, coupons("YES").size());
		assertEquals("DONE", coupons("NO").get(0).getStatus());
		assertEquals("refused", order("3001", 1, qid));
		assertTrue(order("3002", 3, null).startsWith("20700/"));
	}

	String paidOrder() throws Exception {
		String orderid = order("3001", 2, null).split("/")[1];
		assertTrue(BookingActions.pay(server, orderid));
		return orderid;
	}

	Reply appointment(int type, String orderid, String gymid, KJSONObject table) throws Exception {
		BookBean appointment = new BookBean();
		appointment.setUserid(USER);
		appointment.setOrderid(orderid);
		appointment.setGymid(gymid);
		if (table != null) {
			appointment.setYear(table.getArray("year").getIndex(1).toString());
			appointment.setDate(table.getArray("date").getIndex(1).toString());
			appointment.setTime(table.getArray("time").getIndex(0).toString());
		}
		Reply reply = new Reply();
		LemonBookingApi.getAppointmentData(type, appointment, reply);
		return reply.await();
	}

	static String slot(KJSONObject table) throws Exception {
		return table.getArray("content").getArray(0).getIndex(1).toString();
	}

	@Test
	public void aBookedSlotIsUnavailableUntilCancelled() throws Exception {
		String orderid = paidOrder();
		KJSONObject table = appointment(1, orderid, "AUTO", null).object;
		assertEquals("1", slot(table));
		assertTrue(appointment(2, orderid, "1001", table).success);
		assertEquals("0", slot(appointment(1, orderid, "AUTO", null).object));
		assertFalse("taken", appointment(2, orderid, "1001", table).success);
		Reply cancel = new Reply();
		LemonBookingApi.cancelAppointment(USER, orderid, cancel);
		assertTrue(cancel.await().success);
		assertEquals("1", slot(appointment(1, orderid, "AUTO", null).object));
	}

	Reply checkIn(String code) throws Exception {
		RequestParams params = new RequestParams();
		params.setAction("20070");
		params.setSecretString("20070");
		params.setUser_id(USER);
		params.setGyminfo(code);
		Reply reply = new Reply();
		ClockApi.getClockConfirm(params, reply);
		return reply.await();
	}

	@Test
	public void aCheckInFindsTheBookingAtItsGymOnly() throws Exception {
		String orderid = paidOrder();
		appointment(2, orderid, "1001", appointment(1, orderid, "AUTO", null).object);
		Reply found = checkIn("lemon://gym/1001");
		assertTrue(found.success);
		assertNotEquals(Constants.CLOCK_NOTFOUND, found.object.getString("sn"));
		assertEquals("国贸店", found.object.getString("gym"));
		assertEquals(Constants.CLOCK_NOTFOUND, checkIn("lemon://gym/2001").object.getString("sn"));
		assertFalse(checkIn("lemon://gym/9999").success);
	}
}
