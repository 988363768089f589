/*
 * Builds the app's Retrofit ApiService lazily on the first getInstance call and hands every later
 * caller the same proxy. Each request passes through one OkHttp interceptor, which rewrites its
 * URL and headers from shared state read at send time. A token or channel that changes later is
 * therefore picked up without rebuilding the client. Replies are converted by Gson and can be
 * consumed as RxJava 2 types.
 */
package com.pridatra.catchtoy.network;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.pridatra.catchtoy.AppConstants;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.update.UpdateHelper;
import com.pridatra.catchtoy.util.ScreenUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit proxy of ApiService, built on AppConstants.API_HOST. Every request carries the
 * session token as the query parameter ApiRequests.TOKEN_KEY, as the web pages get it, and the
 * common headers that HttpRequests sends: channel, version code, device JSON and User-Agent. Untyped data
 * keeps its numbers as the server wrote them, so an id 5 is handed on as 5, not 5.0.
 */
public class ApiService3 {
    /**
     * Applies separately to connecting and to each read, so a server that sends nothing for 15
     * seconds fails the call with an IOException.
     */
    private static final int TIMEOUT_SECONDS = 15;
    private static ApiService service;

    public static synchronized ApiService getInstance() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // The token is read afresh for every request. addQueryParameter
                            // appends to whatever query the interface method already built.
                            HttpUrl url = request.url().newBuilder()
                                    .addQueryParameter(ApiRequests.TOKEN_KEY, UserSessionManager.getInstance().getToken())
                                    .build();
                            // header replaces any value of the same name set on the interface
                            // method, so these four values always win.
                            return chain.proceed(request.newBuilder().url(url)
                                    .header("c", UmengUtil.getChannel())
                                    .header("vc", String.valueOf(UpdateHelper.getVersionCode()))
                                    .header("deviceJson", ScreenUtils.getDeviceJson())
                                    .header("User-Agent", ScreenUtils.getUserAgent())
                                    .build());
                        }
                    })
                    .build();
            // Retrofit rejects a base URL that does not end in '/', which is why the slash is
            // appended.
            service = new Retrofit.Builder()
                    .baseUrl(AppConstants.API_HOST + "/")
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()))
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }
}
