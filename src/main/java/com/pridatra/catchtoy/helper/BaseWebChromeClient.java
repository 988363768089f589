/*
 * Adapts WebView chrome events for the app: page titles go to a PageListener together with the
 * current URL. Every file-chooser entry point is routed to one of two hooks, one for the
 * single-Uri callback and one for the Uri-array callback.
 */
package com.pridatra.catchtoy.helper;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BaseWebChromeClient extends WebChromeClient {

    public interface PageListener {
        void onTitleReceived(String url, String title);
    }

    public PageListener mListener;

    public BaseWebChromeClient(PageListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // mListener must be non-null, because it is called without a check.
        mListener.onTitleReceived(webView.getUrl(), title);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        startFileChooserForPreVersion(valueCallback, acceptType);

    }

    /**
     * Empty in this class, so no chooser opens unless a subclass overrides it.
     */
    public void startFileChooserForPreVersion(ValueCallback<Uri> valueCallback, String acceptType){

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView that the app now owns valueCallback, which must later be
        // invoked, even with null, before another chooser can open.
        startFileChooserForLollipop( valueCallback,  fileChooserParams);

        return true;
    }

    public void startFileChooserForLollipop(ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {

    }

    /**
     * capture is dropped. The one-argument form below passes "" as the accept type.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback,
                                String acceptType, String capture) {
        startFileChooserForPreVersion(valueCallback,acceptType);

    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        startFileChooserForPreVersion(valueCallback,"");
    }
}
