/*
 * Keeps one process-wide Volley queue that sends through OkHttpStack and is built from the
 * application context. init must run before getRequestQueue, which otherwise throws; repeated init
 * calls do nothing.
 */
package com.pridatra.catchtoy.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestQueueHolder {
  private static volatile boolean initialized = false;
  private static RequestQueue requestQueue;

  public static RequestQueue getRequestQueue() {
    if (initialized) {
      return requestQueue;
    } else {
      throw new IllegalStateException("The RequestQueue don't initialize.");
    }
  }

  public static void init(Context context) {
    if (initialized) return;

    requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
        new OkHttpStack());
    initialized = true;
  }
}
