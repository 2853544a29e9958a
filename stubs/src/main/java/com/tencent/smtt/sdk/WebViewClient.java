// Stand-in for the Tencent X5 web renderer's WebViewClient: takes the platform web view's page events
// and hands them on with the X5 WebView type the app's clients override.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient extends android.webkit.WebViewClient {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        onPageStarted((WebView) view, url, favicon);
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        onPageFinished((WebView) view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        return shouldOverrideUrlLoading((WebView) view, url);
    }
}
