/*
 * Shows a fixed web page in a WebView and supports full-screen video through a custom view.
 * initData configures the WebView, installs both inner clients and loads a URL built from
 * UrlConfig.base plus "/t.html". A loading dialog stays up until a page finishes, and the page
 * title fills the header. On an SSL error the WebView is swapped for an error layout; tapping it
 * reloads. VideoChromeClient shares customView and customViewCallback with the activity, so the
 * back key can leave full screen before finishing.
 */
package com.lorberel.nigouwohui.activites;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.chat.base.UrlConfig;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LogUtils;

public class PlayVideoActivity extends MyActivity {

    private WebView webView;
    /**
     * Non-null only while a page video is in full screen: onShowCustomView sets it,
     * onHideCustomView clears it, and isCustomView reads it for the back key.
     */
    private View customView;
    /**
     * Kept so onHideCustomView can tell the WebView that the full-screen view has been hidden.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private RelativeLayout errorLayout;
    private TextView titleView;
    private ProgressDialog loadingDialog;

    private VideoChromeClient chromeClient;
    private PageWebClient webClient;
    private String url = UrlConfig.base("http://video.example") + "/t.html";

    @Override
    public void bindView() {
        webView = (WebView) findViewById(R.id.wv);
        titleView = (TextView) findViewById(R.id.title);
        errorLayout = (RelativeLayout) findViewById(R.id.error);
        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loading about:blank first clears the error state before the same url loads
                // again. onPageStarted then hides the error layout.
                webView.loadUrl("about:blank");
                webView.loadUrl(url);
                webView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void click(View v) {

    }

    /**
     * hide custom view.
     */
    public void hideCustomView() {
        // Delegates to the chrome client, which returns at once when no custom view is shown.
        chromeClient.onHideCustomView();
    }

    @Override
    public void initData() {
        // Dismissed in PageWebClient.onPageFinished.
        loadingDialog = AppUtils.showProgressDialog(this, "正在加载中...", true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setUserAgentString(null);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        // enable navigator.geolocation
        webSettings.setGeolocationEnabled(true);
        // The geolocation database is stored under the app's private files directory.
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());

        // Together with automatic window opening below, this lets page script request new windows
        // through the chrome client.
        webSettings.setSupportMultipleWindows(true);
        // enable Web Storage: localStorage, sessionStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        chromeClient = new VideoChromeClient();
        webClient = new PageWebClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);

        // Loaded only after both clients are set, so the first page's callbacks reach them.
        webView.loadUrl(url);
    }

    /**
     * judge whether a custom view exists.
     *
     * @return true if a custom view is being shown
     */
    public boolean isCustomView() {
        return customView != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.init(R.layout.activity_webview);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Before destroy, the page is blanked, loading is stopped and both clients are detached,
        // so no callbacks reach this activity during teardown.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves full screen first if a custom view is shown. Otherwise the page is blanked
        // and the activity finishes. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCustomView()) {
                hideCustomView();
            } else {
                webView.loadUrl("about:blank");
                finish();
            }
            return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers is process-wide and affects every WebView; onResume calls resumeTimers to
        // undo it.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();

        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * page webClient
     */
    public class PageWebClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs on every page finish; calling dismiss again on an already dismissed dialog has
            // no effect.
            loadingDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start shows the WebView and hides the error layout, which is how a retry
            // clears the error screen.
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default WebViewClient handling cancels the load; the WebView is then replaced by
            // the tappable error layout.
            super.onReceivedSslError(view, handler, error);
            webView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logError(getTag(), "shouldOverrideUrlLoading-->" + url);
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }
    }

    /**
     * video chromeClient
     */
    public class VideoChromeClient extends WebChromeClient {

        private Bitmap defaultPoster;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Decoded on first request and reused for every later poster.
            if (defaultPoster == null) {
                defaultPoster = BitmapFactory.decodeResource(getResources(), R.mipmap.chat_default_image);
            }
            return defaultPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return super.getVideoLoadingProgressView();
        }

        @Override
        public void onHideCustomView() {
            // Does nothing when no video is in full screen.
            if (customView == null) {
                return;
            }
            // Hide the custom view.   
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            // Remove the custom view from its container.   
            webView.removeView(customView);
            customView = null;
            // customView is cleared before the WebView is told the view was hidden. The WebView
            // stays hidden until that callback returns.
            webView.setVisibility(View.GONE);
            // Show the content view.   
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title replaces the header text.
            titleView.setText(title);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            webView.setVisibility(View.GONE);
            // if a view already exists then immediately terminate the new one   
            if (customView != null) {
                callback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
                return;
            }
            // The video view is added as a child of the WebView itself. The callback is stored for
            // onHideCustomView.
            webView.addView(view);
            customView = view;
            customViewCallback = callback;
            webView.setVisibility(View.VISIBLE);
        }
    }
}
