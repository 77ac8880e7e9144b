/*
 * Turns server answers, already wrapped in KJSONObject and KJSONArray, into the app's bean objects
 * for orders, users, gyms, courses, news, videos, cities, menus, bookings and tickets. Every
 * method is static and keeps no state between calls. Each one reads fixed keys and either fills a
 * list or bean that the caller passes in, or builds and returns a new list. Some list fillers
 * clear the caller's list first and others only append, so calling a method twice gives different
 * results depending on which kind it is. Methods that fill a bean with sub-lists build fresh lists
 * and hand them to the bean's setters, which replaces what the bean held before.
 */
package tv.lemon5.android.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import tv.lemon5.android.bean.BookBean;
import tv.lemon5.android.bean.CityBean;
import tv.lemon5.android.bean.CouponBean;
import tv.lemon5.android.bean.EquipmentBean;
import tv.lemon5.android.bean.Gym;
import tv.lemon5.android.bean.GymBean;
import tv.lemon5.android.bean.MenuBean;
import tv.lemon5.android.bean.NavPicBean;
import tv.lemon5.android.bean.NewsBean;
import tv.lemon5.android.bean.OrderBean;
import tv.lemon5.android.bean.ProductBean;
import tv.lemon5.android.bean.PromoteBean;
import tv.lemon5.android.bean.ScrollPicBean;
import tv.lemon5.android.bean.ServiceBean;
import tv.lemon5.android.bean.TicketBean;
import tv.lemon5.android.bean.UserBean;
import tv.lemon5.android.bean.VideoBean;

/**
 * Declares no fields and only static methods, so callers use it without creating an instance.
 */
public class JSONParserUtils {

	/**
	 * Clears the list first, so afterwards it holds exactly one OrderBean per array element, in
	 * array order; an empty array leaves it empty. Unlike parseOrderInfo, it does not read
	 * category, pprice or qprice.
	 */
	public static void getOrderInfo(KJSONArray jsonArray,
			List<OrderBean> list, int flag) {
		list.clear();
		for (int i = 0; i < jsonArray.count(); i++) {
			OrderBean mOrder = new OrderBean();
			KJSONObject jsonObject = jsonArray.getObject(i);
			mOrder.setOrderid(jsonObject.getString("orderid"));
			mOrder.setSubject(jsonObject.getString("subject"));
			mOrder.setQuantity(jsonObject.getString("quantity"));
			mOrder.setPicurl(jsonObject.getString("picurl"));
			mOrder.setGymid(jsonObject.getString("gymid"));
			mOrder.setCatalogid(jsonObject.getString("catalogid"));
			mOrder.setStatusID(jsonObject.getString("statusID"));
			mOrder.setStatus(jsonObject.getString("status"));
			mOrder.setPrice(jsonObject.getString("price"));
			// type is read as an int, while every other order field is kept as a string.
			mOrder.setType(jsonObject.getInt("type"));
			list.add(mOrder);
		}
	}

	/**
	 * 获取订单数据
	 * 
	 * @param jsonArray
	 * @param type
	 */
	public static void parseOrderInfo(KJSONArray jsonArray,
			List<OrderBean> list, int type) {
		// Clears the list before filling it, so each call replaces the previous page of orders
		// instead of adding to it.
		list.clear();
		for (int i = 0; i < jsonArray.count(); i++) {
			KJSONObject jsonObject = jsonArray.getObject(i);
			OrderBean mOrder = new OrderBean();
			mOrder.setCategory(jsonObject.getString("category"));
			mOrder.setOrderid(jsonObject.getString("orderid"));
			mOrder.setSubject(jsonObject.getString("subject"));
			mOrder.setQuantity(jsonObject.getString("quantity"));
			mOrder.setPicurl(jsonObject.getString("picurl"));
			mOrder.setGymid(jsonObject.getString("gymid"));
			mOrder.setCatalogid(jsonObject.getString("catalogid"));
			mOrder.setStatusID(jsonObject.getString("statusID"));
			mOrder.setStatus(jsonObject.getString("status"));
			mOrder.setPrice(jsonObject.getString("price"));
			mOrder.setPprice(jsonObject.getString("pprice"));
			mOrder.setQprice(jsonObject.getString("qprice"));
			mOrder.setType(jsonObject.getInt("type"));
			list.add(mOrder);
		}
	}

	/**
	 * 设置会员信息
	 * 
	 * @param jsonObject
	 */
	public static void getUserInfos(KJSONObject jsonObject, UserBean user) {
		// Writes six fields onto the user bean it is given. All other fields of that bean keep
		// whatever values they already had.
		user.setUsername(jsonObject.getString("username"));
		user.setHeadpic(jsonObject.getString("headpic"));
		user.setBgpic(jsonObject.getString("bgpic"));
		user.setMobile(jsonObject.getString("mobile"));
		user.setEmail(jsonObject.getString("email"));
		user.setPasswordFlag(jsonObject.getString("passwordFlag"));
	}

	/**
	 * Shares bgpic, email, headpic, mobile and username with getUserInfos, so whichever of the two
	 * runs last sets those fields. This method leaves passwordFlag untouched.
	 */
	public static void getPersonalInfo(KJSONObject jsonObject, UserBean user) {

		user.setAreaname(jsonObject.getString("areaname"));
		user.setBgpic(jsonObject.getString("bgpic"));
		user.setBirthday(jsonObject.getString("birthday"));
		user.setEmail(jsonObject.getString("email"));
		user.setGender(jsonObject.getString("gender"));
		user.setHeadpic(jsonObject.getString("headpic"));
		user.setHobbyname(jsonObject.getString("hobbyname"));
		user.setMobile(jsonObject.getString("mobile"));
		user.setStatus(jsonObject.getString("status"));
		user.setUsername(jsonObject.getString("username"));

	}

	// 解析促销数据
	public static List<PromoteBean> parseJsonPromote(KJSONArray jsonArray) {
		// Builds a new list on each call, so no caller list is changed; an empty array returns an
		// empty list.
		List<PromoteBean> list = new ArrayList<PromoteBean>();
		for (int i = 0; i < jsonArray.count(); i++) {
			KJSONObject jsonObject = jsonArray.getObject(i);
			PromoteBean promote = new PromoteBean();
			promote.setType(jsonObject.getInt("type"));
			promote.setCatalogid(jsonObject.getString("catalogid"));
			promote.setGymid(jsonObject.getString("gymid"));
			// proid is read as an int, while catalogid and gymid stay strings.
			promote.setProid(jsonObject.getInt("proid"));
			list.add(promote);
		}
		return list;
	}



