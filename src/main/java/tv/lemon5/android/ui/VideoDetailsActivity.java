/*
 * Shows one video's details screen and plays its stream. The video id comes from the launching
 * intent, or later from a "video_play" notification. A details request fills the shared `details`
 * bean, from which `player`, the selections grid list and the course or coach panel are taken; a
 * comments request follows and finally reveals the scroll area. Once the media is prepared, a
 * Timer posts message 1 each second so mHandler refreshes the time label and seek bar on the UI
 * thread. Drags on the video change brightness, volume or position, and taps toggle the bottom
 * controls, which hideRunnable hides again after HIDE_TIME. findView must run before initData and
 * initVideofindViewById, since both use the views it looks up.
 */
package tv.lemon5.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

import tv.lemon5.android.R;
import tv.lemon5.android.adapter.MyVideoDetailsCommentAdapter;
import tv.lemon5.android.adapter.MyVideoDetailsSelectionsAdapter;
import tv.lemon5.android.bean.RequestParams;
import tv.lemon5.android.bean.VideoBean;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.PlayTimesApi;
import tv.lemon5.android.model.VideoApi;
import tv.lemon5.android.model.VideoCollectApi;
import tv.lemon5.android.model.VideoCommentApi;
import tv.lemon5.android.model.delegates.KJSONArrayDelegate;
import tv.lemon5.android.model.delegates.KJSONObjectDelegate;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.share.WeiXinShare;
import tv.lemon5.android.utils.CustomLoadingDialog;
import tv.lemon5.android.utils.JSONParserUtils;
import tv.lemon5.android.utils.KJSONArray;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.KNotificationObserver;
import tv.lemon5.android.utils.KSettings;
import tv.lemon5.android.utils.MaxByteLengthEditText;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.PromptNetWork;
import tv.lemon5.android.utils.Stars;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.video.DensityUtil;
import tv.lemon5.android.video.FullScreenVideoView;
import tv.lemon5.android.video.LightnessController;
import tv.lemon5.android.video.VolumnController;
import tv.lemon5.android.views.CustomDialog;
import tv.lemon5.android.views.MyNoScrollGridView;
import tv.lemon5.android.views.MyNoScrollListView;

