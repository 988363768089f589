/*
 * Builds the descriptions the app sends out about itself: a browser-style user agent string and a
 * Gson-serialized JSON object of device, locale, network and app details, plus the screen width.
 * Every value is read fresh on each call from AppContext's resources, Build constants and helper
 * utilities, so nothing is cached between calls.
 */
package com.pridatra.catchtoy.util;

import android.os.Build;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.bean.DeviceInfo;
import com.pridatra.catchtoy.update.UpdateHelper;

import java.util.TimeZone;

/**
 * Screen size and the device description sent with requests.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        // Pixels, not dp, taken from the current resource configuration.
        return AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * For example "Mozilla/5.0 (Linux; Android 10; Pixel 3) com.pridatra.catchtoy/12".
     */
    public static String getUserAgent() {
        return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") "
                + AppContext.getInstance().getPackageName() + "/" + UpdateHelper.getVersionCode();
    }

    /**
     * Device, locale, network and app details as JSON. It travels in a request header, so only
     * plain-ASCII values that need no permission are filled in; the others are left out.
     */
    public static String getDeviceJson() {
        DisplayMetrics metrics = AppContext.getInstance().getResources().getDisplayMetrics();
        DeviceInfo info = new DeviceInfo();
        info.setOs_version(Build.VERSION.RELEASE);
        info.setOs_api(String.valueOf(Build.VERSION.SDK_INT));
        info.setDevice_model(Build.MODEL);
        info.setDevice_brand(Build.BRAND);
        info.setDevice_type("android");
        // Width comes first and height second, as the current configuration reports them; for
        // example, a 1080 by 2160 screen gives "1080x2160", and the two numbers swap in landscape.
        info.setResolution(metrics.widthPixels + "x" + metrics.heightPixels);
        info.setNetwork(NetworkUtils.getNetworkType());
        info.setLanguage(DeviceUtil.getLanguage());
        info.setCountry(DeviceUtil.getCountry());
        info.setTimezone(TimeZone.getDefault().getID());
        info.setChannel(AppUtils.getMetaDataValue("CHANNEL"));
        info.setVersion_code(String.valueOf(UpdateHelper.getVersionCode()));
        info.setUdid(AppUtils.getDeviceUuid());
        // A new Gson is built on each call. With Gson's default settings, DeviceInfo fields that
        // are still null are omitted, so absent values simply do not appear in the JSON.
        return new Gson().toJson(info);
    }
}