	/**
	 * 滚动图片
	 * 
	 * @param jsonArray
	 */
	public static void getScrollImage(KJSONArray jsonArray,
			List<ScrollPicBean> list) {
		// Appends without clearing, so calling it twice with the same list puts every picture in
		// the list twice. The JSON keys "name" and "pic" go into picName and picUrl.
		for (int i = 0; i < jsonArray.count(); i++) {
			ScrollPicBean pic = new ScrollPicBean();
			KJSONObject jsonObject = jsonArray.getObject(i);
			pic.setPicName(jsonObject.getString("name"));
			pic.setPicUrl(jsonObject.getString("pic"));
			list.add(pic);
		}
	}

	/**
	 * 网络约课_场馆详情_场馆信息
	 * 
	 * @param jsonObject
	 */
	public static void getTeachDetailsInfo(KJSONObject jsonObject, Gym gym) {
		// Reads the amenity keys such as gym_shower, gym_pool and gym_locker as ints into Gym.
		// getStadiumListInfo reads the same keys as strings into GymBean, so the two bean types do
		// not agree on these fields.
		gym.setGym_address(jsonObject.getString("gym_address"));
		gym.setGym_desc(jsonObject.getString("gym_desc"));
		gym.setGym_telephone(jsonObject.getString("gym_telephone"));
		gym.setPro_desc(jsonObject.getString("pro_desc"));
		gym.setGym_name(jsonObject.getString("gym_name"));
		gym.setGym_shower(jsonObject.getInt("gym_shower"));
		gym.setGymid(jsonObject.getString("gymid"));
		gym.setGym_parking(jsonObject.getInt("gym_parking"));
		gym.setGym_pool(jsonObject.getInt("gym_pool"));
		gym.setGym_pm2_5(jsonObject.getInt("gym_pm2_5"));
		gym.setGym_locker(jsonObject.getInt("gym_locker"));
		gym.setGym_toiletry(jsonObject.getString("gym_toiletry"));
		gym.setGym_freewifi(jsonObject.getInt("gym_freewifi"));
		// The value comes from the key "price", not "gym_price", and it is stored unformatted as
		// an int.
		gym.setGym_price(jsonObject.getInt("price"));
		gym.setMemo(jsonObject.getString("memo"));
		gym.setAppointment_lesson(jsonObject.getString("appointment_lesson"));
		gym.setTimetable_desc(jsonObject.getString("timetable_desc"));
	}

	/**
	 * 乐星推荐新闻列表解析数据
	 * 
	 * @param mListNewsMore
	 * @param jsonArray
	 * @param flag
	 */
	public static void getNewsForList(List<NewsBean> mListNewsMore,
		KJSONArray jsonArray, KJSONObject jsonObject, int flag) {
		// With flag 1, each array element supplies all five fields of its bean. Any flag other
		// than 1 or 2 adds nothing. The list is only appended to, never cleared.
		if (flag == 1) {
			for (int i = 0; i < jsonArray.count(); i++) {
				NewsBean lemonNews = new NewsBean();
				lemonNews.setNewsTitle(jsonArray.getObject(i).getString(
						"MAINTITLE"));
				lemonNews
						.setNewsDirname(jsonArray.getObject(i).getString(
								"DIRNAME"));
				lemonNews.setNewsFilename(jsonArray.getObject(i).getString(
						"FILENAME"));
				lemonNews.setNewsImageUrl(jsonArray.getObject(i).getString(
						"PICTURE_URL"));
				lemonNews.setNewsKeyWord(jsonArray.getObject(i).getString(
						"KEYWORD"));
				mListNewsMore.add(lemonNews);
			}
		}
		// With flag 2, title, dirname, filename and picture all come from the single jsonObject,
		// and only KEYWORD is read per element. For example, a three-element array yields three
		// beans that share the same title and picture and differ only in keyword.
		if (flag == 2) {
			for (int i = 0; i < jsonArray.count(); i++) {
				NewsBean lemonNews = new NewsBean();
				lemonNews.setNewsTitle((jsonObject.getString("MAINTITLE")));
				lemonNews.setNewsDirname((jsonObject.getString("DIRNAME")));
				lemonNews.setNewsFilename((jsonObject.getString("FILENAME")));
				lemonNews.setNewsImageUrl((jsonObject.getString("PICTURE_URL")));
				lemonNews.setNewsKeyWord(jsonArray.getObject(i).getString(
						"KEYWORD"));
				mListNewsMore.add(lemonNews);
			}
		}
	}

	/**
	 * 乐星推荐的头部Banner解析json获取list数据
	 * 
	 * @param navigationArray
	 * @param list_banner
	 */
	public static void getChoiceJson(KJSONArray navigationArray,
			List<NewsBean> list_banner) {
		// Appends one banner bean per element. Besides the fields getNewsForList reads, it also
		// takes CNAME and NavPICTURE_URL.
		for (int i = 0; i < navigationArray.count(); i++) {
			KJSONObject jsonObject = navigationArray.getObject(i);
			NewsBean lemonNews = new NewsBean();
			lemonNews.setNewsTitle(jsonObject.getString("MAINTITLE"));
			lemonNews.setNewsDirname(jsonObject.getString("DIRNAME"));
			lemonNews.setNewsFilename(jsonObject.getString("FILENAME"));
			lemonNews.setNewsImageUrl(jsonObject.getString("PICTURE_URL"));
			lemonNews.setNewsCName(jsonObject.getString("CNAME"));
			lemonNews.setNewsNavPicUrl(jsonObject.getString("NavPICTURE_URL"));
			list_banner.add(lemonNews);
		}
	}

	/**
	 * 团课列表接口List
	 * 
	 * @param jsonArray
	 * @param list
	 */
	public static void getClassListInfo(KJSONArray jsonArray,
			List<ProductBean> list) {
		// Clears the list and then refills it. The price passes through Utility.formatPrice before
		// it is stored, so the bean holds the formatted text rather than the raw value.
		list.clear();
		for (int i = 0; i < jsonArray.count(); i++) {
			KJSONObject jsonObject = jsonArray.getObject(i);
			ProductBean gym = new ProductBean();
			gym.setGym_address(jsonObject.getString("gym_address"));
			gym.setGym_name(jsonObject.getString("gym_name"));
			gym.setGymid(jsonObject.getString("gymid"));
			gym.setPid(jsonObject.getString("pid"));
			gym.setPicurl(jsonObject.getString("picurl"));
			gym.setDistance(jsonObject.getString("distance"));
			gym.setPrice(Utility.formatPrice(jsonObject.getString("price")));
			list.add(gym);
		}
	}

