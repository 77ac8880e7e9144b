/*
 * Robolectric tests of a column's "more" page and the community page, with the stub server seeded
 * from news.json. more() builds the extras and launches the page, and shown() counts the articles
 * whether the page uses list or grid form. Tests page forward by clicking the list footer and
 * refresh by feeding a pull-down gesture to the list. One test edits the server's catalogue
 * between loads to change what the next request returns. The community tests check WebView
 * loading, the offline state and tab bar visibility on rotation.
 */
package tv.lemon5.android.news;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.adapter.MyAddGridViewAdapter;
import tv.lemon5.android.adapter.MyChoiceMoreAdapter;
import tv.lemon5.android.ui.HomeLemonBarActivity;
import tv.lemon5.android.ui.HomeMainActivity;
import tv.lemon5.android.ui.LemonInformationMoreActivity;
import tv.lemon5.android.views.XListView;

/** A column's "more" page and the community page. */
@RunWith(RobolectricTestRunner.class)
public class ColumnTest {

	/** Opens the column's more page the way the channel adapters do. */
	static LemonInformationMoreActivity more(String moduleName, int type, int columnid) {
		Bundle b = new Bundle();
		b.putString("moduleName", moduleName);
		b.putInt("type", type);
		b.putInt("columnid", columnid);
		b.putString("column", "专栏");
		// The page reads these extras when it is created, so they must all be in the intent before
		// launch.
		return TestServer.launch(LemonInformationMoreActivity.class, new Intent().putExtras(b));
	}

	/** The articles the page shows: list rows, or the tiles of the grid in its one row. */
	static int shown(XListView list) {
		// XListView wraps its adapter in a HeaderViewListAdapter because it adds header and footer
		// views. Unwrapping it means those views are not counted as articles.
		Object adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// In grid form, all articles sit in row 0 as tiles of a GridView, so that row is built and
		// its grid adapter is counted. Otherwise each row is one article. For example, 11 articles
		// give one row of 11 tiles, or 11 list rows.
		return adapter instanceof MyAddGridViewAdapter ? ((GridView) ((MyAddGridViewAdapter) adapter).getView(0, null, list)
				.findViewById(R.id.gv_sport_state_teach)).getAdapter().getCount()
				: ((MyChoiceMoreAdapter) adapter).getCount();
	}

	@Test
	public void columnPagesUntilNoMoreInListAndGridForm() throws Exception {
		TestServer.start("news.json");
		for (String module : new String[] { "moodsselection_more", "sports_more" }) {
			LemonInformationMoreActivity page = more(module, 11, 0);
			assertEquals("精选", ((TextView) page.findViewById(R.id.tv_information_more_list_title)).getText().toString());
			XListView list = (XListView) page.findViewById(R.id.listview_information_more);
			TextView hint = (TextView) page.findViewById(R.id.xlistview_footer_hint_textview);
			// The footer view sits two levels above its hint text. A click on it requests the next
			// page.
			View footer = (View) hint.getParent().getParent();
			// The first page holds 10 articles and the first footer click adds the 11th. The
			// second click gets an empty page, so the hint switches to "没有更多了" and the count stays
			// at 11.
			TestServer.waitFor(() -> shown(list) == 10);
			footer.performClick();
			TestServer.waitFor(() -> shown(list) == 11);
			footer.performClick();
			TestServer.waitFor(() -> "没有更多了".equals(hint.getText().toString()));
			assertEquals(11, shown(list));
			// The empty page must not hide the list that is already shown.
			assertEquals(View.VISIBLE, list.getVisibility());
		}
	}

