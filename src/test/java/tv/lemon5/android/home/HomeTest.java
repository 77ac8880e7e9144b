/*
 * Drives the launch screen and the home screen under Robolectric against a stub server seeded from
 * home.json, and checks what each screen shows and which screen each tap opens. setUp starts the
 * server and sets Constants.LIFECIRCLEID before every test. Most tests then call openHome, which
 * launches home and waits until the booking list has rows. Taps go through tap, which idles the
 * main looper around the click. opened takes the next started screen off home's shadow and checks
 * it. rows, find, texts and collect inspect lists and view trees even where nothing is laid out on
 * screen.
 */
package tv.lemon5.android.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.ui.HomeMainActivity;
import tv.lemon5.android.ui.HomeMainPageChooseCityActivity;
import tv.lemon5.android.ui.LemonBookingProductDetailsActivity;
import tv.lemon5.android.ui.LemonDefaultActivity;
import tv.lemon5.android.ui.SpecialVideoListActivity;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.Utility;

/** The start and the home screen's four tabs, as a user goes through them, against home.json. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The current test's stub server; tests change its actions and stored records to make requests
	 * fail or to seed data before the screens ask for it.
	 */
	LemonServer server;
	/**
	 * Set by openHome, or by a test that builds home itself; list reads views from whichever
	 * activity is stored here.
	 */
	HomeMainActivity home;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("home.json");
		// Every booking-list intent is expected to carry this value as its lifecircleid extra,
		// until a city change replaces it (100020 after choosing the second city).
		Constants.LIFECIRCLEID = 100001;
		Utility.isFastDoubleClick(); // the clock starts afresh for each test
	}

	/** Opens home (tab 0 loads) and lets its requests finish. */
	void openHome() throws Exception {
		home = TestServer.launch(HomeMainActivity.class, new Intent());
		// Tab 0 is the booking tab; one gym row in its list shows the first requests have
		// answered.
		TestServer.waitFor(() -> rows(list(R.id.listview_sport_state_mainpage)) > 0);
	}

	ListView list(int id) {
		// findViewById gives null when the id is not in home's current hierarchy, as for a tab
		// that has been put away.
		return (ListView) home.findViewById(id);
	}

	/**
	 * Counts data rows only: the wrapped adapter leaves out the list's headers and footers. A
	 * missing list, or one with no adapter yet, counts as 0, so waitFor conditions can poll before
	 * the list exists.
	 */
	static int rows(ListView list) {
		ListAdapter adapter = list == null ? null : list.getAdapter();
		return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
	}

	/** The first header, row or footer of the list holding a view with this id. */
	static View find(ListView list, int id) {
		// Walks every adapter position, headers and footers included, and asks getView for a fresh
		// row (no convertView). It can therefore reach rows that are not laid out, and it returns
		// null when no row holds the id.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View found = list.getAdapter().getView(i, null, list).findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static void tap(View view) {
		// Moves the main looper's clock on 600 ms first, so no tap closely follows the previous
		// one. performClick must report that a listener ran, and 100 ms more lets the click's
		// posted work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/**
	 * Each TextView's text is followed by "|", so an assertion can match a whole label such as
	 * "小柠|" instead of part of a longer one; views that are neither add "".
	 */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				all.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return all.toString();
	}

	/**
	 * getNextStartedActivityForResult takes the intent off the queue, so each call checks the next
	 * screen in order.
	 */
	IntentForResult opened(String screen) {
		IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		// The regex drops everything up to the last dot. For example,
		// "tv.lemon5.android.ui.UserLoginNewActivity" and ".ui.UserLoginNewActivity" both become
		// "UserLoginNewActivity".
		assertEquals(screen, next.intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
		return next;
	}

	@Test
	public void firstStartShowsThreeWelcomePagesThenHomeAndLaterStartsGoHome() throws Exception {
		Activity start = Robolectric.buildActivity(LemonDefaultActivity.class).setup().get();
		ViewPager pager = (ViewPager) start.findViewById(R.id.vp_default_welcome);
		assertEquals(3, pager.getAdapter().getCount());
		// Jumps straight to the last of the three pages, with no animation.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		View go = null;
		// Neighbouring pages are also children of the pager, so each one's button is checked and
		// the visible one is kept.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.btn_lemon_fitness);
			go = button.getVisibility() == View.VISIBLE ? button : go;
		}
		go.performClick();
		assertEquals(HomeMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
		// A second launch after the first run went home skips the welcome pages and opens home at
		// once.
		Activity later = Robolectric.buildActivity(LemonDefaultActivity.class).setup().get();
		assertEquals(HomeMainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
		assertTrue(later.isFinishing());
	}

	@Test
	public void aTapOnTheLastWelcomePageStaysButASwipeEntersTheApp() throws Exception {
		Activity start = Robolectric.buildActivity(LemonDefaultActivity.class).setup().get();
		ViewPager pager = (ViewPager) start.findViewById(R.id.vp_default_welcome);
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		// A tap stays at x 250; the swipe drags left from 250 to 50 in 100 ms, far enough to pass
		// the last page.
		float[][] tap = { { 250, 250 } };
		float[][] swipe = { { 250, 240, 220, 150, 50 } };
		for (float[][] gesture : new float[][][] { tap, swipe }) {
			float[] xs = gesture[0];
			long t = SystemClock.uptimeMillis();
			for (int i = 0; i <= xs.length; i++) {
				// For n x values there are n+1 events: DOWN at i 0, MOVE for 1..n-1, UP at i n.
				// The tap is DOWN then UP at 250; the swipe is DOWN 250, MOVE 240, 220, 150 and
				// 50, then UP.
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				// Events are 20 ms apart with y fixed at 100. The UP event reuses the last x,
				// because the index is clamped to xs.length-1.
				MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, xs[Math.min(i, xs.length - 1)], 100, 0);
				pager.dispatchTouchEvent(event);
			}
			// Only the swipe starts the next screen and finishes the welcome screen; the tap
			// leaves both unchanged.
			assertEquals(gesture == swipe, shadowOf(start).getNextStartedActivity() != null);
			assertEquals(gesture == swipe, start.isFinishing());
		}
	}

	@Test
	public void tabsSwitchAndTheMineTabAsksForLogin() throws Exception {
		openHome();
		TestServer.click(home, R.id.tab_home_video);
		assertTrue(list(R.id.lv_video).isShown());
		// Switching away removes the booking list from home's hierarchy, so its id is no longer
		// found.
		assertNull(list(R.id.listview_sport_state_mainpage)); // the booking tab is put away
		TestServer.click(home, R.id.tab_home_mine);
		// Mine needs a login: home asks for it with request code 30 and leaves the video tab
		// checked until the result comes.
		IntentForResult login = opened("UserLoginNewActivity");
		assertEquals(30, login.requestCode);
		assertTrue(((android.widget.RadioButton) home.findViewById(R.id.tab_home_video)).isChecked());
		TestServer.logIn(server, "小柠");
		// Result code 40 with no data is delivered as a finished login; home then shows tab 3, the
		// mine tab, with the user's name.
		shadowOf(home).receiveResult(login.intent, 40, null);
		TestServer.waitFor(() -> texts(home.findViewById(R.id.ll_home_mine)).contains("小柠|"));
		assertEquals(3, ((android.widget.TabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	@Test
	public void bookingTabShowsTheCityPageAndOpensWhatIsTapped() throws Exception {
		openHome();
		ListView list = list(R.id.listview_sport_state_mainpage);
		// Both counts leave out headers and footers, as rows does.
		assertEquals(2, rows(list)); // the two gyms of 北京
		assertTrue(texts(find(list, R.id.video_viewpager2)).contains("国贸店开业"));
		tap(((ViewGroup) find(list, R.id.video_viewpager2)).getChildAt(0)); // a gym's banner: no pid
		// The started intent is relaunched as the details screen itself, to check that it loads
		// the product named in its title.
		Activity banner = TestServer.launch(LemonBookingProductDetailsActivity.class, opened("LemonBookingProductDetailsActivity").intent);
		TestServer.waitFor(() -> texts(banner.findViewById(R.id.tv_lemon_booking_title)).equals("国贸次卡|"));
		int[] tiles = { R.id.imageView_fitness_center_mainpage, R.id.imageView_call_coach_mainpage,
				R.id.imageView_miniclass_mainpage, R.id.imageView_call_personal_trainer_mainpage };
		// Expected tag and position extras for the four tiles in order. getIntExtra falls back to
		// -1, so -1 holds whether the extra is absent or -1; for example, the second tile opens
		// the list with tag 11 and position 3.
		int[][] tagAndPosition = { { 1, -1 }, { 11, 3 }, { 11, 2 }, { 21, -1 } };
		for (int i = 0; i < 4; i++) {
			tap(find(list, tiles[i]));
			IntentForResult opened = opened("LemonBookingListActivity");
			assertEquals(130, opened.requestCode);
			assertEquals(tagAndPosition[i][0], opened.intent.getIntExtra("tag", 0));
			assertEquals(tagAndPosition[i][1], opened.intent.getIntExtra("position", -1));
			assertEquals(100001, opened.intent.getIntExtra("lifecircleid", 0));
			assertEquals("北京", opened.intent.getStringExtra("cityname"));
		}
		tap(find(list, R.id.imageview_item));
		Intent gym = opened("LemonBookingProductDetailsActivity").intent;
		// Joined into one string so a single assertion checks pid, gymid and tag together.
		assertEquals("3001|1001|1", gym.getStringExtra("pid") + "|" + gym.getStringExtra("gymid") + "|" + gym.getIntExtra("tag", 0));
		ViewGroup coaches = (ViewGroup) find(list, R.id.ll_container_personalcoach_team_mainpage);
		assertEquals(2, coaches.getChildCount());
		tap(coaches.getChildAt(0).findViewById(R.id.image_team_coach));
		Intent coach = opened("LemonBookingProductDetailsActivity").intent;
		// A coach row also passes its catalogid; the first coach gives tag 11 and the second,
		// below, tag 21.
		assertEquals("3011|1001|11|10000003", coach.getStringExtra("pid") + "|" + coach.getStringExtra("gymid") + "|"
				+ coach.getIntExtra("tag", 0) + "|" + coach.getStringExtra("catalogid"));
		tap(coaches.getChildAt(1).findViewById(R.id.image_team_coach));
		assertEquals(21, opened("LemonBookingProductDetailsActivity").intent.getIntExtra("tag", 0));
	}

	@Test
	public void anotherCityReloadsTheBookingTab() throws Exception {
		openHome();
		TestServer.click(home, R.id.ll_main_page_loacation);
		IntentForResult chooser = opened("HomeMainPageChooseCityActivity");
		Activity city = TestServer.launch(HomeMainPageChooseCityActivity.class, new Intent(chooser.intent));
		ListView cities = (ListView) city.findViewById(R.id.lv_choose_city);
		TestServer.waitFor(() -> cities.getAdapter() != null);
		// The chooser marks only the current city, the first row.
		assertEquals(View.VISIBLE, cities.getAdapter().getView(0, null, cities).findViewById(R.id.iv_choose_city_image).getVisibility());
		assertEquals(View.GONE, cities.getAdapter().getView(1, null, cities).findViewById(R.id.iv_choose_city_image).getVisibility());
		// Picks the second city; the chooser finishes with result code 100, and home is handed
		// that code with the chooser's result intent.
		cities.performItemClick(null, 1, 1);
		assertTrue(city.isFinishing());
		assertEquals(100, shadowOf(city).getResultCode());
		shadowOf(home).receiveResult(chooser.intent, 100, shadowOf(city).getResultIntent());
		ListView list = list(R.id.listview_sport_state_mainpage);
		// The reload is done once the list holds the second city's single gym.
		TestServer.waitFor(() -> rows(list) == 1);
		assertEquals("上海", ((TextView) home.findViewById(R.id.tv_city_name)).getText().toString());
		assertTrue(texts(find(list, R.id.video_viewpager2)).contains("上海跑步季"));
		assertNull(find(list, R.id.ll_container_personalcoach_team_mainpage)); // no coaches in 上海
		tap(find(list, R.id.imageView_call_coach_mainpage)); // 上海 has one promo: the second tile opens nothing
		assertNull(shadowOf(home).getNextStartedActivityForResult());
		tap(find(list, R.id.imageView_fitness_center_mainpage));
		// The tiles now carry the second city's lifecircleid in place of the one set in setUp.
		assertEquals(100020, opened("LemonBookingListActivity").intent.getIntExtra("lifecircleid", 0));
	}

	@Test
	public void videoTabListsVideosAndOpensCategoriesAndDetails() throws Exception {
		openHome();
		TestServer.click(home, R.id.tab_home_video);
		ListView list = list(R.id.lv_video);
		TestServer.waitFor(() -> rows(list) == 2); // the recommended ones
		// ListView positions count header rows, so position 2 is past the headers and shows a
		// recommended title.
		assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("瑜伽入门"));
		// Each category header starts the category screen with its categoryid and title extras.
		tap(find(list, R.id.ll_lemonclass_lemonvideo));
		Intent category = shadowOf(home).getNextStartedActivity();
		assertEquals("11|柠檬课", category.getStringExtra("categoryid") + "|" + category.getStringExtra("title"));
		tap(find(list, R.id.ll_seefamous_lemonvideo));
		category = shadowOf(home).getNextStartedActivity();
		assertEquals("14|健牛人", category.getStringExtra("categoryid") + "|" + category.getStringExtra("title"));
		tap(find(list, R.id.ll_familyfit_lemonvideo));
		assertEquals("16", shadowOf(home).getNextStartedActivity().getStringExtra("categoryid"));
		// Position 3 includes the header rows too; it opens the details of video 302.
		list.performItemClick(null, 3, 0);
		Intent details = shadowOf(home).getNextStartedActivity();
		assertEquals("VideoDetailsActivity|302", details.getComponent().getShortClassName().replaceAll(".*\\.", "") + "|" + details.getIntExtra("video_id", 0));
	}

	@Test
	public void newsTabShowsFiveChannelsPagingToTheEndAndOpensArticles() throws Exception {
		openHome();
		TestServer.click(home, R.id.tab_home_news);
		// Channel tabs and their lists, paired by index.
		int[] tabs = { R.id.tab_choiceness, R.id.tab_stature, R.id.tab_go_sports, R.id.tab_star_coach, R.id.tab_stadium };
		int[] lists = { R.id.listview_home, R.id.listView_stature, R.id.listView_sport, R.id.listView_fun, R.id.listView_run };
		for (int i = 0; i < 5; i++) {
			tap(home.findViewById(tabs[i]));
			ListView list = list(lists[i]);
			TestServer.waitFor(() -> rows(list) > 0);
			assertTrue(list.isShown());
			assertTrue(home.findViewById(tabs[i]).isSelected());
			// The first channel pages twice and the others once, before the footer says there is
			// no more.
			for (int page = 0; page < (i == 0 ? 2 : 1); page++) {
				int before = rows(list);
				// The adapter's last position is the footer row that loads the next page.
				tap(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)); // "more" at the end
				// The wait ends when more rows arrive or when the footer already says there is no
				// more.
				TestServer.waitFor(() -> rows(list) > before
						|| "没有更多了".equals(((TextView) find(list, R.id.xlistview_footer_hint_textview)).getText().toString()));
			}
			assertEquals("没有更多了", ((TextView) find(list, R.id.xlistview_footer_hint_textview)).getText().toString());
		}
		// Two channel lists are never shown at once.
		assertFalse(list(R.id.listView_run).isShown() && list(R.id.listview_home).isShown());
		tap(home.findViewById(R.id.iv_home_choice_menu));
		// The menu is the content of the latest popup window shown by the application.
		ListView menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_main_page_choose_location);
		// The first menu entry brings back the choice channel.
		menu.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ListView choice = list(R.id.listview_home);
		assertTrue(choice.isShown() && home.findViewById(R.id.tab_choiceness).isSelected());
		assertEquals(2, rows(choice)); // page 1 and the one more article of page 2
		assertEquals("骑行|", texts(find(choice, R.id.choice_home_header_title_three))); // the third of four pictures
		tap(find(choice, R.id.iv_home_main_page_three));
		assertEquals("3.html", shadowOf(home).getNextStartedActivity().getStringExtra("filename"));
		tap(find(choice, R.id.imageview_item));
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals("WebViewNews|/news/0/1.html", article.getComponent().getShortClassName().replaceAll(".*\\.", "") + "|"
				+ article.getStringExtra("dirname") + article.getStringExtra("filename"));
	}

	@Test
	public void aChannelOrTheMineTabThatFailedShowsItsListAgainAfterARetry() throws Exception {
		// The action that put replaces is kept, so the normal answer can be restored before each
		// retry.
		LemonServer.Action channel = server.actions.put("20052", r -> new LemonServer.Answer(100401, "忙", null));
		openHome();
		TestServer.click(home, R.id.tab_home_news);
		int[] tabs = { R.id.tab_choiceness, R.id.tab_stature, R.id.tab_go_sports, R.id.tab_star_coach, R.id.tab_stadium };
		int[] lists = { R.id.listview_home, R.id.listView_stature, R.id.listView_sport, R.id.listView_fun, R.id.listView_run };
		for (int i = 0; i < 5; i++) {
			// The error answer is put back for each channel, because the previous pass restored
			// the normal one.
			server.actions.put("20052", r -> new LemonServer.Answer(100401, "忙", null));
			tap(home.findViewById(tabs[i]));
			ListView list = list(lists[i]);
			// The retry layout is looked up through the list's parent, so each channel's own retry
			// is used.
			View retry = ((View) list.getParent()).findViewById(R.id.layout_load_refresh);
			TestServer.waitFor(() -> retry.isShown());
			server.actions.put("20052", channel);
			tap(retry);
			TestServer.waitFor(() -> rows(list) > 0);
			assertTrue(list.isShown());
			assertFalse(retry.isShown());
		}
		TestServer.logIn(server, "小柠");
		// Without the action under "10040" the mine tab fails and shows its retry; the removed
		// action is put back before the retry.
		LemonServer.Action user = server.actions.remove("10040");
		TestServer.click(home, R.id.tab_home_mine);
		View mine = home.findViewById(R.id.ll_home_mine);
		View retry = mine.findViewById(R.id.layout_load_refresh);
		TestServer.waitFor(() -> retry.isShown());
		server.actions.put("10040", user);
		tap(retry);
		TestServer.waitFor(() -> texts(mine).contains("小柠|"));
		assertTrue(mine.findViewById(R.id.xListView).isShown());
		assertFalse(retry.isShown());
	}

	@Test
	public void aChannelOpenedOfflineLoadsOnAPullAndStopsRefreshing() throws Exception {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the connection can be restored after the channels are opened offline.
		NetworkInfo online = net.getActiveNetworkInfo();
		openHome();
		TestServer.click(home, R.id.tab_home_news);
		int[] tabs = { R.id.tab_stature, R.id.tab_go_sports, R.id.tab_star_coach, R.id.tab_stadium };
		int[] lists = { R.id.listView_stature, R.id.listView_sport, R.id.listView_fun, R.id.listView_run };
		shadowOf(net).setActiveNetworkInfo(null); // the other channels are opened offline
		for (int tab : tabs) {
			tap(home.findViewById(tab));
		}
		shadowOf(net).setActiveNetworkInfo(online);
		for (int i = 0; i < 4; i++) {
			tap(home.findViewById(tabs[i]));
			ListView list = list(lists[i]);
			// Opened offline, the channel stayed empty, even though the device is online again.
			assertEquals(0, rows(list));
			TestServer.pull(list);
			TestServer.waitFor(() -> rows(list) > 0);
			// Once the pull's refresh ends, the header's progress bar is INVISIBLE.
			assertEquals(View.INVISIBLE, find(list, R.id.xlistview_header_progressbar).getVisibility());
		}
	}

	@Test
	public void aCarouselSlotWithoutAnArticleOpensNothing() throws Exception {
		org.json.JSONArray articles = server.list("articles");
		for (int i = 0; i < articles.length(); i++) { // the choice channel keeps one picture
			JSONObject article = articles.getJSONObject(i);
			// Only the article with columnid 0 and filename 1.html stays a carousel item, so the
			// choice channel has one picture and the third slot has no article.
			article.put("carousel", article.getInt("columnid") == 0 && "1.html".equals(article.getString("filename")));
		}
		openHome();
		TestServer.click(home, R.id.tab_home_news);
		ListView choice = list(R.id.listview_home);
		TestServer.waitFor(() -> rows(choice) > 0);
		tap(find(choice, R.id.iv_home_main_page_three));
		assertNull(shadowOf(home).getNextStartedActivity());
		tap(find(choice, R.id.iv_home_main_page_one));
		assertEquals("1.html", shadowOf(home).getNextStartedActivity().getStringExtra("filename"));
	}

	@Test
	public void leavingAVideoCategoryBeforeTheVideoTabLoadedLeavesItsRetry() throws Exception {
		// Without the action under "20051" the video tab fails and shows its retry.
		LemonServer.Action videos = server.actions.remove("20051");
		openHome();
		TestServer.click(home, R.id.tab_home_video);
		View retry = ((View) list(R.id.lv_video).getParent()).findViewById(R.id.layout_load_refresh);
		TestServer.waitFor(() -> retry.isShown());
		server.actions.put("20051", videos);
		// The category screen is launched while the video tab still shows its retry; leaving it
		// must not reload that tab.
		Activity category = TestServer.launch(SpecialVideoListActivity.class, new Intent().putExtra("categoryid", "11").putExtra("title", "柠檬课"));
		TestServer.click(category, R.id.iv_video_list_nav_back);
		assertTrue(category.isFinishing());
		assertTrue(retry.isShown());
	}

	@Test
	public void aRecreatedHomeShowsOneNewsPage() throws Exception {
		// Built through a controller so the same home can be recreated later.
		org.robolectric.android.controller.ActivityController<HomeMainActivity> controller = Robolectric.buildActivity(HomeMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeMainActivity.class)).setup();
		home = controller.get();
		TestServer.click(home, R.id.tab_home_news);
		TestServer.waitFor(() -> rows(list(R.id.listview_home)) > 0);
		controller.recreate();
		home = controller.get();
		TestServer.settle();
		List<View> shown = new ArrayList<View>();
		collect(home.getWindow().getDecorView(), R.id.listview_home, shown);
		// After recreation, exactly one choice list is visible in the whole window.
		assertEquals(1, shown.size());
		tap(home.findViewById(R.id.tab_stature));
		shown.clear();
		collect(home.getWindow().getDecorView(), R.id.listview_home, shown);
		assertEquals(0, shown.size());
	}

	/** The shown views with this id under view. */
	static void collect(View view, int id, List<View> shown) {
		// A view that is not VISIBLE hides its whole subtree, so nothing below it is collected,
		// even VISIBLE children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == id) {
			shown.add(view);
		}
		// The ViewGroup test in the loop condition makes a leaf view run no iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), id, shown);
		}
	}

	@Test
	public void aFailedBookingRefreshLeavesOnlyAppointmentsThatOpen() throws Exception {
		int me = TestServer.logIn(server, "小柠");
		// An order with an empty catalogid and a booked appointment for this user at gym 1001 are
		// seeded before home loads.
		server.state.records("orders").add(new JSONObject().put("orderid", "9").put("catalogid", ""));
		server.state.records("appointments").add(new JSONObject().put("orderid", "9").put("userid", me).put("gymid", "1001")
				.put("year", "2099").put("date", "01.02").put("time", "09:00").put("status", "BOOKED"));
		openHome();
		TestServer.click(home, R.id.tab_home_mine);
		TestServer.waitFor(() -> texts(home.findViewById(R.id.ll_home_mine)).contains("国贸店|"));
		// With this action removed, the refresh that the notification starts fails.
		server.actions.remove("20068");
		KNotificationCenter.defaultCenter().postNotification("refresh_booking"); // as a booking screen does when it is done
		TestServer.settle();
		ListView appointments = (ListView) home.findViewById(R.id.lv_make_an_appointment);
		for (int i = 0; i < appointments.getChildCount(); i++) { // each appointment shown opens
			// Only rows laid out as list children are clicked, each at its own position.
			appointments.performItemClick(appointments.getChildAt(i), i, 0);
			assertEquals("MakeAnAppointmentDetailsActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
		}
	}

	@Test
	public void backOnHomeAsksBeforeLeaving() throws Exception {
		openHome();
		// The first pass cancels and home stays; the second confirms and home finishes.
		for (boolean leave : new boolean[] { false, true }) {
			// Both halves of the key press are sent, as a real back press would send them.
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			android.app.Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定要退出应用吗？"));
			assertFalse(home.isFinishing());
			// Either button closes the dialog; only OK finishes home.
			dialog.findViewById(leave ? R.id.btn_ok : R.id.btn_cancel).performClick();
			assertFalse(dialog.isShowing());
			assertEquals(leave, home.isFinishing());
		}
	}
}
