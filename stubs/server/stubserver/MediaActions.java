/*
 * Part of the stand-in for the app's servers (see LemonServer): videos (VideoApi, MyVideoApi,
 * VideoCommentApi, VideoCollectApi, PlayTimesApi), news (ChoiceApi, CommentApi, and
 * PassportApi.getMyCommentAndCollect), and the booking home page with its cities (VideoApi).
 * Catalogue sections: videocategories, videos, newscolumns, articles, homepromotes, homecarousel
 * (and cities, gyms, products, shared with the booking part).
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaActions {
	static final int NO_MORE = 100105;
	static final int COLLECTED = 200102;
	static final int END_OF_LIST = 200108;
	static final int PAGE = 10;
	/** Articles of a column shown on a channel's first page. */
	static final int COLUMN_HEAD = 4;

	static void register(final LemonServer server) {
		final State state = server.state;
		// The video home: recommended videos and the category tiles.
		server.actions.put("20051", r -> {
			JSONArray carousel = new JSONArray();
			for (JSONObject v : videos(server, null)) {
				if (v.optBoolean("recommend")) {
					carousel.put(new JSONObject().put("video_id", v.getInt("videoid")).put("videoname", v.optString("name"))
							.put("recommendPic", v.optString("recommendPic")).put("duration", v.optString("duration"))
							.put("title_pre", v.optString("title_pre"))
							.put("praise_count", String.valueOf(count(state, "videopraise", "videoid", v.getInt("videoid"))))
							.put("comment_count", String.valueOf(count(state, "videocomments", "videoid", v.getInt("videoid")))));
				}
			}
			JSONArray category = new JSONArray();
			for (JSONObject c : objects(server.list("videocategories"))) {
				category.put(new JSONObject().put("categoryid", c.getString("categoryid")).put("name", c.optString("name")));
			}
			return new JSONObject().put("carousel", carousel).put("category", category);
		});
		// A category's videos, a page at a time.
		server.actions.put("20046", r -> {
			List<JSONObject> page = page(videos(server, r.get("category_id")), r.getInt("page"));
			if (page.isEmpty() && r.getInt("page") > 1) { // an empty category's first page is an empty list
				return new LemonServer.Answer(END_OF_LIST, "没有更多视频了", null);
			}
			JSONArray list = new JSONArray();
			for (JSONObject v : page) {
				list.put(new JSONObject().put("videoid", v.getInt("videoid")).put("name", v.optString("name"))
						.put("videopic_big", v.optString("videopic_big")));
			}
			return list;
		});
		server.actions.put("20047", r -> {
			JSONObject v = video(server, r.getInt("video_id"));
			return v == null ? new LemonServer.Answer(NO_MORE, "视频不存在", null) : details(server, v, r.getInt("user_id"));
		});
		// Comments: type 1 lists a video's, type 2 adds one.
		server.actions.put("20048", r -> {
			int videoid = r.getInt("video_id");
			if (r.getInt("type") == 2) {
				JSONObject user = state.users.get(r.getInt("user_id"));
				if (user == null || video(server, videoid) == null || r.get("content").trim().isEmpty()) {
					return new LemonServer.Answer(100401, "评论失败", null);
				}
				state.records("videocomments").add(new JSONObject().put("videoid", videoid).put("userid", r.getInt("user_id"))
						.put("content", r.get("content")).put("createtime", now()));
				return new JSONObject();
			}
			List<JSONObject> page = page(newestFirst(state, "videocomments", "videoid", videoid), r.getInt("page"));
			if (page.isEmpty()) {
				return new LemonServer.Answer(NO_MORE, "暂无评论", null);
			}
			JSONArray list = new JSONArray();
			for (JSONObject c : page) {
				JSONObject user = state.users.get(c.getInt("userid"));
				list.put(new JSONObject().put("content", c.getString("content")).put("createtime", c.getString("createtime"))
						.put("username", user == null ? "" : user.optString("username")).put("headerpic", user == null ? "" : user.optString("headpic")));
			}
			return list;
		});
		// Collect (type 1) or uncollect (type 2) a video.
		server.actions.put("20049", r -> {
			int userid = r.getInt("user_id");
			int videoid = r.getInt("video_id");
			if (!state.users.containsKey(userid) || video(server, videoid) == null) {
				return new LemonServer.Answer(100401, "收藏失败", null);
			}
			JSONObject collect = find(state, "videocollects", userid, "videoid", videoid);
			if (r.getInt("type") == 2) {
				if (collect == null) {
					return new LemonServer.Answer(NO_MORE, "该视频未收藏", null);
				}
				state.records("videocollects").remove(collect);
			} else if (collect != null) {
				return new LemonServer.Answer(COLLECTED, "该视频已收藏", null);
			} else {
				state.records("videocollects").add(new JSONObject().put("userid", userid).put("videoid", videoid));
			}
			return new JSONObject();
		});
		// A user's collected videos, newest first.
		server.actions.put("20050", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject c : page(newestFirst(state, "videocollects", "userid", r.getInt("user_id")), r.getInt("page"))) {
				JSONObject v = video(server, c.getInt("videoid"));
				list.put(new JSONObject().put("videoid", v.getInt("videoid")).put("name", v.optString("name"))
						.put("videopic_big", v.optString("videopic_big")).put("status", v.optInt("status", 1)));
			}
			return list;
		});
		// Praise (type 1) or take it back (type 2).
		server.actions.put("20057", r -> {
			int videoid = r.getInt("video_id");
			if (video(server, videoid) == null) {
				return new LemonServer.Answer(NO_MORE, "视频不存在", null);
			}
			List<JSONObject> praise = newestFirst(state, "videopraise", "videoid", videoid);
			if (r.getInt("type") == 2 && !praise.isEmpty()) {
				state.records("videopraise").remove(praise.get(0));
			} else if (r.getInt("type") == 1) {
				state.records("videopraise").add(new JSONObject().put("videoid", videoid));
			}
			return new JSONObject().put("praise_count", count(state, "videopraise", "videoid", videoid));
		});
		server.actions.put("20055", r -> {
			int videoid = r.getInt("video_id");
			state.records("videoplays").add(new JSONObject().put("videoid", videoid).put("comefrom", r.getInt("comefrom")).put("platform", r.get("platform")));
			return new JSONObject().put("play_count", count(state, "videoplays", "videoid", videoid));
		});
		registerNews(server);
		registerHome(server);
	}

	static void registerNews(final LemonServer server) {
		final State state = server.state;
		// A channel: page 1 its columns' first articles and its carousel, later pages the rest.
		server.actions.put("20052", r -> {
			int type = r.getInt("type");
			int page = Math.max(1, r.getInt("page"));
			List<JSONObject> rest = new ArrayList<JSONObject>();
			JSONArray content = new JSONArray();
			JSONArray carousel = new JSONArray();
			for (JSONObject column : objects(server.list("newscolumns"))) {
				if (column.getInt("typeid") != type) {
					continue;
				}
				List<JSONObject> articles = articles(server, column.getInt("columnid"));
				JSONArray data = new JSONArray();
				for (int i = 0; i < articles.size(); i++) {
					if (i < COLUMN_HEAD) {
						data.put(item(server, articles.get(i)));
					} else {
						rest.add(articles.get(i));
					}
					if (articles.get(i).optBoolean("carousel")) {
						carousel.put(item(server, articles.get(i)));
					}
				}
				content.put(new JSONObject().put("columnid", column.getInt("columnid")).put("column", column.getString("column"))
						.put("typeid", type).put("data", data));
			}
			if (page == 1) {
				return new JSONObject().put("content", content).put("carusel", carousel);
			}
			return more(server, page(rest, page - 1));
		});
		// One column's articles, a page at a time.
		server.actions.put("20053", r -> {
			List<JSONObject> articles = new ArrayList<JSONObject>();
			JSONObject column = column(server, r.getInt("columnid"));
			if (column != null && column.getInt("typeid") == r.getInt("type")) {
				articles = articles(server, r.getInt("columnid"));
			}
			return more(server, page(articles, r.getInt("page")));
		});
		// An article: 0 collect, 1 comment, 2 is it collected, 3 uncollect; "num" 100000 or 100105.
		server.actions.put("20054", r -> {
			int userid = r.getInt("user_id");
			JSONObject article = article(server, r.get("dirname") + r.get("filename"));
			if (article == null || !state.users.containsKey(userid)) {
				return new JSONObject().put("num", NO_MORE);
			}
			String path = article.getString("dirname") + article.getString("filename");
			JSONObject collect = find(state, "articlecollects", userid, "path", path);
			boolean done;
			switch (r.getInt("type")) {
			case 0:
				done = collect == null && state.records("articlecollects").add(new JSONObject().put("userid", userid).put("path", path));
				break;
			case 1:
				done = !r.get("content").trim().isEmpty() && state.records("articlecomments").add(new JSONObject().put("userid", userid)
						.put("path", path).put("content", r.get("content")).put("createtime", now()));
				break;
			case 3:
				done = collect != null && state.records("articlecollects").remove(collect);
				break;
			default:
				done = collect != null;
			}
			return new JSONObject().put("num", done ? LemonServer.OK : NO_MORE);
		});
		// PassportApi.getMyCommentAndCollect: a user's article comments (type 4) or collections (5).
		server.actions.put("20009", r -> {
			boolean comments = r.getInt("type") == 4;
			JSONArray data = new JSONArray();
			for (JSONObject c : page(newestFirst(state, comments ? "articlecomments" : "articlecollects", "userid", r.getInt("user_id")), r.getInt("page"))) {
				JSONObject article = article(server, c.getString("path"));
				JSONObject item = item(server, article);
				if (comments) {
					item.put("content", c.getString("content"));
				}
				data.put(item);
			}
			return new JSONObject().put("num", data.length() == 0 ? NO_MORE : data.length()).put("data", data);
		});
	}

	/** The booking home page of a city, and the cities. */
	static void registerHome(final LemonServer server) {
		server.actions.put("20064", r -> {
			JSONArray list = new JSONArray();
			for (JSONObject c : objects(server.list("cities"))) {
				list.put(new JSONObject().put("lifecircleid", c.getInt("lifecircleid")).put("cityname", c.getString("cityname")));
			}
			return list;
		});
		server.actions.put("20060", r -> {
			int city = r.getInt("lifecircleid");
			JSONArray gyms = new JSONArray();
			JSONArray pros = new JSONArray();
			for (JSONObject p : objects(server.list("products"))) {
				if (cityOf(server, p) != city || p.optString("picurl").isEmpty()) {
					continue;
				}
				JSONObject item = new JSONObject().put("picurl", p.getString("picurl")).put("gymid", p.optString("gymid")).put("pid", p.optString("pid"));
				if (p.optInt("type", 1) == 1) {
					gyms.put(item);
				} else {
					pros.put(item.put("type", p.getInt("type")).put("catalogid", p.optString("catalogid")));
				}
			}
			return new JSONObject().put("promotarray", inCity(server.list("homepromotes"), city))
					.put("carousel", inCity(server.list("homecarousel"), city)).put("gymarray", gyms).put("proarray", pros);
		});
	}

	static JSONObject details(LemonServer server, JSONObject v, int userid) throws JSONException {
		int id = v.getInt("videoid");
		JSONArray season = new JSONArray();
		JSONArray related = new JSONArray();
		JSONArray other = new JSONArray();
		String series = v.optString("series");
		for (JSONObject o : videos(server, v.getString("categoryid"))) {
			JSONObject episode = new JSONObject().put("videoid", o.getInt("videoid")).put("name", o.optString("name")).put("videopic", o.optString("videopic_big"));
			if (!series.isEmpty() && series.equals(o.optString("series"))) {
				season.put(episode);
			} else if (!o.optString("series").isEmpty()) {
				other.put(episode);
			}
			if (o.getInt("videoid") != id) {
				related.put(episode);
			}
		}
		JSONObject player = new JSONObject().put("videoid", id).put("name", v.optString("name")).put("bigpicUrl", v.optString("bigpicUrl"))
				.put("weburl", v.optString("weburl"))
				.put("video_collection", find(server.state, "videocollects", userid, "videoid", id) == null ? 0 : 1);
		JSONObject details = new JSONObject().put("player", player).put("intro", new JSONObject().put("description", v.optString("description")))
				.put("season", season).put("related", related).put("otherseason", other);
		if (v.has("lesson")) {
			details.put("lesson", v.getJSONObject("lesson"));
		}
		if (v.has("coach")) {
			details.put("userproinfo", v.getJSONObject("coach"));
		}
		return details;
	}

	/** The videos on show (status 2 is withdrawn), of one category or all. */
	static List<JSONObject> videos(LemonServer server, String categoryid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject v : objects(server.list("videos"))) {
			if (v.optInt("status", 1) != 2 && (categoryid == null || categoryid.equals(v.optString("categoryid")))) {
				list.add(v);
			}
		}
		return list;
	}

	static JSONObject video(LemonServer server, int videoid) {
		for (JSONObject v : objects(server.list("videos"))) {
			if (v.optInt("videoid") == videoid) {
				return v;
			}
		}
		return null;
	}

	static JSONObject column(LemonServer server, int columnid) {
		for (JSONObject c : objects(server.list("newscolumns"))) {
			if (c.optInt("columnid") == columnid) {
				return c;
			}
		}
		return null;
	}

	static List<JSONObject> articles(LemonServer server, int columnid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : objects(server.list("articles"))) {
			if (a.optInt("columnid") == columnid) {
				list.add(a);
			}
		}
		return list;
	}

	/** The article at dirname + filename, or null. */
	static JSONObject article(LemonServer server, String path) {
		for (JSONObject a : objects(server.list("articles"))) {
			if (path.equals(a.optString("dirname") + a.optString("filename"))) {
				return a;
			}
		}
		return null;
	}

	/** An article as the news lists read it. */
	static JSONObject item(LemonServer server, JSONObject a) throws JSONException {
		JSONObject column = column(server, a.optInt("columnid"));
		return new JSONObject().put("MAINTITLE", a.optString("title")).put("DIRNAME", a.optString("dirname"))
				.put("FILENAME", a.optString("filename")).put("PICTURE_URL", a.optString("picture"))
				.put("NavPICTURE_URL", a.optString("navpicture", a.optString("picture"))).put("KEYWORD", a.optString("keyword"))
				.put("CONTENT", a.optString("summary")).put("CNAME", column == null ? "" : column.optString("column"));
	}

	/** A "more" page: its articles, with num 100105 when there are none. */
	static JSONObject more(LemonServer server, List<JSONObject> articles) throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject a : articles) {
			data.put(item(server, a));
		}
		return new JSONObject().put("num", data.length() == 0 ? NO_MORE : data.length()).put("data", data);
	}

	static JSONArray inCity(JSONArray items, int city) {
		JSONArray list = new JSONArray();
		for (JSONObject o : objects(items)) {
			if (o.optInt("lifecircleid") == city) {
				list.put(o);
			}
		}
		return list;
	}

	/** A product's city: its own lifecircleid, else its gym's. */
	static int cityOf(LemonServer server, JSONObject product) {
		if (product.has("lifecircleid")) {
			return product.optInt("lifecircleid");
		}
		for (JSONObject g : objects(server.list("gyms"))) {
			if (g.optString("gymid").equals(product.optString("gymid"))) {
				return g.optInt("lifecircleid");
			}
		}
		return 0;
	}

	/** Page n (from 1) of a list. */
	static List<JSONObject> page(List<JSONObject> list, int n) {
		int from = (Math.max(1, n) - 1) * PAGE;
		return from >= list.size() ? new ArrayList<JSONObject>() : list.subList(from, Math.min(list.size(), from + PAGE));
	}

	/** The records of a kind whose key holds value, newest first. */
	static List<JSONObject> newestFirst(State state, String kind, String key, int value) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : state.records(kind)) {
			if (o.optInt(key) == value) {
				list.add(0, o);
			}
		}
		return list;
	}

	static int count(State state, String kind, String key, int value) {
		return newestFirst(state, kind, key, value).size();
	}

	/** A user's record of a kind whose key holds value, or null. */
	static JSONObject find(State state, String kind, int userid, String key, Object value) {
		for (JSONObject o : state.records(kind)) {
			if (o.optInt("userid") == userid && String.valueOf(value).equals(o.optString(key))) {
				return o;
			}
		}
		return null;
	}

	static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
