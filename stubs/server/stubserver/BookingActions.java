/*
 * Part of the stand-in for the app's servers (see LemonServer): booking, products and orders, coupons,
 * appointments and check-in, exercises and coaches (LemonBookingApi, LemonProductApi, StadiumApi,
 * PrivateClassApi, PrivateTeachApi, OrderApi, CouponApi, ClockApi, ExerciseApi, PersonalCoachApi,
 * PersonalCoachDetailApi). Catalogue sections: cities (with districts), bookmenu, gyms, products,
 * coaches, timetables, coupons, exercises. Prices are in cents, distances in metres.
 */
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingActions {
	static final int FAILED = 100101;
	static final String NOTFOUND = "NOTFOUND";
	final LemonServer server;

	BookingActions(LemonServer server) {
		this.server = server;
	}

	static void register(LemonServer s) {
		BookingActions b = new BookingActions(s);
		s.actions.put("20061", r -> "APPMENU".equals(r.get("catalogid")) ? b.menu(r) : b.bookingList(r));
		s.actions.put("20062", r -> r.getInt("type") == 2 ? b.book(r) : b.timetable(r));
		s.actions.put("20063", b::cancel);
		s.actions.put("20065", r -> {
			s.sendSms(r.get("mobile"));
			return new JSONObject();
		});
		s.actions.put("20068", b::appointmentList);
		s.actions.put("20071", b::productDetails);
		s.actions.put("20074", r -> {
			JSONObject p = b.project(r.get("catalogid"));
			return p == null ? fail("没有此类别") : new JSONObject().put("name", p.getString("title"));
		});
		s.actions.put("20075", b::images);
		s.actions.put("20076", b::stadium);
		s.actions.put("20077", r -> b.cityList(r.getInt("lifecircleid"), "SL"));
		s.actions.put("20078", r -> b.teachDetails(r.get("gymid"), "SL"));
		s.actions.put("20079", r -> b.cityList(r.getInt("lifecircleid"), r.get("catalogid")));
		s.actions.put("20080", r -> b.teachDetails(r.get("gymid"), r.get("catalogid")));
		s.actions.put("20081", b::coaches);
		s.actions.put("20082", b::coach);
		s.actions.put("20037", b::oldOrderForm);
		s.actions.put("20038", b::oldSubmit);
		s.actions.put("20039", b::oldOrderList);
		s.actions.put("20041", r -> {
			JSONObject order = b.order(r.get("orderid"));
			if (order == null) {
				return fail("订单不存在");
			}
			order.put("paytype", r.getInt("paytype"));
			return new JSONArray().put(new JSONObject().put("orderid", order.getString("orderid")).put("paytype", r.getInt("paytype")));
		});
		s.actions.put("paynotify", r -> pay(s, r.get("orderid")) ? new JSONObject() : fail("订单不存在"));
		s.actions.put("20066", b::orderForm);
		s.actions.put("20067", b::submit);
		s.actions.put("20069", b::orderList);
		s.actions.put("20070", r -> r.get("sn").isEmpty() ? b.checkIn(r) : b.receipt(r)); // the receipt of a check-in, or the check-in
		s.actions.put("20072", b::coupons);
		s.actions.put("20073", b::exchange);
		s.actions.put("10045", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject e : objects(s.list("exercises"))) {
				out.put(b.exercise(e, 0));
			}
			return out;
		});
		s.actions.put("10047", r -> {
			JSONObject e = find(s.list("exercises"), "activityid", r.get("activityid"));
			return e == null ? fail("活动不存在") : b.exercise(e, r.getInt("userid"));
		});
		s.actions.put("10046", b::joinExercise);
	}

	static LemonServer.Answer fail(String message) {
		return new LemonServer.Answer(FAILED, message, null);
	}

	static List<JSONObject> objects(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	static JSONObject find(JSONArray array, String key, String value) throws JSONException {
		for (JSONObject o : objects(array)) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	JSONObject gym(String gymid) throws JSONException {
		return find(server.list("gyms"), "gymid", gymid);
	}

	JSONObject product(String pid) throws JSONException {
		return find(server.list("products"), "pid", pid);
	}

	/** A gym's first product in a catalogue, or null. */
	JSONObject product(String gymid, String catalogid) throws JSONException {
		for (JSONObject p : objects(server.list("products"))) {
			if (p.optString("gymid").equals(gymid) && p.optString("catalogid").equals(catalogid)) {
				return p;
			}
		}
		return null;
	}

	JSONObject project(String catalogid) throws JSONException {
		JSONObject menu = server.catalogue.optJSONObject("bookmenu");
		return menu == null ? null : find(menu.getJSONArray("projects"), "option", catalogid);
	}

	JSONObject order(String orderid) throws JSONException {
		for (JSONObject o : server.state.records("orders")) {
			if (o.getString("orderid").equals(orderid)) {
				return o;
			}
		}
		return null;
	}

	/** The gyms a product is used at: its "gyms", or its own gym. */
	List<String> gymsOf(JSONObject product) throws JSONException {
		List<String> ids = new ArrayList<String>();
		JSONArray gyms = product.optJSONArray("gyms");
		for (int i = 0; gyms != null && i < gyms.length(); i++) {
			ids.add(gyms.getString(i));
		}
		if (ids.isEmpty()) {
			ids.add(product.getString("gymid"));
		}
		return ids;
	}

	static int category(String catalogid) {
		return "GYM".equals(catalogid) ? 1 : "SL".equals(catalogid) ? 21 : 11;
	}

	static String yuan(int cents) {
		return cents % 100 == 0 ? String.valueOf(cents / 100) : String.format("%.2f", cents / 100.0);
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** Metres from (lat, lng) to the gym, or -1 when the position is unknown. */
	static double distance(JSONObject gym, String lat, String lng) {
		double la, ln;
		try {
			la = Double.parseDouble(lat);
			ln = Double.parseDouble(lng);
		} catch (NumberFormatException e) {
			return -1;
		}
		if (la == -1 && ln == -1) {
			return -1;
		}
		double p1 = Math.toRadians(la), p2 = Math.toRadians(gym.optDouble("lat"));
		double dp = p2 - p1, dl = Math.toRadians(gym.optDouble("lng") - ln);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ---- booking menu and list

	JSONObject menu(LemonServer.Request r) throws JSONException {
		JSONObject m = server.catalogue.getJSONObject("bookmenu");
		JSONObject city = find(server.list("cities"), "lifecircleid", r.get("lifecircleid"));
		JSONArray areas = new JSONArray().put(new JSONObject().put("option", r.get("lifecircleid")).put("title", "全城"));
		for (JSONObject d : objects(city == null ? null : city.optJSONArray("districts"))) {
			areas.put(new JSONObject().put("option", d.getString("id")).put("title", d.getString("name")));
		}
		JSONObject out = new JSONObject();
		String[][] labels = { { "lifecircleid", "NEARBY", "附近" }, { "catalogid", "PROJECT", "项目" }, { "sort", "SORT", "排序" }, { "price", "PRICE", "价格" } };
		JSONArray appmenu = new JSONArray();
		for (int i = 0; i < labels.length; i++) {
			appmenu.put(new JSONObject().put("action", i + 1).put("cmd", labels[i][0]).put("group", labels[i][0]).put("index", labels[i][1]).put("title", labels[i][2]));
		}
		out.put("APPMENU", appmenu);
		out.put("NEARBY", new JSONArray().put(new JSONObject().put("index", "NEARBY_DIST").put("option", "distance").put("title", "附近"))
				.put(new JSONObject().put("index", "NEARBY_AREA").put("option", "area").put("title", city == null ? "城区" : city.getString("cityname"))));
		out.put("NEARBY_DIST", m.getJSONArray("distances"));
		out.put("NEARBY_AREA", areas);
		out.put("PROJECT", m.getJSONArray("projects"));
		out.put("SORT", m.getJSONArray("sorts"));
		out.put("PRICE", m.getJSONArray("prices"));
		return out;
	}

	/** A row of the booking lists (venue, private teaching and small class rows read their own keys of it). */
	JSONObject listItem(JSONObject p, double distance) throws JSONException {
		JSONObject g = gym(p.getString("gymid"));
		JSONObject f = g.optJSONObject("facilities") == null ? new JSONObject() : g.getJSONObject("facilities");
		JSONObject item = new JSONObject().put("pid", p.getString("pid")).put("gymid", g.getString("gymid"))
				.put("gym_name", g.getString("name")).put("gym_address", g.optString("address")).put("gym_pic", g.optString("pic"))
				.put("picurl", p.optJSONArray("image") == null ? g.optString("pic") : p.getJSONArray("image").optString(0))
				.put("price", String.valueOf(p.getInt("price"))).put("gym_price", String.valueOf(p.getInt("price")))
				.put("catalogid", p.getString("catalogid")).put("distance", distance < 0 ? "" : String.valueOf(Math.round(distance)));
		JSONObject project = project(p.getString("catalogid"));
		item.put("catalog_name", project == null ? "" : project.getString("title"));
		for (String k : new String[] { "parking", "pool", "locker", "pm2_5", "shower", "freewifi", "toiletry" }) {
			item.put("gym_" + k, f.optString(k));
		}
		return item;
	}

	Object bookingList(LemonServer.Request r) throws JSONException {
		String catalogid = r.get("catalogid"), area = r.get("lifecircleid"), lat = r.get("lat"), lng = r.get("lng");
		List<JSONObject> all = new ArrayList<JSONObject>(), hits = new ArrayList<JSONObject>();
		boolean knownArea = find(server.list("cities"), "lifecircleid", area) != null;
		for (JSONObject c : objects(server.list("cities"))) {
			knownArea |= find(c.optJSONArray("districts"), "id", area) != null;
		}
		String[] range = r.get("price").split("-", -1);
		for (JSONObject p : objects(server.list("products"))) {
			if (!catalogid.isEmpty() && !p.getString("catalogid").equals(catalogid)) {
				continue;
			}
			JSONObject g = gym(p.getString("gymid"));
			double d = distance(g, lat, lng);
			JSONObject item = listItem(p, d);
			item.put("_d", d);
			all.add(item);
			boolean inArea = area.startsWith("D") ? d >= 0 && d <= Double.parseDouble(area.substring(1))
					: !knownArea || area.equals(g.optString("lifecircleid")) || area.equals(g.optString("district"));
			int price = p.getInt("price");
			boolean inPrice = range.length < 2 || (range[0].isEmpty() || price >= Integer.parseInt(range[0]))
					&& (range[1].isEmpty() || price < Integer.parseInt(range[1]));
			if (inArea && inPrice) {
				hits.add(item);
			}
		}
		String sort = r.get("sort");
		Comparator<JSONObject> byDistance = Comparator.comparingDouble(o -> o.optDouble("_d") < 0 ? Double.MAX_VALUE : o.optDouble("_d"));
		Comparator<JSONObject> byPrice = Comparator.comparingInt(o -> Integer.parseInt(o.optString("price")));
		if ("distance".equals(sort)) {
			hits.sort(byDistance);
		} else if ("price_asc".equals(sort)) {
			hits.sort(byPrice);
		} else if ("price_desc".equals(sort)) {
			hits.sort(byPrice.reversed());
		}
		all.sort(byDistance);
		JSONArray out = new JSONArray();
		for (JSONObject o : hits.isEmpty() ? all : hits) {
			o.remove("_d");
			out.put(o);
		}
		return hits.isEmpty() ? new LemonServer.Answer(100001, "没有符合条件的结果，为您推荐", out) : out;
	}

	// ---- product, gym and teaching details

	Object productDetails(LemonServer.Request r) throws JSONException {
		// A banner sends no pid: the gym's product of the catalogue is meant.
		JSONObject p = r.get("pid").isEmpty() ? product(r.get("gymid"), r.get("catalogid")) : product(r.get("pid"));
		if (p == null) {
			return fail("商品不存在");
		}
		JSONObject g = gym(p.getString("gymid"));
		JSONObject f = g.optJSONObject("facilities") == null ? new JSONObject() : g.getJSONObject("facilities");
		StringBuilder icons = new StringBuilder("RESICON:");
		for (String k : new String[] { "shower", "parking", "freewifi", "locker", "pool", "toiletry", "pm2_5" }) {
			if ("toiletry".equals(k) ? !f.optString(k).isEmpty() : f.optInt(k) == 2) {
				icons.append(k).append(',');
			}
		}
		JSONArray desc = new JSONArray(p.optJSONArray("desc") == null ? "[]" : p.getJSONArray("desc").toString());
		desc.put(new JSONObject().put("title", "场馆信息").put("content", new JSONArray()
				.put(new JSONObject().put("name", "场馆").put("value", g.getString("name")))
				.put(new JSONObject().put("name", "地址").put("value", g.optString("address")))
				.put(new JSONObject().put("name", "电话").put("value", g.optString("telephone")))
				.put(new JSONObject().put("name", "营业时间").put("value", g.optString("openclosetime")))
				.put(new JSONObject().put("name", "设施").put("value", icons.toString()))));
		return new JSONObject().put("pid", p.getString("pid")).put("title", p.getString("title")).put("tid", p.getString("catalogid"))
				.put("price", yuan(p.getInt("price"))).put("note", p.optString("note")).put("valid", p.optString("valid"))
				.put("name", p.getString("name")).put("image", p.optJSONArray("image") == null ? new JSONArray() : p.getJSONArray("image"))
				.put("desc", desc);
	}

	Object images(LemonServer.Request r) throws JSONException {
		JSONObject g = gym(r.get("gymid"));
		if (g == null) {
			return fail("场馆不存在");
		}
		int pictype = r.getInt("pictype");
		String catalogid = pictype == 1 ? "GYM" : pictype == 2 ? "SL" : r.get("catalogid");
		JSONArray out = new JSONArray();
		for (JSONObject p : objects(server.list("products"))) {
			JSONArray image = p.optJSONArray("image");
			for (int i = 0; image != null && p.getString("gymid").equals(g.getString("gymid")) && p.getString("catalogid").equals(catalogid) && i < image.length(); i++) {
				out.put(new JSONObject().put("name", p.getString("name")).put("pic", image.getString(i)));
			}
		}
		return out.length() > 0 ? out : new JSONArray().put(new JSONObject().put("name", g.getString("name")).put("pic", g.optString("pic")));
	}

	/** The gym's other products (venue type 1, small class 21, private teaching 11), as the stadium, small class and private teaching detail screens recommend them. */
	JSONArray promote(String gymid, String except) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject p : objects(server.list("products"))) {
			String c = p.getString("catalogid");
			if (p.getString("gymid").equals(gymid) && !c.equals(except)) {
				int type = category(c);
				out.put(new JSONObject().put("type", type).put("catalogid", type == 11 ? c : "0").put("gymid", gymid).put("proid", p.getString("pid")));
			}
		}
		return out;
	}

	Object stadium(LemonServer.Request r) throws JSONException {
		JSONObject g = gym(r.get("gymid"));
		if (g == null) {
			return fail("场馆不存在");
		}
		int price = 0;
		String pid = "";
		for (JSONObject p : objects(server.list("products"))) {
			if (p.getString("gymid").equals(g.getString("gymid")) && "GYM".equals(p.getString("catalogid")) && (price == 0 || p.getInt("price") < price)) {
				price = p.getInt("price");
				pid = p.getString("pid");
			}
		}
		JSONObject gymdesc = new JSONObject();
		JSONObject f = g.optJSONObject("facilities") == null ? new JSONObject() : g.getJSONObject("facilities");
		for (String k : new String[] { "pool", "danceroom", "locker", "shower", "toiletry", "freewifi", "parking", "pm2_5" }) {
			gymdesc.put(k, f.optString(k));
		}
		JSONArray gymkey = new JSONArray();
		int i = 0;
		for (JSONObject e : objects(g.optJSONArray("equipment"))) {
			gymkey.put(new JSONObject().put("equipmentid", String.valueOf(++i)).put("gymid", g.getString("gymid")).put("gymkey", e.getString("name")).put("gymvalue", e.getString("value")));
		}
		return new JSONObject().put("gym", new JSONObject().put("gymid", g.getString("gymid")).put("lifecircleid", g.getInt("lifecircleid"))
				.put("name", g.getString("name")).put("description", g.optString("description")).put("address", g.optString("address"))
				.put("telephone", g.optString("telephone")).put("type", 1).put("status", 1).put("price", String.valueOf(price))
				.put("memo", g.optString("memo")).put("openclosetime", g.optString("openclosetime")))
				.put("proid", pid).put("gymdesc", gymdesc).put("gymkey", gymkey).put("promote", promote(g.getString("gymid"), "GYM"));
	}

	Object teachDetails(String gymid, String catalogid) throws JSONException {
		JSONObject p = product(gymid, catalogid);
		if (p == null) {
			return fail("没有此课程");
		}
		JSONObject g = gym(gymid);
		JSONObject f = g.optJSONObject("facilities") == null ? new JSONObject() : g.getJSONObject("facilities");
		JSONObject out = new JSONObject().put("gymid", gymid).put("gym_name", g.getString("name")).put("gym_address", g.optString("address"))
				.put("gym_desc", g.optString("description")).put("gym_telephone", g.optString("telephone")).put("pro_desc", p.optString("note"))
				.put("price", String.valueOf(p.getInt("price"))).put("memo", p.optString("valid")).put("appointment_lesson", "购买后在我的订单中预约")
				.put("timetable_desc", String.join(" ", timesOf(gymid))).put("proid", p.getString("pid")).put("promote", promote(gymid, catalogid));
		for (String k : new String[] { "shower", "parking", "pool", "pm2_5", "locker", "toiletry", "freewifi" }) {
			out.put("gym_" + k, f.optString(k));
		}
		return out;
	}

	/** The private teaching (catalogid 2: all of it) or small classes of a city. */
	JSONArray cityList(int lifecircleid, String catalogid) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject p : objects(server.list("products"))) {
			String c = p.getString("catalogid");
			JSONObject g = gym(p.getString("gymid"));
			if ((c.equals(catalogid) || "2".equals(catalogid) && c.matches("\\d+")) && g.getInt("lifecircleid") == lifecircleid) {
				out.put(listItem(p, -1));
			}
		}
		return out;
	}

	Object coaches(LemonServer.Request r) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject c : objects(server.list("coaches"))) {
			JSONObject g = gym(c.getString("gymid"));
			if (g.getInt("lifecircleid") == r.getInt("lifecircleid")) {
				out.put(coachJson(c, g));
			}
		}
		return out;
	}

	Object coach(LemonServer.Request r) throws JSONException {
		JSONObject c = find(server.list("coaches"), "coachid", r.get("proid"));
		return c == null ? fail("教练不存在") : coachJson(c, gym(c.getString("gymid")));
	}

	JSONObject coachJson(JSONObject c, JSONObject g) throws JSONException {
		JSONObject project = project(c.getString("catalogid"));
		return new JSONObject(c.toString()).put("catalog", project == null ? "" : project.getString("title"))
				.put("stadium", new JSONArray().put(new JSONObject().put("gymid", g.getString("gymid")).put("gym_name", g.getString("name")).put("gym_address", g.optString("address"))));
	}

	// ---- orders

	JSONObject user(int userid) {
		return server.state.users.get(userid);
	}

	Object orderForm(LemonServer.Request r) throws JSONException {
		JSONObject p = product(r.get("pid"));
		if (p == null) {
			return fail("商品不存在");
		}
		JSONObject u = user(r.getInt("userid"));
		String mobile = u == null ? "" : u.optString("mobile");
		JSONArray quan = new JSONArray();
		for (JSONObject q : server.state.records("coupons")) {
			if (q.getInt("userid") == r.getInt("userid") && "OK".equals(status(q))) {
				quan.put(couponJson(q).put("enabled", applies(q, p) ? "YES" : "NO"));
			}
		}
		JSONObject g = gym(p.getString("gymid"));
		return new JSONObject().put("pid", p.getString("pid")).put("image", p.optJSONArray("image") == null ? g.optString("pic") : p.getJSONArray("image").optString(0))
				.put("needcode", mobile.isEmpty()).put("name", u == null ? "" : u.optString("realname")).put("title", p.getString("title"))
				.put("mobile", mobile).put("quantity", p.optString("quantity", "1,2,3,4,5")).put("quan", quan)
				.put("desc", new JSONObject().put("title", p.getString("name")).put("content", new JSONArray()
						.put(new JSONObject().put("name", "场馆").put("value", g.getString("name")))
						.put(new JSONObject().put("name", "单价").put("value", yuan(p.getInt("price")) + "元"))));
	}

	boolean applies(JSONObject coupon, JSONObject product) throws JSONException {
		String c = coupon.optString("catalogid"), city = coupon.optString("lifecircleid");
		return (c.isEmpty() || c.equals(product.getString("catalogid")))
				&& (city.isEmpty() || city.equals(gym(product.getString("gymid")).optString("lifecircleid")));
	}

	JSONObject newOrder(int userid, JSONObject p, int count, String name, String mobile) throws JSONException {
		JSONObject order = new JSONObject().put("orderid", String.valueOf(20240000 + server.state.records("orders").size() + 1))
				.put("userid", userid).put("pid", p.getString("pid")).put("gymid", p.getString("gymid")).put("catalogid", p.getString("catalogid"))
				.put("subject", p.getString("title")).put("name", name).put("mobile", mobile).put("count", count)
				.put("pprice", p.getInt("price") * count).put("qprice", 0).put("paid", false).put("created", now());
		server.state.records("orders").add(order);
		return order;
	}

	Object submit(LemonServer.Request r) throws JSONException {
		JSONObject p = product(r.get("pid"));
		int count = r.getInt("count");
		String mobile = r.get("mobile");
		if (p == null || count < 1) {
			return fail("订单信息不全");
		}
		int userid = r.getInt("userid");
		JSONObject u = user(userid);
		if (u == null || !mobile.equals(u.optString("mobile"))) {
			if (!r.get("code").equals(server.lastSmsCode(mobile))) {
				return fail("验证码错误");
			}
			if (u == null) {
				for (java.util.Map.Entry<Integer, JSONObject> e : server.state.users.entrySet()) {
					if (mobile.equals(e.getValue().optString("mobile"))) {
						userid = e.getKey();
						u = e.getValue();
					}
				}
			}
			if (u == null) {
				userid = server.state.nextUserId++;
				u = new JSONObject().put("userid", userid).put("username", mobile);
				server.state.users.put(userid, u);
			}
			u.put("mobile", mobile);
		}
		if (u.optString("realname").isEmpty()) {
			u.put("realname", r.get("name"));
		}
		JSONObject coupon = null;
		if (!r.get("qid").isEmpty()) {
			for (JSONObject q : server.state.records("coupons")) {
				if (q.getString("qid").equals(r.get("qid")) && q.getInt("userid") == userid && "OK".equals(status(q)) && applies(q, p)
						&& p.getInt("price") * count >= q.optInt("min")) {
					coupon = q;
				}
			}
			if (coupon == null) {
				return fail("优惠券不可用");
			}
		}
		JSONObject order = newOrder(userid, p, count, r.get("name"), mobile);
		if (coupon != null) {
			order.put("qprice", Math.min(coupon.getInt("money"), order.getInt("pprice"))).put("qid", coupon.getString("qid"));
			coupon.put("status", "DONE").put("usetime", now());
		}
		return new JSONObject().put("orderid", order.getString("orderid")).put("userid", userid).put("count", String.valueOf(count))
				.put("subject", order.getString("subject")).put("price", String.valueOf(total(order)))
				.put("pprice", String.valueOf(order.getInt("pprice"))).put("qprice", String.valueOf(order.getInt("qprice")));
	}

	static int total(JSONObject order) throws JSONException {
		return order.getInt("pprice") - order.getInt("qprice");
	}

	/** Marks an order paid, as the payment provider's notification does. */
	public static boolean pay(LemonServer server, String orderid) throws JSONException {
		JSONObject order = new BookingActions(server).order(orderid);
		if (order != null) {
			order.put("paid", true);
		}
		return order != null;
	}

	/** INIT unpaid; TEL paid, booked by phone (no timetable at its gyms); OK paid, nothing booked; INUSE partly booked or used; WAIT every session booked; DONE every session used. */
	String statusID(JSONObject order) throws JSONException {
		if (!order.getBoolean("paid")) {
			return "INIT";
		}
		int booked = 0, done = 0;
		for (JSONObject a : server.state.records("appointments")) {
			if (a.getString("orderid").equals(order.getString("orderid"))) {
				booked += "BOOKED".equals(a.getString("status")) ? 1 : 0;
				done += "DONE".equals(a.getString("status")) ? 1 : 0;
			}
		}
		int count = order.getInt("count");
		boolean online = false;
		for (String gymid : gymsOf(product(order.getString("pid")))) {
			online |= !timesOf(gymid).isEmpty();
		}
		return done >= count ? "DONE" : done + booked >= count ? "WAIT" : done + booked > 0 ? "INUSE" : online ? "OK" : "TEL";
	}

	static String statusText(String id) {
		switch (id) {
		case "INIT": return "待付款";
		case "OK": return "已付款";
		case "TEL": return "电话预约";
		case "INUSE": return "使用中";
		case "WAIT": return "已预约";
		default: return "已完成";
		}
	}

	Object orderList(LemonServer.Request r) throws JSONException {
		JSONArray out = new JSONArray();
		int type = r.getInt("type");
		for (JSONObject o : server.state.records("orders")) {
			String id = statusID(o);
			if (o.getInt("userid") != r.getInt("userid") || type == 1 && !"INIT".equals(id) || type == 2 && "INIT".equals(id)) {
				continue;
			}
			JSONObject p = product(o.getString("pid"));
			int category = category(o.getString("catalogid"));
			out.put(new JSONObject().put("category", String.valueOf(category)).put("orderid", o.getString("orderid"))
					.put("subject", o.getString("subject")).put("quantity", String.valueOf(o.getInt("count")))
					.put("picurl", p.optJSONArray("image") == null ? "" : p.getJSONArray("image").optString(0)).put("gymid", o.getString("gymid"))
					.put("catalogid", o.getString("catalogid")).put("statusID", id).put("status", statusText(id))
					.put("price", String.valueOf(total(o))).put("pprice", String.valueOf(o.getInt("pprice")))
					.put("qprice", String.valueOf(o.getInt("qprice"))).put("type", category));
		}
		return out;
	}

	Object oldOrderForm(LemonServer.Request r) throws JSONException {
		JSONObject p = product(String.valueOf(r.getInt("proid")));
		return p == null ? fail("商品不存在") : new JSONObject().put("proid", p.getString("pid")).put("subject", p.getString("title"))
				.put("price", String.valueOf(p.getInt("price"))).put("gymid", p.getString("gymid")).put("gym_name", gym(p.getString("gymid")).getString("name"));
	}

	Object oldSubmit(LemonServer.Request r) throws JSONException {
		JSONObject p = product(String.valueOf(r.getInt("proid")));
		int count = Math.max(1, r.getInt("quantity"));
		if (p == null || user(r.getInt("userid")) == null) {
			return fail("订单信息不全");
		}
		JSONObject o = newOrder(r.getInt("userid"), p, count, r.get("realname"), r.get("mobile"));
		return new JSONObject().put("orderid", o.getString("orderid")).put("price", String.valueOf(total(o))).put("subject", o.getString("subject")).put("quantity", String.valueOf(count));
	}

	/** The QR code of a paid order as HomeMineMyOrderActivity shows it (m.orders.example/qrimg/ORDERID_qrcode.png): PNG bytes, or null. */
	static byte[] orderCode(LemonServer server, String path) throws JSONException {
		synchronized (server) {
			JSONObject order = new BookingActions(server).order(path.replaceAll("^/qrimg/|_qrcode\\.png$", ""));
			if (order == null || !order.getBoolean("paid")) {
				return null;
			}
			try {
				com.google.zxing.common.BitMatrix bits = new com.google.zxing.qrcode.QRCodeWriter().encode(order.getString("orderid"), com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
				java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
				for (int x = 0; x < 200; x++) {
					for (int y = 0; y < 200; y++) {
						image.setRGB(x, y, bits.get(x, y) ? 0 : 0xFFFFFF);
					}
				}
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				javax.imageio.ImageIO.write(image, "png", out);
				return out.toByteArray();
			} catch (Exception e) {
				throw new JSONException(e.toString());
			}
		}
	}

	Object oldOrderList(LemonServer.Request r) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject item : objects((JSONArray) orderList(r))) {
			String id = item.getString("statusID");
			// HomeMineMyOrderActivity's codes: "1" unpaid, "2" paid, "8" paid and partly booked or used, "3" used up
			out.put(item.put("statusID", "INIT".equals(id) ? "1" : "DONE".equals(id) ? "3" : "OK".equals(id) ? "2" : "8"));
		}
		return out.length() == 0 ? new LemonServer.Answer(200067, "暂无订单", null) : out;
	}

	// ---- appointments and check-in

	List<String> timesOf(String gymid) throws JSONException {
		List<String> times = new ArrayList<String>();
		JSONObject t = find(server.list("timetables"), "gymid", gymid);
		for (int i = 0; t != null && i < t.getJSONArray("times").length(); i++) {
			times.add(t.getJSONArray("times").getString(i));
		}
		return times;
	}

	/** The paid order of the user with a session left, or an answer saying why not. */
	Object bookable(LemonServer.Request r) throws JSONException {
		JSONObject o = order(r.get("orderid"));
		if (o == null || o.getInt("userid") != r.getInt("userid") || "INIT".equals(statusID(o))) {
			return fail("订单不可预约");
		}
		return o;
	}

	boolean taken(String gymid, String year, String date, String time) throws JSONException {
		for (JSONObject a : server.state.records("appointments")) {
			if ("BOOKED".equals(a.getString("status")) && a.getString("gymid").equals(gymid) && a.getString("year").equals(year)
					&& a.getString("date").equals(date) && a.getString("time").equals(time)) {
				return true;
			}
		}
		return false;
	}

	Object timetable(LemonServer.Request r) throws JSONException {
		Object b = bookable(r);
		if (!(b instanceof JSONObject)) {
			return b;
		}
		JSONObject o = (JSONObject) b;
		JSONObject p = product(o.getString("pid"));
		List<String> gyms = gymsOf(p);
		String gymid = gyms.contains(r.get("gymid")) ? r.get("gymid") : gyms.get(0);
		JSONArray gymArray = new JSONArray(), years = new JSONArray(), dates = new JSONArray(), times = new JSONArray(), content = new JSONArray();
		for (String id : gyms) {
			gymArray.put(new JSONObject().put("gymid", id).put("name", gym(id).getString("name")));
		}
		JSONObject t = find(server.list("timetables"), "gymid", gymid);
		int days = t == null ? 0 : t.optInt("days", 7);
		for (int d = 1; d <= days; d++) {
			LocalDate day = LocalDate.now().plusDays(d);
			years.put(String.valueOf(day.getYear()));
			dates.put(day.format(DateTimeFormatter.ofPattern("MM.dd")));
		}
		for (String time : timesOf(gymid)) {
			times.put(time);
			JSONArray row = new JSONArray();
			for (int d = 0; d < days; d++) {
				row.put(taken(gymid, years.getString(d), dates.getString(d), time) ? 0 : 1);
			}
			content.put(row);
		}
		JSONObject project = project(p.getString("catalogid"));
		return new JSONObject().put("title", o.getString("subject")).put("orderid", o.getString("orderid"))
				.put("type", project == null ? "" : project.getString("title")).put("year", years).put("gym", gymArray)
				.put("date", dates).put("time", times).put("content", content);
	}

	Object book(LemonServer.Request r) throws JSONException {
		Object b = bookable(r);
		if (!(b instanceof JSONObject)) {
			return b;
		}
		JSONObject o = (JSONObject) b;
		String gymid = r.get("gymid"), year = r.get("year"), date = r.get("date"), time = r.get("time");
		if (!gymsOf(product(o.getString("pid"))).contains(gymid) || !timesOf(gymid).contains(time)) {
			return fail("没有此时段");
		}
		if (!"OK".equals(statusID(o)) && !"INUSE".equals(statusID(o))) {
			return fail("订单已约满");
		}
		for (JSONObject a : server.state.records("appointments")) {
			if (a.getString("orderid").equals(o.getString("orderid")) && "BOOKED".equals(a.getString("status"))) {
				return fail("该订单已有预约，请先取消"); // one booked at a time: the cancel names the order alone
			}
		}
		if (taken(gymid, year, date, time)) {
			return fail("此时段已被预订");
		}
		JSONObject a = new JSONObject().put("orderid", o.getString("orderid")).put("userid", o.getInt("userid")).put("gymid", gymid)
				.put("year", year).put("date", date).put("time", time).put("status", "BOOKED");
		server.state.records("appointments").add(a);
		return a;
	}

	Object cancel(LemonServer.Request r) throws JSONException {
		List<JSONObject> list = server.state.records("appointments");
		for (int i = list.size() - 1; i >= 0; i--) {
			JSONObject a = list.get(i);
			if (a.getString("orderid").equals(r.get("orderid")) && a.getInt("userid") == r.getInt("userid") && "BOOKED".equals(a.getString("status"))) {
				a.put("status", "CANCELLED");
				return new JSONObject().put("orderid", a.getString("orderid"));
			}
		}
		return fail("没有可取消的预约");
	}

	Object appointmentList(LemonServer.Request r) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject a : server.state.records("appointments")) {
			if (a.getInt("userid") == r.getInt("userid") && "BOOKED".equals(a.getString("status"))) {
				JSONObject project = project(order(a.getString("orderid")).optString("catalogid"));
				out.put(new JSONObject().put("title", project == null ? "" : project.getString("title")).put("note", gym(a.getString("gymid")).getString("name"))
						.put("orderid", a.getString("orderid")).put("date", a.getString("year") + "." + a.getString("date")).put("time", a.getString("time")));
			}
		}
		return out;
	}

	Object checkIn(LemonServer.Request r) throws JSONException {
		JSONObject g = find(server.list("gyms"), "code", r.get("gyminfo").trim());
		if (g == null) {
			return fail("无效的场馆码");
		}
		String gymid = g.getString("gymid");
		for (JSONObject a : server.state.records("appointments")) {
			if (a.getInt("userid") == r.getInt("userid") && a.getString("gymid").equals(gymid) && "BOOKED".equals(a.getString("status"))) {
				if (!a.has("sn")) {
					a.put("sn", "SN" + a.getString("orderid") + server.state.records("appointments").indexOf(a));
				}
				JSONObject project = project(order(a.getString("orderid")).optString("catalogid"));
				return new JSONObject().put("sn", a.getString("sn")).put("time", a.getString("time")).put("gym", g.getString("name"))
						.put("type", project == null ? "" : project.getString("title")).put("date", a.getString("year") + "." + a.getString("date"));
			}
		}
		String orderid = "";
		for (JSONObject o : server.state.records("orders")) {
			String id = statusID(o);
			if (o.getInt("userid") == r.getInt("userid") && ("OK".equals(id) || "INUSE".equals(id)) && gymsOf(product(o.getString("pid"))).contains(gymid)) {
				orderid = o.getString("orderid");
			}
		}
		return new JSONObject().put("sn", NOTFOUND).put("gym", g.getString("name")).put("type", "").put("orderid", orderid).put("gymid", gymid);
	}

	Object receipt(LemonServer.Request r) throws JSONException {
		for (JSONObject a : server.state.records("appointments")) {
			if (r.get("sn").equals(a.optString("sn")) && a.getInt("userid") == r.getInt("userid")) {
				if (!a.has("code")) {
					a.put("status", "DONE").put("code", String.valueOf(100000 + server.state.random.nextInt(900000))).put("now", now());
				}
				JSONObject o = order(a.getString("orderid"));
				JSONObject project = project(o.getString("catalogid"));
				return new JSONObject().put("time", a.getString("time")).put("code", a.getString("code")).put("gym", gym(a.getString("gymid")).getString("name"))
						.put("type", project == null ? "" : project.getString("title")).put("date", a.getString("year") + "." + a.getString("date"))
						.put("now", a.getString("now")).put("name", o.optString("name"));
			}
		}
		return fail("没有此消费记录");
	}

	// ---- coupons

	/** OK, DONE (used) or OUTDATE (past its end date). */
	static String status(JSONObject coupon) throws JSONException {
		String status = coupon.getString("status");
		return "OK".equals(status) && coupon.optString("endtime").compareTo(LocalDate.now().toString()) < 0 ? "OUTDATE" : status;
	}

	static JSONObject couponJson(JSONObject q) throws JSONException {
		JSONObject out = new JSONObject();
		for (String k : new String[] { "qid", "name", "money", "money_desc", "area_desc", "catalog_desc", "begintime", "endtime", "code", "gettime", "usetime", "note" }) {
			out.put(k, q.optString(k));
		}
		return out.put("status", status(q));
	}

	Object coupons(LemonServer.Request r) throws JSONException {
		JSONArray out = new JSONArray();
		boolean usable = "YES".equals(r.get("cType"));
		for (JSONObject q : server.state.records("coupons")) {
			if (q.getInt("userid") == r.getInt("userid") && usable == "OK".equals(status(q))) {
				out.put(couponJson(q));
			}
		}
		return out;
	}

	static String normal(String code) {
		return code.replaceAll("[-\\s]", "").toUpperCase();
	}

	Object exchange(LemonServer.Request r) throws JSONException {
		if (user(r.getInt("userid")) == null) {
			return fail("请先登录");
		}
		String code = normal(r.get("code"));
		for (JSONObject c : objects(server.list("coupons"))) {
			if (normal(c.getString("code")).equals(code)) {
				for (JSONObject q : server.state.records("coupons")) {
					if (normal(q.getString("code")).equals(code)) {
						return fail("兑换码已被使用");
					}
				}
				JSONObject q = new JSONObject(c.toString()).put("qid", String.valueOf(5001 + server.state.records("coupons").size()))
						.put("userid", r.getInt("userid")).put("status", "OK").put("gettime", now()).put("usetime", "");
				server.state.records("coupons").add(q);
				return couponJson(q);
			}
		}
		return fail("兑换码无效");
	}

	// ---- exercises

	JSONObject exercise(JSONObject e, int userid) throws JSONException {
		int num = 0;
		boolean joined = false;
		for (JSONObject j : server.state.records("joins")) {
			if (j.getString("activityid").equals(e.getString("activityid"))) {
				num++;
				joined |= j.getInt("userid") == userid;
			}
		}
		return new JSONObject(e.toString()).put("num", num).put("isjoin", joined ? 1 : 0);
	}

	Object joinExercise(LemonServer.Request r) throws JSONException {
		JSONObject e = find(server.list("exercises"), "activityid", r.get("activityid"));
		if (e == null || user(r.getInt("userid")) == null) {
			return fail("活动不存在或未登录");
		}
		JSONObject current = exercise(e, r.getInt("userid"));
		List<JSONObject> joins = server.state.records("joins");
		if (r.getInt("status") == 1) {
			if (current.getInt("isjoin") == 1 || current.getInt("num") >= e.optInt("limit", Integer.MAX_VALUE)) {
				return fail("已报名或名额已满");
			}
			joins.add(new JSONObject().put("activityid", r.get("activityid")).put("userid", r.getInt("userid")));
			return new LemonServer.Answer(LemonServer.OK, "报名成功", null);
		}
		joins.removeIf(j -> j.optString("activityid").equals(r.get("activityid")) && j.optInt("userid") == r.getInt("userid"));
		return new LemonServer.Answer(LemonServer.OK, "已取消报名", null);
	}
}
