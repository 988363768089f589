/*
 * Caches two WeChat API handles for the process, each created and registered with its app id on
 * first request.
 */
package com.pridatra.catchtoy.helper;

import android.app.Activity;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatApiHolder {
    private static IWXAPI api;
    private static IWXAPI apiWithAppId;

    /**
     * The app id comes from PrefsHelper, so PrefsHelper.init must have run first.
     */
    public static IWXAPI getWxApi(Activity context) {
        if (api == null) {
            String APP_ID = PrefsHelper.getWxAppId();
            api = WXAPIFactory.createWXAPI(context, APP_ID, true);
            api.registerApp(APP_ID);
        }
        return api;
    }

    /**
     * Only the first appId passed is used; later calls return the cached handle even when given a
     * different appId.
     */
    public static IWXAPI getWxApiWithAppId(Activity context, String appId) {
        if (apiWithAppId == null) {
            apiWithAppId = WXAPIFactory.createWXAPI(context, appId, true);
            apiWithAppId.registerApp(appId);
        }
        return apiWithAppId;
    }
}
