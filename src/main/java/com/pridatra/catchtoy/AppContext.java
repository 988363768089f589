/*
 * Application subclass that keeps itself in a static field, so other code can reach an application
 * Context, and sets up shared services once per process in onCreate. The config field stays null
 * until init is called, so any caller of getGuestToken depends on init having run first.
 */
package com.pridatra.catchtoy;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.pridatra.catchtoy.api.RequestQueueHolder;
import com.pridatra.catchtoy.helper.PrefsHelper;
import com.pridatra.catchtoy.manager.AppOpenManager;
import com.pridatra.catchtoy.umeng.UmengUtil;
import com.pridatra.catchtoy.util.AppUtils;

/**
 * The application object. onCreate prepares prefs, the request queue, push/analytics and app-open
 * ads before any component runs.
 */
public class AppContext extends Application {

    /**
     * Assigned in onCreate; getInstance and getContext return null if they are called before that.
     */
    private static AppContext instance;

    /**
     * Set by init, which the splash screen calls on every launch.
     */
    public Config config;

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getInstance and getContext already work for every
        // helper started below.
        instance = this;
        // Prefs first: the session and push setup below read them.
        PrefsHelper.init(this);
        RequestQueueHolder.init(this);
        UmengUtil.initUmeng(this);
        // the default app for FirebaseMessaging.getInstance(), from the google_app_id etc. strings in res/values
        FirebaseApp.initializeApp(this);
        new AppOpenManager(this);
        FacebookSdk.sdkInitialize(this);
    }

    /**
     * Builds the app config; the guest token is tied to this install's device id.
     */
    public void init() {
        // Each call builds a new Config, so calling init again replaces config; the token is
        // "guest_" followed by the device uuid.
        config = new Config("guest_" + AppUtils.getDeviceUuid());
    }

    /**
     * App config. The guest token is the session token given to test-account logins.
     */
    public static class Config {

        private final String guestToken;

        public Config(String guestToken) {
            this.guestToken = guestToken;
        }

        public String getGuestToken() {
            return guestToken;
        }
    }
}