	/**
	 * 教练列表解析数据
	 * 
	 * @param jsonArray
	 * @param list
	 */
	public static void getTeachListInfo(KJSONArray jsonArray,
			List<ProductBean> list) {
		// Same shape as getClassListInfo, with catalog_name and catalogid added. It also clears
		// the list first and formats the price.
		list.clear();
		for (int i = 0; i < jsonArray.count(); i++) {
			KJSONObject jsonObject = jsonArray.getObject(i);
			ProductBean gym = new ProductBean();
			gym.setGym_address(jsonObject.getString("gym_address"));
			gym.setGym_name(jsonObject.getString("gym_name"));
			gym.setGymid(jsonObject.getString("gymid"));
			gym.setPicurl(jsonObject.getString("picurl"));
			gym.setPid(jsonObject.getString("pid"));
			gym.setPrice(Utility.formatPrice(jsonObject.getString("price")));
			gym.setCatalog_name(jsonObject.getString("catalog_name"));
			gym.setCatalogid(jsonObject.getString("catalogid"));
			gym.setDistance(jsonObject.getString("distance"));
			list.add(gym);
		}
	}

	/**
	 * 场馆列表接口
	 * 
	 * @param jsonArray
	 * @param list
	 */
	public static void getStadiumListInfo(KJSONArray jsonArray,
			List<GymBean> list) {
		// Clears the list first. The amenity flags are kept as raw strings, and the JSON key
		// "distance" is stored as gym_distance.
		list.clear();
		for (int i = 0; i < jsonArray.count(); i++) {
			KJSONObject jsonObject = jsonArray.getObject(i);
			GymBean gym = new GymBean();
			gym.setGym_parking(jsonObject.getString("gym_parking"));
			// Only the price is formatted; every other field is stored as the server sent it.
			gym.setGym_price(Utility.formatPrice(jsonObject
					.getString("gym_price")));
			gym.setGym_pool(jsonObject.getString("gym_pool"));
			gym.setGym_address(jsonObject.getString("gym_address"));
			gym.setGym_name(jsonObject.getString("gym_name"));
			gym.setGym_locker(jsonObject.getString("gym_locker"));
			gym.setGym_pm2_5(jsonObject.getString("gym_pm2_5"));
			gym.setGym_shower(jsonObject.getString("gym_shower"));
			gym.setGym_freewifi(jsonObject.getString("gym_freewifi"));
			gym.setGym_pic(jsonObject.getString("gym_pic"));
			gym.setGym_toiletry(jsonObject.getString("gym_toiletry"));
			gym.setGymid(jsonObject.getString("gymid"));
			gym.setPid(jsonObject.getString("pid"));
			gym.setGym_distance(jsonObject.getString("distance"));
			list.add(gym);
		}
	}

	/**
	 * 解析json获取栏目内容和轮播数据
	 * 
	 * @param jsonObject
	 * @param projectToNewsBean
	 * @throws JSONException
	 */
	public static void parseNewsJson(KJSONObject jsonObject,
			NewsBean projectToNewsBean) throws JSONException {
		// Takes the carousel from the key spelled "carusel"; getVideoInfo and
		// getMainPageBookingData use "carousel". The key here has to match the server's spelling
		// exactly.
		KJSONArray jsonArray_content = jsonObject.getArray("content");
		KJSONArray jsonArray_carousel = jsonObject.getArray("carusel");

		NewsBean newsBean;
		List<NewsBean> list_content = new ArrayList<NewsBean>();
		List<NewsBean> list_picContent;

		NavPicBean carousel;
		List<NavPicBean> list_carousel = new ArrayList<NavPicBean>();
		// Each element of content is one column whose nested data array becomes that column's news
		// list. For example, two columns holding 3 and 5 items produce list_content with two beans
		// whose lists hold 3 and 5 entries.
		for (int i = 0; i < jsonArray_content.count(); i++) {
			newsBean = new NewsBean();
			KJSONObject json_content = jsonArray_content.getObject(i);
			// A fresh list per column keeps the columns from sharing items.
			list_picContent = new ArrayList<NewsBean>();
			KJSONArray jsonArray_data = json_content.getArray("data");
			for (int j = 0; j < jsonArray_data.count(); j++) {
				NewsBean news = new NewsBean();
				news.setNewsTitle(jsonArray_data.getObject(j).getString(
						"MAINTITLE"));
				news.setNewsDirname(jsonArray_data.getObject(j).getString(
						"DIRNAME"));
				news.setNewsFilename(jsonArray_data.getObject(j).getString(
						"FILENAME"));
				news.setNewsCName(jsonArray_data.getObject(j).getString("CNAME"));
				news.setNewsContent(jsonArray_data.getObject(j).getString(
						"CONTENT"));
				news.setNewsImageUrl(jsonArray_data.getObject(j).getString(
						"PICTURE_URL"));
				list_picContent.add(news);
			}
			newsBean.setList(list_picContent);
			newsBean.setColumnid(json_content.getInt("columnid"));
			// The column's display name comes from the key "column"; columnid and typeid are read
			// as ints.
			newsBean.setColumnname(json_content.getString("column"));
			newsBean.setTypeid(json_content.getInt("typeid"));
			list_content.add(newsBean);
		}
		// Carousel entries become NavPicBean objects rather than NewsBean, using the same
		// upper-case keys as the news items.
		for (int i = 0; i < jsonArray_carousel.count(); i++) {
			carousel = new NavPicBean();
			carousel.setTitle(jsonArray_carousel.getObject(i).getString(
					"MAINTITLE"));
			carousel.setDirname(jsonArray_carousel.getObject(i).getString(
					"DIRNAME"));
			carousel.setCname(jsonArray_carousel.getObject(i).getString("CNAME"));
			carousel.setNavPictureUrl(jsonArray_carousel.getObject(i).getString(
					"NavPICTURE_URL"));
			carousel.setFilename(jsonArray_carousel.getObject(i).getString(
					"FILENAME"));
			carousel.setPicurl(jsonArray_carousel.getObject(i).getString(
					"PICTURE_URL"));
			list_carousel.add(carousel);
		}
		// Both lists are attached only after every loop has finished. If a JSONException is thrown
		// part-way through, the target bean keeps its previous carousel and news lists.
		projectToNewsBean.setListCarousel(list_carousel);
		projectToNewsBean.setListNewsBean(list_content);
	}

