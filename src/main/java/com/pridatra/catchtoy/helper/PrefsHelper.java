/*
 * Stores app settings, tokens, cached server data and scheduling times in one private
 * SharedPreferences file. init must run before anything else, because it opens the file into a
 * static field that every method reads and creates the instance that getInstance returns. Static
 * methods cover update checks, ad show counts, WeChat credentials and scheduled run times.
 * Instance methods are mostly string-keyed getters and setters, plus a few that serialize objects
 * through Gson. Every write uses apply, which updates the in-memory values at once and writes to
 * disk in the background.
 */
package com.pridatra.catchtoy.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pridatra.catchtoy.bean.AdsShowTime;
import com.pridatra.catchtoy.bean.LoginTestUser;
import com.pridatra.catchtoy.bean.ThemeInfo;
import com.pridatra.catchtoy.util.AppUtils;
import com.pridatra.catchtoy.util.LogUtil;
import com.pridatra.catchtoy.update.NewVersionInfo;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrefsHelper {
    private static final String TAG = PrefsHelper.class.getSimpleName();
    private static final String PREFS_NAME = "las_vegas_sp";
    private static final String KEY_NEW_VERSION_INFO = "new_version_info";
    private static final String KEY_LAST_CHECK_VERSION_TIME = "last_check_new_version_time_millis";
    private static final String KEY_LAST_POP_DIALOG_TIME = "last_pop_update_dialog_time";
    private static final String KEY_FIRST_LAUNCH = "is_first_launch";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_APP_TOKEN = "app_token";
    private static final String KEY_CACHED_BANNER = "cached_banner";
    /**
     * Null until init runs; any call before that throws NullPointerException.
     */
    private static SharedPreferences preferences;
    private static PrefsHelper instance;

    private PrefsHelper() {
    }

    /**
     * An empty or cleared entry makes Gson return null, so callers get null when no newer version
     * is stored.
     */
    public static NewVersionInfo getNewVersionInfo() {
        return new Gson().fromJson(preferences.getString(KEY_NEW_VERSION_INFO, ""), NewVersionInfo.class);
    }

    public static String getWxAppId() {
        // A stored wx_app_id takes priority; otherwise the value AppUtils.getMetaDataValue returns
        // for WX_APP_ID is used.
        String APPID = preferences.getString("wx_app_id", AppUtils.getMetaDataValue("WX_APP_ID"));
        LogUtil.i(TAG, "Get wx_app_id--->" + APPID);
        return APPID;
    }

    public static String getWxSecret() {
        return preferences.getString("wx_secret", AppUtils.getMetaDataValue("WX_APP_SECRET"));
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        instance = new PrefsHelper();
    }

    /**
     * Returns true, and records now as the last pop time, when more than one hour (3,600,000 ms)
     * has passed or the date in the default time zone has changed. A dialog shown at 23:30 and
     * checked at 00:10 the next day is only 40 minutes old but falls on a new date, so it shows
     * again. With no stored time, the epoch default passes both tests.
     */
    public static boolean shouldShowUpdateDialog() {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long timeNow = System.currentTimeMillis();
        long lastPopTime = preferences.getLong(KEY_LAST_POP_DIALOG_TIME, 0);
        boolean popCondition1 = timeNow - lastPopTime > 3600L * 1000L;
        String strNowDate = sf.format(new Date(timeNow));
        String strLastDate = sf.format(new Date(lastPopTime));
        boolean popCondition2 = !strNowDate.equals(strLastDate);
        if (popCondition1 || popCondition2) {
            preferences.edit().putLong(KEY_LAST_POP_DIALOG_TIME, timeNow).apply();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records nothing itself; saveLastCheckVersionTime must be called after a check for the
     * one-day gap to take effect.
     */
    public static boolean shouldCheckNewVersion() {
        long timeNow = System.currentTimeMillis();
        // Defaulting to timeNow makes a missing entry compare equal, which counts as never checked
        // and returns true.
        long lastCheckTime = preferences.getLong(KEY_LAST_CHECK_VERSION_TIME, timeNow);
        if (lastCheckTime == timeNow) {
            return true;
        } else if (System.currentTimeMillis() - lastCheckTime > 24 * 3600 * 1000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shares KEY_LAST_POP_DIALOG_TIME with shouldShowUpdateDialog, so a true result from either
     * method restarts the other's interval.
     */
    public static boolean shouldPopUpdateDialogDaily() {
        long timeNow = System.currentTimeMillis();
        long lastPopTime = preferences.getLong(KEY_LAST_POP_DIALOG_TIME, 0);
        boolean should = timeNow - lastPopTime > 24 * 3600 * 1000L;
        if (should) {
            preferences.edit().putLong(KEY_LAST_POP_DIALOG_TIME, timeNow).apply();
        }
        return should;
    }

    /**
     * Read-modify-write of the stored AdsShowTime: only show_time changes, and other fields keep
     * their stored values.
     */
    public static void updateAdsShowTime(int num) {
        AdsShowTime t = getAdsShowTime();
        t.setShow_time(num);
        saveAdsShowTime(t);
    }

    public static void saveAdsShowTime(AdsShowTime showTime) {
        preferences.edit().putString("AdsShowTime", showTime.toJson()).apply();
    }

    public static void clearNewVersionInfo() {
        preferences.edit().putString(KEY_NEW_VERSION_INFO, "").apply();
    }

    /**
     * A missing or empty entry parses to null and is replaced by a fresh AdsShowTime, so callers
     * never get null.
     */
    public static AdsShowTime getAdsShowTime() {
        String ads = preferences.getString("AdsShowTime", "");
        AdsShowTime tmp = new Gson().fromJson(ads, AdsShowTime.class);
        if (tmp == null) {
            tmp = new AdsShowTime();
        }
        return tmp;
    }

    public static void saveLastCheckVersionTime() {
        preferences.edit().putLong(KEY_LAST_CHECK_VERSION_TIME, System.currentTimeMillis()).apply();
    }

    public static void saveTime(String key, long time) {
        LogUtil.d(TAG, "Save " + key + ":" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(time));
        preferences.edit().putLong(key, time).apply();
    }

    /**
     * Returns null until init has run.
     */
    public static PrefsHelper getInstance() {
        return instance;
    }

    /**
     * Returns the stored next run time for key. On first use it stores and returns now plus 10
     * minutes (600,000 ms), or plus 2 days (172,800,000 ms) for the COME_NI_NOTIFICATION key. A
     * missing entry is detected when the default comes back unchanged.
     */
    public static long getNextRunTime(String key) {
        long advanced = 10 * 60 * 1000L;
        if (key.equals("com.pridatra.catchtoy.COME_NI_NOTIFICATION")) {
            advanced = 2 * 24 * 60 * 60 * 1000L;
        }
        long firstTime = System.currentTimeMillis() + advanced;
        long nextTime = preferences.getLong(key, firstTime);
        if (nextTime == firstTime) {
            saveTime(key, firstTime);
            LogUtil.d(TAG, "First run " + key + ",so set next time:" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(nextTime));
        }
        LogUtil.d(TAG, "Get " + key + ":" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(nextTime));
        return nextTime;
    }

    public static void saveNewVersionInfo(NewVersionInfo newVer) {
        preferences.edit().putString(KEY_NEW_VERSION_INFO, newVer.toJson()).apply();
    }

    /**
     * Falls back to a built-in default host when none is stored.
     */
    public String getCanUseHost() {
        return preferences.getString("canuse_host", "http://api.backend.example");
    }

    public void setWebSocketAddress(String address) {
        preferences.edit().putString("WebSocketAddress", address).apply();
    }

    /**
     * An empty or missing value comes back as null rather than an empty string.
     */
    public String getPayAddress() {
        String val = preferences.getString("pay_address", "");
        return TextUtils.isEmpty(val) ? null : val;
    }

    public void setWsToken(String token) {
        preferences.edit().putString("wstoken", token).apply();
    }

    public String getChargeInfo() {
        return preferences.getString("charge_info", "");
    }

    public void setWsUrl(String wsUrl) {
        preferences.edit().putString("wsurl", wsUrl).apply();
    }

    public String getCustomMenus() {
        return preferences.getString("custom_menu_address", "");
    }

    public void setFirstLaunch() {
        preferences.edit().putBoolean(KEY_FIRST_LAUNCH, true).apply();
    }

    public String getGoogleRefreshToken() {
        return preferences.getString("GooglerefreshToken", "");
    }

    /**
     * Flips the flag (default true) and reads it back. apply updates the in-memory map at once, so
     * the read-back sees the new value.
     */
    public boolean toggleGameEffect() {
        preferences.edit().putBoolean("game_effect", !isGameEffect()).apply();
        return isGameEffect();
    }

    public String getPlayerShowImages() {
        return preferences.getString("show_photo", "");
    }

    /**
     * Same flip and read-back as toggleGameEffect, for the music flag, which also defaults to
     * true.
     */
    public boolean toggleGameMusic() {
        preferences.edit().putBoolean("game_music", !isGameMusic()).apply();
        return isGameMusic();
    }

    public String getPlayerShowSuccessText() {
        return preferences.getString("app_text_suc", "");
    }

    public String getTrtcToken() {
        return preferences.getString("trtcToken", "");
    }

    public String getUserInfo() {
        return preferences.getString(KEY_USER_INFO, "");
    }

    //testlogin
    public List<LoginTestUser> getTestLogins() {
        // Missing or empty JSON parses to null and becomes an empty list, so the result is never
        // null.
        String json = preferences.getString("testlogin", "");
        // The TypeToken keeps the generic element type, so Gson builds LoginTestUser objects
        // rather than maps.
        Type listType = new TypeToken<List<LoginTestUser>>() {
        }.getType();
        List<LoginTestUser> users = new Gson().fromJson(json, listType);
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }

    public String getWebSocketUrl() {
        String address = preferences.getString("WebSocketAddress", "");
        String[] parts = address.split("\\.");
        return "ws://" + AppUtils.ipToString(Long.valueOf(parts[0])) + ":" + parts[1];
    }

    public String getWsToken() {
        return preferences.getString("wstoken", "");
    }

    public String getWsUrl() {
        return preferences.getString("wsurl", "");
    }

    public boolean isFirstLaunch() {
        return preferences.getBoolean(KEY_FIRST_LAUNCH, false);
    }

    /**
     * Treats a missing token and one cleared to an empty string alike as absent.
     */
    public boolean hasAppToken() {
        return !TextUtils.isEmpty(getAppToken());
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setAddress(String value) {
        preferences.edit().putString("address", value).apply();
    }

    /**
     * Flags are kept per user by appending uid to the key, so uid 42 uses report_device_info42.
     */
    public boolean isDeviceInfoReported(int uid) {
        return preferences.getBoolean("report_device_info" + uid, false);
    }

    public void setPlayerShowHint(String hint) {
        preferences.edit().putString("app_text", hint).apply();
    }

    public void setDeviceInfoReported(int uid) {
        preferences.edit().putBoolean("report_device_info" + uid, true).apply();
    }

    public void setAppTheme(String value) {
        preferences.edit().putString("app_theme", value).apply();
    }

    /**
     * Clears by writing an empty string rather than removing the key; getAppToken and hasAppToken
     * treat both cases the same.
     */
    public void clearAppToken() {
        preferences.edit().putString(KEY_APP_TOKEN, "").apply();
    }

    public void setAppToken(String value) {
        preferences.edit().putString(KEY_APP_TOKEN, value).apply();
    }

    /**
     * Clearing the user info also clears the app token.
     */
    public void clearUserInfo() {
        preferences.edit().putString(KEY_USER_INFO, "").apply();
        clearAppToken();
    }

    public void setCachedBanner(String value) {
        preferences.edit().putString(KEY_CACHED_BANNER, value).apply();
    }

    public void setCacheTag(int tag) {
        preferences.edit().putInt("cachetag", tag).apply();
    }

    public String getAddress() {
        return preferences.getString("address", "");
    }

    public void setCityJson(String value) {
        preferences.edit().putString("cityjson", value).apply();
    }

    public void setLocalCountry(String value) {
        preferences.edit().putString("localCountry", value).apply();
    }

    public String getPlayerShowHint() {
        return preferences.getString("app_text", "");
    }

    public void setGameTimes(int value) {
        preferences.edit().putInt("game_times", value).apply();
    }

    /**
     * Returns null when nothing is stored or when the parsed theme's version is 0 or less, so only
     * a positive version counts as a usable theme.
     */
    public ThemeInfo getAppTheme() {
        String info = preferences.getString("app_theme", "");
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        ThemeInfo themeInfo = new Gson().fromJson(info, ThemeInfo.class);
        return themeInfo.getVersion() > 0 ? themeInfo : null;
    }

    public void setHomeCategory(String value) {
        preferences.edit().putString("home_category", value).apply();
    }

    public String getAppToken() {
        return preferences.getString(KEY_APP_TOKEN, "");
    }

    public void setHostAll(String value) {
        preferences.edit().putString("host_all", value).apply();
    }

    public String getCachedBanner() {
        return preferences.getString(KEY_CACHED_BANNER, "");
    }

    public void setLanguage(String value) {
        preferences.edit().putString("language", value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setLanguageIndex(int value) {
        preferences.edit().putInt("language_index", value).apply();
    }

    public int getCacheTag() {
        return preferences.getInt("cachetag", 0);
    }

    public String getCityJson() {
        return preferences.getString("cityjson", "");
    }

    public void setLastSuccessGameToken(String value) {
        preferences.edit().putString("LastSuccessGameToken", value).apply();
    }

    /**
     * Reads a counter that starts at 11, stores it plus one, and returns go2 when the value read
     * ends in 5, otherwise go. Successive calls read 11, 12, 13, 14, 15, so the fifth call returns
     * go2, and so does every tenth call after that.
     */
    public String nextShareType() {
        int index = preferences.getInt("wx_share_count", 11);
        preferences.edit().putInt("wx_share_count", index + 1).apply();
        if (index % 10 == 5) {
            return "go2";
        } else {
            return "go";
        }
    }

    public String getLocalCountry() {
        return preferences.getString("localCountry", "");
    }

    public void setCanUseHost(String value) {
        preferences.edit().putString("canuse_host", value).apply();
    }

    public boolean isGameEffect() {
        return preferences.getBoolean("game_effect", true);
    }

    public void setPayAddress(String value) {
        preferences.edit().putString("pay_address", value).apply();
    }

    public int getGameTimes() {
        return preferences.getInt("game_times", 0);
    }

    public void setChargeInfo(String value) {
        preferences.edit().putString("charge_info", value).apply();
    }

    public String getHomeCategory() {
        return preferences.getString("home_category", "");
    }

    public void setCustomMenus(String value) {
        preferences.edit().putString("custom_menu_address", value).apply();
    }

    public String getHostAll() {
        return preferences.getString("host_all", "");
    }

    public void setGoogleRefreshToken(String value) {
        preferences.edit().putString("GooglerefreshToken", value).apply();
    }

    public void setPlayerShowImages(String value) {
        preferences.edit().putString("show_photo", value).apply();
    }

    public String getLanguage() {
        return preferences.getString("language", "");
    }

    public void setPlayerShowSuccessText(String value) {
        preferences.edit().putString("app_text_suc", value).apply();
    }

    public int getLanguageIndex() {
        return preferences.getInt("language_index", 0);
    }

    public void setTrtcToken(String value) {
        preferences.edit().putString("trtcToken", value).apply();
    }

    public String getLastSuccessGameToken() {
        return preferences.getString("LastSuccessGameToken", "");
    }

    public void setUserInfo(String value) {
        preferences.edit().putString(KEY_USER_INFO, value).apply();
    }

    public boolean isGameMusic() {
        return preferences.getBoolean("game_music", true);
    }

    /**
     * Duplicates are judged by LoginTestUser.equals; the list is written back as JSON whether or
     * not it changed.
     */
    public void addTestLogin(LoginTestUser user) {
        List<LoginTestUser> userList = getTestLogins();
        if (userList != null && !userList.contains(user)) {
            userList.add(user);
        }
        preferences.edit().putString("testlogin", new Gson().toJson(userList)).apply();
    }
}
