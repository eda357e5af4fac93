/*
 * Shows a full-screen web page with a title, an exit button and back and forward arrows. onCreate
 * inflates the layout, FindView binds the views and their click handlers, WebViewSetting sets up
 * the window flags, the WebView clients and the JavaScript bridges, and startLoad then loads
 * mFroumUrl, or passes it to GDToolUtils.openUrl on API 19 and below. The page's own script can
 * close the activity through getGoBackResult, and every close goes through Exit, which runs
 * GDToolUtils.CloseWebViewCallBack before finish.
 */
package com.lanralor.tool.embeddedweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanralor.gdtool.R;
import com.lanralor.tool.GDToolUtils;

public class GDWebActivity extends Activity {

	/**
	 * Static and public, so it can be set before the activity starts; startLoad loads it and
	 * WebViewSetting uses it as the base URL.
	 */
	public static String mFroumUrl = "https://www.taptap.com/app/166648/topic";
	private String TAG = "webViewTest";
	private WebView mWebView;
	private ProgressBar mLoadingProgress;
	public TextView titleText;
	private ImageView mExitImg, leftArrow, rightArrow;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// Must come before setContentView, because window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.embedded_web);

		// FindView must assign mWebView, mLoadingProgress and the arrows before WebViewSetting
		// installs the clients that use them, and the clients must be in place before startLoad
		// begins loading.
		FindView();
		WebViewSetting();
		startLoad();
	}
	private void startLoad(){
		// The test is strictly greater than KITKAT, so on API 19 and below the URL goes to
		// GDToolUtils.openUrl and the WebView keeps only the HTML loaded in WebViewSetting.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			mWebView.loadUrl(mFroumUrl);

		} else {
			GDToolUtils.openUrl(mFroumUrl);
		}

	}

	//隐藏虚拟按键
	public void hideSystemUI() {
		Window window = this.getWindow();
		if(window != null) {
			// The LAYOUT flags let content lie under the bars, and IMMERSIVE_STICKY lets a swipe
			// show the bars only briefly before they hide again.
			int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			window.getDecorView().setSystemUiVisibility(systemUiVisibility);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, because the visibility flags can be reset while the activity
		// is not in front.
		hideSystemUI();
	}

	// 返回键被屏蔽，通过退出按钮或网页的回调关闭
	@Override
	public void onBackPressed() {

	}

	//退出按钮的回调
	private void Exit() {
		// The exit button and getGoBackResult both come here, so the callback runs once per close
		// and always before finish.
		GDToolUtils.CloseWebViewCallBack();
		finish();
	}

	@SuppressLint("WrongViewCast")
	private void FindView() {

		//初始化
		mWebView = (WebView) findViewById(R.id.gd_web_webview);
		titleText = (TextView)findViewById(R.id.gd_web_titleText);
		// The title is read once from the static GDToolUtils.title, so later changes to it don't
		// reach an open page.
		titleText.setText(GDToolUtils.title);
		mExitImg = (ImageView) findViewById(R.id.gd_web_exit);//退出
		mLoadingProgress = (ProgressBar) findViewById(R.id.gd_web_progress);//进度
		mExitImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Exit();
			}
		});


		leftArrow = (ImageView)findViewById(R.id.gd_web_left);
		rightArrow = (ImageView)findViewById(R.id.gd_web_right);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Does nothing when there is no history entry behind; onPageFinished tints the
				// arrows to show whether each direction is available.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});


		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});
	}

	@SuppressLint("JavascriptInterface")
	private void WebViewSetting() {

		if (mWebView != null) {
			//这里控制了全面屏，使用边界也沉侵。
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				hideSystemUI();
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				//全面屏
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// From API 28 content may extend into the cutout along the short edges, which
				// matches the fullscreen flags above.
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(lp);
			}


			mWebView.setWebChromeClient(webChromeClientListen());
			mWebView.setWebViewClient(webViewClientListen());
			// 开启 JavaScript
			mWebView.getSettings().setJavaScriptEnabled(true);

			// 设置缓存目录
			String cachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
			// getDir returns an app-private directory and creates it if it is missing.
			mWebView.getSettings().setAppCachePath(cachePath);
			// 开启 DOM storage API 功能
			mWebView.getSettings().setDomStorageEnabled(true);
			// 开启应用缓存
			mWebView.getSettings().setAppCacheEnabled(true);


			mWebView.getSettings().setLoadsImagesAutomatically(true);
			//开启 database storage API 功能
			mWebView.getSettings().setDatabaseEnabled(true);


			//滚动条的样式
			mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

			// Exposes this activity's @JavascriptInterface methods, getGoBackResult here, to page
			// scripts under the name ForumCallbackHelper.
			mWebView.addJavascriptInterface(this,"ForumCallbackHelper");
			// js回调
			mWebView.addJavascriptInterface(JavascriptCallbackHelper.getInstance(), JavascriptCallbackHelper.getJavaScriptName());

			// Shows a fixed body wrapped by getHtmlData, with relative links resolved against
			// mFroumUrl; on API above 19 startLoad replaces it right after with loadUrl.
			mWebView.loadDataWithBaseURL(mFroumUrl, getHtmlData("-----测试----saafasasfsafasf--"), "text/html", "utf-8", null);
		}
	}

	//加载html
	private String getHtmlData(String bodyHTML) {
		// The viewport meta fits the page to the device width and turns off zoom, and the style
		// keeps images within the page width.
		String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
				"initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; " +
				"height:auto!important;}</style></head><body>";
		return head + bodyHTML + "</body></html>";
	}


	private WebChromeClient webChromeClientListen() {
		//进度和打开文件
		return new WebChromeClient() {

			//更新进度条
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				//进度小于100的时候显示进度条，
				if (newProgress < 100) {
					mLoadingProgress.setVisibility(View.VISIBLE);

				}
				//修改进度条
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
					// The animated overload is used only on P and above.
					mLoadingProgress.setProgress(newProgress,true);
				}else {
					mLoadingProgress.setProgress(newProgress);
				}
				//进度等于100的时候隐藏进度条

				if (newProgress >= 100){
					// A later value under 100, as in the next load, makes the bar visible again.
					mLoadingProgress.setVisibility(View.GONE);
				}
			}

			//文件选择器请求被直接消费，不打开选择器
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// Returning true claims the request, but filePathCallback is never called, so the
				// page receives no files.
				return true;
			}
		};
	}

	private WebViewClient webViewClientListen(){

		return new WebViewClient(){

			//重定向判断
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				WebView.HitTestResult hitTestResult = view.getHitTestResult();
				System.out.println("url:"+url);
				// An empty extra or an unknown type means the last touch did not hit a link; the
				// code treats such loads as redirects but only logs them.
				if (TextUtils.isEmpty(hitTestResult.getExtra()) || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE ) {

					Log.e("重定向" , "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");

					Log.e("重定向" , "GetURL: " + view.getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl() );

					Log.d("重定向", "URL: " + url);
				}

				//判断是不是http，不是则交给外部应用处理
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					try {
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						// 防止没有安装的情况
						e.printStackTrace();
					}
					return true;
				} else {
					// http and https URLs are loaded into this same WebView by hand, and returning
					// true stops the default handling.
					view.loadUrl(url);
				}
				return true;
			}


			//当网页加载完毕执行
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				//刷新按钮
				if (view.canGoForward()){
					rightArrow.setColorFilter(Color.WHITE);
				} else {
					rightArrow.setColorFilter(getResources().getColor(R.color.otherArrow));
				}
				if (view.canGoBack()){
					leftArrow.setColorFilter(Color.WHITE);
				} else {
					leftArrow.setColorFilter(getResources().getColor(R.color.otherArrow));
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					hideSystemUI();
				}

				Log.i(TAG, "onPageFinished: 网页加载完毕" + url);

			}


			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Reading the description of the error object is limited to M and above.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Log.i(TAG, "onReceivedError: " + error.getDescription());
				}
			}
		};
	}

	/***
	 *  判断网页是否有上一页，没有则关闭论坛
	 * @param state 有上一页则为true， 没有上一页则为false
	 */
	@JavascriptInterface
	public void getGoBackResult (boolean state){
		Log.i(TAG, "getGoBackResult: js回调");
		// A false state means the page has no earlier page, so the activity closes. Bridge methods
		// run on a thread owned by the WebView, not the UI thread, so Exit is posted to the main
		// looper.
		if (!state) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Exit();
				}
			});

		}
	}
}
