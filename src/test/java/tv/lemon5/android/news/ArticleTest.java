/*
 * Drives the article reader under Robolectric against a stub server seeded from news.json: opening
 * an article, sharing it through WeChat, copying its address, commenting, collecting, and back
 * handling. open launches the reader with the extras the news lists send and waits until the page
 * data has been handed to the WebView. ShadowWebView only records loads, so open then calls the
 * client's onPageFinished itself. tearDown resets the static WXAPIFactory switches and the URL
 * cache, which would otherwise carry into the next test. field reads the reader's private members
 * by reflection, to check what it took from the page.
 */
package tv.lemon5.android.news;

import static tv.lemon5.android.TestServer.tip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.ui.MyCommentActivity;
import tv.lemon5.android.ui.UserLoginNewActivity;
import tv.lemon5.android.ui.WebViewNews;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.wxapi.WXEntryActivity;

/** The article reader (WebViewNews) as the news lists open it, against the replacement server's pages. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/**
	 * Address the reader is expected to use for /news/1/a1.html: the page's base URL, the shared
	 * filename and the copied text.
	 */
	static final String URL = "http://m.newsapp.example/news/1/a1.html";
	LemonServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start("news.json");
	}

	@After
	public void tearDown() {
		WXAPIFactory.installed = false;
		WXAPIFactory.response = null;
		Utility.setUrlWebViewCache(""); // a url launch leaves it set until its screen is destroyed
	}

	/** Opens an article as the channel lists do, and waits until its page is shown. */
	static WebViewNews open(String dirname, String filename) throws Exception {
		// The title and picture extras differ from the page's own, so the tests can tell which
		// source the reader used.
		WebViewNews reader = TestServer.launch(WebViewNews.class, new Intent().putExtra("dirname", dirname).putExtra("filename", filename)
				.putExtra("mainTitle", "列表标题").putExtra("picture", "/pic/list.jpg"));
		ShadowWebView web = shadowOf(webView(reader));
		TestServer.waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		// Plays the end of the load with the recorded base URL, so the reader's after-load steps
		// run.
		web.getWebViewClient().onPageFinished(webView(reader), web.getLastLoadDataWithBaseURL().baseUrl);
		return reader;
	}

	static WebView webView(WebViewNews reader) {
		return (WebView) reader.findViewById(R.id.webview_lemons_news);
	}

	/**
	 * Looks only at fields declared by the object's own class, not inherited ones, and makes
	 * private ones readable.
	 */
	static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void articleIsFetchedStrippedAndBackReturnsFromALink() throws Exception {
		WebViewNews reader = open("/news/1/", "a1.html");
		ShadowWebView web = shadowOf(webView(reader));
		ShadowWebView.LoadDataWithBaseURL page = web.getLastLoadDataWithBaseURL();
		assertEquals(URL, page.baseUrl);
		assertTrue(page.data.contains("慢跑的十个好处"));
		// The shown page keeps the article but has its header, comments and scripts stripped.
		assertFalse(page.data.contains("Header") || page.data.contains("comment") || page.data.contains("<script"));
		assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_comment_and_collect).getVisibility());
		// Picture, description and content come from the fetched page, not from the "picture"
		// extra; the content here is "慢跑" fifty times, 100 characters.
		assertEquals("/pic/a1.jpg", field(reader, "mPicture"));
		assertEquals("慢跑的十个好处", field(reader, "mDescribe"));
		assertEquals("慢跑".repeat(50), field(reader, "mContent"));

		// A link inside the page loads in the WebView; back then shows the article again.
		String link = "http://m.newsapp.example/news/1/a2.html";
		// false lets the WebView load the link itself, inside the reader.
		assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView(reader), link));
		TestServer.click(reader, R.id.iv_lemon_news_back);
		assertFalse(reader.isFinishing());
		// LoadDataWithBaseURL objects are compared by identity, so this waits for a new load of
		// the article.
		TestServer.waitFor(() -> web.getLastLoadDataWithBaseURL() != page);
		assertEquals(URL, web.getLastLoadDataWithBaseURL().baseUrl);
		// With the article shown again, a second back finishes the reader.
		TestServer.click(reader, R.id.iv_lemon_news_back);
		assertTrue(reader.isFinishing());
	}

	@Test
	public void sharesThroughWeChatAndCopiesTheAddress() throws Exception {
		int user = TestServer.logIn(server, "小柠");
		WebViewNews reader = open("/news/1/", "a1.html");
		// With WeChat reported as installed and a response ready, the friends button sends through
		// WeChat.
		WXAPIFactory.installed = true;
		WXAPIFactory.response = new SendMessageToWX.Resp();
		TestServer.click(reader, R.id.iv_lemon_news_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.Button_friends_sharevideo).performClick();
		// A one-element array holds the result, because the lambda may only capture effectively
		// final locals.
		Intent[] wechat = new Intent[1];
		TestServer.waitFor(() -> (wechat[0] = shadowOf(reader.getApplication()).getNextStartedActivity()) != null);
		// Building the entry activity with that intent plays WeChat's answer; the reader then
		// stores the share with its title, the URL and the user id.
		Robolectric.buildActivity(WXEntryActivity.class, wechat[0]).setup();
		TestServer.waitFor(() -> !server.state.records("shares").isEmpty());
		assertEquals("慢跑的十个好处", server.state.records("shares").get(0).getString("title"));
		assertEquals(URL, server.state.records("shares").get(0).getString("filename"));
		assertEquals(String.valueOf(user), server.state.records("shares").get(0).getString("userid"));

		TestServer.click(reader, R.id.iv_lemon_news_share);
		// The copy button puts the address on the clipboard and shows a tip.
		ShadowDialog.getLatestDialog().findViewById(R.id.Button_copy_sharevideo).performClick();
		ClipboardManager clip = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(URL, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已将网址复制到黏贴板", tip());
	}

	@Test
	public void collectingAndCommentingAfterLogin() throws Exception {
		WebViewNews reader = open("/news/1/", "a1.html");
		((EditText) reader.findViewById(R.id.edt_comment)).setText("写得好");
		// Commenting while logged out asks for login with request code 90 and keeps the typed
		// comment.
		TestServer.click(reader, R.id.btn_lemon_news_comment);
		ShadowActivity.IntentForResult login = shadowOf(reader).getNextStartedActivityForResult();
		assertEquals(UserLoginNewActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(90, login.requestCode);
		int user = TestServer.logIn(server, "小柠");
		// The collect record is seeded during the login, so the reader sees it only when it checks
		// after the login result.
		server.state.records("articlecollects").add(new JSONObject().put("userid", user).put("path", "/news/1/a1.html"));
		// After result code 40 the kept comment is posted, the field is cleared, and the collect
		// icon turns solid.
		shadowOf(reader).receiveResult(login.intent, 40, null);
		TestServer.waitFor(() -> "评论成功".equals(tip()));
		assertEquals("", ((EditText) reader.findViewById(R.id.edt_comment)).getText().toString());
		ImageView collect = (ImageView) reader.findViewById(R.id.iv_lemon_news_collect);
		TestServer.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.collection_solid);
		// A second comment with an empty field only shows a prompt; the server still holds one
		// comment.
		TestServer.click(reader, R.id.btn_lemon_news_comment);
		assertEquals("还没有留下您的评论", tip());
		assertEquals(1, server.state.records("articlecomments").size());

		// Collect toggles: the first tap deletes the record and restores the plain icon, the
		// second adds a record for the user again.
		TestServer.click(reader, R.id.iv_lemon_news_collect);
		TestServer.waitFor(() -> "取消收藏成功".equals(tip()));
		assertTrue(server.state.records("articlecollects").isEmpty());
		assertEquals(R.drawable.home_mine_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
		TestServer.click(reader, R.id.iv_lemon_news_collect);
		TestServer.waitFor(() -> "收藏成功".equals(tip()));
		assertEquals(user, server.state.records("articlecollects").get(0).getInt("userid"));
		// A fresh reader for the same article reads the collected state back from the server.
		WebViewNews again = open("/news/1/", "a1.html");
		TestServer.waitFor(() -> shadowOf(((ImageView) again.findViewById(R.id.iv_lemon_news_collect)).getDrawable())
				.getCreatedFromResId() == R.drawable.collection_solid);

		MyCommentActivity mine = TestServer.launch(MyCommentActivity.class, new Intent());
		TestServer.waitFor(() -> shows(mine.getWindow().getDecorView(), "写得好"));
	}

	@Test
	public void aUrlLaunchShowsItsArticleCollected() throws Exception {
		int user = TestServer.logIn(server, "小柠");
		server.state.records("articlecollects").add(new JSONObject().put("userid", user).put("path", "/news/1/a1.html"));
		// Launched from a url extra alone, the reader still finds the collect record for its path.
		WebViewNews reader = TestServer.launch(WebViewNews.class, new Intent().putExtra("url", URL));
		ImageView collect = (ImageView) reader.findViewById(R.id.iv_lemon_news_collect);
		TestServer.waitFor(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.collection_solid);
	}

	@Test
	public void shortArticleKeepsItsSummaryAndBackLeavesFullscreenVideoFirst() throws Exception {
		WebViewNews reader = open("/news/1/", "a2.html");
		// A short article keeps its text unchanged in mContent.
		assertEquals("蛙泳", field(reader, "mContent"));
		boolean[] hidden = { false };
		// Entering fullscreen video hides the title bar; the lambda is the callback the reader
		// must call to leave fullscreen.
		shadowOf(webView(reader)).getWebChromeClient().onShowCustomView(new View(reader), () -> hidden[0] = true);
		assertEquals(View.GONE, reader.findViewById(R.id.ll_head_title).getVisibility());
		// Back first leaves fullscreen: it calls the callback and shows the title bar again, and
		// does not finish.
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(reader.isFinishing());
		assertTrue(hidden[0]);
		assertEquals(View.VISIBLE, reader.findViewById(R.id.ll_head_title).getVisibility());
	}

	/** Whether a TextView under view shows text. */
	static boolean shows(View view, String text) {
		// Depth-first, stopping at the first match; text in a view that is not shown does not
		// count.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
