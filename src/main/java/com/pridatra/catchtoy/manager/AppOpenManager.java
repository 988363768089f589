/*
 * Loads Google Mobile Ads app-open ads and shows one each time the app process comes to the
 * foreground. The constructor registers this object for activity lifecycle callbacks, which keep
 * currentActivity on the latest started or resumed screen, and as a ProcessLifecycleOwner
 * observer, whose ON_START calls showAdIfAvailable. At most one loaded ad is cached with its load
 * time and counts as usable for four hours. Dismissing it clears the cache and starts the next
 * load, so shows and loads alternate.
 */
package com.pridatra.catchtoy.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.util.LogUtil;

import java.util.Date;

/**
 * Prepares {@link AppOpenAd}s and shows them at the appropriate time.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private static final String TAG = AppOpenManager.class.getSimpleName();
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;

    /**
     * Static, so all instances share it; it becomes true only when the SDK reports the ad on
     * screen and false on dismissal.
     */
    private static boolean isShowingAd = false;

    /**
     * Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
     */
    private long loadTime = 0;

    private final AppContext appContext;

    public AppOpenManager(AppContext appContext) {
        this.appContext = appContext;
        this.appContext.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Creates and returns ad request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * With numHours 4 the limit is 4 × 3,600,000 = 14,400,000 ms; an ad loaded 3 h 59 min ago
     * passes, one loaded exactly 4 h ago fails because the comparison is strict.
     */
    private boolean isAdFresh(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // On success the ad and its timestamp are stored together; both failure overloads only
        // log, leaving any earlier ad in place.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                AppOpenManager.this.appOpenAd = ad;
                AppOpenManager.this.loadTime = (new Date()).getTime();
            }

            @Override
            public void onAppOpenAdFailedToLoad(int errorCode) {
                // Handle the error.
                LogUtil.e(TAG, "error Code:" + errorCode);
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                LogUtil.e(TAG, loadAdError.toString());
            }
        };
        AdRequest request = createAdRequest();
        AppOpenAd.load(appContext, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // A null ad or one older than four hours makes the show path take its else branch and
        // start a new load.
        return appOpenAd != null && isAdFresh(4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            LogUtil.i(TAG, "Will show ad.");

            FullScreenContentCallback callback = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Set the reference to null so isAdAvailable() returns false.
                    AppOpenManager.this.appOpenAd = null;
                    isShowingAd = false;

                    loadAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failed show only logs; the ad stays cached and isShowingAd unchanged, so
                    // the same ad is tried again on the next foreground.
                    LogUtil.e(TAG, adError.toString());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    isShowingAd = true;
                }
            };

            // The ad is shown over whatever activity the lifecycle callbacks last recorded.
            appOpenAd.show(currentActivity, callback);
        } else {
            LogUtil.i(TAG, "Can not show ad.");
            loadAd();
        }
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any destroyed activity clears the reference; the next start or resume sets it again.
        currentActivity = null;
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app's first activity starts after all were
     * stopped, not on every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        LogUtil.i(TAG, "onStart");
    }

}
