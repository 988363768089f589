/*
 * Sends blocking Volley HTTP requests through the shared queue from RequestQueueHolder and unwraps
 * the JSON replies. getWithTag appends URL-encoded params to the URL. postWithTag signs both the
 * URL query and the form body with an MD5 over key-sorted pairs plus a millisecond timestamp,
 * while postForm posts without signing. Each call adds a request whose future serves as both
 * listener and error listener, then waits on it, turning interrupts into
 * OperationCanceledException and Volley errors into AppException.network. parseDataArray and
 * parseDataObject then check the reply's code field and return its data member.
 */
package com.pridatra.catchtoy.api;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.OperationCanceledException;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.pridatra.catchtoy.AppException;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequests {
  private static final String TAG = "b";


  /**
   * With 0 retries and a 0.0 backoff multiplier, each request gets a single attempt bounded by
   * TIMEOUT_MS.
   */
  private static final int MAX_RETRIES = 0;
  private static final int TIMEOUT_MS = 5000;

  /**
   * Read once when the class is first used, so RequestQueueHolder.init must have run before then;
   * otherwise getRequestQueue throws IllegalStateException during class initialization.
   */
  private static RequestQueue requestQueue = RequestQueueHolder.getRequestQueue();

  private HttpRequests() {
  }

  /**
   * Cancels queued requests whose tag equals the given object; only getWithTag and postWithTag set
   * a tag, and only when one is passed.
   */
  public static void cancelRequests(Object tag) {
    requestQueue.cancelAll(tag);
  }

  public static String getWithParams(String url, Map<String, String> params)
      throws AppException {
    return getWithTag(url, params, null);
  }

  /**
   * Blocks the calling thread until Volley delivers a body or an error, so it must not run on the
   * main thread, where a default Volley queue delivers results.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public static String getWithTag(String url, Map<String, String> params, Object tag)
      throws AppException {

    // Captured once and sent as the time header, so every call to getHeaders for this request
    // carries the same value.
    final long startTime = System.currentTimeMillis();

    if (params == null) {
      params = new HashMap<>();
    }

    // For example, url "a?x=1" with {y=2} becomes "a?x=1&y=2&"; with empty params the url is
    // unchanged.
    String requestUrl = url;
    if (params != null) {
      // A url that already holds a query is continued with "&" rather than a second "?".
      requestUrl += url.contains("?") ? buildQueryString(params).replaceFirst("\\?", "&") : buildQueryString(params);
    }

    RequestFuture<String> future = RequestFuture.newFuture();
    StringRequest request = new StringRequest(Request.Method.GET, requestUrl, future, future) {
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Charset", "UTF-8");
        headers.put("Accept-Language", "zh-CN,zh;q=0.8");
        headers.put("time", String.valueOf(startTime));
        headers.put("c", UmengUtil.getChannel());
        headers.put("User-Agent", ScreenUtils.getUserAgent());
        headers.put("vc", String.valueOf(UpdateHelper.getVersionCode()));
        headers.put("deviceJson", ScreenUtils.getDeviceJson());
        return headers;
      }

      @Override
      protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
          parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
          parsed = new String(response.data);
        }
        return Response.success(parsed, null);
      }
    };
    if (tag != null) {
      request.setTag(tag);
    }
    request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, 0.0F));
    requestQueue.add(request);

    try {
      // The future receives either the parsed string or the VolleyError, which get() rethrows
      // wrapped in ExecutionException.
      return future.get();
    } catch (InterruptedException e) {
      // Cancelling tells Volley to drop the response; the interrupt is then reported as the
      // unchecked OperationCanceledException.
      request.cancel();
      throw new OperationCanceledException();
    } catch (ExecutionException e) {
      LogUtil.debug(TAG, e.getMessage());
      throw AppException.network(e);
    }
  }

  /**
   * Joins the already-sorted pairs as key=value&, appends timeAt and a key entry holding a fixed
   * string, and returns AppUtils.md5 of the result. With [a=1, b=2] and timeAt 100, the hashed
   * text begins "a=1&b=2&timeAt=100&key=". Values are used as given, without URL encoding.
   */
  private static String buildSignature(List<Map.Entry<String, String>> list, String timeAt) {
    StringBuilder contextBuilder = new StringBuilder();
    for (int i = 0; i < list.size(); i++) {
      contextBuilder.append(list.get(i).getKey()).append("=").append(list.get(i).getValue()).append("&");
    }
    contextBuilder.append("timeAt=").append(timeAt).append("&");
    contextBuilder.append("key=").append("YOUR_SIGN_KEY");
    return AppUtils.md5(contextBuilder.toString());
  }

  /**
   * Signs only the query already present in url: each name maps to its first decoded value, the
   * pairs are sorted by key, and timeAt and sign are appended. For "p?b=2&a=1" at time T the
   * result is "p?b=2&a=1&timeAt=T&sign=" plus the MD5 of "a=1&b=2&timeAt=T&key=" followed by the
   * fixed string.
   */
  private static String buildSignedUrl(String url, String timeAt) {
    Uri uri = Uri.parse(url);
    Map<String, String> map = new HashMap<>();
    for (String key : uri.getQueryParameterNames()) {
      map.put(key, uri.getQueryParameter(key));
    }
    List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
    //按照Key的a-z进行排序
    Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
      @Override
      public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
        return lhs.getKey().compareTo(rhs.getKey());
      }
    });
    // When there are no query parameters, the timeAt and sign pairs start the query with "?";
    // otherwise they continue it with "&".
    if (list.size() > 0) {
      url += "&timeAt=" + timeAt + "&sign=" + buildSignature(list, timeAt);
    } else {
      url += "?timeAt=" + timeAt + "&sign=" + buildSignature(list, timeAt);
    }
    return url;
  }

  /**
   * Parse failures are logged and rethrown as AppException.json; toJsonObject does the same for
   * objects.
   */
  public static JSONArray toJsonArray(String response) throws AppException {
    try {
      return new JSONArray(response);
    } catch (JSONException e) {
      LogUtil.debug(TAG, e.getMessage());
      throw AppException.json(e);
    }
  }

  public static JSONObject toJsonObject(String response) throws AppException {
    try {
      return new JSONObject(response);
    } catch (JSONException e) {
      LogUtil.debug(TAG, e.getMessage());
      throw AppException.json(e);
    }
  }

  /**
   * Returns "" for null or empty. Otherwise returns "?" plus each pair, URL-encoded and in map
   * iteration order, each followed by "&". For example, {a=1 2} gives "?a=1%202&".
   */
  public static String buildQueryString(Map<String, String> params) {
    if (params == null || params.isEmpty()) {
      return "";
    }

    StringBuilder builder = new StringBuilder("?");
    for (Map.Entry<String, String> entry : params.entrySet()) {
      builder.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue())).append("&");
    }

    return builder.toString();
  }

  /**
   * Expects a reply object with code, info and data. A missing or non-numeric code counts as -1,
   * and any code other than 0 throws AppException.logic carrying info and the code. Returns null
   * when data is absent or is not an array.
   */
  public static JSONArray parseDataArray(String response) throws AppException {
    JSONObject entity = null;
    try {
      entity = new JSONObject(response);
    } catch (JSONException e) {
      LogUtil.debug(TAG, e.getMessage());
      throw AppException.json(e);
    }
    int code = entity.optInt("code", -1);
    if (code != 0) {
      String info = entity.optString("info");
      throw AppException.logic(new Exception(info), code);
    }
    return entity.optJSONArray("data");
  }

  /**
   * Applies the same code check as parseDataArray, but logs code and info first and returns data
   * as an object, or null when it is absent or not an object.
   */
  public static JSONObject parseDataObject(String response) throws AppException {
    JSONObject entity;
    try {
      entity = new JSONObject(response);
    } catch (JSONException e) {
      LogUtil.debug(TAG, e.getMessage());
      throw AppException.json(e);
    }
    int code = entity.optInt("code", -1);
    String info = entity.optString("info");
    LogUtil.info(TAG, "@parseResultObject code:" + code + ", info:" + info);
    if (code != 0) {
      throw AppException.logic(new Exception(info), code);
    }
    return entity.optJSONObject("data");
  }

  public static String postWithParams(String url, Map<String, String> params)
      throws AppException {
    return postWithTag(url, params, null);
  }


  /**
   * Signs twice with the same timestamp: buildSignedUrl signs the URL query and getParams signs
   * the form params. getParams puts timeAt and sign into the caller's map, so params must be
   * non-null and mutable.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public static String postWithTag(String url, final Map<String, String> params, Object tag)
      throws AppException {

    final long startTime = System.currentTimeMillis();

    String requestUrl = buildSignedUrl(url, "" + startTime);

    RequestFuture<String> future = RequestFuture.newFuture();
    StringRequest request = new StringRequest(Request.Method.POST, requestUrl, future, future) {

      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        // The list is copied before timeAt and sign are put, so the body signature covers only the
        // caller's pairs plus timeAt. For example, {b=2, a=1} at time T hashes
        // "a=1&b=2&timeAt=T&key=" followed by the fixed string.
        List<Map.Entry<String, String>> list = new ArrayList<>(params.entrySet());
        //按照Key的a-z进行排序
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
          @Override
          public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
            return lhs.getKey().compareTo(rhs.getKey());
          }
        });

        params.put("timeAt", String.valueOf(startTime));
        params.put("sign", buildSignature(list, String.valueOf(startTime)));
        LogUtil.debug(TAG,"params===" + params.toString());

        return params;
      }

      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Charset", "UTF-8");
        headers.put("Accept-Language", "zh-CN,zh;q=0.8");
        headers.put("time", String.valueOf(startTime));
        headers.put("c", UmengUtil.getChannel());
        headers.put("User-Agent", ScreenUtils.getUserAgent());
        headers.put("vc", String.valueOf(UpdateHelper.getVersionCode()));
        headers.put("deviceJson", ScreenUtils.getDeviceJson());
        return headers;
      }
    };
    if (tag != null) {
      request.setTag(tag);
    }
    request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, 0.0F));
    requestQueue.add(request);

    try {
      return future.get();
    } catch (InterruptedException e) {
      request.cancel();
      throw new OperationCanceledException();
    } catch (ExecutionException e) {
      throw AppException.network(e);
    }
  }

  /**
   * Posts params unchanged, with the same timeout and single attempt, but with no signature, no
   * custom headers and no tag.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public static String postForm(String url, final Map<String, String> params)
      throws AppException {
    RequestFuture<String> future = RequestFuture.newFuture();
    StringRequest request = new StringRequest(Request.Method.POST, url, future, future) {
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        return params;
      }
    };
    request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, 0.0F));
    requestQueue.add(request);

    try {
      return future.get();
    } catch (InterruptedException e) {
      request.cancel();
      throw new OperationCanceledException();
    } catch (ExecutionException e) {
      throw AppException.network(e);
    }
  }

}
