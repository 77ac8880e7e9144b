/*
 * Shows a news article in a WebView by fetching its HTML on a worker thread, stripping the header
 * block, the comment block and three script tags, and loading the result with the article URL as
 * base. The article comes either from a full url or coach_url extra, split into directory and file
 * name by regex, or from dirname and filename extras appended to the URL prefix. Collect,
 * uncollect, comment and the collect-state query all go through CommentApi.addCollect, told apart
 * by an action number and answered by a "num" code. Share buttons download the article picture in
 * a background task and hand title, summary and URL to WeiXinShare. Following a link records it in
 * mCurrentUrl, and back then refetches the article instead of leaving.
 */
package tv.lemon5.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.lemon5.android.BaseActivity;
import tv.lemon5.android.R;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.constants.KLog;
import tv.lemon5.android.manager.AppManager;
import tv.lemon5.android.model.CommentApi;
import tv.lemon5.android.model.LoginApi;
import tv.lemon5.android.model.delegates.KMapDelegate;
import tv.lemon5.android.share.WeiXinShare;
import tv.lemon5.android.utils.HTTPRequest;
import tv.lemon5.android.utils.KJSONObject;
import tv.lemon5.android.utils.KNotificationCenter;
import tv.lemon5.android.utils.Prompt;
import tv.lemon5.android.utils.Utility;
import tv.lemon5.android.views.CustomDialog;

public class WebViewNews extends BaseActivity implements View.OnClickListener {

	private WebView mWebViewLemonNews;
	private LinearLayout mllWebViewContent; // webview内容
	private ImageView mIvMissingNetwork; // 断网动画切图
	/**
	 * Empty means the activity was opened with dirname and filename extras; getWebViewInfo tests
	 * it with isNotNullOrEmpty to choose how the article URL is built.
	 */
	private String mUrl = "";
	private String mDirname;
	private String mFilename;

	private LinearLayout mllHeadTitle;
	private LinearLayout mllLemonNewsNotNetWork;
	private ImageView mIvLemonNewsBack;
	private ImageView mIvLemonNewsCollect;
	private ImageView mIvLemonNewsShare;
	private TextView mBtnLemonNewsComment;
	private RelativeLayout mRlCommentCollect;

	private EditText mEdtComment;

	private AnimationDrawable animationDrawable;
	private ProgressBar mProgressLoading;
	private Button mRefreshNetWork;
	private LinearLayout mllWebviewContent;
	/**
	 * Zero means no known user; judgeIsCollect and onActivityResult send no collect request while
	 * it stays zero.
	 */
	private int mUserId = 0;
	private LinearLayout mllCommentAndCollect;
	/**
	 * Picks the request collectAndCollectCancle sends: false sends action 0, true sends action 3.
	 * It changes only when the server answers 100000 or 100105.
	 */
	private boolean mIsCollectFlag = false;

	private static final String ENCODING = "utf-8";
	private static final String MIME_TYPE = "text/html";
	private WebChromeClient mChromeClient = null;
	/**
	 * Non-null only while a fullscreen custom view from the page is attached to mVideoView; both
	 * back paths check it first.
	 */
	private View mView = null;
	private FrameLayout mVideoView;
	private WebChromeClient.CustomViewCallback mCustomViewCallBack = null;
	/**
	 * Article URL that the worker thread fetches and that is used as base URL, clipboard text and
	 * the reference in shouldOverrideUrlLoading.
	 */
	private String mLemonNewsDetailUrlStr;

	/**
	 * Removed from a full URL to get the path and prepended to dirname plus filename: dirname
	 * "/news/2/" and filename "abc.html" give this prefix followed by "/news/2/abc.html".
	 */
	private String mUrlPrefix = "http://m.newsapp.example";
	private String mWebViewHtml;
	/**
	 * URL of a link followed inside the page; while set, back reloads the article, and the reload
	 * clears it.
	 */
	private String mCurrentUrl;
	/**
	 * Share title; set from the mainTitle extra and replaced by the text of the page's mainTitle
	 * div once the page is filtered.
	 */
	private String mDescribe;
	private String mPicture;
	private String mContent;
	private CustomDialog sharedialog;
	
