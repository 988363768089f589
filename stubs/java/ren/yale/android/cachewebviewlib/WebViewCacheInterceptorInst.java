// Stand-in for CacheWebView (ren.yale.android.cachewebviewlib): serves a page's static resources through OkHttp with a disk cache.
package ren.yale.android.cachewebviewlib;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebViewCacheInterceptorInst {
    private static final long CACHE_SIZE = 100L * 1024 * 1024;
    // Static resources that come without caching headers are kept for a week.
    private static final int DEFAULT_MAX_AGE = 7 * 24 * 3600;
    private static final Set<String> STATIC_EXTENSIONS = new HashSet<>(Arrays.asList(
            "js", "css", "png", "jpg", "jpeg", "gif", "webp", "svg", "ico", "woff", "woff2", "ttf", "mp3"));

    private static WebViewCacheInterceptorInst instance;

    // Built on the first loadUrl, which gives the context for the cache folder.
    private OkHttpClient client;

    private WebViewCacheInterceptorInst() {
    }

    public static synchronized WebViewCacheInterceptorInst getInstance() {
        if (instance == null) {
            instance = new WebViewCacheInterceptorInst();
        }
        return instance;
    }

    public void loadUrl(WebView webView, String url) {
        // Until this first call builds the client, interceptRequest serves nothing, unlike
        // CacheWebView, whose init call sets up the cache ahead of time.
        initClient(webView.getContext());
        webView.loadUrl(url);
    }

    public WebResourceResponse interceptRequest(String url) {
        return interceptRequest(url, Collections.<String, String>emptyMap());
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (!"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        return interceptRequest(request.getUrl().toString(), request.getRequestHeaders());
    }

    public void clearCache() {
        OkHttpClient current = currentClient();
        if (current == null) {
            return;
        }
        try {
            current.cache().evictAll();
        } catch (IOException ignored) {
            // The cache folder could not be emptied; it is left as it is.
        }
    }

    private synchronized void initClient(Context context) {
        if (client != null) {
            return;
        }
        File folder = new File(context.getApplicationContext().getCacheDir(), "CacheWebViewCache");
        client = new OkHttpClient.Builder()
                .cache(new Cache(folder, CACHE_SIZE))
                .addNetworkInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    if (response.header("Cache-Control") != null || response.header("Expires") != null) {
                        return response;
                    }
                    return response.newBuilder().header("Cache-Control", "max-age=" + DEFAULT_MAX_AGE).build();
                })
                .build();
    }

    private synchronized OkHttpClient currentClient() {
        return client;
    }

    // Null lets the WebView load the url itself: not a static http resource, no cache yet, or a
    // failed fetch.
    private WebResourceResponse interceptRequest(String url, Map<String, String> headers) {
        OkHttpClient current = currentClient();
        String extension = staticExtension(url);
        if (current == null || extension == null) {
            return null;
        }
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // OkHttp negotiates the encoding itself so that it can hand back plain bytes.
            if (!header.getKey().equalsIgnoreCase("Accept-Encoding") && !header.getKey().equalsIgnoreCase("Range")) {
                request.header(header.getKey(), header.getValue());
            }
        }
        try {
            Response response = current.newCall(request.build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                response.close();
                return null;
            }
            MediaType type = body.contentType();
            String mimeType = type != null ? type.type() + "/" + type.subtype()
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            String encoding = type != null && type.charset() != null ? type.charset().name() : "UTF-8";
            return new WebResourceResponse(mimeType, encoding, body.byteStream());
        } catch (IOException e) {
            return null;
        }
    }

    private static String staticExtension(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        String path = httpUrl.encodedPath();
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return null;
        }
        String extension = path.substring(dot + 1).toLowerCase(Locale.US);
        return STATIC_EXTENSIONS.contains(extension) ? extension : null;
    }
}