	/**
	 * 解析获取首页，更多具体列表内容
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static List<NewsBean> parseMoreData(KJSONObject jsonObject)
			throws JSONException {
		// Always returns a list with exactly one NewsBean, which wraps every item of data in its
		// own list. This matches the shape of one parseNewsJson column, but without the column id,
		// name or type. For example, 4 data items give one bean holding 4 entries.
		List<NewsBean> list = new ArrayList<NewsBean>();
		KJSONArray jsonArray = jsonObject.getArray("data");
		NewsBean newsBean = new NewsBean();
		List<NewsBean> list_picContent = new ArrayList<NewsBean>();
		for (int i = 0; i < jsonArray.count(); i++) {
			NewsBean news = new NewsBean();
			news.setNewsTitle(jsonArray.getObject(i).getString("MAINTITLE"));
			news.setNewsDirname(jsonArray.getObject(i).getString("DIRNAME"));
			news.setNewsFilename(jsonArray.getObject(i).getString("FILENAME"));
			news.setNewsImageUrl(jsonArray.getObject(i).getString("PICTURE_URL"));
			list_picContent.add(news);
		}
		newsBean.setList(list_picContent);
		list.add(newsBean);

		return list;
	}

	/**
	 * 视频页面解析json串
	 * 
	 * @param jsonObject
	 * @param list_carousel
	 */
	public static void getVideoInfo(KJSONObject jsonObject,
			List<NavPicBean> list_carousel, List<String> cID)
			throws JSONException {
		// A null object leaves both lists as they were. A NullPointerException inside either loop
		// is caught and printed, so entries added before it stay in the lists and the rest are
		// skipped. If the exception happens in the carousel loop, no category ids are read at all.
		if (jsonObject != null) {
			try {
				KJSONArray jsonArray = jsonObject.getArray("carousel");
				for (int i = 0; i < jsonArray.count(); i++) {
					NavPicBean carousel = new NavPicBean();
					carousel.setVideo_id(jsonArray.getObject(i).getInt(
							"video_id"));
					carousel.setVideoname(jsonArray.getObject(i).getString(
							"videoname"));
					carousel.setRecommendPic(jsonArray.getObject(i).getString(
							"recommendPic"));
					carousel.setDuration(jsonArray.getObject(i).getString(
							"duration"));
					carousel.setPraise_count(jsonArray.getObject(i).getString(
							"praise_count"));
					carousel.setComment_count(jsonArray.getObject(i).getString(
							"comment_count"));
					// The carousel title comes from the key "title_pre", not from a key named
					// title.
					carousel.setTitle(jsonArray.getObject(i).getString(
							"title_pre"));
					list_carousel.add(carousel);
				}
				// Only the categoryid strings are kept, appended to cID in array order.
				KJSONArray jsonArray1 = jsonObject.getArray("category");
				for (int i = 0; i < jsonArray1.count(); i++) {
					cID.add(jsonArray1.getObject(i).getString("categoryid"));
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}
	}

	public static void getVideoListInfo(KJSONArray jsonArray,
			List<VideoBean> list_video) {
		// Appends to the list and does nothing when the array is null. A NullPointerException
		// mid-loop is caught, which leaves only the videos parsed before it.
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.count(); i++) {
					VideoBean video = new VideoBean();
					video.setVideoid(jsonArray.getObject(i).getInt("videoid"));
					video.setName(jsonArray.getObject(i).getString("name"));
					video.setVideopic_big(jsonArray.getObject(i).getString(
							"videopic_big"));
					list_video.add(video);
				}
			} catch (NullPointerException ex) {
				ex.printStackTrace();
			}

		}
	}

	public static void getVideoDetailsInfo(KJSONObject jsonObject,
			VideoBean details) throws JSONException {

		if (jsonObject != null) {
			VideoBean lesson;
			VideoBean userPro;
			// The season, related and other-season sections each get a list of their own.
			List<VideoBean> list_video = new ArrayList<VideoBean>();
			// A reused bean drops the previous video's lesson and coach before this one's are read.
			details.setLesson(null);
			details.setUserProInfo(null);

			KJSONObject lesson_jsonObject = jsonObject.getObject("lesson");
			if (lesson_jsonObject != null) {
				lesson = new VideoBean();
				// The description is passed through KString.rtrim with "\r\n" before it is stored.
				lesson.setDescription(KString.rtrim(
						lesson_jsonObject.getString("description"), "\r\n"));
				// dlevel is read as an int; the other lesson fields stay strings.
				lesson.setDlevel(lesson_jsonObject.getInt("dlevel"));
				lesson.setLessonname(lesson_jsonObject.getString("lessonname"));
				details.setLesson(lesson);
			}

			KJSONObject userproinfo_jsonObject = jsonObject
					.getObject("userproinfo");
			if (userproinfo_jsonObject != null) {
				userPro = new VideoBean();
				userPro.setPromoteid(userproinfo_jsonObject
						.getString("promoteid"));
				userPro.setRegname(userproinfo_jsonObject.getString("regname"));
				userPro.setGetBrief(userproinfo_jsonObject.getString("getBrief"));
				userPro.setGymid(userproinfo_jsonObject.getString("gymid"));
				userPro.setGymName(userproinfo_jsonObject.getString("gymName"));
				userPro.setGetPageurl(userproinfo_jsonObject
						.getString("getPageurl"));
				userPro.setCatalogname(userproinfo_jsonObject
						.getString("catalogname"));
				details.setUserProInfo(userPro);
			}
			// The season list is replaced only when the response has a season array. Without one,
			// the bean keeps its previous season list, unlike lesson and userProInfo, which are
			// reset above.
			KJSONArray list_season = jsonObject.getArray("season");
			if (list_season != null) {
				for (int i = 0; i < list_season.count(); i++) {
					VideoBean video = new VideoBean();
					video.setName(list_season.getObject(i).getString("name"));
					video.setVideoid(list_season.getObject(i).getInt("videoid"));
					video.setVideopic_big(list_season.getObject(i).getString(
							"videopic"));
					list_video.add(video);
				}
				details.setListSeason(list_video);
			}
			KJSONArray list_related = jsonObject.getArray("related");
			if (list_related != null) {
				// A new list is needed here because the season list already handed to the bean
				// must not receive the related videos.
				list_video = new ArrayList<VideoBean>();
				for (int i = 0; i < list_related.count(); i++) {
					VideoBean video = new VideoBean();
					video.setName(list_related.getObject(i).getString("name"));
					video.setVideoid(list_related.getObject(i)
							.getInt("videoid"));
					video.setVideopic_big(list_related.getObject(i).getString(
							"videopic"));
					list_video.add(video);
				}
				details.setListRelated(list_video);
			}

			// The player object is read without a null check, so the response must include it.
			KJSONObject json_player = jsonObject.getObject("player");
			VideoBean player = new VideoBean();
			player.setBigpicUrl(json_player.getString("bigpicUrl"));
			player.setWeburl(json_player.getString("weburl"));
			player.setVideoid(json_player.getInt("videoid"));
			player.setName(json_player.getString("name"));
			// Collection state is read as an int from the key video_collection.
			player.setVideoCollection(json_player.getInt("video_collection"));
			details.setPlayer(player);

			KJSONArray list_otherseason = jsonObject.getArray("otherseason");
			if (list_otherseason != null) {
				// A new list again, so the other-season entries don't end up in the related list
				// set above.
				list_video = new ArrayList<VideoBean>();
				for (int i = 0; i < list_otherseason.count(); i++) {
					VideoBean video = new VideoBean();
					video.setName(list_otherseason.getObject(i)
							.getString("name"));
					video.setVideoid(list_otherseason.getObject(i).getInt(
							"videoid"));
					video.setVideopic_big(list_otherseason.getObject(i)
							.getString("videopic"));
					list_video.add(video);
				}
				details.setListOther(list_video);
			}

			// intro is also dereferenced without a check; its description gets the same rtrim
			// treatment as the lesson description.
			VideoBean intro = new VideoBean();
			intro.setDescription(KString.rtrim(
					jsonObject.getObject("intro").getString("description"),
					"\r\n"));
			details.setIntro(intro);
		}
	}

	/**
	 * Appends comments without clearing the list; the avatar comes from the key headerpic.
	 */
	public static void getCommentList(KJSONArray jsonArray,
			List<VideoBean> list_user) {
		for (int i = 0; i < jsonArray.count(); i++) {
			VideoBean user = new VideoBean();
			user.setCreatetime(jsonArray.getObject(i).getString("createtime"));
			user.setContent(jsonArray.getObject(i).getString("content"));
			user.setHeaderpic(jsonArray.getObject(i).getString("headerpic"));
			user.setUsername(jsonArray.getObject(i).getString("username"));
			list_user.add(user);
		}
	}

	public static void getMainPageBookingData(KJSONObject jsonObject,
			BookBean booking) throws JSONException {
	
		
		// Each of the four arrays is optional. A present array replaces the matching list on
		// booking, and an absent one leaves that list as it was.
		KJSONArray json_promot = jsonObject.getArray("promotarray");
		if (json_promot != null) {
			List<GymBean> list_promot = new ArrayList<GymBean>();
			GymBean promot;
			for (int i = 0; i < json_promot.count(); i++) {
				promot = new GymBean();
				promot.setCatalogid(json_promot.getObject(i)
						.getString("catalogid"));
				promot.setType(json_promot.getObject(i).getInt("type"));
				promot.setPicurl(json_promot.getObject(i).getString("picurl"));
				list_promot.add(promot);
			}
			booking.setListPromote(list_promot);
		}

		KJSONArray json_gym = jsonObject.getArray("gymarray");
		if (json_gym != null) {
			List<ProductBean> list_gym = new ArrayList<ProductBean>();
			ProductBean gym;
			for (int i = 0; i < json_gym.count(); i++) {
				gym = new ProductBean();
				gym.setPicurl(json_gym.getObject(i).getString("picurl"));
				gym.setGymid(json_gym.getObject(i).getString("gymid"));
				gym.setPid(json_gym.getObject(i).getString("pid"));
				list_gym.add(gym);
			}
			booking.setListGym(list_gym);
		}
		KJSONArray json_pro = jsonObject.getArray("proarray");
		if (json_pro != null) {
			List<VideoBean> list_pro = new ArrayList<VideoBean>();
			VideoBean userpro;
			for (int i = 0; i < json_pro.count(); i++) {
				userpro = new VideoBean();
				userpro.setType(json_pro.getObject(i).getInt("type"));
				// The pro entry's picture is stored through setHeaderpic, so it is read back with
				// the header-picture getter.
				userpro.setHeaderpic(json_pro.getObject(i).getString("picurl"));
				userpro.setGymid(json_pro.getObject(i).getString("gymid"));
				userpro.setPid(json_pro.getObject(i).getString("pid"));
				userpro.setCatalogid(json_pro.getObject(i).getString(
						"catalogid"));
			
				list_pro.add(userpro);
			}
			booking.setListPro(list_pro);
		}
		KJSONArray json_carousel = jsonObject.getArray("carousel");
		if (json_carousel != null) {
			List<NavPicBean> list_carousel = new ArrayList<NavPicBean>();
			NavPicBean carousel;
			for (int i = 0; i < json_carousel.count(); i++) {
				carousel = new NavPicBean();
				carousel.setType(json_carousel.getObject(i).getInt("type"));
				carousel.setTitle(json_carousel.getObject(i).getString("title"));
				carousel.setPicurl(json_carousel.getObject(i).getString(
						"picurl"));
				// Carousel types 1, 11 and 21 read gym_id and catalog_id, while every other type
				// reads filename and dirname instead. For example, a type-11 entry gets a gymid
				// and no filename, and a type-5 entry the reverse.
				if (carousel.getType() == 1 || carousel.getType() == 11
						|| carousel.getType() == 21) {
					carousel.setGymid(json_carousel.getObject(i).getString(
							"gym_id"));
					carousel.setCatalogid(json_carousel.getObject(i).getString(
							"catalog_id"));
				} else {
					carousel.setFilename(json_carousel.getObject(i).getString(
							"filename"));
					carousel.setDirname(json_carousel.getObject(i).getString(
							"dirname"));
				}
				list_carousel.add(carousel);
			}
			booking.setListCarousel(list_carousel);
		}
	}

	/**
	 * Appends cities and does nothing for a null array. Each city starts unchecked, so the
	 * selection state has to be applied after parsing.
	 */
	public static void getCityList(KJSONArray json_city, List<CityBean> list) {
		CityBean city;
		if (json_city != null) {
			for (int i = 0; i < json_city.count(); i++) {
				city = new CityBean();
				city.setLifecircleid(json_city.getObject(i)
						.getInt("lifecircleid"));
				city.setCityname(json_city.getObject(i).getString("cityname"));
				city.setCheck(false);
				list.add(city);
			}
		}
	}

	public static void getLemonBookingMenuInfo(KJSONObject jsonObject,
			MenuBean menuList) throws JSONException {

		// A null object returns quietly, while a present object without a usable APPMENU array
		// throws.
		if (jsonObject != null) {
			// APPMENU lists the top-level menus. Each menu's index value is the key of another
			// top-level array in the same object that holds that menu's options.
			KJSONArray jsonArray = jsonObject.getArray("APPMENU");
			MenuBean label;
			MenuBean nearbyBean;
			List<MenuBean> list_nearby = new ArrayList<MenuBean>();
			List<MenuBean> list_menu = new ArrayList<MenuBean>();
			if (jsonArray != null && jsonArray.count() > 0) {
				for (int i = 0; i < jsonArray.count(); i++) {
					label = new MenuBean();
					label.setLabelaction(jsonArray.getObject(i)
							.getInt("action"));
					label.setLabelcmd(jsonArray.getObject(i).getString("cmd"));
					label.setLabelgroup(jsonArray.getObject(i).getString(
							"group"));
					label.setLabelindex(jsonArray.getObject(i).getString(
							"index"));
					label.setLabeltitle(jsonArray.getObject(i).getString(
							"title"));
					list_menu.add(label);
				}

				// The menu list is set before the second pass, which looks up each menu's option
				// array by its index.
				menuList.setListMenu(list_menu);

				for (int i = 0; i < list_menu.size(); i++) {
					// For example, if the second APPMENU entry has index "x", the array stored
					// under key "x" becomes the project list.
					KJSONArray jsonArray_nearby = jsonObject
							.getArray(list_menu.get(i).getLabelindex());
					// Only the first menu builds two levels. Each of its items names, through its
					// own index, a third array of sub-options.
					if (i == 0 && jsonArray_nearby != null) {
						for (int j = 0; j < jsonArray_nearby.count(); j++) {
							nearbyBean = new MenuBean();
							nearbyBean.setIndex(jsonArray_nearby.getObject(j)
									.getString("index"));
							nearbyBean.setOption(jsonArray_nearby.getObject(j)
									.getString("option"));
							nearbyBean.setTitle(jsonArray_nearby.getObject(j)
									.getString("title"));

							KJSONArray json_erji = jsonObject
									.getArray(nearbyBean.getIndex());
							// When an item's index names no array, that item is still added, but
							// its sub-list stays unset.
							if (json_erji != null) {
								List<MenuBean> list_erji = new ArrayList<MenuBean>();
								MenuBean menu;
								for (int k = 0; k < json_erji.count(); k++) {
									menu = new MenuBean();
									menu.setOption(json_erji.getObject(k)
											.getString("option"));
									menu.setTitle(json_erji.getObject(k)
											.getString("title"));
									list_erji.add(menu);
								}
								nearbyBean.setList(list_erji);
							}

							list_nearby.add(nearbyBean);
						}
					} else if (jsonArray_nearby != null) {
						List<MenuBean> list_sort = new ArrayList<MenuBean>();
						MenuBean otherSort;
						// A menu index that names no array in the object leaves its list as it was.
						for (int j = 0; j < jsonArray_nearby.count(); j++) {
							otherSort = new MenuBean();
							otherSort.setOption(jsonArray_nearby.getObject(j)
									.getString("option"));
							otherSort.setTitle(jsonArray_nearby.getObject(j)
									.getString("title"));
							list_sort.add(otherSort);
						}
						// Positions 1, 2 and 3 map to the project, sort and price lists. Menus at
						// position 4 or later are parsed and then dropped, so the order of APPMENU
						// decides which list each menu fills.
						if (i == 1) {
							menuList.setProjectList(list_sort);
						} else if (i == 2) {
							menuList.setSortList(list_sort);
						} else if (i == 3) {
							menuList.setPriceList(list_sort);
						}
					}
				}
				// The nearby list is set even when it is empty, for example when the first menu's
				// index names no array.
				menuList.setNearByList(list_nearby);
			} else {
				// An answer without a menu fails the parse; the bean is left untouched.
				throw new JSONException("no APPMENU");
			}
		}
	}
	public static void parseProductDetailsJson(KJSONObject jsonObject,
			ProductBean productBean) throws JSONException {
		// gym, gymdesc, gymkey and promote are read without null checks. Each result is set on
		// productBean as soon as its section finishes, so a failure in a later section leaves the
		// earlier sections already set.
		KJSONObject jsonObject_gym = jsonObject.getObject("gym");
		GymBean gym = new GymBean();
		gym.setGymid(jsonObject_gym.getString("gymid"));
		// lifecircleid, type and status are ints here; the price is stored unformatted, unlike the
		// list parsers.
		gym.setLifecircleid(jsonObject_gym.getInt("lifecircleid"));
		gym.setGym_name(jsonObject_gym.getString("name"));
		// Every carriage return becomes CR LF. For example, "a\rb" becomes "a\r\nb", and "a\r\nb"
		// becomes "a\r\n\nb".
		gym.setGym_desc(jsonObject_gym.getString("description").replaceAll(
				"\r", "\r\n"));
		gym.setGym_address(jsonObject_gym.getString("address"));
		gym.setGym_telephone(jsonObject_gym.getString("telephone"));
		gym.setType(jsonObject_gym.getInt("type"));
		gym.setStatus(jsonObject_gym.getInt("status"));
		gym.setGym_price(jsonObject_gym.getString("price"));
		gym.setMemo(jsonObject_gym.getString("memo"));
		gym.setOpenclosetime(jsonObject_gym.getString("openclosetime"));
		productBean.setGym(gym);

		KJSONObject jsonObject_service = jsonObject.getObject("gymdesc");
		ServiceBean service = new ServiceBean();
		service.setPool(jsonObject_service.getString("pool"));
		service.setLocker(jsonObject_service.getString("locker"));
		service.setShower(jsonObject_service.getString("shower"));
		service.setToiletry(jsonObject_service.getString("toiletry"));
		service.setFreewifi(jsonObject_service.getString("freewifi"));
		service.setParking(jsonObject_service.getString("parking"));
		service.setPm2_5(jsonObject_service.getString("pm2_5"));
		productBean.setService(service);

		// Each gymkey element becomes one key/value EquipmentBean tied to its gym.
		KJSONArray jsonArray_equipment = jsonObject.getArray("gymkey");
		List<EquipmentBean> list_equipment = new ArrayList<EquipmentBean>();
		for (int i = 0; i < jsonArray_equipment.count(); i++) {
			EquipmentBean equipment = new EquipmentBean();
			equipment.setEquipmentId(jsonArray_equipment.getObject(i)
					.getString("equipmentid"));
			equipment.setGymid(jsonArray_equipment.getObject(i).getString(
					"gymid"));
			equipment.setGymKey(jsonArray_equipment.getObject(i).getString(
					"gymkey"));
			equipment.setGymValue(jsonArray_equipment.getObject(i).getString(
					"gymvalue"));
			list_equipment.add(equipment);
		}
		productBean.setListEquipment(list_equipment);

		KJSONArray jsonArray_promote = jsonObject.getArray("promote");
		List<GymBean> list_promote = new ArrayList<GymBean>();
		for (int i = 0; i < jsonArray_promote.count(); i++) {
			GymBean promote = new GymBean();
			promote.setGymid(jsonArray_promote.getObject(i).getString("gymid"));
			// proid and type are read as ints, while gymid and catalogid stay strings.
			promote.setProid(jsonArray_promote.getObject(i).getInt("proid"));
			promote.setCatalogid(jsonArray_promote.getObject(i).getString(
					"catalogid"));
			promote.setType(jsonArray_promote.getObject(i).getInt("type"));
			list_promote.add(promote);
		}
		productBean.setListPromote(list_promote);
	}
	/**
	 * 团课,教练,场馆详情页解析
	 * 
	 * @param jsonObject
	 * @param productDetails
	 * @throws JSONException
	 */
	public static void parserJsonProductDetails(KJSONObject jsonObject,
			ProductBean productDetails) throws JSONException {
		productDetails.setPid(jsonObject.getString("pid"));
		productDetails.setpTitle(jsonObject.getString("title"));
		productDetails.setTid(jsonObject.getString("tid"));
		productDetails.setPrice(jsonObject.getString("price"));
		productDetails.setNote(jsonObject.getString("note"));
		productDetails.setValid(jsonObject.getString("valid"));
		productDetails.setName(jsonObject.getString("name"));

		KJSONArray jsonArray = jsonObject.getArray("image");
		List<String> list_image = new ArrayList<String>();
		for (int i = 0; i < jsonArray.count(); i++) {
			// Image entries whose string form fails Utility.isNotNullOrEmpty are dropped. For
			// example, ["a.jpg", "", "b.jpg"] yields two images.
			if (Utility.isNotNullOrEmpty(jsonArray.getIndex(i).toString())) {
				list_image.add(jsonArray.getIndex(i).toString());
			}
		}
		productDetails.setListImage(list_image);

		List<ProductBean> list_desc = new ArrayList<ProductBean>();
		KJSONArray json_desc = jsonObject.getArray("desc");
		// Each desc element is a titled section, and its content array becomes that section's
		// equipment list.
		for (int i = 0; i < json_desc.count(); i++) {
			ProductBean desc = new ProductBean();
			KJSONObject jsonObject_desc = json_desc.getObject(i);
			desc.setTitle(jsonObject_desc.getString("title"));

			KJSONArray jsonArray_content = jsonObject_desc.getArray("content");
			List<EquipmentBean> list_equip = new ArrayList<EquipmentBean>();
			for (int j = 0; j < jsonArray_content.count(); j++) {
				EquipmentBean equipment = new EquipmentBean();
				String name;
				String value;
				name = jsonArray_content.getObject(j).getString("name");
				value = jsonArray_content.getObject(j).getString("value");
				// The name and value are stored only when both are non-empty, but the item is
				// added either way. The list therefore keeps one entry per content element, some
				// of them with no key or value.
				if (Utility.isNotNullOrEmpty(name)
						&& Utility.isNotNullOrEmpty(value)) {
					equipment.setGymKey(name);
					equipment.setGymValue(value);
				}
				if (Utility.isNotNullOrEmpty(desc.getTitle())) {
					equipment.setTitle(desc.getTitle());
				}
				// type stores the section's position, so items from the first section get 0 and
				// items from the second get 1. Each item records which section it came from.
				equipment.setType(i);
				list_equip.add(equipment);
			}
			desc.setListEquipment(list_equip);

			list_desc.add(desc);
		}
		productDetails.setListDesc(list_desc);
	}
	public static void parserJsonPlaceOrder(KJSONObject jsonObject,
			ProductBean productDetails) throws JSONException {

		// needcode is read as a boolean. The desc object must be present, because its title is
		// read without a check.
		productDetails.setPid(jsonObject.getString("pid"));
		productDetails.setImageUrl(jsonObject.getString("image"));
		productDetails.setNeedCode(jsonObject.getBoolean("needcode"));
		productDetails.setName(jsonObject.getString("name"));
		productDetails.setpTitle(jsonObject.getString("title"));
		productDetails.setMobile(jsonObject.getString("mobile"));
		productDetails.setQuantity(jsonObject.getString("quantity"));

		KJSONObject json_desc = jsonObject.getObject("desc");
		productDetails.setTitle(json_desc.getString("title"));

		KJSONArray jsonArray_content = json_desc.getArray("content");
		// Equipment and coupons are both parsed inside this branch, so a desc without content also
		// skips the coupon array.
		if (jsonArray_content != null) {
			List<EquipmentBean> list_equip = new ArrayList<EquipmentBean>();
			for (int i = 0; i < jsonArray_content.count(); i++) {
				KJSONObject jsonObject_desc = jsonArray_content.getObject(i);
				EquipmentBean equipment = new EquipmentBean();
				equipment.setGymKey(jsonObject_desc.getString("name"));
				equipment.setGymValue(jsonObject_desc.getString("value"));
				list_equip.add(equipment);
			}
			productDetails.setListEquipment(list_equip);

			CouponBean coupon;
			List<CouponBean> listCoupon = new ArrayList<CouponBean>();
			// Coupons come from the key "quan"; if that array is absent, the coupon list on the
			// bean is not replaced.
			KJSONArray json_array = jsonObject.getArray("quan");
			if (json_array != null) {
				for (int i = 0; i < json_array.count(); i++) {
					coupon = new CouponBean();
					// Only entries whose enabled value equals "YES" exactly, with case mattering,
					// are kept. For example, three coupons marked YES, NO and yes leave one.
					if (json_array.getObject(i).getString("enabled")
							.equals("YES")) {
						coupon.setId(json_array.getObject(i).getString("qid"));
						coupon.setEnabled(json_array.getObject(i).getString(
								"enabled"));
						coupon.setName(json_array.getObject(i)
								.getString("name"));
						// The coupon amount is formatted the same way as list prices.
						coupon.setMoney(Utility.formatPrice(json_array
								.getObject(i).getString("money")));
						coupon.setMoney_desc(json_array.getObject(i).getString(
								"money_desc"));
						coupon.setArea_desc(json_array.getObject(i).getString(
								"area_desc"));
						coupon.setCatalog_desc(json_array.getObject(i)
								.getString("catalog_desc"));

						coupon.setBegintime(json_array.getObject(i).getString(
								"begintime"));
						coupon.setEndtime(json_array.getObject(i).getString(
								"endtime"));
						listCoupon.add(coupon);
					}
				}
				// The coupon list is set even when every coupon was filtered out, which replaces
				// any earlier list with an empty one.
				productDetails.setListCoupon(listCoupon);
			}
		}
	}
	public static void parserJsonBookingList(KJSONArray jsonArray,
			List<OrderBean> listOrder) throws JSONException {
		// Clears the booking list, then adds one order per element with its title, note, id, date
		// and time.
		listOrder.clear();
		for (int i = 0; i < jsonArray.count(); i++) {
			OrderBean order = new OrderBean();
			order.setTitle(jsonArray.getObject(i).getString("title"));
			order.setNote(jsonArray.getObject(i).getString("note"));
			order.setOrderid(jsonArray.getObject(i).getString("orderid"));
			order.setDate(jsonArray.getObject(i).getString("date"));
			order.setTime(jsonArray.getObject(i).getString("time"));
			listOrder.add(order);
		}
	}
	public static void parserJsonBookingShow(KJSONObject jsonObject,
			BookBean appointment) throws JSONException {

		// The scalar fields are always set. The sections that follow are read in order, year, gym,
		// date, time and then content, and the first one that is missing or empty ends the method.
		// The bean keeps its old values for that section and every later one.
		appointment.setTitle(jsonObject.getString("title"));
		appointment.setOrderid(jsonObject.getString("orderid"));
		appointment.setType(jsonObject.getString("type"));

		List<String> list_year = new ArrayList<String>();
		KJSONArray jsonArray_year = jsonObject.getArray("year");
		if (jsonArray_year != null && jsonArray_year.count() > 0) {
			for (int i = 0; i < jsonArray_year.count(); i++) {
				list_year.add(jsonArray_year.getIndex(i).toString());
			}
			appointment.setList_year(list_year);
		} else {
			return;
		}
		List<GymBean> list_gym = new ArrayList<GymBean>();
		KJSONArray jsonArray_gym = jsonObject.getArray("gym");
		if (jsonArray_gym != null && jsonArray_gym.count() > 0) {
			for (int i = 0; i < jsonArray_gym.count(); i++) {
				GymBean gym = new GymBean();
				gym.setGymid(jsonArray_gym.getObject(i).getString("gymid"));
				gym.setGym_name(jsonArray_gym.getObject(i).getString("name"));
				list_gym.add(gym);
			}
			appointment.setList_gym(list_gym);
		} else {
			return;
		}
		List<String> list_date = new ArrayList<String>();
		KJSONArray jsonArray_date = jsonObject.getArray("date");
		if (jsonArray_date != null && jsonArray_date.count() > 0) {
			for (int i = 0; i < jsonArray_date.count(); i++) {
				list_date.add(jsonArray_date.getIndex(i).toString());
			}
			appointment.setList_date(list_date);
		} else {
			return;
		}

		List<String> list_time = new ArrayList<String>();
		KJSONArray jsonArray_time = jsonObject.getArray("time");
		if (jsonArray_time != null && jsonArray_time.count() > 0) {
			for (int i = 0; i < jsonArray_time.count(); i++) {
				list_time.add(jsonArray_time.getIndex(i).toString());
			}
			appointment.setList_time(list_time);
		} else {
			return;
		}

		if (appointment.getList_date() == null
				|| appointment.getList_time() == null
				|| appointment.getList_date().size() == 0
				|| appointment.getList_time().size() == 0) {
			return;
		}

		// The status grid has one row per time slot and one column per date. For example, 3 times
		// and 7 dates give a 3-by-7 grid in which any cell not supplied stays 0.
		int[][] statuses = new int[appointment.getList_time().size()][appointment
				.getList_date().size()];
		KJSONArray jsonArray_status = jsonObject.getArray("content");
		if (jsonArray_status != null && jsonArray_status.count() > 0) {
			for (int i = 0; i < jsonArray_status.count(); i++) {
				// Row i of content holds the statuses for time slot i. A row longer than the
				// number of dates, or more rows than times, throws ArrayIndexOutOfBoundsException,
				// and a non-numeric entry makes Integer.parseInt throw NumberFormatException.
				KJSONArray json = jsonArray_status.getArray(i);
				for (int j = 0; j < json.count(); j++) {
					int status = Integer.parseInt(json.getIndex(j).toString());
					statuses[i][j] = status;
				}
			}
			// The grid is stored only after every row has been copied, so a failure part-way
			// leaves the previous status grid on the bean.
			appointment.setStatus(statuses);
		} else {
			return;
		}
	}
	public static void parserJsonForTicket(KJSONObject jsonObject,
			TicketBean ticket) {
		// Copies the ticket's scalar fields; userid is the only one read as an int.
		ticket.setPrice(jsonObject.getString("price"));
		ticket.setOrderid(jsonObject.getString("orderid"));
		ticket.setUserid(jsonObject.getInt("userid"));
		ticket.setCount(jsonObject.getString("count"));
		ticket.setSubject(jsonObject.getString("subject"));
		ticket.setQprice(jsonObject.getString("qprice"));
		ticket.setPprice(jsonObject.getString("pprice"));
	}

}