	@Override
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		// findViewById must run before setListener and getWebViewInfo, because both use the view
		// fields it fills.
		setContentView(R.layout.webview_image_text);
		
		AppManager.getAppManager().addActivity(this);

		findViewById();
		setListener();
		getWebViewInfo();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (newConfig.orientation == Configuration.ORIENTATION_SQUARE) {
			} else {
			}
		} else {
		}
	}

	private void findViewById() {
		mVideoView = (FrameLayout) findViewById(R.id.video_view);
		mllWebViewContent = (LinearLayout) findViewById(R.id.ll_webview_content);
		mWebViewLemonNews = (WebView) findViewById(R.id.webview_lemons_news);
		mIvLemonNewsBack = (ImageView) findViewById(R.id.iv_lemon_news_back);
		mllLemonNewsNotNetWork = (LinearLayout) findViewById(R.id.no_network);
		mllHeadTitle=(LinearLayout)findViewById(R.id.ll_head_title);

		mIvLemonNewsCollect = (ImageView) findViewById(R.id.iv_lemon_news_collect);
		mBtnLemonNewsComment = (TextView) findViewById(R.id.btn_lemon_news_comment);
		mEdtComment = (EditText) findViewById(R.id.edt_comment);
		mRlCommentCollect = (RelativeLayout) findViewById(R.id.rl_comment_collect);
		mIvLemonNewsShare = (ImageView) findViewById(R.id.iv_lemon_news_share);
		mProgressLoading = (ProgressBar) findViewById(R.id.progressbar_lemon_news);
		mllWebviewContent = (LinearLayout) findViewById(R.id.ll_webviewContent); // webview内容
		mRefreshNetWork = (Button) findViewById(R.id.network_refresh);
		mIvMissingNetwork = (ImageView) findViewById(R.id.iv_missing_network); // 断网动画切图
		mllCommentAndCollect = (LinearLayout) findViewById(R.id.ll_comment_and_collect);
		// The comment and collect bar stays hidden until onPageFinished shows it.
		mRefreshNetWork.setVisibility(View.GONE);
		mllCommentAndCollect.setVisibility(View.GONE);
	}

	private void setListener() {
		mIvLemonNewsBack.setOnClickListener(this);
		mIvLemonNewsCollect.setOnClickListener(this);
		mBtnLemonNewsComment.setOnClickListener(this);
		mIvLemonNewsShare.setOnClickListener(this);
		mRefreshNetWork.setOnClickListener(this);
	}

	
	/**
	 * Picks between the no-network panel and the content panel from the current connection state;
	 * it is called once, before the page is requested.
	 */
	public void judgeIsNetWork() {
		if (!Utility.isNetworkConnected(this)) {
			mllLemonNewsNotNetWork.setVisibility(View.VISIBLE);
			mllWebviewContent.setVisibility(View.GONE);
			// Posting queues the frame animation on the UI thread's message queue, so it is set
			// and started after the current work on that thread finishes.
			mIvMissingNetwork.post(new Runnable() {
				@Override
				public void run() {
					mIvMissingNetwork.setImageResource(R.anim.missing_network_anim);
					animationDrawable = (AnimationDrawable) mIvMissingNetwork.getDrawable();
					animationDrawable.start();
				}
			});
		} else {

			animationDrawable = (AnimationDrawable) mIvMissingNetwork.getDrawable();
			animationDrawable.stop();
			mllLemonNewsNotNetWork.setVisibility(View.GONE);
			mllWebviewContent.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void getWebViewInfo() {
		judgeIsNetWork();
		Intent intent = this.getIntent();
		try {

			// The url extra wins over coach_url, which wins over dirname and filename; only the
			// url case is recorded in the URL cache, which back handling reads to open
			// HomeMainActivity.
			if (Utility.isNotNullOrEmpty(intent.getStringExtra("url"))) {
				mUrl = intent.getStringExtra("url");
				Utility.setUrlWebViewCache(mUrl);
			} else if (Utility.isNotNullOrEmpty(intent.getStringExtra("coach_url"))) {
				mUrl = intent.getStringExtra("coach_url");
			} else {
				mDirname = intent.getStringExtra("dirname");
				mFilename = intent.getStringExtra("filename");
				mDescribe = intent.getStringExtra("mainTitle");
				mPicture = intent.getStringExtra("picture");
				mLemonNewsDetailUrlStr = mUrlPrefix + mDirname + mFilename;
				Log.i("loadurl-->", "==" + mLemonNewsDetailUrlStr);
			}
			// A launch by url or coach_url takes dirname and filename from it here, before the
			// collect state is asked and before the worker thread fetches the page.
			if (Utility.isNotNullOrEmpty(mUrl)) {
				mLemonNewsDetailUrlStr = mUrl;
				String http = mLemonNewsDetailUrlStr.replace(mUrlPrefix, "");
				// Greedy match from the first slash to the last one: "/news/2/abc.html" gives
				// dirname "/news/2/" and filename "abc.html". Without two slashes nothing matches
				// and both names keep their earlier values.
				Pattern p_html = Pattern.compile("/[\\s\\S]*/", Pattern.CASE_INSENSITIVE);
				Matcher m_html = p_html.matcher(http);
				if (m_html.find()) {
					mDirname = m_html.group();
					mFilename = http.replace(mDirname, "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		initWebView();
		// The collect state is asked only for a logged-in user; the reply sets the collect icon.
		if (LoginApi.sharedLogin().isLogined()) {
			mUserId = LoginApi.sharedLogin().getUserId();
			_isAddCollect();
		}
		// The fetch runs off the UI thread because Android refuses network access on the main
		// thread; the result returns through handler.
		new Thread(runnable).start();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView() {
		WebSettings ws = mWebViewLemonNews.getSettings();
		// Before KitKat images are held back during layout and turned on in onPageFinished.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ws.setLoadsImagesAutomatically(true); // 设置自动加载图片
		} else {
			ws.setLoadsImagesAutomatically(false); // 设置不自动加载图片
		}
		ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
		ws.setAppCacheEnabled(true);
		// The limit is in bytes, so this allows 10 KB of application cache.
		ws.setAppCacheMaxSize(1024 * 10);
		ws.setJavaScriptEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setBuiltInZoomControls(false); // 是否显示缩放按钮，默认false
		ws.setUseWideViewPort(false);

		// 设置页面适应手机宽度
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true); // 保存表单数据
		ws.setGeolocationEnabled(true);

		String dir = "/data/data/org.itri.html5webview/databases/";
		ws.setGeolocationDatabasePath(dir);

		ws.setDomStorageEnabled(true);
		
		ws.setUserAgentString("android");

		// Kept in a field because the back handling calls onHideCustomView on it directly.
		mChromeClient = new MyChromeClient();
		mWebViewLemonNews.setWebChromeClient(mChromeClient);

		// Set WebViewClient
		mWebViewLemonNews.setWebViewClient(new MyWebViewClient());


	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * WebView in filterWebViewContent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			filterWebViewContent(msg);
		}
	};

	/**
	 * Fetches the article as text and posts it to handler; on failure it only logs, nothing is
	 * posted and the WebView keeps what it showed. The back handling starts it again to reload the
	 * article.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				Message msg=new Message();
				msg.obj = new HTTPRequest().httpRequestString(mLemonNewsDetailUrlStr).toString();
				
				handler.sendMessage(msg);
			} catch (Exception e) {
				KLog.e(e);
			}

		}
	};

	@Override
	public void onBackPressed() {
		if (mView == null) {
			// 自定义的view为null说明webview未处于全屏状态
			if (Utility.isNotNullOrEmpty(Utility.getUrlWebViewCache())) {
				// Only when opened through the url extra, whose value sits in the URL cache, does
				// back open the home screen before this activity closes.
				Intent intent = new Intent(this, HomeMainActivity.class);
				startActivity(intent);
			}
			super.onBackPressed();
		} else {
			mChromeClient.onHideCustomView();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回 判断mWebview是否能后退并且是返回到上一个网页
		if (keyCode == KeyEvent.KEYCODE_BACK && mView != null) {
			// Back during fullscreen video leaves the fullscreen view, not the page.
			mChromeClient.onHideCustomView();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A followed link exists: the article is refetched and mCurrentUrl cleared, so the
			// next back leaves the activity.
			if (mCurrentUrl != null) {
				new Thread(runnable).start();
				mCurrentUrl = null;
			} else {
				if (Utility.isNotNullOrEmpty(Utility.getUrlWebViewCache())) {
					Intent intent = new Intent(this, HomeMainActivity.class);
					startActivity(intent);
				}

				finish();
			}
		}
		// Returns false after every key, including the back key handled above.
		return false;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
			// Both share buttons set the shared share flags before the download starts; the task
			// number 0 or 1 later picks the sendUrl target. The image address is the prefix plus
			// mPicture, a path starting with a slash.
			case R.id.Button_friends_sharevideo:
				if (!Utility.isNotConnectNetWork(this)) {
					Constants.WXLOGINANDSHARE = 1;
					Constants.WX_SHARE_TYPE = 1;
					new MyAsyncTask(0).execute(mUrlPrefix + mPicture);
					sharedialog.cancel();
				}
				break;

			case R.id.Button_friendscircle_sharevideo:
				if (!Utility.isNotConnectNetWork(this)) {
					Constants.WXLOGINANDSHARE = 1;
					Constants.WX_SHARE_TYPE = 2;
					new MyAsyncTask(1).execute(mUrlPrefix + mPicture);
					sharedialog.cancel();
				}
				break;
			case R.id.Button_copy_sharevideo:
				// Copies the article URL, not a link followed inside the page.
				if (!Utility.isNotConnectNetWork(this)) {
					ClipboardManager clip = (ClipboardManager) getSystemService(
							Context.CLIPBOARD_SERVICE);
					clip.setText(mLemonNewsDetailUrlStr);
					Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "已将网址复制到黏贴板");
					sharedialog.cancel();
				}
				break;
			// Same two-step behaviour as the back key: first return from a followed link, then
			// leave.
			case R.id.iv_lemon_news_back:
				if (mCurrentUrl != null) {
					new Thread(runnable).start();
					mCurrentUrl = null;
				} else {
					if (Utility.isNotNullOrEmpty(Utility.getUrlWebViewCache())) {
						Intent intent = new Intent(this, HomeMainActivity.class);
						startActivity(intent);
					}

					finish();
				}
				break;
			case R.id.btn_lemon_news_comment:
				comments();
				break;
			case R.id.iv_lemon_news_share:
				showShareDialog();
				break;
			case R.id.iv_lemon_news_collect:
				judgeIsCollect();
				break;

		}
	}

	/**
	 * Without login the login screen opens with request code 90; onActivityResult then asks the
	 * collect state and sends the comment already typed.
	 */
	public void comments() {
		if (!LoginApi.sharedLogin().isLogined()) {

			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), UserLoginNewActivity.class);
			startActivityForResult(intent, 90);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_alpha);// 有下到上的动画
		} else {
			commentSuccessOrFail();

		}

	}

	/**
	 * 判断是否收藏
	 */
	public void judgeIsCollect() {
		if (!LoginApi.sharedLogin().isLogined()) {

			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), UserLoginNewActivity.class);
			startActivityForResult(intent, 30);
			overridePendingTransition(R.anim.push_bottom_in, R.anim.push_alpha);// 有下到上的动画
		} else {
			// With login but a zero user id the tap does nothing.
			if (mUserId != 0) {
				collectAndCollectCancle();
			}

		}

	}

	/**
	 * 收藏和取消收藏
	 */
	public void collectAndCollectCancle() {
		// 100000 flips the icon and flag and posts "update_collection"; 100105 only shows the
		// failure tip; any other code shows nothing. Because the flag changes only on reply, a
		// second tap before the reply repeats the same request.
		if (!mIsCollectFlag) {
			CommentApi.addCollect(0, mDirname, mFilename, "", mUserId, new KMapDelegate() {
				@Override
				public void onDone(boolean success, KJSONObject jsonObject) {
					if (!success) {
						Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "收藏失败");
					} else {
						try {
							int code = jsonObject.getInt("num");
							if (code == 100000) {
								mIvLemonNewsCollect.setImageResource(R.drawable.collection_solid);
								mIsCollectFlag = true;
								Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "收藏成功");
								KNotificationCenter.defaultCenter().postNotification(
										"update_collection");
							} else if (code == 100105) {
								Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "收藏失败");
							}
						} catch (Exception e) {
							KLog.e(e);
						}
					}
				}
			});
		} else {
			CommentApi.addCollect(3, mDirname, mFilename, "", mUserId, new KMapDelegate() {

				@Override
				public void onDone(boolean success, KJSONObject jsonObject) {
					if (!success) {
						Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "取消收藏失败");
					} else {
						try {
							int code = jsonObject.getInt("num");
							if (code == 100000) {
								mIvLemonNewsCollect.setImageResource(R.drawable.home_mine_collect);
								mIsCollectFlag = false;
								Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "取消收藏成功");
								KNotificationCenter.defaultCenter().postNotification(
										"update_collection");
							} else if (code == 100105) {
								Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "取消收藏失败");
							}
						} catch (Exception e) {
							KLog.e(e);
						}
					}
				}
			});
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwarding pause and resume lets the WebView stop and restart its own processing with
		// the activity.
		mWebViewLemonNews.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebViewLemonNews.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the URL cache so later screens do not see this article's url, then detaches and
		// destroys the WebView; any exception during teardown is printed and ignored.
		setContentView(R.layout.view_null);
		Utility.setUrlWebViewCache("");
		try {
        	mRlCommentCollect.removeView(mWebViewLemonNews);
        	mWebViewLemonNews.stopLoading();        	
        	mWebViewLemonNews.removeAllViews();        	
        	mWebViewLemonNews.destroy();
        	mWebViewLemonNews = null;
        	mRlCommentCollect = null;
        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The user id is read again because the login screen may have logged someone in; only
		// result code 40 with a non-zero id resumes the interrupted action.
		mUserId = LoginApi.sharedLogin().getUserId();
		if (mUserId != 0) {

			if (requestCode == 30 && resultCode == 40) {
				collectAndCollectCancle();
			}

			if (requestCode == 90 && resultCode == 40) {
				_isAddCollect();
				commentSuccessOrFail();
			}
		}
	}







	/**
	 * 评论成功或失败
	 */
	public void commentSuccessOrFail() {
		// Blank or whitespace-only text shows a tip and sends nothing; otherwise action 1 carries
		// the trimmed text.
		String content = mEdtComment.getText().toString().trim();
		if (!Utility.isNotNullOrEmpty(content)) {
			Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "还没有留下您的评论");
		} else {
			CommentApi.addCollect(1, mDirname, mFilename, content, mUserId, new KMapDelegate() {
				@Override
				public void onDone(boolean success, KJSONObject jsonObject) {
					if (!success) {
						Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "评论失败");
					} else {
						int code = jsonObject.getInt("num");
						// On 100000 the keyboard is toggled away and the box emptied and
						// unfocused; 100105 shows failure, and other codes show nothing.
						if (code == 100000) {
							Prompt.showTips(getApplicationContext(), R.drawable.tips_success, "评论成功");
							
							//去隐藏输入法
							InputMethodManager imm = (InputMethodManager) WebViewNews.this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							
							mEdtComment.getText().clear();
							
							mEdtComment.clearFocus();
							
						} else if (code == 100105) {
							Prompt.showTips(getApplicationContext(), R.drawable.tips_error, "评论失败");
						}
					}
				}
			});
		}
	}

	/**
	 * 获取摘要
	 */
	public String CutOutContent(String result) {

		try {  
			// Takes the text from the article_content div up to the last closing div in the page,
			// then keeps at most its first 100 characters. If the start marker is missing in a way
			// that puts the range out of bounds, an exception is caught and null is returned. The
			// share code then falls back to the title.
			String start = "<div id=\"article_content\">";
			int istart = result.indexOf(start);
			String end = "</div>";
			int iend = result.lastIndexOf(end);
			String contents = result.substring(istart + start.length(), iend);
			String text = Utility.Html2Text(contents);
			// A 250-character text keeps its first 100 characters, a 40-character one keeps all
			// 40; "&nbsp;" and newlines are removed after the cut, so the summary may be shorter
			// than 100.
			String head = text.substring(0, Math.min(100, text.length()));
			String noSpace = head.replaceAll("&nbsp;", "");
			String noNewline = noSpace.replaceAll("\n", "");
			return noNewline.trim();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 是否收藏
	 */
	private void _isAddCollect() {
		// Action 2 asks whether the article is collected: 100000 shows the solid icon, 100105 the
		// outline one, and a failed call leaves icon and flag unchanged.
		CommentApi.addCollect(2, mDirname, mFilename, "", mUserId, new KMapDelegate() {

			@Override
			public void onDone(boolean success, KJSONObject jsonObject) {
				if (success) {

					try {
						int code = jsonObject.getInt("num");
						if (code == 100000) {
							mIvLemonNewsCollect.setImageResource(R.drawable.collection_solid);
							mIsCollectFlag = true;
						} else if (code == 100105) {
							mIvLemonNewsCollect.setImageResource(R.drawable.home_mine_collect);
							mIsCollectFlag = false;
						}
					} catch (Exception e) {
						KLog.e(e);
					}
				}
			}
		});
	}

	/**
	 * Drives the progress bar, switches fullscreen video in and out of mVideoView, and logs page
	 * console output.
	 */
	public class MyChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			mProgressLoading.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Entering fullscreen forces landscape and hides the title and comment bars; a second
			// request while one view is shown is refused through its own callback.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mRlCommentCollect.setVisibility(View.GONE);
			mllHeadTitle.setVisibility(View.GONE);
			if (mView != null) {
				callback.onCustomViewHidden();
			} else {
				mVideoView.addView(view);
				mView = view;
				mCustomViewCallBack = callback;
				mVideoView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onHideCustomView() {
			if (mView != null) {
				// Undoes onShowCustomView in reverse: portrait again, view removed, mView cleared
				// so back works on the page, callback told, bars shown.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mView.setVisibility(View.GONE);
				mVideoView.removeView(mView);
				mView = null;
				mVideoView.setVisibility(View.GONE);
				mllHeadTitle.setVisibility(View.VISIBLE);
				mCustomViewCallBack.onCustomViewHidden();
				mRlCommentCollect.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d("ZR", consoleMessage.message() + " at " + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any URL other than the article counts as a followed link; returning the default lets
			// the WebView load it itself.
			if (!mLemonNewsDetailUrlStr.equals(url)) {

				mCurrentUrl = url;

			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Turns image loading on after the first page finishes, covering the case where
			// initWebView deferred it.
			mWebViewLemonNews.getSettings().setLoadsImagesAutomatically(true);
			mllCommentAndCollect.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * 过滤网页内容并加载，同时提取分享用的图片、标题和摘要
	 * 
	 * @param msg
	 */
	public void filterWebViewContent(Message msg) {

		try {
			mWebViewHtml = (String) msg.obj;
			
			
			String regEx_title = "(?<=<title>).*(?=</title>)";
			// The header and comment patterns are greedy, so each removes everything from the
			// first Begin marker to the last End marker.
			String regEx_header = "<!--Header Begin-->[\\s\\S]*<!--Header End-->";
			String regEx_comment = "<!--comment Begin-->[\\s\\S]*<!--comment End-->";
			String regEx_picture = "<div class=\"item active\">[\\s\\S]*<div class=\"mainTitle\">";
			String regEx_pictureurl = "/[\\s\\S]*.jpg";
			
			Pattern p_title = Pattern.compile(regEx_title, Pattern.CASE_INSENSITIVE);  
            p_title.matcher(mWebViewHtml);  
			
			p_title = Pattern.compile(regEx_header, Pattern.CASE_INSENSITIVE);  
            Matcher m_title = p_title.matcher(mWebViewHtml);  
            // replaceAll resets the matcher, so the earlier find only decides whether to rewrite
            // the HTML at all.
            if (m_title.find()) { 
            	mWebViewHtml = m_title.replaceAll("");  
            }
            
            p_title = Pattern.compile(regEx_comment, Pattern.CASE_INSENSITIVE);  
            m_title = p_title.matcher(mWebViewHtml);  
            if (m_title.find()) { 
            	mWebViewHtml = m_title.replaceAll("");  
                }
            mWebViewHtml = mWebViewHtml.replace("<script src=\"http://m.newsapp.example/js/article_copyright.js\"></script>" , "");
            mWebViewHtml = mWebViewHtml.replace("<script src=\"http://m.newsapp.example/js/article_share.js\"></script>" , "");
            mWebViewHtml = mWebViewHtml.replace("<script src=\"http://m.newsapp.example/comment/js/article_copyright.js\"></script>" , "");
           
            
            if (mLemonNewsDetailUrlStr!=null && mWebViewHtml!=null) {
				// The article URL as base lets relative links and resources in the cleaned HTML
				// resolve against the article's own address.
				mWebViewLemonNews.loadDataWithBaseURL(mLemonNewsDetailUrlStr, mWebViewHtml, MIME_TYPE, ENCODING,null);
				p_title = Pattern.compile(regEx_picture, Pattern.CASE_INSENSITIVE);  
	            m_title = p_title.matcher(mWebViewHtml);  
	            if (m_title.find()) { 
	            	String stringimage = m_title.group();
	            	// Greedy from the first slash in the picture block to the last "jpg": a block
	            	// holding src="/pic/x.jpg" yields "/pic/x.jpg", a path that sharing appends to
	            	// the prefix.
	            	p_title = Pattern.compile(regEx_pictureurl, Pattern.CASE_INSENSITIVE);
	            	m_title = p_title.matcher(stringimage);
	            	if (m_title.find()) {
	            		mPicture = m_title.group();
	            	}
	            }
	            // Ends at the first closing div after the mainTitle div. If mainTitle is missing,
	            // substring throws and the catch below skips setting the summary.
	            String mainTitle = mWebViewHtml.substring(mWebViewHtml.indexOf("<div class=\"mainTitle\">"), mWebViewHtml.indexOf("</div>", mWebViewHtml.indexOf("<div class=\"mainTitle\">")));
	            if (mainTitle != null) {
	            	// The div's text becomes the share title, replacing the mainTitle extra.
	            	mDescribe = Utility.Html2Text(mainTitle).trim();
	            }
				mContent = CutOutContent(mWebViewHtml);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 分享dialog
	 */
	public void showShareDialog() {
		// Builds a new dialog on each tap, sized from the first entry of initScreenSize: 1080
		// gives 900 by 360.
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.share_video, null);
		int[] screenSize = Utility.initScreenSize(this);
		sharedialog = new CustomDialog(this, screenSize[0] / 6 * 5, screenSize[0] / 3, view, R.style.customdialog);
		// Each child of the inflated root is cast to LinearLayout, and its first child gets this
		// activity as click listener, so the share buttons land in onClick.
		for (int i = 0; i < view.getChildCount(); i++) {
			LinearLayout v = (LinearLayout) view.getChildAt(i);
			v.getChildAt(0).setOnClickListener(this);
		}
		sharedialog.show();

	}
	
    /**
     * Downloads the share picture; type is 0 from the friend button and 1 from the circle button
     * and is passed to sendUrl.
     */
    class MyAsyncTask extends AsyncTask<String,Void,Bitmap>{

    	private int type;

    	public MyAsyncTask(int type) {
            this.type = type;
        }
    	
		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				URL url = new URL(params[0]);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				// Gives up connecting after five seconds; a non-200 status or any exception
				// returns null.
				conn.setConnectTimeout(5000);
				conn.setRequestMethod("GET");
				int code = conn.getResponseCode();
				if(code == HttpURLConnection.HTTP_OK){
					InputStream inputStream = conn.getInputStream();
					return BitmapFactory.decodeStream(inputStream);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Shares only when the bitmap and every field used below are present; otherwise the
			// tap ends silently with the dialog already closed.
			if(result!=null && mPicture!=null && mDescribe!=null && mFilename!=null && mDirname!=null){
	    		Constants.WX_SHARE_TITLE = mDescribe;
				Constants.WX_SHARE_FILENAME = mUrlPrefix + mDirname + mFilename;
				// Without a summary from CutOutContent, the title is sent as the description.
				if (mContent == null) {
					mContent = mDescribe;
				}
				if (type == 0) {
					WeiXinShare.sharedInstance(WebViewNews.this).sendUrl(mDescribe,mContent,mUrlPrefix + mDirname + mFilename,result,0);
				}
				if (type == 1) {
					WeiXinShare.sharedInstance(WebViewNews.this).sendUrl(mDescribe,mContent,mUrlPrefix + mDirname + mFilename,result,1);
				}				
			}
		}
    	
    }
}
