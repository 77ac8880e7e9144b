package tv.lemon5.android.model;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LemonServer;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;

/** The replacement server's video and news rules, through the app's API classes. */
@RunWith(RobolectricTestRunner.class)
public class MediaApiTest {
	private LemonServer server;
	private final List<Object[]> answers = new ArrayList<Object[]>();

	@Before
	public void start() throws Exception {
		server = TestServer.start("media.json");
		server.state.users.put(1001, new JSONObject().put("username", "小柠"));
	}

	private Object[] next() throws Exception {
		final int n = answers.size() + 1;
		TestServer.waitFor(() -> answers.size() >= n);
		return answers.get(n - 1);
	}

	private static RequestParams params(String action, int type) {
		RequestParams p = new RequestParams();
		p.setAction(action);
		p.setSecretString(action);
		p.setType(type);
		p.setUser_id(1001);
		p.setVideo_id(201);
		p.setPage(1);
		return p;
	}

	@Test
	public void videoPagingEndsWith200108() throws Exception {
		RequestParams p = params("20046", 0);
		p.setCategory_id(10000001);
		VideoApi.getVideoList(p, (ok, code, msg, array) -> answers.add(new Object[] { ok, code, array }));
		assertEquals(2, ((KJSONArray) next()[2]).count()); // the withdrawn video is not listed
		p.setPage(2);
		VideoApi.getVideoList(p, (ok, code, msg, array) -> answers.add(new Object[] { ok, code, array }));
		assertEquals(200108, next()[1]);
	}

	@Test
	public void commentIsAddedAndListed() throws Exception {
		RequestParams add = params("20048", 2);
		add.setContent("好课");
		VideoCommentApi.addCommentsToVideo(add, (ok, obj) -> answers.add(new Object[] { ok }));
		assertEquals(true, next()[0]);
		VideoCommentApi.getCommentsOfVideo(params("20048", 1), (ok, code, msg, array) -> answers.add(new Object[] { ok, array }));
		KJSONObject comment = ((KJSONArray) next()[1]).getObject(0);
		assertEquals("好课", comment.getString("content"));
		assertEquals("小柠", comment.getString("username"));
	}

	@Test
	public void collectingTwiceAnswers200102() throws Exception {
		VideoCollectApi.collectVideo(params("20049", 1), (ok, code, msg, obj) -> answers.add(new Object[] { ok, code }));
		assertEquals(true, next()[0]);
		VideoCollectApi.collectVideo(params("20049", 1), (ok, code, msg, obj) -> answers.add(new Object[] { ok, code }));
		assertEquals(200102, next()[1]);
	}

	@Test
	public void newsPagesEndWith100105() throws Exception {
		KJSONObject[] pages = new KJSONObject[4];
		for (int page = 1; page <= 3; page++) {
			ChoiceApi.getChoicese(page, (ok, obj) -> answers.add(new Object[] { ok, obj }));
			pages[page] = (KJSONObject) next()[1];
		}
		assertEquals(4, pages[1].getArray("content").getObject(0).getArray("data").count());
		assertEquals("拉伸", pages[2].getArray("data").getObject(0).getString("MAINTITLE"));
		assertEquals(100105, pages[3].getInt("num"));
	}

	@Test
	public void articlePageCarriesTheReadersMarkers() throws Exception {
		CommentApi.addCollect(1, "/news/2/", "a5.html", "写得好", 1001, (ok, obj) -> answers.add(new Object[] { ok, obj }));
		assertEquals(100000, ((KJSONObject) next()[1]).getInt("num"));
		String html;
		try (InputStream in = new URL("http://m.newsapp.example/news/2/a5.html").openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String marker : new String[] { "<!--Header End-->", "<div class=\"mainTitle\">拉伸</div>", "<div id=\"article_content\">",
				"写得好</p></div><!--comment End-->", "<script src=\"http://m.newsapp.example/js/article_share.js\"></script>" }) {
			assertTrue(marker, html.contains(marker));
		}
	}
}
