/*
 * Both constructors run init, so a WebContainer inflated from XML and one built in code get the
 * same settings.
 */
package com.pridatra.catchtoy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The WebView of WebActivity (R.id.container). Pages talk to the app through the "android"
 * JavaScript bridge, so JavaScript and DOM storage are switched on here; everything else is left
 * to WebActivity.
 */
public class WebContainer extends WebView {

    public WebContainer(Context context) {
        super(context);
        init();
    }

    public WebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // DOM storage turns on localStorage and sessionStorage for the loaded pages.
        settings.setDomStorageEnabled(true);
    }
}
