/*
 * Drives the venue booking list screens under Robolectric against a stub server, checking which
 * rows they show as filters change and how they recover from failed or offline loads. Each test
 * starts a fresh server from buying.json in setUp, sometimes wraps one of its actions to alter or
 * drop an answer, launches a screen through TestServer, and waits on the row texts. The rows and
 * texts helpers flatten list rows into strings, so most checks are regular expressions over a
 * printed list such as "[国贸店 … ￥99/次, 中关村店 …]". The filter and label helpers tap and read the
 * filter buttons, and tearDown unregisters the launched list from the EventBus.
 */
package tv.lemon5.android.booking;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.ui.LemonBookingListActivity;
import tv.lemon5.android.ui.LemonBookingPrivateTeachListActivity;
import tv.lemon5.android.ui.LemonBookingProductDetailsActivity;
import tv.lemon5.android.views.XListView;

@RunWith(RobolectricTestRunner.class)
public class BookingListTest {
	/**
	 * A new server is made for each test; its actions and catalogue are edited before launch so
	 * the screen's first requests already see the change.
	 */
	LemonServer server;
	/**
	 * Set only by tests that launch the booking list, so tearDown can unregister it; the
	 * coach-list test leaves it null.
	 */
	LemonBookingListActivity list;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("buying.json");
		// Coordinates are reset to -1 before every test, and stub.location is set here and cleared
		// in tearDown because system properties are JVM-wide and would otherwise leak into later
		// tests.
		Constants.mLatitude = Constants.mLongitude = -1;
		Constants.MENU_POSITION = 1; // as a closed list screen leaves them
		Constants.MENU_CHILD_POSITION = 0;
		System.setProperty("stub.location", "39.98,116.32");
	}

	@After
	public void tearDown() {
		System.clearProperty("stub.location");
		// Null when the test launched a different screen or failed before launching.
		if (list != null) {
			EventBus.getDefault().unregister(list);
		}
	}

	/** The texts of each row the list shows (headers left out). */
	static List<String> rows(ListView lv) {
		// Reading the wrapped adapter leaves out header views, so index 0 is the first data row;
		// with no adapter the loop adds nothing and an empty list is returned.
		Adapter adapter = lv.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is built fresh with no convert view; for example, a row holding TextViews
			// 国贸店 and ￥99/次 yields "国贸店 ￥99/次 ", which is trimmed to "国贸店 ￥99/次".
			rows.add(texts(adapter.getView(i, null, lv)).trim());
		}
		return rows;
	}

	static String texts(View v) {
		// Each TextView adds its text plus one space, so the words of a row stay apart; a view
		// that is neither a TextView nor a group adds nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		// Children are walked depth-first in layout order, which fixes the word order that the
		// tests' patterns expect.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	String rows() {
		// List.toString prints rows as "[a, b]", which is why the patterns start with \\[ and
		// treat ", " as the row break.
		return rows((ListView) list.findViewById(R.id.lv_lemon_booking_list)).toString();
	}

	/** Taps a filter button and the item at position of its drop-down (for the nearby menu: of its places). */
	void filter(int button, int position) throws Exception {
		// The drop-down is read from the latest PopupWindow, so this click must be the one that
		// opens it.
		TestServer.click(list, button);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The location button's popup is picked from lv_location2; every other button's popup is
		// picked from lv_location1.
		ListView lv = (ListView) popup.getContentView().findViewById(button == R.id.rl_button_location ? R.id.lv_location2 : R.id.lv_location1);
		lv.performItemClick(null, position, position);
		// Lets the reload started by the pick finish before the caller reads rows or labels.
		TestServer.settle();
	}

	String label(int button) {
		// A filter button's label is the first child of its layout.
		return ((TextView) ((ViewGroup) list.findViewById(button)).getChildAt(0)).getText().toString();
	}

	@Test
	public void theListIsNarrowedByTheFiltersSortedByDistanceOrRecommends() throws Exception {
		list = TestServer.launch(LemonBookingListActivity.class, new Intent().putExtra("lifecircleid", 100001).putExtra("cityname", "北京").putExtra("tag", 1));
		// Rows show a distance only once the list has loaded with a location, so "km" marks a
		// finished first load.
		TestServer.waitFor(() -> rows().contains("km"));
		assertEquals("场馆预订", ((TextView) list.findViewById(R.id.tv_lemon_booking_list_title_content)).getText().toString());
		assertEquals("全城", label(R.id.rl_button_location));
		assertTrue(rows(), rows().matches("\\[国贸店 .*km ￥99/次, 中关村店 .*\\]"));

		// Sort position 1 is 离我最近: the nearer 中关村店, shown in metres, moves ahead of 国贸店.
		filter(R.id.rl_button_sort, 1);
		assertEquals("离我最近", label(R.id.rl_button_sort));
		assertTrue(rows(), rows().matches("\\[中关村店 .*[0-9]+m ￥69/次, 国贸店 .*km ￥99/次\\]"));

		// Picking 朝阳区 leaves only 国贸店, so the pattern allows no comma between rows.
		filter(R.id.rl_button_location, 1);
		assertEquals("朝阳区", label(R.id.rl_button_location));
		assertTrue(rows(), rows().matches("\\[国贸店 [^,]*\\]"));

		// The project filter also switches the title, and the row price changes to 399.
		filter(R.id.rl_button_project, 1);
		assertEquals("私教课预订", ((TextView) list.findViewById(R.id.tv_lemon_booking_list_title_content)).getText().toString());
		assertTrue(rows(), rows().matches("\\[国贸店 [^,]*￥399/次.*\\]"));

		// This price pick hides the list and shows the default layout; its recommend list holds
		// one row, and tapping it opens product details with that product's pid and catalogid.
		filter(R.id.rl_button_price, 1);
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_lemon_booking_default).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.lv_lemon_booking_list).getVisibility());
		ListView recommend = (ListView) list.findViewById(R.id.lv_lemon_recommend);
		assertEquals(1, rows(recommend).size());
		recommend.performItemClick(null, 0, 0);
		Intent details = TestServer.started(list);
		assertEquals(LemonBookingProductDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("3011", details.getStringExtra("pid"));
		assertEquals("10000003", details.getStringExtra("catalogid"));
	}

	@Test
	public void aMenuWithoutAPriceFilterStillShowsTheList() throws Exception {
		// Action 20061 is wrapped: the original answer is kept, and only for the APPMENU request
		// its PRICE menu is removed.
		LemonServer.Action menu = server.actions.get("20061");
		server.actions.put("20061", r -> {
			Object answer = menu.answer(r);
			if ("APPMENU".equals(r.get("catalogid"))) {
				((JSONObject) answer).remove("PRICE");
			}
			return answer;
		});
		list = TestServer.launch(LemonBookingListActivity.class, new Intent().putExtra("lifecircleid", 100001).putExtra("cityname", "北京").putExtra("tag", 1));
		TestServer.waitFor(() -> rows().contains("km"));
		// Without a PRICE entry the sort button keeps its plain 排序 label, and the rows still load
		// in the default order.
		assertEquals("排序", label(R.id.rl_button_sort));
		assertTrue(rows(), rows().matches("\\[国贸店 .*km ￥99/次, 中关村店 .*\\]"));
	}

	@Test
	public void aRecycledPrivateTeachingRowShowsNoCoachOfAnother() throws Exception {
		// An extra product, 3012, at gym 1002 in catalog 10000003 gives the private-teaching list
		// a second row; its catalog_name is blanked below.
		server.catalogue.getJSONArray("products").put(new JSONObject().put("pid", "3012").put("gymid", "1002").put("catalogid", "10000003").put("price", 29900));
		LemonServer.Action products = server.actions.get("20061");
		server.actions.put("20061", r -> {
			Object answer = products.answer(r);
			for (int i = 0; answer instanceof JSONArray && i < ((JSONArray) answer).length(); i++) {
				JSONObject item = ((JSONArray) answer).getJSONObject(i);
				if ("3012".equals(item.getString("pid"))) {
					item.put("catalog_name", ""); // a coach without a name
				}
			}
			return answer;
		});
		// Opened with tag 11 and position 2.
		list = TestServer.launch(LemonBookingListActivity.class, new Intent().putExtra("lifecircleid", 100001).putExtra("cityname", "北京").putExtra("tag", 11).putExtra("position", 2));
		ListView rows = (ListView) list.findViewById(R.id.lv_lemon_booking_list);
		// Waiting for both rows and a distance ensures the list holds its final data rather than
		// an earlier partial load.
		TestServer.waitFor(() -> rows(rows).size() == 2 && rows(rows).toString().contains("km"));
		// Positions here go through the list's own adapter, which counts header views, unlike
		// rows().
		View row = rows.getAdapter().getView(1, null, rows);
		// This TextView is kept across the recycle so the same view can be checked after it is
		// rebound.
		TextView coach = (TextView) row.findViewById(R.id.tv_private_teach_coach);
		assertEquals("健身私教", coach.getText().toString());
		rows.getAdapter().getView(2, row, rows); // the row recycled for the next gym
		assertEquals("中关村店", ((TextView) row.findViewById(R.id.tv_private_teach_title)).getText().toString());
		// The rebound row must clear the coach text left by the previous row instead of keeping
		// 健身私教.
		assertEquals("", coach.getText().toString());
	}

	static int spinner(XListView lv) {
		// This is the progress bar of the XListView header; after a pull has ended, the tests
		// expect it to be INVISIBLE.
		return lv.findViewById(R.id.xlistview_header_progressbar).getVisibility();
	}

	@Test
	public void aFailedMenuOrListIsRetriedFromTheReloadView() throws Exception {
		LemonServer.Action booking = server.actions.get("20061");
		server.actions.put("20061", r -> "APPMENU".equals(r.get("catalogid")) ? null : booking.answer(r)); // a menu answer without the menu
		list = TestServer.launch(LemonBookingListActivity.class, new Intent().putExtra("lifecircleid", 100001).putExtra("cityname", "北京").putExtra("tag", 1));
		// The menu answer is null, so the reload view shows instead of a list.
		TestServer.settle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_load_refresh).getVisibility());
		// Tapping filters before any menu exists must not throw.
		TestServer.click(list, R.id.rl_button_location); // no menu to drop down yet
		TestServer.click(list, R.id.rl_button_price);
		server.actions.put("20061", r -> "APPMENU".equals(r.get("catalogid")) ? new JSONObject() : booking.answer(r)); // its data holds no menu
		TestServer.click(list, R.id.layout_load_refresh);
		TestServer.settle();
		// An empty menu object still leaves the reload view shown.
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_load_refresh).getVisibility());
		// Restoring the original action lets the next reload fill the list under the default 全城
		// location.
		server.actions.put("20061", booking);
		TestServer.click(list, R.id.layout_load_refresh);
		TestServer.waitFor(() -> rows().contains("km"));
		assertEquals("全城", label(R.id.rl_button_location));

		XListView lv = (XListView) list.findViewById(R.id.lv_lemon_booking_list);
		// With 20061 removed, the pull-to-refresh request fails; its spinner must stop and the
		// reload view must return.
		server.actions.remove("20061");
		TestServer.pull(lv);
		TestServer.settle();
		assertEquals(View.INVISIBLE, spinner(lv));
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_load_refresh).getVisibility());
		server.actions.put("20061", booking);
		TestServer.click(list, R.id.layout_load_refresh);
		TestServer.waitFor(() -> rows().contains("km"));
	}

	@Test
	public void aTileOfAnotherCatalogueLoadsTheProjectPickedFromTheReloadView() throws Exception {
		// Adds a third project, 10000009, and a product for it at gym 1002, so project position 2
		// selects the new catalogue.
		server.catalogue.getJSONObject("bookmenu").getJSONArray("projects").put(new JSONObject().put("option", "10000009").put("title", "拳击私教"));
		server.catalogue.getJSONArray("products").put(new JSONObject().put("pid", "3021").put("gymid", "1002").put("catalogid", "10000009").put("price", 19900));
		// With tag 11 and no position, the list opens on the reload view; a project picked from
		// the filter still loads.
		list = TestServer.launch(LemonBookingListActivity.class, new Intent().putExtra("lifecircleid", 100001).putExtra("cityname", "北京").putExtra("tag", 11));
		TestServer.settle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_load_refresh).getVisibility());
		filter(R.id.rl_button_project, 2);
		assertEquals("拳击私教", label(R.id.rl_button_project));
		assertTrue(rows(), rows().matches("\\[中关村店 [^,]*拳击私教[^,]*\\]"));
	}

	@Test
	public void coachListOpenedOfflineLoadsItsKindByThePlaceButtonAndRefreshes() throws Exception {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = net.getActiveNetworkInfo();
		// With no active network the screen launches offline; the network is restored right after
		// launch so that only the later tap goes online.
		Shadows.shadowOf(net).setActiveNetworkInfo(null);
		LemonBookingPrivateTeachListActivity coaches = TestServer.launch(LemonBookingPrivateTeachListActivity.class,
				new Intent().putExtra("lifecircleid", 100020).putExtra("position", 2));
		Shadows.shadowOf(net).setActiveNetworkInfo(online);
		// Tapping the place button loads the list, after which the title shows 健身私教预订.
		TestServer.click(coaches, R.id.tv_booking_place);
		XListView lv = (XListView) coaches.findViewById(R.id.lv_lemon_booking_list);
		TestServer.waitFor(() -> lv.getAdapter() != null);
		assertEquals("健身私教预订", ((TextView) coaches.findViewById(R.id.tv_lemon_booking_list_title_content)).getText().toString());
		assertEquals(1, rows(lv).size());
		// A later pull must stop its spinner and keep the single row, neither duplicating nor
		// dropping it.
		TestServer.pull(lv);
		TestServer.settle();
		assertEquals(View.INVISIBLE, spinner(lv));
		assertEquals(1, rows(lv).size());
	}
}
