/*
 * Tests the collections and comments screens against the stub server from "videos.json", with a
 * logged-in user. article() and video() add records straight into the stub's state before a screen
 * opens. pagedTo() waits on XListView counts, which include a header and a footer, and tap()
 * returns the intent a row starts. Paging is driven by tapping the footer through
 * VideoDetailsTest.loadMore. Failures are made by removing or replacing a stub action and then
 * putting it back.
 */
package tv.lemon5.android.videos;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.ui.MyCollectActivity;
import tv.lemon5.android.ui.MyCommentActivity;
import tv.lemon5.android.ui.VideoDetailsActivity;
import tv.lemon5.android.ui.WebViewNews;
import tv.lemon5.android.views.XListView;

/** My collections (articles and videos) and my comments against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionsTest {
	LemonServer server;
	int user;

	@Before
	public void start() throws Exception {
		server = TestServer.start("videos.json");
		user = TestServer.logIn(server, "小柠");
	}

	/**
	 * Each record points at an article by the path "/n/<n>.html"; the same shape serves collected
	 * articles and commented ones, chosen by kind.
	 */
	void article(String kind, int n) throws Exception {
		server.state.records(kind).add(new JSONObject().put("userid", user).put("path", "/n/" + n + ".html")
				.put("content", "评" + n).put("createtime", "2024-01-01 10:00"));
	}

	void video(int id) throws Exception {
		server.state.records("videocollects").add(new JSONObject().put("userid", user).put("videoid", id));
	}

	/**
	 * Builds the row view fresh from the adapter, so position counts the header: position 1 is the
	 * first item.
	 */
	static String row(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void pagedTo(final Activity a, final XListView list, int rows, boolean end) throws Exception {
		// rows + 2 adds the header and footer; for example, 10 items mean a count of 12.
		TestServer.waitFor(() -> list.getCount() == rows + 2);
		if (end) {
			final TextView hint = (TextView) a.findViewById(R.id.xlistview_footer_hint_textview);
			// With end set, this also waits until the footer says there is nothing more to load.
			TestServer.waitFor(() -> hint.getText().toString().equals(a.getString(R.string.xlistview_footer_hint_nothave)));
		}
	}

	static Intent tap(Activity a, ListView list, int position) {
		list.performItemClick(null, position, 0);
		// Returns null when the tap started no screen.
		return TestServer.started(a);
	}

	@Test
	public void collectedArticlesPageByPageAndOpen() throws Exception {
		// Eleven records make a full first page of ten plus one more item on the second page.
		for (int n = 1; n <= 11; n++) {
			article("articlecollects", n);
		}
		MyCollectActivity a = TestServer.launch(MyCollectActivity.class, new Intent());
		XListView list = (XListView) a.findViewById(R.id.lv_mine_collect);
		pagedTo(a, list, 10, false);
		// The newest record, 11, comes first.
		assertEquals("【精选】文11", row(list, 1, R.id.text_describe));
		VideoDetailsTest.loadMore(list);
		pagedTo(a, list, 11, false);
		// Position 11 is the last item, article 1; its path "/n/1.html" arrives split into dirname
		// "/n/" and filename "1.html".
		Intent next = tap(a, list, 11);
		assertEquals(WebViewNews.class.getName(), next.getComponent().getClassName());
		assertEquals("/n/", next.getStringExtra("dirname"));
		assertEquals("1.html", next.getStringExtra("filename"));
	}

	@Test
	public void collectedVideosOpenUnlessTakenDown() throws Exception {
		video(301);
		video(312);
		MyCollectActivity a = TestServer.launch(MyCollectActivity.class, new Intent());
		TestServer.waitFor(() -> VideoDetailsTest.shown(a, R.id.iv_no_collect)); // no articles
		TestServer.click(a, R.id.button_video_mycollection);
		XListView list = (XListView) a.findViewById(R.id.lv_mine_video);
		pagedTo(a, list, 2, false);
		assertTrue(VideoDetailsTest.shown(a, R.id.lv_mine_video));
		// 312 was added last, so it is row 1, and it is expected to be taken down.
		assertEquals("旧课", row(list, 1, R.id.text_describe));
		// A taken-down video opens nothing and only shows a toast.
		assertNull(tap(a, list, 1));
		assertEquals("该视频已下架", ShadowToast.getTextOfLatestToast());
		Intent next = tap(a, list, 2);
		assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(301, next.getIntExtra("video_id", 0));
	}

	@Test
	public void aVideoCollectedLaterShowsAfterSwitchingTabs() throws Exception {
		video(301);
		MyCollectActivity a = TestServer.launch(MyCollectActivity.class, new Intent());
		TestServer.settle();
		TestServer.click(a, R.id.button_video_mycollection);
		XListView list = (XListView) a.findViewById(R.id.lv_mine_video);
		pagedTo(a, list, 1, false);
		TestServer.click(a, R.id.button_information_mycollection);
		TestServer.click(a, R.id.button_video_mycollection);
		// Collecting 302 from a details screen while the video tab is shown must reach the list
		// without another tab switch, with 302 as the newest row.
		VideoDetailsActivity details = VideoDetailsTest.open(302);
		TestServer.click(details, R.id.iv_video_detail_collect);
		pagedTo(a, list, 2, false);
		assertEquals("瑜伽 2", row(list, 1, R.id.text_describe));
	}

	@Test
	public void aRecycledRowShowsItsOwnItemsText() throws Exception {
		// The catalogue gains an article with an empty title and a video with an empty name, so
		// rows can be reused between items with and without text.
		server.catalogue.getJSONArray("articles").put(new JSONObject().put("columnid", 1).put("title", "").put("dirname", "/n/").put("filename", "12.html"));
		server.catalogue.getJSONArray("videos").put(new JSONObject().put("videoid", 313).put("categoryid", "10000001").put("name", ""));
		article("articlecollects", 1);
		article("articlecollects", 12); // no title and a column without a name
		video(301);
		video(313); // no name
		MyCollectActivity a = TestServer.launch(MyCollectActivity.class, new Intent());
		XListView articles = (XListView) a.findViewById(R.id.lv_mine_collect);
		pagedTo(a, articles, 2, false);
		View untitled = articles.getAdapter().getView(1, null, articles);
		// Passing the untitled row as the recycled view checks that each row sets its text and
		// visibility from its own item, not from the previous item.
		TextView text = (TextView) articles.getAdapter().getView(2, untitled, articles).findViewById(R.id.text_describe);
		assertEquals("【精选】文1", text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
		TestServer.click(a, R.id.button_video_mycollection);
		XListView videos = (XListView) a.findViewById(R.id.lv_mine_video);
		pagedTo(a, videos, 2, false);
		View named = videos.getAdapter().getView(2, null, videos);
		// This is the reverse case: a named video's row reused for the unnamed 313 must be left
		// empty.
		assertEquals("", ((TextView) videos.getAdapter().getView(1, named, videos).findViewById(R.id.text_describe)).getText().toString());
	}

	@Test
	public void tappingTheShownArticleTabStillLetsTheVideoTabLoad() throws Exception {
		video(301);
		MyCollectActivity a = TestServer.launch(MyCollectActivity.class, new Intent());
		TestServer.settle();
		// Tapping the tab that is already shown must not stop the video tab from loading
		// afterwards.
		TestServer.click(a, R.id.button_information_mycollection);
		TestServer.settle();
		TestServer.click(a, R.id.button_video_mycollection);
		pagedTo(a, (XListView) a.findViewById(R.id.lv_mine_video), 1, false);
	}

	@Test
	public void aLaterPageThatFailsOrComesWithoutItsListIsAskedAgain() throws Exception {
		for (int n = 1; n <= 11; n++) {
			article("articlecollects", n);
			article("articlecomments", n);
		}
		// Action 20009 answers both the collected-articles list and the comments list, so each
		// screen is checked with the same three steps.
		LemonServer.Action lists = server.actions.get("20009");
		Activity[] screens = { TestServer.launch(MyCollectActivity.class, new Intent()), TestServer.launch(MyCommentActivity.class, new Intent()) };
		int[] ids = { R.id.lv_mine_collect, R.id.lv_mine_comment };
		for (int i = 0; i < screens.length; i++) {
			XListView list = (XListView) screens[i].findViewById(ids[i]);
			pagedTo(screens[i], list, 10, false);
			server.actions.remove("20009"); // the server fails
			VideoDetailsTest.loadMore(list);
			TestServer.settle();
			// Page 2 gets an answer with a count but no "data"; every other page is still served
			// by the saved action.
			server.actions.put("20009", r -> r.getInt("page") == 2 ? new JSONObject().put("num", 1) : lists.answer(r)); // no "data"
			VideoDetailsTest.loadMore(list);
			TestServer.settle();
			server.actions.put("20009", lists);
			// After one failure and one answer without data, the third try must still add the
			// eleventh row.
			VideoDetailsTest.loadMore(list);
			pagedTo(screens[i], list, 11, false);
		}
		for (int id = 301; id <= 311; id++) {
			video(id);
		}
		TestServer.click(screens[0], R.id.button_video_mycollection);
		XListView videos = (XListView) screens[0].findViewById(R.id.lv_mine_video);
		pagedTo(screens[0], videos, 10, false);
		// The video list uses its own action, 20050, and is checked the same way with a single
		// failure.
		LemonServer.Action collected = server.actions.remove("20050"); // the server fails
		VideoDetailsTest.loadMore(videos);
		TestServer.settle();
		server.actions.put("20050", collected);
		VideoDetailsTest.loadMore(videos);
		pagedTo(screens[0], videos, 11, false);
	}

	@Test
	public void myCommentsPageByPageAndOpen() throws Exception {
		for (int n = 1; n <= 11; n++) {
			article("articlecomments", n);
		}
		MyCommentActivity a = TestServer.launch(MyCommentActivity.class, new Intent());
		XListView list = (XListView) a.findViewById(R.id.lv_mine_comment);
		pagedTo(a, list, 10, false);
		// Each comment row shows the article's title above the comment text.
		assertEquals("文11", row(list, 1, R.id.tv_comment_title));
		assertEquals("评11", row(list, 1, R.id.tv_comment_content));
		VideoDetailsTest.loadMore(list);
		pagedTo(a, list, 11, false);
		VideoDetailsTest.loadMore(list);
		// A further load after the last page only switches the footer to its no-more hint; the
		// count stays at 11.
		pagedTo(a, list, 11, true);
		// Position 2 is the second newest item, article 10.
		Intent next = tap(a, list, 2);
		assertEquals(WebViewNews.class.getName(), next.getComponent().getClassName());
		assertEquals("10.html", next.getStringExtra("filename"));
	}
}
