package com.pridatra.catchtoy.api;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;

/**
 * Keeps HurlStack's request handling, but each connection is opened through OkHttp's
 * HttpURLConnection implementation.
 */
final class OkHttpStack extends HurlStack {

  private final OkUrlFactory urlFactory;

  /**
   * Create a OkHttpStack with a default OkHttpClient with no cache.
   */
  public OkHttpStack() {
    this(new OkUrlFactory(new OkHttpClient()));
  }

  /**
   * Create a OkHttpStack with a custom OkUrlFactory.
   */
  public OkHttpStack(OkUrlFactory urlFactory) {
    // Fails at construction instead of at the first request.
    if (urlFactory == null) {
      throw new NullPointerException("Client must not be null.");
    }

    this.urlFactory = urlFactory;
  }

  @Override protected HttpURLConnection createConnection(URL url) throws IOException {
    return urlFactory.open(url);
  }
}
