// Stand-in for the Tencent X5 web renderer's WebView: the platform android.webkit.WebView does the work.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view that draws the page: here the web view itself. */
    public View getView() {
        return this;
    }
}
