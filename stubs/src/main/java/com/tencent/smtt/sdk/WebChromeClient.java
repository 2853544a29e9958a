// Stand-in for the Tencent X5 web renderer's WebChromeClient: takes the platform web view's progress and
// title events and hands them on with the X5 WebView type the app's clients override.
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        onProgressChanged((WebView) view, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        onReceivedTitle((WebView) view, title);
    }
}