	@Test
	public void refreshingAColumnWithNothingStopsTheHeader() throws Exception {
		TestServer.start("news.json");
		// Column id 9 is the test's case of a column that answers with nothing.
		LemonInformationMoreActivity page = more("sports_more", 11, 9);
		XListView list = (XListView) page.findViewById(R.id.listview_information_more);
		TextView header = (TextView) page.findViewById(R.id.xlistview_header_hint_textview);
		// Settling first lets the initial load finish, so the gesture starts a refresh instead of
		// overlapping the first request.
		TestServer.settle();
		// A press at y=10, a move to y=400 and a release there make a 390-pixel pull, which the
		// header treats as a refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		// The header shows the loading text right after release. Waiting for "下拉刷新" then shows
		// that the empty answer ends the refresh.
		assertEquals("正在加载...", header.getText().toString());
		TestServer.waitFor(() -> "下拉刷新".equals(header.getText().toString()));
	}

	@Test
	public void refreshingAColumnWhoseArticlesAreGoneEmptiesTheList() throws Exception {
		LemonServer server = TestServer.start("news.json");
		// The catalogue is the server's live state, so edits here change later answers without a
		// restart. Trimming to two articles makes the first load show 2.
		JSONArray articles = server.catalogue.getJSONArray("articles");
		while (articles.length() > 2) {
			articles.remove(2);
		}
		LemonInformationMoreActivity page = more("sports_more", 11, 0);
		XListView list = (XListView) page.findViewById(R.id.listview_information_more);
		TextView header = (TextView) page.findViewById(R.id.xlistview_header_hint_textview);
		TestServer.waitFor(() -> shown(list) == 2);
		TestServer.settle();
		// Both remaining articles are removed after the first load, so the refresh gets an empty
		// list.
		articles.remove(1);
		articles.remove(0); // the column's articles are withdrawn
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 400, 0));
		TestServer.waitFor(() -> "下拉刷新".equals(header.getText().toString()));
		TestServer.settle();
		// The grid is looked up inside the list, and zero children means the two earlier tiles
		// were cleared, not kept.
		assertEquals(0, ((GridView) list.findViewById(R.id.gv_sport_state_teach)).getChildCount()); // no stale tiles
	}

	@Test
	public void communityPageLoadsAndShowsNoNetworkOffline() throws Exception {
		HomeLemonBarActivity bar = TestServer.launch(HomeLemonBarActivity.class, new Intent());
		WebView web = (WebView) bar.findViewById(R.id.webview);
		// The WebView shadow records the requested URL but does not load it.
		assertEquals("http://api.fitness.example/bbs/", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.rl_progress_lemonbar).getVisibility());
		// Calling the client's onPageFinished directly simulates the page finishing, which must
		// hide the progress layout and keep the WebView visible.
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://api.fitness.example/bbs/");
		assertEquals(View.GONE, bar.findViewById(R.id.rl_progress_lemonbar).getVisibility());
		assertEquals(View.VISIBLE, web.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The first activity already checked the network when it was created, so a fresh launch is
		// needed to see the null active network.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomeLemonBarActivity offline = TestServer.launch(HomeLemonBarActivity.class, new Intent());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.no_network).getVisibility());
		assertEquals(View.GONE, offline.findViewById(R.id.webview).getVisibility());
		// A null last URL shows that no load was started offline.
		assertNull(shadowOf((WebView) offline.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void communityPageHidesTheTabBarInLandscapeOnly() throws Exception {
		TestServer.start("news.json");
		// The tab bar belongs to HomeMainActivity, so it is launched first. Rotating the community
		// page must change that bar's visibility.
		HomeMainActivity home = TestServer.launch(HomeMainActivity.class, new Intent());
		HomeLemonBarActivity bar = TestServer.launch(HomeLemonBarActivity.class, new Intent());
		// Copying the current configuration keeps every other field, so only the orientation
		// differs between the calls.
		Configuration turned = new Configuration(bar.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		bar.onConfigurationChanged(turned);
		assertEquals(View.GONE, home.findViewById(R.id.linear_tab_menu).getVisibility());
		turned.orientation = Configuration.ORIENTATION_PORTRAIT;
		bar.onConfigurationChanged(turned);
		assertEquals(View.VISIBLE, home.findViewById(R.id.linear_tab_menu).getVisibility());
	}
}
