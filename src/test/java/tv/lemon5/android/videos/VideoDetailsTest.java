/*
 * Tests the category video list and the video details screen against the stub server from
 * "videos.json". Helpers read icons, texts and visibility from a screen. open() waits until the
 * details have loaded, and prepare() fires the player's prepared callback directly so the playback
 * controls work. Tests that remove a stub action put it back. forgetWeChat clears the static share
 * fields that sharedToWeChatAndLinkCopied sets, so no state carries from one test to the next
 * through statics.
 */
package tv.lemon5.android.videos;

import static tv.lemon5.android.TestServer.tip;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import stubserver.LemonServer;
import tv.lemon5.android.R;
import tv.lemon5.android.TestServer;
import tv.lemon5.android.ui.SpecialVideoListActivity;
import tv.lemon5.android.ui.UserLoginNewActivity;
import tv.lemon5.android.ui.VideoDetailsActivity;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.XListView;
import tv.lemon5.android.wxapi.WXEntryActivity;

/** A category's videos and a video's details screen against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {
	LemonServer server;

	@Before
	public void start() throws Exception {
		server = TestServer.start("videos.json");
	}

	@After
	public void forgetWeChat() {
		// These WXAPIFactory fields are static and outlive a test, so without the reset one test's
		// setting would change how later tests share.
		WXAPIFactory.installed = false;
		WXAPIFactory.response = null;
	}

	static int icon(Activity a, int id) {
		// Reads which drawable resource the image was created from, so tests can compare it with
		// R.drawable ids.
		return shadowOf(((android.widget.ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps the list's footer, as pulling up does. */
	static void loadMore(XListView list) {
		((HeaderViewListAdapter) list.getAdapter()).getView(list.getCount() - 1, null, list).performClick();
	}

	static VideoDetailsActivity open(int videoId) throws Exception {
		final VideoDetailsActivity a = TestServer.launch(VideoDetailsActivity.class, new Intent().putExtra("video_id", videoId));
		// The scroll view becomes visible once the details are shown; the tests use it as the sign
		// that loading has finished.
		TestServer.waitFor(() -> shown(a, R.id.scroll));
		return a;
	}

	/** The player reports the stream ready, as MediaPlayer would. */
	static ShadowVideoView prepare(VideoDetailsActivity a) {
		ShadowVideoView video = shadowOf((android.widget.VideoView) a.findViewById(R.id.videoview));
		// The duration is 100000 ms; the seek check below relies on it to turn bar progress into a
		// position.
		video.setDuration(100000);
		MediaPlayer mp = new MediaPlayer();
		// The video size is written into the MediaPlayer shadow's fields by reflection, before the
		// listener reads it.
		ReflectionHelpers.setField(shadowOf(mp), "videoWidth", 640);
		ReflectionHelpers.setField(shadowOf(mp), "videoHeight", 360);
		// Calls the prepared listener directly, as the player would once the stream is ready.
		video.getOnPreparedListener().onPrepared(mp);
		return video;
	}

	@Test
	public void categoryPagesUntilTheEndAndARowOpensItsVideo() throws Exception {
		Bundle b = new Bundle();
		b.putString("categoryid", "10000001");
		b.putString("title", "柠檬课堂");
		final SpecialVideoListActivity a = TestServer.launch(SpecialVideoListActivity.class, new Intent().putExtras(b));
		final XListView list = (XListView) a.findViewById(R.id.lv_lemon_video_list);
		// A count above 2 means at least one video is listed besides the header and footer.
		TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals("柠檬课堂", text(a, R.id.tv_lemon_booking_list_title));
		assertEquals(12, list.getCount()); // header + 10 + footer
		loadMore(list);
		TestServer.waitFor(() -> list.getCount() == 13); // the withdrawn video is not listed
		loadMore(list);
		final TextView hint = (TextView) a.findViewById(R.id.xlistview_footer_hint_textview);
		// The second load brings nothing, and the footer switches to the no-more hint.
		TestServer.waitFor(() -> hint.getText().toString().equals(a.getString(R.string.xlistview_footer_hint_nothave)));
		assertTrue(shown(a, R.id.lv_lemon_video_list));
		// Position 11 is the eleventh video after the header, id 311.
		list.performItemClick(null, 11, 0);
		Intent next = TestServer.started(a);
		assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(311, next.getIntExtra("video_id", 0));
	}

	@Test
	public void anEmptyCategorySaysSo() throws Exception {
		Bundle b = new Bundle();
		b.putString("categoryid", "10000003");
		final SpecialVideoListActivity a = TestServer.launch(SpecialVideoListActivity.class, new Intent().putExtras(b));
		// An empty category shows the empty view rather than the retry layout.
		TestServer.waitFor(() -> shown(a, R.id.load_empty));
		assertFalse(shown(a, R.id.layout_load_refresh));
	}

	@Test
	public void detailsPlayAndAnotherEpisode() throws Exception {
		for (int id : new int[] { 301, 302 }) {
			// Each video gets one comment of its own, so the comment list shows which episode it
			// belongs to.
			server.state.records("videocomments").add(new JSONObject().put("videoid", id).put("userid", 0)
					.put("content", "评论" + id).put("createtime", "2020-01-01 10:00"));
		}
		Utility.getControlHeight(Robolectric.buildActivity(Activity.class).get()); // as the home screen does at start
		VideoDetailsActivity a = open(301);
		View player = a.findViewById(R.id.videoview);
		// Records the portrait size before full screen, to compare after returning from it.
		int playerWidth = player.getLayoutParams().width, playerHeight = player.getLayoutParams().height;
		// Only 301's comment is shown at first.
		assertEquals(1, comments(a).getAdapter().getCount());
		assertEquals("瑜伽 1", text(a, R.id.tv_banner_video_details_word));
		assertEquals("瑜伽入门", text(a, R.id.tv_video_details_intro));
		assertTrue(shown(a, R.id.ll_video_details_course));
		assertFalse(shown(a, R.id.ll_video_details_coach));
		assertEquals("瑜伽", text(a, R.id.tv_video_details_course_name));
		ShadowVideoView video = prepare(a);
		assertEquals("http://media.example/301.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Starting playback is recorded on the server once, for video 301.
		TestServer.waitFor(() -> server.state.records("videoplays").size() == 1);
		assertEquals(301, server.state.records("videoplays").get(0).getInt("videoid"));
		// The button toggles, so with the video started, one tap pauses it.
		TestServer.click(a, R.id.play_btn);
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		SeekBar bar = (SeekBar) a.findViewById(R.id.seekbar);
		// Progress is a share of 100 of the duration: 40 of 100000 ms gives 40000 ms.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
		assertEquals(40000, ((android.widget.VideoView) a.findViewById(R.id.videoview)).getCurrentPosition());
		TestServer.click(a, R.id.full_screen);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		// Full screen hides the details below the player.
		assertFalse(shown(a, R.id.scroll));
		// The qualifiers switch the configuration to landscape, as the requested orientation would
		// on a device, before back is pressed.
		RuntimeEnvironment.setQualifiers("+land");
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing()); // back leaves full screen only
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		// Returns to portrait for the size checks that follow and for later tests.
		RuntimeEnvironment.setQualifiers("port");
		// the player has its portrait size again, also where the layout leaves the size to it
		assertEquals(playerWidth, player.getLayoutParams().width);
		assertEquals(playerHeight, player.getLayoutParams().height);
		// Measuring without constraints shows the size the player reports itself, not a size
		// imposed by its parent.
		player.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertEquals(playerWidth, player.getMeasuredWidth());
		assertEquals(playerHeight, player.getMeasuredHeight());
		// the episode grid shows the related videos; the first is 302, a coach's video
		GridView grid = (GridView) a.findViewById(R.id.gv_video_details_selections);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageview_listitem).performClick();
		TestServer.waitFor(() -> text(a, R.id.tv_banner_video_details_word).equals("瑜伽 2") && shown(a, R.id.ll_video_details_coach));
		assertFalse(shown(a, R.id.ll_video_details_course));
		assertEquals("王教练", text(a, R.id.tv_video_details_coach_name));
		assertEquals("http://media.example/302.mp4", video.getVideoPath());
		// the comments shown are the new episode's only
		TestServer.waitFor(() -> "评论302".equals(comment(a, comments(a).getAdapter().getCount() - 1)));
		assertEquals(1, comments(a).getAdapter().getCount());
	}

	static ListView comments(Activity a) {
		return (ListView) a.findViewById(R.id.lv_video_details_comment);
	}

	static String comment(Activity a, int row) {
		return ((TextView) comments(a).getAdapter().getView(row, null, comments(a)).findViewById(R.id.tv_video_details_content)).getText().toString();
	}

	@Test
	public void aSeasonTileOpensThatEpisode() throws Exception {
		// This id's details carry a grid of two episodes; tapping the second tile must load that
		// episode's title.
		VideoDetailsActivity a = open(10000004);
		GridView grid = (GridView) a.findViewById(R.id.gv_video_details_selections);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageview_listitem).performClick();
		TestServer.waitFor(() -> text(a, R.id.tv_banner_video_details_word).equals("第二集"));
	}

	@Test
	public void theProgressTimerStopsWithTheScreen() throws Exception {
		org.robolectric.android.controller.ActivityController<VideoDetailsActivity> c = org.robolectric.Robolectric
				.buildActivity(VideoDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("video_id", 303)).setup();
		VideoDetailsActivity a = c.get();
		TestServer.waitFor(() -> shown(a, R.id.scroll));
		prepare(a);
		// Tearing the screen down must stop the timer that moves the bar.
		c.pause().stop().destroy();
		SeekBar bar = (SeekBar) a.findViewById(R.id.seekbar);
		// The timer would overwrite this value if it were still running.
		bar.setProgress(50);
		// Gives a timer that is still running time to fire before the check.
		Thread.sleep(1500);
		TestServer.settle();
		assertEquals(50, bar.getProgress());
	}

	@Test
	public void commentsAfterLoggingIn() throws Exception {
		final VideoDetailsActivity a = open(301);
		assertTrue(shown(a, R.id.iv_video_no_comment)); // none yet
		TestServer.click(a, R.id.iv_video_details_comment);
		// Commenting while logged out asks for login and expects a result back.
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(UserLoginNewActivity.class.getName(), login.getComponent().getClassName());
		TestServer.logIn(server, "小柠");
		// Logs in on the stub and returns to the screen the way the login screen would; the
		// comment dialog opens next.
		shadowOf(a).receiveResult(login, 40, null);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		TextView edit = (TextView) dialog.findViewById(R.id.editText_videodetail_comment);
		edit.setText("  ");
		dialog.findViewById(R.id.button_videodetail_commit).performClick();
		// Whitespace-only text is rejected with a tip.
		assertEquals("评论内容不能为空", tip());
		edit.setText("好课");
		dialog.findViewById(R.id.button_videodetail_commit).performClick();
		final ListView comments = (ListView) a.findViewById(R.id.lv_video_details_comment);
		// The list replaces the no-comment picture once the new comment has arrived.
		TestServer.waitFor(() -> shown(a, R.id.lv_video_details_comment) && comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		assertEquals("评论成功", tip());
		View row = comments.getAdapter().getView(0, null, comments);
		assertEquals("好课", ((TextView) row.findViewById(R.id.tv_video_details_content)).getText().toString());
		assertEquals("小柠", ((TextView) row.findViewById(R.id.tv_video_details_name)).getText().toString());
	}

	@Test
	public void collectUncollectAndPraiseOnce() throws Exception {
		int user = TestServer.logIn(server, "小柠");
		final VideoDetailsActivity a = open(301);
		final VideoDetailsActivity b = open(301); // a second screen still shows it uncollected
		TestServer.click(a, R.id.iv_video_detail_collect);
		TestServer.waitFor(() -> icon(a, R.id.iv_video_detail_collect) == R.drawable.collect_solid);
		assertEquals("收藏成功", tip());
		assertEquals(user, server.state.records("videocollects").get(0).getInt("userid"));
		// Screen b still shows the video uncollected, so its tap asks to collect again and the
		// server says the video is already collected.
		TestServer.click(b, R.id.iv_video_detail_collect);
		TestServer.waitFor(() -> "该视频已收藏".equals(tip()));
		final VideoDetailsActivity c = open(301); // opened again, it shows the video collected
		assertEquals(R.drawable.collect_solid, icon(c, R.id.iv_video_detail_collect));
		TestServer.click(c, R.id.iv_video_detail_collect);
		TestServer.waitFor(() -> icon(c, R.id.iv_video_detail_collect) == R.drawable.collect_normal);
		assertEquals("取消收藏", tip());
		// Uncollecting removes the record from the server.
		assertTrue(server.state.records("videocollects").isEmpty());
		TestServer.click(a, R.id.iv_praise);
		TestServer.waitFor(() -> icon(a, R.id.iv_praise) == R.drawable.praise_solid);
		TestServer.click(a, R.id.iv_praise);
		TestServer.settle();
		// Praise counts once: the second tap still leaves a single record on the server.
		assertEquals(1, server.state.records("videopraise").size());
	}

	@Test
	public void aRefusedCollectSaysSoAndKeepsTheIcon() throws Exception {
		tv.lemon5.android.model.LoginApi.sharedLogin().setUserId(999); // an account the server no longer has
		final VideoDetailsActivity a = open(301);
		TestServer.click(a, R.id.iv_video_detail_collect);
		TestServer.waitFor(() -> "收藏失败".equals(tip()));
		// The refused collect leaves the icon unfilled.
		assertEquals(R.drawable.collect_normal, icon(a, R.id.iv_video_detail_collect));
	}

	@Test
	public void noLinkToCopyWhenTheDetailsFail() throws Exception {
		LemonServer.Action details = server.actions.remove("20047"); // the server fails
		org.robolectric.android.controller.ActivityController<VideoDetailsActivity> c = Robolectric.buildActivity(VideoDetailsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity.class).putExtra("video_id", 301)).setup();
		VideoDetailsActivity a = c.get();
		TestServer.settle();
		TestServer.click(a, R.id.iv_video_details_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.Button_copy_sharevideo).performClick();
		// Without details there is no link, so copying shows no toast.
		assertNull(ShadowToast.getTextOfLatestToast());
		server.actions.put("20047", details);
		c.pause().stop().destroy(); // so an episode tapped in a later test does not reach this screen's empty list
	}

	@Test
	public void sharedToWeChatAndLinkCopied() throws Exception {
		int user = TestServer.logIn(server, "小柠");
		// The stub reports the app installed and holds a reply, so the share can run through to
		// WXEntryActivity.
		WXAPIFactory.installed = true;
		WXAPIFactory.response = new SendMessageToWX.Resp();
		VideoDetailsActivity a = open(302);
		TestServer.click(a, R.id.iv_video_details_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.Button_friends_sharevideo).performClick();
		// The share leaves the screen as a started activity; launching WXEntryActivity with that
		// intent completes it and records it on the server.
		Intent wechat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		TestServer.launch(WXEntryActivity.class, wechat);
		TestServer.waitFor(() -> server.state.records("shares").size() == 1);
		JSONObject share = server.state.records("shares").get(0);
		assertEquals(String.valueOf(user), share.getString("userid"));
		assertEquals("瑜伽 2", share.getString("title"));
		// The shared link is the video's share page, not the media file that is copied below.
		assertEquals("http://api.videosite.example/video/videoshare.php?video_id=302", share.getString("filename"));
		TestServer.click(a, R.id.iv_video_details_share);
		ShadowDialog.getLatestDialog().findViewById(R.id.Button_copy_sharevideo).performClick();
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Activity.CLIPBOARD_SERVICE);
		// Copying puts the media file's address on the clipboard and confirms it with a toast.
		assertEquals("http://media.example/302.mp4", cm.getText().toString());
		assertEquals("链接已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}
}
