/*
 * Shows a full-screen dialog with a transparent theme. It hosts a WebView opened on the URL in
 * mFroumUrl, plus a title, a loading bar, back and forward arrows and an exit button. The
 * constructor inflates the layout, wires the views in FindView, configures the window and WebView
 * in WebViewSetting, then calls startLoad; this order matters because the later steps dereference
 * the views FindView assigns. The WebViewClient keeps http(s) navigation inside the WebView, hands
 * other schemes to outside apps and refreshes the arrow tints after each page. Every close goes
 * through Exit, reached from the exit button or the JavaScript callback getGoBackResult, which
 * slides the content out, notifies GDToolUtils and dismisses.
 */
package com.lanralor.tool.embeddedweb;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanralor.gdtool.R;
import com.lanralor.tool.GDToolUtils;
import com.unity3d.player.UnityPlayer;

public class GDWebDialog extends Dialog {

    private WebView mWebView;
    private ProgressBar mLoadingProgress;
    private ImageView mExitImg, leftArrow, rightArrow;
    /**
     * Root content view found in FindView; Exit animates it, so it must be assigned before Exit
     * can run.
     */
    public View webactivity;
    private String TAG = "webViewTest";
    public TextView titleText;
    /**
     * Static and public, so other code can replace it; startLoad reads it once during
     * construction, so a new value only affects dialogs created afterwards.
     */
    public static String mFroumUrl = "https://forum.example/route?data=%59%58%42%77%58%32%6c%6b%50%54%49%77%4a%6d%4e%31%63%33%52%76%62%56%39%6b%59%58%52%68%50%58%74%39%4a%6d%52%70%5a%44%30%34%4e%44%51%31%5a%6d%51%79%5a%6a%49%33%4f%44%59%7a%4d%44%68%69%4a%6d%39%7a%50%54%59%6d%63%57%35%66%61%57%51%39%4d%6a%67%32%4a%6e%4a%76%62%47%56%66%61%57%51%39%4d%54%45%7a%4e%54%67%34%4a%6e%4a%76%62%47%56%66%62%6d%46%74%5a%54%31%31%63%32%56%79%4c%54%64%50%63%6d%4a%4a%65%47%4e%4b%4a%6e%4e%6c%63%6e%5a%6c%63%6c%39%70%5a%44%30%79%4e%7a%67%33%4e%44%49%77%4d%44%41%78%4a%6e%4e%6c%63%6e%5a%6c%63%6c%39%75%59%57%31%6c%50%65%6d%37%6a%75%61%59%6a%75%53%35%69%2b%57%4a%6a%53%5a%30%61%57%31%6c%62%47%6c%75%5a%54%30%78%4e%54%6b%33%4f%44%4d%77%4d%44%41%35%4a%6e%4e%70%5a%32%34%39%5a%6a%55%35%4e%44%6b%34%59%54%55%32%4f%54%59%7a%4d%44%67%34%4d%7a%45%30%4d%57%59%32%5a%6a%6b%77%59%54%68%6d%59%7a%68%6b%4f%57%45%3d";  //默认打开论坛的网址,与GDWebDialog有关
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public GDWebDialog(Context context) {
        super(context, R.style.Theme_Transparent);
        setContentView(R.layout.embedded_web);
        // Forces the window to fill the screen, since the theme alone does not size it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        FindView();
        WebViewSetting();
        startLoad();
    }

