package com.drabetro.cloud.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the news detail page.
 */
public class CmsWebView extends WebView {
    private static final String JS_SCHEME = "javascript:";

    public CmsWebView(Context context) {
        super(context);
    }

    public CmsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs a script in the loaded page; a leading "javascript:" is dropped.
     */
    public void loadJavaScript(String script) {
        if (script == null) {
            return;
        }
        String code = script.trim();
        if (code.startsWith(JS_SCHEME)) {
            code = code.substring(JS_SCHEME.length());
        }
        evaluateJavascript(code, null);
    }
}
