package com.drabetro.cloud.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// the web view of the news detail page
public class CmsWebView extends WebView {

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // runs a script ("javascript:..." or bare) in the loaded page
    public void loadJavaScript(String script) {
        // Only a leading "javascript:" is stripped: "javascript:play()" runs as "play()"; the
        // result is discarded.
        evaluateJavascript(script.replaceFirst("^javascript:", ""), null);
    }
}