    private void startLoad() {
        // Only API 20 and above load inside the WebView; on API 19 or below the URL is handed to
        // GDToolUtils.openUrl, while the dialog itself still shows.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){//19分水岭
            mWebView.loadUrl(mFroumUrl);
        }else {
            GDToolUtils.openUrl(mFroumUrl);
        }
    }

    /**
     * 隐藏系统自带导航栏
     */
    public void hideSystemUI() {
        Window window = getWindow();
        if (window != null) {
            // Hides the navigation bar with the immersive flag, so a swipe reveals it only until
            // the next call; onPageFinished calls this again after each load.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    /**
     * Left empty so the back key never closes the dialog; closing is possible only through Exit,
     * which also fires the close callback.
     */
    @Override
    public void onBackPressed(){

    }

    private void Exit(){
        // Slides the content 500 pixels to the left over 300 ms, and only when the slide ends does
        // it report the close and dismiss, so the dialog stays visible for the whole animation.
        TranslateAnimation exitAnimation = new TranslateAnimation(0.0f, -500.0f, 0.0f, 0.0f);
        exitAnimation.setDuration(300);
        webactivity.startAnimation(exitAnimation);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Notifies GDToolUtils before dismiss, on every close path, because every path
                // goes through Exit.
                GDToolUtils.CloseWebViewCallBack();
                dismiss();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void FindView(){
        webactivity = findViewById(R.id.webActivity);
        mWebView = (WebView)findViewById(R.id.gd_web_webview);
        titleText = (TextView)findViewById(R.id.gd_web_titleText);
        // The title comes from the static GDToolUtils.title, so it must be set before the dialog
        // is built.
        titleText.setText(GDToolUtils.title);
        mExitImg = (ImageView) findViewById(R.id.gd_web_exit);
        mLoadingProgress = (ProgressBar) findViewById(R.id.gd_web_progress);
        mExitImg.setOnClickListener(v -> Exit());
        leftArrow = (ImageView) findViewById(R.id.gd_web_left);
        rightArrow = (ImageView)findViewById(R.id.gd_web_right);
        // The arrows act only when history allows it, so a tap with nothing to go back to or
        // forward to does nothing.
        leftArrow.setOnClickListener(view -> {
            if (mWebView.canGoBack()){
                mWebView.goBack();
            }
        });
        rightArrow.setOnClickListener(view -> {
            if (mWebView.canGoForward()){
                mWebView.goForward();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void WebViewSetting(){
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){//19分水岭
                // Makes the status bar translucent and hides the navigation bar so the page can
                // use the whole screen on API 20 and above.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                hideSystemUI();
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){//全面屏适配
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // On API 28 and above, lets the window draw into the notch area along the short
                // edges instead of leaving that strip blank.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            mWebView.setWebChromeClient(webChromeClientListen());
            mWebView.setWebViewClient(webViewClientListen());
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);//允许使用Js
            // On API 21 and above, lets pages loaded over https also load sub-resources over http.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //设置混合模式
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            //一级缓存设置缓存器路径
            String cacheDirPath = UnityPlayer.currentActivity.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            // The cache folder lives in the app's private storage, reached through
            // UnityPlayer.currentActivity, which must therefore be non-null when the dialog is
            // built.
            webSettings.setAppCachePath(cacheDirPath);
            //一级缓存设置DOM缓存
            webSettings.setDomStorageEnabled(true);
            //一级缓存WebSettings设置应用程序缓存
            webSettings.setAppCacheEnabled(true);
            //给WebView对象调用getSettings方法设置启动加载网页中图片
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setDatabaseEnabled(true);
            mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Exposes this dialog to page scripts as ForumCallbackHelper; only its
            // @JavascriptInterface methods, here getGoBackResult, can be called from the page.
            mWebView.addJavascriptInterface(this,"ForumCallbackHelper");    //注册返回结果，与getGoBackResult互动
            mWebView.addJavascriptInterface(JavascriptCallbackHelper.getInstance(), JavascriptCallbackHelper.getJavaScriptName());
        }
    }

    //js回调：结果为false时在主线程关闭论坛
    @JavascriptInterface
    public void getGoBackResult(boolean flag) {
        // Scripts call this on a WebView background thread, not on the main thread.
        Log.i(TAG, "getGoBackResult: js回调");
        if (!flag) {
            // Exit starts a view animation, which must happen on the main thread, so it is posted
            // to the main looper. A true flag does nothing and leaves the page open.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Exit();
                }
            });
        }
    }

    private WebChromeClient webChromeClientListen() {
        return new WebChromeClient() {
            //检查设置setWebChromeClient的进度条加载状态
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows while loading is under 100 and is hidden once it reaches 100. For
                // example, values 30 then 100 first show the bar at 30, then fill it and hide it.
                if (newProgress < 100) {
                    mLoadingProgress.setVisibility(View.VISIBLE);
                }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                    mLoadingProgress.setProgress(newProgress,true);
                }else{
                    mLoadingProgress.setProgress(newProgress);
                }

                if(newProgress >= 100){
                    mLoadingProgress.setVisibility(View.GONE);
                }
            }
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that this client has taken the file-chooser
                // request.
                return true;
            }
        };
    }

    private WebViewClient webViewClientListen() {
        return new WebViewClient() {
            @Override
                public boolean shouldOverrideUrlLoading (WebView view, String url){

                // An empty extra or an unknown hit type means the load did not come from a tapped
                // link, as with a redirect, so those cases are only logged.
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult == null) {
                    GDToolUtils.openUrl(url);
                    Exit();
                }
                if (hitTestResult != null) {
                    if (TextUtils.isEmpty(hitTestResult.getExtra()) || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                        Log.e("重定向", "重定向: " + hitTestResult.getType() + " && EXTRA（）" + hitTestResult.getExtra() + "------");
                        Log.e("重定向", "GetURL: " + view.getUrl() + "\ngetOriginalUrl()" + view.getOriginalUrl());
                        Log.d("重定向", "URL: " + url);
                    }
                }
                // URLs that are not http or https, such as mailto: links, open through an
                // ACTION_VIEW intent with the BROWSABLE category. Its component and selector are
                // cleared, so the system chooses the handler.
                if(!(url.startsWith("http://") || url.startsWith("https://"))){//加载非网页协议
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        Log.i(TAG, "自定义协议地址: " + url);
                        UnityPlayer.currentActivity.startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
                //在当前的webview中加载，返回true以免再加载一次
                view.loadUrl(url);
                // The http(s) URL is loaded in this same WebView; returning true stops the WebView
                // from also loading it by default.
                return true;
            }

                @Override
                public void onPageFinished (WebView view, String url){
                    super.onPageFinished(view, url);
                    //判断WEBVIEW是否能进行前进
                    if (view.canGoForward()) {
                        // White means the arrow can be used; the otherArrow color marks it as
                        // inactive. The tint is updated only when a page finishes, not while
                        // history changes.
                        rightArrow.setColorFilter(Color.WHITE);
                    } else {
                        rightArrow.setColorFilter(getContext().getResources().getColor(R.color.otherArrow));
                    }
                    //判断WEBVIEW是否能进行回退
                    if (view.canGoBack()) {
                        leftArrow.setColorFilter(Color.WHITE);
                    } else {
                        leftArrow.setColorFilter(getContext().getResources().getColor(R.color.otherArrow));
                    }
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                        hideSystemUI();
                    }
                    Log.i(TAG, "onPageFinished: 网页加载完毕" + url);
                }
        };
    }
}
