/*
 * Screen that shows a remote web page in a WebView, or a no-network panel with an animated image
 * when there is no connection. onCreate finds the views and wires the refresh button to rerun
 * init(). Each run of init() picks one of the two states. The nested WebViewClient swaps the
 * loading panel for the page once it finishes. The nested WebChromeClient moves full-screen video
 * into linearlayout in landscape and back again, and its two callbacks share myView and
 * myCallBack.
 */
package tv.lemon5.android.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import tv.lemon5.android.R;
import tv.lemon5.android.constants.Constants;
import tv.lemon5.android.utils.Utility;

public class HomeLemonBarActivity extends Activity  {

	private ImageView iv_missing_network;
	private WebView webview;
	private WebChromeClient chromeClient = null;
	private AnimationDrawable animationDrawable;
	private Button mNetworkRefresh;
	private LinearLayout notNetwork, mllNewsTitleTop;
	/**
	 * Container that receives the full-screen custom view from MyChromeClient.
	 */
	private LinearLayout linearlayout;
	/**
	 * myView and myCallBack are set together by onShowCustomView. onHideCustomView clears myView
	 * and notifies the stored callback.
	 */
	private View myView = null;
	private WebChromeClient.CustomViewCallback myCallBack = null;
	private RelativeLayout rl_progress_lemonbar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_lemon_bar_fragment);
		// findViews must run before init, because init reads the views it assigns and the refresh
		// button it wires calls init.
		findViews();
		init();
		setListener();

	}

	private void init() {
		// Set again on every run, including reruns from the refresh button.
		Constants.IS_BACK_CHOICE = true;
		if (!Utility.isNetworkConnected(this)) {
			rl_progress_lemonbar.setVisibility(View.GONE);
			notNetwork.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			mllNewsTitleTop.setVisibility(View.VISIBLE);
			// Posted to the view's queue, so the animation is set and started after the view is
			// attached rather than during onCreate.
			iv_missing_network.post(new Runnable() {
				@Override
				public void run() {
					iv_missing_network
							.setImageResource(R.anim.missing_network_anim);
					animationDrawable = (AnimationDrawable) iv_missing_network
							.getDrawable();
					animationDrawable.start();
				}
			});
		} else {
			// Stops the offline animation that an earlier offline run may have left going, before
			// the page is shown.
			animationDrawable = (AnimationDrawable) iv_missing_network
					.getDrawable();
			animationDrawable.stop();

			rl_progress_lemonbar.setVisibility(View.VISIBLE);
			notNetwork.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			mllNewsTitleTop.setVisibility(View.VISIBLE);

			WebSettings ws = webview.getSettings();
			// Before KitKat, image loading starts off and onPageFinished turns it on, so the page
			// layout loads before its images. From KitKat on, images load at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				ws.setLoadsImagesAutomatically(true);
			} else {
				ws.setLoadsImagesAutomatically(false);
			}
			ws.setJavaScriptEnabled(true);
			ws.setLayoutAlgorithm(
WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			ws.setBuiltInZoomControls(false);
			ws.setUseWideViewPort(false);
			ws.setLoadWithOverviewMode(true);
			ws.setSavePassword(true);
			ws.setSaveFormData(true);
			ws.setGeolocationEnabled(true);
			ws.setGeolocationDatabasePath(
					"/data/data/org.itri.html5webview/databases/");
			ws.setDomStorageEnabled(true);
			ws.setAllowFileAccess(true);
			chromeClient = new MyChromeClient();
			webview.setWebChromeClient(chromeClient);
			webview.setWebViewClient(new MyWebViewClient());
			webview.loadUrl("http://api.fitness.example/bbs/");
			// The back key walks back through the WebView history while there is any. Returning
			// false otherwise lets the activity handle back as usual.
			webview.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_BACK
							&& webview.canGoBack()) {
						webview.goBack();
						handled = true;
					}

					return handled;
				}
			});
			// When a touch is released, the WebView asks for focus so page inputs can take typing.
			// Returning false leaves the touch to the WebView's own handling.
			webview.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocusFromTouch();
						}
						break;
					}
					return false;
				}
			});
		}


	}

	private void setListener() {

	}

	private void findViews() {
		iv_missing_network = (ImageView) findViewById(R.id.iv_missing_network);
		webview = (WebView) findViewById(R.id.webview);
		mNetworkRefresh = (Button) findViewById(R.id.network_refresh);
		notNetwork = (LinearLayout) findViewById(R.id.no_network);
		mllNewsTitleTop = (LinearLayout) findViewById(R.id.ll_news_title_top);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		rl_progress_lemonbar = (RelativeLayout) findViewById(R.id.rl_progress_lemonbar);
		mNetworkRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				init();
			}
		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Calls HomeMainActivity.setVisibilityHomeTab with true in landscape and false in
		// portrait. Any other orientation changes nothing.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			HomeMainActivity.setVisibilityHomeTab(true);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			HomeMainActivity.setVisibilityHomeTab(false);
	}

	public class MyWebViewClient extends WebViewClient {
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}

		/**
		 * Runs when the page has loaded. It hides the loading panel and the title bar and turns
		 * image loading on, which undoes the pre-KitKat setting made in init.
		 */
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			rl_progress_lemonbar.setVisibility(View.GONE);
			webview.setVisibility(View.VISIBLE);
			mllNewsTitleTop.setVisibility(View.GONE);
			webview.getSettings().setLoadsImagesAutomatically(true);
		}
	}

	public class MyChromeClient extends WebChromeClient {

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webview.setVisibility(View.GONE);
			if (myView != null) {
				callback.onCustomViewHidden();
			} else {
				linearlayout.addView(view);
				myView = view;
				myCallBack = callback;
			}
		}

		@Override
		public void onHideCustomView() {
			// The guard makes a repeated hide call do nothing. myView is cleared before the stored
			// callback is told the view is gone, and myCallBack itself is left in place.
			if (myView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				myView.setVisibility(View.GONE);
				linearlayout.removeView(myView);
				myView = null;
				webview.setVisibility(View.VISIBLE);
				myCallBack.onCustomViewHidden();
			}

		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Sends page console output to the debug log, with its source and line number.
			Log.d("ZR",
					consoleMessage.message() + " at "
							+ consoleMessage.sourceId() + ":"
							+ consoleMessage.lineNumber());
			return super.onConsoleMessage(consoleMessage);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