public class VideoDetailsActivity extends Activity implements View.OnClickListener, KNotificationObserver, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	/**
	 * Milliseconds before hideRunnable toggles the bottom controls. It is rescheduled whenever the
	 * controls are shown, after prepare, and when a seek-bar drag ends.
	 */
	private static final int HIDE_TIME = 5000;
	private MyNoScrollGridView mMyNoScrollGridView;
	private MyNoScrollListView mMyNoScrollListView;
	private ImageView iv_video_details_back, iv_video_details_share, iv_video_details_collect, iv_video_details_comments;
	/**
	 * The list shown in the selections grid, chosen in initVideoView from one of three lists in
	 * details. onReceiveNotification indexes into it by position.
	 */
	private List<VideoBean> list = new ArrayList<VideoBean>();
	/**
	 * Backing list of mCommentAdapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<VideoBean> list_comment = new ArrayList<VideoBean>();
	private MyVideoDetailsSelectionsAdapter mSelectionsAdapter;
	private MyVideoDetailsCommentAdapter mCommentAdapter;
	/**
	 * Current video id; 0 means none, and the details, praise and comment-id paths skip their
	 * requests or parameters then. A "video_play" notification replaces it.
	 */
	private int video_id = 0;
	/**
	 * 0 when the video is not collected and 1 when it is, first read from player and then updated
	 * after each collect request; judgeIsCollected turns it into the icon and into type.
	 */
	private int collectFlag = 0;
	private TextView tv_banner_word;
	private ScrollView scroll;
	private LinearLayout mLayoutHeaderScroll;
	private CustomLoadingDialog cus;
	private ImageView iv_video_details_header, iv_praise;
	private TextView tv_video_details_intro;
	private RelativeLayout rl_video_details_header;
	private ImageView iv_video_no_comment;
	private AlertDialog dialog;
	private MaxByteLengthEditText ev_comment;
	/**
	 * judgeIsCollected keeps this as the opposite of the current state, so a tap on the collect
	 * icon always sends the toggle.
	 */
	private int type = 1;// 点击收藏的字段类型 收藏 1 或取消收藏 2
	/**
	 * One bean reused for every load; the details parser writes into it rather than returning a
	 * new one.
	 */
	private VideoBean details = new VideoBean();
	private CustomDialog sharedialog;
	/**
	 * Stays null until the first details response reaches initVideoView, which is why the share
	 * and copy branches test it.
	 */
	private VideoBean player = null;
	/**
	 * Share thumbnail. getBgImage sets it when the big picture loads; a share made before that
	 * decodes a bundled fallback image instead.
	 */
	private Bitmap bitmap = null;
	private int praiseType = 1;
	/**
	 * Set from the "push" intent extra; when true, leaving with back opens HomeMainActivity
	 * instead of just finishing.
	 */
	private boolean mPush = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_details);
		AppManager.getAppManager().addActivity(this);
		// findView has to come first: initData touches scroll, iv_praise and iv_video_no_comment,
		// and initVideofindViewById resizes iv_video_details_header.
		findView();
		initData();
		initVideofindViewById();
		setListener();
		// Lets a tap in the selections grid switch this screen to another video; onDestroy removes
		// the observer again.
		KNotificationCenter.defaultCenter().addObserver("video_play", this);
	}

	private FullScreenVideoView mVideoView;
	private View mTopView, mBottomView;
	private TextView mPlayTime, mDurationTime;
	private ImageView mPlay, full_screen;
	private SeekBar mSeekBar;
	private AudioManager mAudioManager;
	/**
	 * Screen size in pixels, swapped as the orientation changes; the gesture methods divide drag
	 * distances by these to scale seeks, volume and brightness.
	 */
	private float width;
	private float height;
	/**
	 * 18 dp in pixels. Drags below it on both axes are ignored, and a release farther than this
	 * from the down point is not counted as a tap.
	 */
	private int threshold;
	/**
	 * Position of the last move that was acted on, so each ACTION_MOVE applies only the distance
	 * since then.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	private VolumnController volumnController;
	private LinearLayout ll_video_details_course;
	private LinearLayout ll_video_details_coach;
	private TextView tv_video_details_course_name;
	private Stars stars_video_details_class_diff;
	private TextView tv_video_details_coach_name;
	private TextView tv_video_details_coach_project;
	private FrameLayout mLayoutLineContent;
	private TextView tv_video_details_course_description;
	private TextView tv_video_details_brief;
	private TextView tv_video_details_click_look;
	private LinearLayout layout_coach_card;
	private LinearLayout layout_coach_name;
	private LinearLayout layout_coach_brief;
	private LinearLayout layout_coach_project;
	private LinearLayout layout_class_name;
	private LinearLayout layout_class_diff;
	private LinearLayout layout_class_description;
	private LinearLayout layout_comment;
	private RelativeLayout mLayoutBottomView;

	/**
	 * Sizes the video view and the header placeholder image to the same box, full screen width by
	 * Utility.controlTopImage high, so the placeholder covers the player until playback starts.
	 * The seek bar listener and the play and full-screen clicks are wired here; the touch listener
	 * is only attached in playVideo.
	 */
	public void initVideofindViewById() {
		volumnController = new VolumnController(this);
		full_screen = (ImageView) findViewById(R.id.full_screen);
		Utility.ClickArea(full_screen);

		mVideoView = (FullScreenVideoView) findViewById(R.id.videoview);
		mVideoView.setLayoutParams(new FrameLayout.LayoutParams(Utility.initScreenSize(this)[0], Utility.controlTopImage));

		mPlayTime = (TextView) findViewById(R.id.play_time);
		mDurationTime = (TextView) findViewById(R.id.total_time);
		mPlay = (ImageView) findViewById(R.id.play_btn);
		mSeekBar = (SeekBar) findViewById(R.id.seekbar);
		mTopView = findViewById(R.id.top_view);
		mLayoutBottomView = (RelativeLayout) findViewById(R.id.layout_bottom_view);
		mBottomView = findViewById(R.id.bottom_layout);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		width = DensityUtil.getWidthInPx(this);
		height = DensityUtil.getHeightInPx(this);
		threshold = DensityUtil.dip2px(this, 18);
		orginalLight = LightnessController.getLightness(this);

		mPlay.setOnClickListener(this);
		full_screen.setOnClickListener(this);
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
		mVideoView.setVideoWidth(Utility.initScreenSize(this)[0]);
		mVideoView.setVideoHeight(Utility.controlTopImage);
		iv_video_details_header.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Utility.controlTopImage));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages and the pending hideRunnable keeps the Handler from touching
		// views after the activity is gone; the timer is cancelled so no new ones arrive.
		mHandler.removeMessages(0);
		mHandler.removeCallbacksAndMessages(null);
		// Without this a later "video_play" notification would still reach this finished activity.
		KNotificationCenter.defaultCenter().removeObserver(this);
		if (timer != null) timer.cancel();
		this.release();
	};

	@Override
	protected void onPause() {
		super.onPause();
		// onResume does not restart playback; the user resumes with the play button.
		mVideoView.pause();
	}

	/**
	 * Calls showOrHide, which toggles. It is always scheduled right after the controls are shown,
	 * so when it fires it normally hides them.
	 */
	public Runnable hideRunnable = new Runnable() {

		@Override
		public void run() {
			showOrHide();
		}
	};

	/**
	 * Formats a millisecond offset as minutes and seconds only, so hours are dropped: 754000 ms
	 * gives "12:34", and 3725000 ms (1 h 2 min 5 s) gives "02:05".
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		return formatter.format(new Date(time));
	}

	/**
	 * When visible, the slide-out animation plays first and the view is set GONE only in
	 * onAnimationEnd, so it stays drawn while it animates. When hidden, it is shown, animated in,
	 * and a single hide is scheduled; removeCallbacks first keeps two hides from queueing.
	 */
	private void showOrHide() {
		if (mBottomView.getVisibility() == View.VISIBLE) {
			mBottomView.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_leave_from_bottom);
			animation.setAnimationListener(new AnimationImp() {
				@Override
				public void onAnimationEnd(Animation animation) {
					super.onAnimationEnd(animation);
					mBottomView.setVisibility(View.GONE);
				}
			});
			mBottomView.startAnimation(animation);
		} else {
			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.option_entry_from_bottom);
			mBottomView.startAnimation(animation);
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape the two values are read crossed, height from DensityUtil's width and width
		// from its height; in portrait they are read directly.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			height = DensityUtil.getWidthInPx(this);
			width = DensityUtil.getHeightInPx(this);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			width = DensityUtil.getWidthInPx(this);
			height = DensityUtil.getHeightInPx(this);
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Runs on the main thread, so the Timer thread in onPrepared posts to it instead of touching
	 * views itself. Message 1 refreshes playback progress; message 2 toggles the controls.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1 :
					// The first tick also removes the placeholder image and loading background, in
					// case onPrepared did not.
					iv_video_details_header.setVisibility(View.GONE);
					mVideoView.setBackgroundDrawable(null);
					if (mVideoView.getCurrentPosition() > 0) {
						mPlayTime.setText(formatTime(mVideoView.getCurrentPosition()));
						// Progress is a percentage of duration: 30000 ms into a 120000 ms video
						// gives 25.
						int progress = mVideoView.getCurrentPosition() * 100 / mVideoView.getDuration();
						mSeekBar.setProgress(progress);

						// Within the last 100 ms the display is reset to the start, matching what
						// onCompletion shows.
						if (mVideoView.getCurrentPosition() > mVideoView.getDuration() - 100) {
							mPlayTime.setText("00:00");
							mSeekBar.setProgress(0);
						}
						mSeekBar.setSecondaryProgress(mVideoView.getBufferPercentage());
					} else {
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					break;
				case 2 :
					showOrHide();
					break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The loading drawable stays behind the video view until onPrepared or the first progress
		// tick clears it.
		mVideoView.setBackgroundResource(R.drawable.loading);
	}

	private void setListener() {
		iv_video_details_back.setOnClickListener(this);
		iv_video_details_share.setOnClickListener(this);
		iv_video_details_comments.setOnClickListener(this);
		iv_video_details_collect.setOnClickListener(this);
		iv_praise.setOnClickListener(this);
		tv_video_details_click_look.setOnClickListener(this);//查看详情
	}

	private void initData() {
		Intent intent = getIntent();
		// A missing extra leaves 0, which makes inflaterSelections send no request.
		video_id = intent.getIntExtra("video_id", 0);
		mPush = intent.getBooleanExtra("push", false);
		// The scroll area stays hidden until the comments callback reveals it.
		scroll.setVisibility(View.GONE);
		scroll.fullScroll(ScrollView.FOCUS_UP);
		// Praise state is stored per video under "praise" plus the id, e.g. "praise42" for video
		// 42; any nonzero value shows the solid icon.
		int praise = KSettings.defaultSettings().getInt("praise" + video_id, 0);
		if (praise != 0) {
			iv_praise.setImageResource(R.drawable.praise_solid);
		}
		inflaterSelections(video_id);
		iv_video_no_comment.setVisibility(View.GONE);
	}

	private int playTime;
	private Timer timer;

	/**
	 * Runs only when Utility.isNotConnectNetWork returns false. A non-wifi connection only shows a
	 * tip, and the load still goes ahead. The loading dialog opened here is dismissed on the
	 * failure paths below or, on success, by the comments callback that initVideoView starts.
	 */
	public void inflaterSelections(final int video_id) {
		if (!Utility.isNotConnectNetWork(this)) {
			if (!Utility.isWifi(this)) {
				PromptNetWork.showTips(this, "非wifi网络");
			}

			if (video_id != 0) {
				RequestParams params = new RequestParams();
				params.setAction("20047");
				params.setSecretString("20047");
				params.setVideo_id(video_id);
				params.setUser_id(LoginApi.sharedLogin().getUserId());
				cus = CustomLoadingDialog.createDialog(this);
				cus.show();
				cus.startAnimation(this);
				VideoApi.getVideoDetails(params, new KJSONObjectDelegate() {

					@Override
					public void onDone(boolean success, int code, String message, KJSONObject jsonObject) {
						if (!success) {
							cus.dismiss();
						} else {
							if (jsonObject == null) {
								cus.dismiss();
								scroll.setVisibility(View.GONE);
								PromptNetWork.showTips(getApplicationContext(), "服务器错误,请稍后重试");
							} else {
								try {
									// The parser fills details in place. On success the screen is
									// built from it and then the stream at the player's web URL is
									// opened.
									JSONParserUtils.getVideoDetailsInfo(jsonObject, details);
								} catch (JSONException e) {
									cus.dismiss();
									e.printStackTrace();
								}
								initVideoView(video_id);
								playVideo(details.getPlayer().getWeburl());
							}
						}
					}
				});
			}
		}
	}

	/**
	 * One handler serves the screen's buttons and also the buttons inside the comment and share
	 * dialogs, since showCommentDialog and showShareDialog register this activity on them.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_video_detail_collect :
				if (!Utility.isNotConnectNetWork(this)) {
					if (LoginApi.sharedLogin().isLogined()) {
						// type was set by judgeIsCollected, so this collects or uncollects
						// depending on the state shown.
						collectOrCancelCollectVideo(type);
					} else {
						Intent intent = new Intent();
						intent.setClass(this, UserLoginNewActivity.class);
						// Request code 90 makes onActivityResult run the collect after a
						// successful login.
						startActivityForResult(intent, 90);
						overridePendingTransition(R.anim.push_bottom_in, R.anim.push_alpha);
					}
				}
				break;
			case R.id.iv_video_details_comment :
				if (!Utility.isNotConnectNetWork(this)) {
					if (LoginApi.sharedLogin().isLogined()) {
						showCommentDialog();
					} else {
						Intent intent = new Intent();
						intent.setClass(VideoDetailsActivity.this, UserLoginNewActivity.class);
						// Request code 30 makes onActivityResult open the comment dialog after a
						// successful login.
						VideoDetailsActivity.this.startActivityForResult(intent, 30);
						overridePendingTransition(R.anim.push_bottom_in, R.anim.push_alpha);
					}
				}
				break;
			case R.id.iv_praise :// 点赞
				if (!Utility.isNotConnectNetWork(this)) {
					if (video_id != 0) {
						int praise = KSettings.defaultSettings().getInt("praise" + video_id, 0);
						// Only a stored value other than 1 sends the request, and a success stores
						// 1, so each video can be praised once per stored setting.
						if (praise != 1) {
							RequestParams params = new RequestParams();
							params.setAction("20057");
							params.setSecretString("20057");
							params.setType(1);
							params.setVideo_id(video_id);
							VideoApi.praiseOrCancel(params, new KJSONObjectDelegate() {

								@Override
								public void onDone(boolean success, int code, String message, KJSONObject jsonObject) {
									if (success) {
										Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "点赞成功");
										iv_praise.setImageResource(R.drawable.praise_solid);
										KSettings.defaultSettings().updateInt("praise" + video_id, 1);
									}
								}
							});
						}
					}
				}
				break;
			case R.id.tv_video_details_click_look : // 点击跳转到教练网页
				// The same empty check hides the coach card in getLayoutVisibile, so this link is
				// only reachable when a page path exists.
				if(Utility.isNotNullOrEmpty(details.getUserProInfo().getGetPageurl())){
					Intent intent_click = new Intent();
					intent_click.setClass(this, WebViewNews.class);
					intent_click.putExtra("coach_url", "http://m.videosite.example" + details.getUserProInfo().getGetPageurl());
					startActivity(intent_click);
				}
			
				break;
			case R.id.play_btn :
				if (mVideoView.isPlaying()) {
					mVideoView.pause();
					mPlay.setImageResource(R.drawable.video_btn_down);
				} else {
					mVideoView.start();
					mPlay.setImageResource(R.drawable.video_btn_on);
				}
				break;
			// 全屏
			case R.id.full_screen :
				// The current orientation decides the direction of the toggle, the same test
				// onKeyDown uses for back.
				if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					portraitScreen();
				} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					landScapeScreen();
				}
				break;
			case R.id.iv_video_details_back :
				if (mPush) {
					Intent intent = new Intent(VideoDetailsActivity.this, HomeMainActivity.class);
					startActivity(intent);
				}
				finish();

				break;
			case R.id.iv_video_details_share :
				showShareDialog();
				break;
			case R.id.button_videodetail_cancel :
				dialog.dismiss();

				break;
			case R.id.button_videodetail_commit :
				if (!Utility.isNotConnectNetWork(this)) {
					String content = ev_comment.getText().toString().trim();
					if (Utility.isNotNullOrEmpty(content)) {
						// Scrolls to the comment list before posting, so the refreshed list is in
						// view when it reloads.
						scroll.fullScroll(ScrollView.FOCUS_DOWN);
						addCommentToVideo(content);
					} else {
						Prompt.showTips(VideoDetailsActivity.this, R.drawable.tips_error, "评论内容不能为空");
					}
				}
				break;
			case R.id.Button_friends_sharevideo :
				if (!Utility.isNotConnectNetWork(this)) {
					// Falls back to a bundled image when getBgImage has not delivered the big
					// picture yet.
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_or_fail);
					}
					// Sharing is skipped until details have loaded (player is null until then).
					if (player != null && player.getVideoid() != 0) {
						Constants.WXLOGINANDSHARE = 1;
						Constants.WX_SHARE_TYPE = 1;
						Constants.WX_SHARE_TITLE = player.getName();
						Constants.WX_SHARE_FILENAME = "http://api.videosite.example/video/videoshare.php?video_id=" + player.getVideoid();
						WeiXinShare.sharedInstance(VideoDetailsActivity.this).sendUrl(
								player.getName(),
								details.getIntro().getDescription(),
								"http://api.videosite.example/video/videoshare.php?video_id=" + player.getVideoid(), bitmap, 0);
						sharedialog.cancel();
					}
				}
				break;
			case R.id.Button_friendscircle_sharevideo :
				if (!Utility.isNotConnectNetWork(this) && player != null && player.getVideoid() != 0) {
					if (bitmap == null) {
						bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_or_fail);
					}
					// Differs from the friends share only in WX_SHARE_TYPE 2 and the final sendUrl
					// argument 1.
					Constants.WXLOGINANDSHARE = 1;
					Constants.WX_SHARE_TYPE = 2;
					Constants.WX_SHARE_TITLE = player.getName();
					Constants.WX_SHARE_FILENAME = "http://api.videosite.example/video/videoshare.php?video_id=" + player.getVideoid();
					WeiXinShare.sharedInstance(VideoDetailsActivity.this).sendUrl(
							player.getName(),
							details.getIntro().getDescription(),
							"http://api.videosite.example/video/videoshare.php?video_id=" + player.getVideoid(), bitmap, 1);
					sharedialog.cancel();
				}
				break;
			case R.id.Button_copy_sharevideo :
				// Like the shares, the copy waits for the details (player is null until then).
				if (!Utility.isNotConnectNetWork(this) && player != null) {
					ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					// Copies the stream's web URL from details, which is the same object player
					// was taken from.
					cm.setText(details.getPlayer().getWeburl());
					Toast.makeText(VideoDetailsActivity.this, "链接已复制到剪切板", Toast.LENGTH_SHORT).show();
					sharedialog.cancel();
				}
				break;
		}
	}

	/**
	 * Hides every panel except the video, sets the window full screen and removes the header
	 * margins, then gives the video view the full screen size from Utility.initScreenSize.
	 * portraitScreen undoes each of these steps.
	 */
	public void landScapeScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		mLayoutBottomView.setVisibility(View.GONE);
		mLayoutLineContent.setVisibility(View.GONE);
		scroll.setVisibility(View.GONE);
		mTopView.setVisibility(View.GONE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		params.setMargins(0, 0, 0, 0);
		mLayoutHeaderScroll.setLayoutParams(params);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.bottomMargin = 0;
		rl_video_details_header.setLayoutParams(params1);
		mVideoView.setVideoWidth(Utility.initScreenSize(this)[0]);
		mVideoView.setVideoHeight(Utility.initScreenSize(this)[1]);
	}

	public void portraitScreen() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mLayoutBottomView.setVisibility(View.VISIBLE);
		mLayoutLineContent.setVisibility(View.VISIBLE);
		scroll.setVisibility(View.VISIBLE);
		mTopView.setVisibility(View.VISIBLE);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// 44 dp of bottom margin leaves room for mLayoutBottomView, which landscape mode hides.
		params.bottomMargin = Utility.dip2px(this, 44);
		mLayoutHeaderScroll.setLayoutParams(params);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params1.bottomMargin = Utility.dip2px(this, 10);
		rl_video_details_header.setLayoutParams(params1);
		// The player gets back the size initVideofindViewById gave it. The display still reports
		// landscape here, so the portrait width is Utility.controlWidth, measured as the home
		// screen starts.
		mVideoView.setLayoutParams(new FrameLayout.LayoutParams(Utility.controlWidth, Utility.controlTopImage));
		mVideoView.setVideoWidth(Utility.controlWidth);
		mVideoView.setVideoHeight(Utility.controlTopImage);
	}

	/**
	 * The parameter shadows the field of the same name. player has to be set before getBgImage,
	 * which reads its picture path. inflaterCommentsList at the end dismisses the loading dialog
	 * and reveals the scroll area.
	 */
	public void initVideoView(int video_id) {
		getLayoutVisibile();
		player = details.getPlayer();
		tv_banner_word.setText(player.getName());
		collectFlag = player.getVideoCollection();
		judgeIsCollected(collectFlag);
		// These two ids take their grid contents from the other list and the season list; every
		// other id uses the related list.
		if (video_id == 10000011) {
			list = details.getListOther();
		} else if (video_id == 10000004) {
			list = details.getListSeason();
		} else {
			list = details.getListRelated();
		}
		tv_video_details_intro.setText(details.getIntro().getDescription());
		mSelectionsAdapter = new MyVideoDetailsSelectionsAdapter(this, list);
		mMyNoScrollGridView.setAdapter(mSelectionsAdapter);
		getBgImage();
		inflaterCommentsList();
		mVideoView.setBackgroundResource(R.drawable.loading);
	}

	/**
	 * 设置布局显示样式
	 */
	public void getLayoutVisibile() {
		// Exactly one of lesson info and coach info picks that panel; when both or neither are
		// present, both panels are hidden. Inside a panel, each row is hidden when its value is
		// empty, and a difficulty level of 0 hides the stars.
		if (details.getLesson() != null && details.getUserProInfo() == null) {
			ll_video_details_course.setVisibility(View.VISIBLE);
			ll_video_details_coach.setVisibility(View.GONE);

			if (!Utility.isNotNullOrEmpty(details.getLesson().getLessonname())) {
				layout_class_name.setVisibility(View.GONE);
			} else {
				tv_video_details_course_name.setText(details.getLesson().getLessonname());
				layout_class_name.setVisibility(View.VISIBLE);
			}
			if (details.getLesson().getDlevel() == 0) {
				layout_class_diff.setVisibility(View.GONE);
			} else {
				stars_video_details_class_diff.setCount(calculateStars(details.getLesson().getDlevel()));
				layout_class_diff.setVisibility(View.VISIBLE);
			}
			if (!Utility.isNotNullOrEmpty(details.getLesson().getDescription())) {
				layout_class_description.setVisibility(View.GONE);
			} else {
				tv_video_details_course_description.setText(details.getLesson().getDescription());// 课程描述
				layout_class_description.setVisibility(View.VISIBLE);
			}

		} else if (details.getLesson() == null && details.getUserProInfo() != null) {
			ll_video_details_course.setVisibility(View.GONE);
			ll_video_details_coach.setVisibility(View.VISIBLE);

			if (!Utility.isNotNullOrEmpty(details.getUserProInfo().getRegname())) {
				layout_coach_name.setVisibility(View.GONE);
			} else {
				layout_coach_name.setVisibility(View.VISIBLE);
				tv_video_details_coach_name.setText(details.getUserProInfo().getRegname());
			}
			if (!Utility.isNotNullOrEmpty(details.getUserProInfo().getCatalogname())) {
				layout_coach_project.setVisibility(View.GONE);
			} else {
				layout_coach_project.setVisibility(View.VISIBLE);
				tv_video_details_coach_project.setText(details.getUserProInfo().getCatalogname());
			}
			if (!Utility.isNotNullOrEmpty(details.getUserProInfo().getGetBrief())) {
				layout_coach_brief.setVisibility(View.GONE);
			} else {
				layout_coach_brief.setVisibility(View.VISIBLE);
				tv_video_details_brief.setText(details.getUserProInfo().getGetBrief());
			}
			if(!Utility.isNotNullOrEmpty(details.getUserProInfo().getGetPageurl())){
				layout_coach_card.setVisibility(View.GONE);
			}else{
				layout_coach_card.setVisibility(View.VISIBLE);
			}
	
		} else {
			ll_video_details_course.setVisibility(View.GONE);
			ll_video_details_coach.setVisibility(View.GONE);
		}
	}

	/***
	 * 加载视频大图，用作分享缩略图
	 */
	public void getBgImage() {
		// Loads asynchronously, and only a completed load replaces bitmap. After a failed load the
		// previous video's picture, or null, stays in place for sharing.
		ImageLoader.getInstance().loadImage("http://cms.videosite.example" + player.getBigpicUrl(), new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				bitmap = loadedImage;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

	/**
	 * Each cast must match the view type in activity_video_details, or the lookup throws
	 * ClassCastException at startup.
	 */
	private void findView() {
		iv_video_details_back = (ImageView) findViewById(R.id.iv_video_details_back);
		iv_video_details_share = (ImageView) findViewById(R.id.iv_video_details_share);
		iv_video_details_comments = (ImageView) findViewById(R.id.iv_video_details_comment);
		iv_video_details_collect = (ImageView) findViewById(R.id.iv_video_detail_collect);
		mMyNoScrollGridView = (MyNoScrollGridView) findViewById(R.id.gv_video_details_selections);
		mMyNoScrollListView = (MyNoScrollListView) findViewById(R.id.lv_video_details_comment);
		iv_video_details_header = (ImageView) findViewById(R.id.iv_video_details_header_loading);
		tv_banner_word = (TextView) findViewById(R.id.tv_banner_video_details_word);
		scroll = (ScrollView) findViewById(R.id.scroll);
		mLayoutHeaderScroll = (LinearLayout) findViewById(R.id.layout_header_scroll);
		tv_video_details_intro = (TextView) findViewById(R.id.tv_video_details_intro);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		rl_video_details_header = (RelativeLayout) findViewById(R.id.rl_video_details_header);
		iv_video_no_comment = (ImageView) findViewById(R.id.iv_video_no_comment);
		ll_video_details_coach = (LinearLayout) findViewById(R.id.ll_video_details_coach);
		ll_video_details_course = (LinearLayout) findViewById(R.id.ll_video_details_course);
		tv_video_details_course_name = (TextView) findViewById(R.id.tv_video_details_course_name);
		stars_video_details_class_diff = (Stars) findViewById(R.id.stars_video_details_class_diff);
		tv_video_details_coach_name = (TextView) findViewById(R.id.tv_video_details_coach_name);
		tv_video_details_coach_project = (TextView) findViewById(R.id.tv_video_details_coach_project);
		mLayoutLineContent = (FrameLayout) findViewById(R.id.frame_video_line_content);
		tv_video_details_course_description = (TextView) findViewById(R.id.tv_video_details_course_description);
		tv_video_details_brief = (TextView) findViewById(R.id.tv_video_details_brief);
		tv_video_details_click_look = (TextView) findViewById(R.id.tv_video_details_click_look);
		layout_coach_card = (LinearLayout) findViewById(R.id.layout_coach_card);
		layout_coach_name = (LinearLayout) findViewById(R.id.layout_coach_name);
		layout_coach_brief = (LinearLayout) findViewById(R.id.layout_coach_brief);
		layout_coach_project = (LinearLayout) findViewById(R.id.layout_coach_project);
		layout_class_name = (LinearLayout) findViewById(R.id.layout_class_name);
		layout_class_diff = (LinearLayout) findViewById(R.id.layout_class_diff);
		layout_class_description = (LinearLayout) findViewById(R.id.layout_class_description);
	}

	/**
	 * Always fetches page 1. It uses the same action as addCommentToVideo, which sends type 2
	 * where this sends type 1.
	 */
	public void inflaterCommentsList() {
		if (!Utility.isNotConnectNetWork(this)) {
			RequestParams params = new RequestParams();
			params.setAction("20048");
			params.setSecretString("20048");
			params.setPage(1);
			if (video_id != 0) {
				params.setVideo_id(video_id);
			}
			params.setType(1);
			VideoCommentApi.getCommentsOfVideo(params, new KJSONArrayDelegate() {

				@Override
				public void onDone(boolean success, int code, String message, KJSONArray jsonArray) {
					// Dismissed first on every outcome, because this is the last step of a details
					// load. It relies on cus having been created by inflaterSelections.
					cus.dismiss();
					if (!success) {
						// A failed request still shows the details, with the no-comments image in
						// place of the list.
						scroll.setVisibility(View.VISIBLE);
						iv_video_no_comment.setVisibility(View.VISIBLE);
						mMyNoScrollListView.setVisibility(View.GONE);
					} else {
						if (jsonArray == null) {
							scroll.setVisibility(View.VISIBLE);
							scroll.setVisibility(View.GONE);
							PromptNetWork.showTips(getApplicationContext(), "服务器错误,请稍后重试");
						} else {
							scroll.setVisibility(View.VISIBLE);
							iv_video_no_comment.setVisibility(View.GONE);
							mMyNoScrollListView.setVisibility(View.VISIBLE);
							try {
								// list_comment is the adapter's backing list, so it is emptied and
								// filled in place and the existing adapter is only notified. A reload
								// after a new comment or for another video does not add to the old
								// entries.
								list_comment.clear();
								JSONParserUtils.getCommentList(jsonArray, list_comment);
								if (mCommentAdapter == null) {
									mCommentAdapter = new MyVideoDetailsCommentAdapter(VideoDetailsActivity.this, list_comment);
									mMyNoScrollListView.setAdapter(mCommentAdapter);
								} else
									mCommentAdapter.notifyDataSetChanged();
							} catch (Exception e) {

								e.printStackTrace();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The comment dialog closes whether or not the post succeeds. On success the list is emptied
	 * and fetched again, so the new comment appears in the order the server returns.
	 */
	public void addCommentToVideo(String content) {
		if (!Utility.isNotConnectNetWork(this)) {
			RequestParams params = new RequestParams();
			params.setAction("20048");
			params.setSecretString("20048");
			params.setContent(content);
			params.setVideo_id(video_id);
			params.setUser_id(LoginApi.sharedLogin().getUserId());
			params.setType(2);
			VideoCommentApi.addCommentsToVideo(params, new KMapDelegate() {

				@Override
				public void onDone(boolean success, KJSONObject jsonObject) {
					dialog.dismiss();
					if (success) {
						Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "评论成功");
						list_comment.clear();
						inflaterCommentsList();
					} else {
						Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "评论失败");
					}
				}
			});
		}
	}

	public void showCommentDialog() {
		// A new dialog is built on each open, replacing the dialog and ev_comment fields that the
		// cancel and commit clicks read.
		dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_video_detail_comment, null);
		ev_comment = (MaxByteLengthEditText) view.findViewById(R.id.editText_videodetail_comment);
		ev_comment.setFocusableInTouchMode(true);
		ev_comment.requestFocus();
		Button btn_cance_comment = (Button) view.findViewById(R.id.button_videodetail_cancel);
		Button btn_commit_comment = (Button) view.findViewById(R.id.button_videodetail_commit);
		btn_cance_comment.setOnClickListener(this);
		btn_commit_comment.setOnClickListener(this);
		dialog.setView(view);
		// The keyboard starts hidden and the window resizes for it. The dialog is pinned near the
		// top, 100 px down, so the keyboard does not cover it.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 100;
		window.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Flag 0 shows the outline icon and makes the next tap collect (type 1). Flag 1 shows the
	 * solid icon and makes the next tap uncollect (type 2). Any other value leaves the icon and
	 * type unchanged.
	 */
	public void judgeIsCollected(int flag) {
		if (flag == 0) {
			iv_video_details_collect.setImageResource(R.drawable.collect_normal);
			type = 1;
		} else if (flag == 1) {
			iv_video_details_collect.setImageResource(R.drawable.collect_solid);
			type = 2;
		}
	}

	/**
	 * 收藏或取消收藏视频
	 */
	public void collectOrCancelCollectVideo(final int type) {
		if (!Utility.isNotConnectNetWork(this)) {
			RequestParams params = new RequestParams();
			params.setAction("20049");
			params.setSecretString("20049");
			params.setUser_id(LoginApi.sharedLogin().getUserId());
			params.setType(type);
			params.setVideo_id(video_id);
			VideoCollectApi.collectVideo(params, new KJSONObjectDelegate() {

				@Override
				public void onDone(boolean success, int code, String message, KJSONObject jsonObject) {
					if (success) {
						if (type == 1) {
							Prompt.showTips(getApplicationContext(), R.drawable.shoucang_success, "收藏成功");
							collectFlag = 1;
						} else if (type == 2) {
							Prompt.showTips(getApplicationContext(), R.drawable.shoucang_cancel, "取消收藏");
							collectFlag = 0;
						}
						// Sent only on success, so other observers refresh their collection state
						// only after a real change.
						KNotificationCenter.defaultCenter().postNotification("update_video_collectionstation");
					} else if (code == 200102) {
						Prompt.showTips(getApplicationContext(), R.drawable.shoucang_cancel, "该视频已收藏");
					} else {
						// Other failures restore collectFlag to the state from before the request,
						// so the icon does not show a change that failed.
						if (type == 1) {
							if (code == 200102) {
								Prompt.showTips(getApplicationContext(), R.drawable.shoucang_cancel, message + ",收藏失败");
							} else {
								Prompt.showTips(getApplicationContext(), R.drawable.shoucang_cancel, "收藏失败");
							}

							collectFlag = 0;
						} else if (type == 2) {
							Prompt.showTips(getApplicationContext(), R.drawable.shoucang_cancel, "取消收藏失败");
							collectFlag = 1;
						}

					}
					// Runs on every outcome, so the icon and the next type always follow
					// collectFlag.
					judgeIsCollected(collectFlag);
				}
			});
		}
	}

	public void showShareDialog() {
		LinearLayout view = (LinearLayout) LayoutInflater.from(VideoDetailsActivity.this).inflate(R.layout.share_video, null);
		int[] screenSizeByPixels = Utility.initScreenSize(this);
		// The dialog is 5/6 of the screen width wide and 1/3 of it high: on a 1080 px wide screen,
		// 900 by 360 px.
		sharedialog = new CustomDialog(VideoDetailsActivity.this, screenSizeByPixels[0] / 6 * 5, screenSizeByPixels[0] / 3, view, R.style.customdialog);
		// Each row of share_video must be a LinearLayout whose first child is the button; only
		// that child gets this listener.
		for (int i = 0; i < view.getChildCount(); i++) {
			LinearLayout v = (LinearLayout) view.getChildAt(i);
			v.getChildAt(0).setOnClickListener(this);
		}
		sharedialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in landscape returns to portrait and consumes the key. In portrait with mPush set
		// it opens the home screen and consumes the key without finishing; otherwise it finishes
		// and then passes the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				portraitScreen();
				return true;
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

				if (mPush) {
					Intent intent = new Intent(VideoDetailsActivity.this, HomeMainActivity.class);
					startActivity(intent);
					return true;
				}
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other result codes, such as leaving login without signing in, trigger nothing.
		if (requestCode == 30 && resultCode == 40) {// 登录回调，显示评论
			showCommentDialog();
		}
		if (requestCode == 90 && resultCode == 40) {// 登录回调，执行收藏
			collectOrCancelCollectVideo(type);
		}
	}

	/**
	 * Maps a 0–100 difficulty to half-star steps per band of ten: 0–10 gives 0.5, 35 gives 2, and
	 * 100 gives 5. Values outside 0–100 keep the 5.0 default. getLayoutVisibile calls it only for
	 * nonzero levels.
	 */
	public double calculateStars(int dlevel) {
		double stars = 5.0;
		if (dlevel >= 0 && dlevel <= 10) {
			stars = 0.5;
		} else if (dlevel >= 11 && dlevel <= 20) {
			stars = 1;
		} else if (dlevel >= 21 && dlevel <= 30) {
			stars = 1.5;
		} else if (dlevel >= 31 && dlevel <= 40) {
			stars = 2;
		} else if (dlevel >= 41 && dlevel <= 50) {
			stars = 2.5;
		} else if (dlevel >= 51 && dlevel <= 60) {
			stars = 3;
		} else if (dlevel >= 61 && dlevel <= 70) {
			stars = 3.5;
		} else if (dlevel >= 71 && dlevel <= 80) {
			stars = 4;
		} else if (dlevel >= 81 && dlevel <= 90) {
			stars = 4.5;
		} else if (dlevel >= 91 && dlevel <= 100) {
			stars = 5;
		}
		return stars;
	}

	/**
	 * Down point of the current gesture; ACTION_UP compares the release against it to tell a tap
	 * from a drag.
	 */
	private int startX;
	private int startY;
	private boolean isClick = true;

	/**
	 * ACTION_DOWN records the start. Each move is measured from the last handled position, and
	 * when both axes are under threshold the move is dropped without updating that position, so
	 * small moves add up until one axis passes it. For example, with threshold 54 px, dx 10 and dy
	 * 80 adjust brightness or volume, while dx 80 and dy 60 seek because the larger axis wins.
	 * Every event is consumed.
	 */
	public View.OnTouchListener mTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN :

					mLastMotionX = x;
					mLastMotionY = y;
					startX = (int) x;
					startY = (int) y;
					break;
				case MotionEvent.ACTION_MOVE :

					float deltaX = x - mLastMotionX;
					float deltaY = y - mLastMotionY;
					float absDeltaX = Math.abs(deltaX);
					float absDeltaY = Math.abs(deltaY);

					// 竖向滑动调节亮度(左半屏)或音量(右半屏)，横向滑动调节进度
					boolean isAdjustAudio = false;
					if (absDeltaX > threshold && absDeltaY > threshold) {
						if (absDeltaX < absDeltaY) {
							isAdjustAudio = true;
						} else {
							isAdjustAudio = false;
						}
					} else if (absDeltaX < threshold && absDeltaY > threshold) {
						isAdjustAudio = true;
					} else if (absDeltaX > threshold && absDeltaY < threshold) {
						isAdjustAudio = false;
					} else {
						return true;
					}
					if (isAdjustAudio) {

						// The left half of the screen changes brightness and the right half
						// changes volume; dragging down lowers either one.
						if (x < width / 2) {
							if (deltaY > 0) {
								lightDown(absDeltaY);
							} else if (deltaY < 0) {
								lightUp(absDeltaY);
							}
						} else {
							if (deltaY > 0) {
								volumeDown(absDeltaY);
							} else if (deltaY < 0) {
								volumeUp(absDeltaY);
							}
						}

					} else {
						if (deltaX > 0) {
							forward(absDeltaX);
						} else if (deltaX < 0) {
							backward(absDeltaX);
						}
					}
					mLastMotionX = x;
					mLastMotionY = y;
					break;
				case MotionEvent.ACTION_UP :

					// Only a release within threshold of the down point counts as a tap and
					// toggles the controls.
					if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold) {
						isClick = false;
					}

					mLastMotionX = 0;
					mLastMotionY = 0;
					startX = 0;
					if (isClick) {
						showOrHide();
					}
					isClick = true;
					break;
				default :
					break;
			}
			return true;
		}
	};

	/**
	 * A drag on the bar keeps the controls up by cancelling the pending hide, and rescheduling it
	 * on release.
	 */
	public SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mHandler.removeCallbacks(hideRunnable);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags seek. The handler's setProgress calls arrive with fromUser false, so
			// its refreshes do not loop back into seeks.
			if (fromUser) {
				// Percent to milliseconds: progress 30 of a 200000 ms video seeks to 60000.
				int time = mVideoView.getDuration() * progress / 100;
				mVideoView.seekTo(time);
			}
		}
	};

	/**
	 * Seek distance is the drag's share of the screen width times the duration: a 108 px drag on a
	 * 1080 px screen over a 600000 ms video moves back 60000 ms.
	 */
	private void backward(float delataX) {
		int current = mVideoView.getCurrentPosition();
		int backwardTime = (int) (delataX / width * mVideoView.getDuration());
		int currentTime = current - backwardTime;
		mVideoView.seekTo(currentTime);
		if (mVideoView.getDuration() != 0) {
			mSeekBar.setProgress(currentTime * 100 / mVideoView.getDuration());
			mPlayTime.setText(formatTime(currentTime));
		}
	}

	private void forward(float delataX) {
		int current = mVideoView.getCurrentPosition();
		// The product is zero when either factor is, which skips the seek before playback knows
		// its duration.
		if (width * mVideoView.getDuration() != 0) {
			int forwardTime = (int) (delataX / width * mVideoView.getDuration());
			int currentTime = current + forwardTime;
			mVideoView.seekTo(currentTime);
			if (mVideoView.getDuration() != 0) {
				mSeekBar.setProgress(currentTime * 100 / mVideoView.getDuration());
				mPlayTime.setText(formatTime(currentTime));
			}
		}
	}

	/**
	 * A drag over the full screen height moves three times the maximum volume. With height 1920 px
	 * and a maximum of 15, a 128 px drag lowers it by 3 steps. The result is clamped at 0, and the
	 * controller shows it as a percentage: 6 of 15 shows 40.
	 */
	private void volumeDown(float delatY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int down = (int) (delatY / height * max * 3);
		int volume = Math.max(current - down, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int transformatVolume = volume * 100 / max;
		volumnController.show(transformatVolume);
	}

	/**
	 * Same scaling as volumeDown, with the result capped at the stream maximum.
	 */
	private void volumeUp(float delatY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int) (delatY / height * max * 3);
		int volume = Math.min(current + up, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		int transformatVolume = volume * 100 / max;
		volumnController.show(transformatVolume);
	}

	/**
	 * Uses the same three-times scaling on a 0–255 scale: a 128 px drag on a 1920 px screen
	 * changes brightness by 51.
	 */
	private void lightDown(float delatY) {
		int down = (int) (delatY / height * 255 * 3);
		int transformatLight = LightnessController.getLightness(this) - down;
		LightnessController.setLightness(this, transformatLight);
	}

	private int orginalLight;

	private void lightUp(float delatY) {
		int up = (int) (delatY / height * 255 * 3);
		int transformatLight = LightnessController.getLightness(this) + up;
		LightnessController.setLightness(this, transformatLight);
	}

	/**
	 * Preparation is asynchronous, and onPrepared starts playback. The touch listener is attached
	 * here, so gestures only work once details have loaded.
	 */
	public void playVideo(String Url) {
		mVideoView.setVideoPath(Url);
		mVideoView.requestFocus();
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnTouchListener(mTouchListener);
	}

	/**
	 * Called from onDestroy after the timer is cancelled, so no progress tick reads the view after
	 * playback stops.
	 */
	public void release() {
		mVideoView.pause();
		mVideoView.stopPlayback();
		mVideoView.clearFocus();
		mVideoView.destroyDrawingCache();
	}

	/**
	 * 播放选中的相关视频
	 */
	@Override
	public void onReceiveNotification(String notificationName, Object object) {
		if (notificationName.equals("video_play")) {
			// The object posted with "video_play" is taken as an index into the list initVideoView
			// chose to display, not as a video id. The id read from that entry becomes the current
			// video_id before the praise state and details are reloaded.
			video_id = list.get((Integer) object).getVideoid();
			// The icon is set in both directions, since the previous video may have been praised
			// and this one not.
			int praise = KSettings.defaultSettings().getInt("praise" + video_id, 0);
			if (praise != 0) {
				iv_praise.setImageResource(R.drawable.praise_solid);
			} else {
				iv_praise.setImageResource(R.drawable.praise_normal);
			}
			clearList();
			inflaterSelections(video_id);
			Log.e("", "=======video_id====" + video_id);
			iv_video_no_comment.setVisibility(View.GONE);
		}
	}

	/**
	 * Empties the three lists held by details before the next load; null and already empty lists
	 * are skipped.
	 */
	public void clearList() {
		if (details.getListRelated() != null && details.getListRelated().size() > 0) {
			details.getListRelated().clear();
		}
		if (details.getListOther() != null && details.getListOther().size() > 0) {
			details.getListOther().clear();
		}
		if (details.getListSeason() != null && details.getListSeason().size() > 0) {
			details.getListSeason().clear();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Shows the paused icon and a reset position, so the next play tap starts again from the
		// beginning.
		mPlay.setImageResource(R.drawable.video_btn_down);
		mPlayTime.setText("00:00");
		mSeekBar.setProgress(0);
		mVideoView.setBackgroundResource(R.drawable.loading);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A stream that reports a zero width or height keeps the loading background and is not
		// started.
		if (mp.getVideoHeight() == 0 || mp.getVideoWidth() == 0) {
			mVideoView.setBackgroundResource(R.drawable.loading);
		} else {
			mVideoView.setBackgroundDrawable(null);
			iv_video_details_header.setVisibility(View.GONE);
			mVideoView.start();
			// playTime is a stored resume position; a zero value starts from the beginning.
			if (playTime != 0)
				mVideoView.seekTo(playTime);
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
			mDurationTime.setText(formatTime(mVideoView.getDuration()));
			if (timer != null) timer.cancel();
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {

				@Override
				public void run() {
					mHandler.sendEmptyMessage(1);
				}
			};
			// The timer posts message 1 every second, starting immediately. Message 1 refreshes
			// the time label and seek bar on the UI thread through mHandler. The previous prepare's
			// timer is cancelled first, and onDestroy cancels the last one.
			timer.schedule(timerTask, 0, 1000);
			// Reports the play with the arguments 4 and "android"; the result is ignored.
			PlayTimesApi.getPlayTimes(4, "android", video_id, new KMapDelegate() {

				@Override
				public void onDone(boolean success, KJSONObject jsonObject) {

				}
			});
		}

	}

	/**
	 * Empty AnimationListener so showOrHide only overrides onAnimationEnd.
	 */
	private class AnimationImp implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
}
