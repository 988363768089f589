/*
 * A WebViewClient that sends every navigation and resource request through the cache-webview
 * interceptor and reports page start, finish, load time and errors to a WebPageListener. The
 * listener is required: every callback dereferences it without a null check.
 */
package com.pridatra.catchtoy.helper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridatra.catchtoy.util.LogUtil;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

public class CacheWebViewClient extends WebViewClient {
    private static final String TAG = CacheWebViewClient.class.getSimpleName();

    public interface WebPageListener {
        void onPageBegan(String url);

        void onPageLoaded(WebView view, String url);

        void onLoadError(int errorCode, String url);
    }

    private WebPageListener listener;
    /**
     * Set in onPageStarted and subtracted in the finish and error logs to give the load time in
     * milliseconds.
     */
    private long pageStartTime;

    public CacheWebViewClient(WebPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.info(TAG, "Load page---->" + url + "--->" + (System.currentTimeMillis() - pageStartTime) + "ms");
        // A data: URL is reported as an error, and onPageLoaded still runs afterwards, so the
        // listener receives both calls for that page.
        if (url.startsWith("data:")) {
            listener.onLoadError(0, "fatal error");
        }
        listener.onPageLoaded(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onPageBegan(url);
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.info(TAG, "Fail page---->" + failingUrl + "--->" + (System.currentTimeMillis() - pageStartTime) + "ms");
        listener.onLoadError(errorCode, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true stops the WebView from navigating by itself; the interceptor loads the
        // URL into it instead.
        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        // Lollipop and later use this overload; it routes the request URL through the same
        // interceptor.
        WebViewCacheInterceptorInst.getInstance().loadUrl(webView, request.getUrl().toString());
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The WebView uses whatever response the interceptor returns. A null return lets the
        // WebView fetch the resource normally.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }
}
