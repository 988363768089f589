/*
 * Plays rewarded video ads from AppLovin, Google AdMob and Facebook Audience Network through one
 * shared instance, and reports qualifying views to the server. initAds loads one ad per network up
 * front. showAds stores the listener, logs a request event and tries the chosen network; when that
 * network's ad is not ready, the code reloads it and falls back through showNextAvailableAd in the
 * order Google, Facebook, AppLovin. Each network's callbacks pause background music and stamp
 * playStartTime when playback starts, then resume music, load the next ad and, if the view
 * qualified, call reportPlayResult. The listener, playStartTime and the per-network flags are
 * plain fields that every show overwrites, so they only describe the most recent play.
 */
package com.pridatra.catchtoy.helper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.BackgroundMusic;
import com.pridatra.catchtoy.R;
import com.pridatra.catchtoy.api.ApiRequests;
import com.pridatra.catchtoy.callback.ResultListener;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.safedk.android.internal.special.SpecialsBridge;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdsPlayHelper2 {
    private static final String TAG = "AdsPlayHelper";

    /**
     * Passed as the event name to both Umeng and Firebase by logEvent and logEventWithInfo.
     */
    private static final String EVENT_REQUEST_ADS = "requestAds";
    private static final String EVENT_PLAY_SUCCESS = "AdsPlaySuc";
    private static final String EVENT_PLAY_FAIL = "AdsPlayFail";
    private static final String EVENT_CLICK_ADS = "clickAds";
    private static final String EVENT_PLAY_FINISH = "AdsPlayFinish";

    /**
     * Stored under the "platform" key of every analytics event.
     */
    private static final String PLATFORM_APPLOVIN = "AppLovin";
    private static final String PLATFORM_GOOGLE = "Google";
    private static final String PLATFORM_FACEBOOK = "Facebook";

    /**
     * Type codes accepted by showAds and sent to the server as decimal strings by
     * reportPlayResult; showAds routes any value other than 1 or 2 to Facebook.
     */
    private static final int TYPE_APPLOVIN = 1;
    private static final int TYPE_GOOGLE = 2;
    private static final int TYPE_FACEBOOK = 3;

    private static final String TEST_REWARDED_AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    private static final String GOOGLE_REWARDED_AD_UNIT_ID = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    private static final String FACEBOOK_PLACEMENT_ID = "YOUR_FACEBOOK_PLACEMENT_ID";

    /**
     * Lazily created by getInstance; all ad objects and play state live on this single instance.
     */
    private static AdsPlayHelper2 instance;
    /**
     * Current ad object per network. Each is replaced by a new instance after a play or when it is
     * found not ready, and showNextAvailableAd reads all three to choose a fallback.
     */
    private AppLovinIncentivizedInterstitial appLovinAd;
    private RewardedAd googleAd;
    private RewardedVideoAd facebookAd;

    /**
     * Reset before each Google show, set in onUserEarnedReward and read in onRewardedAdClosed to
     * decide whether to report.
     */
    private boolean googleRewarded;//是否有奖励
    /**
     * Shared by all three networks: stamped when playback starts and subtracted in the finish
     * callback to get the watched time in milliseconds.
     */
    private long playStartTime = 0;//视频开始播放的时间
    /**
     * Per-network click and completion flags, reset at the start of each show and set by that
     * network's callbacks; the click flags become the isClick argument of reportPlayResult.
     */
    private boolean facebookClicked;//是否Facebook广告被点击了
    private boolean facebookCompleted;//是否有奖励
    private boolean appLovinClicked;//是否AppLovin广告被点击了

    /**
     * onAdShown fires when playback starts, and also when there is no Facebook ad object or a
     * Google ad fails to show; onRewarded receives the server message once a play has been
     * reported.
     */
    public interface AdsPlayListener {
        void onAdShown();   //广告播放了

        void onRewarded(String reward);
    }

    /**
     * Replaced on every showAds call, so callbacks from an earlier play are delivered to the
     * newest listener.
     */
    private AdsPlayListener listener;

    private AdsPlayHelper2() {

    }

    /**
     * Shows the preloaded AppLovin ad with its four listeners, or reloads it and hands off to
     * another network when it is not ready to display.
     */
    private void showAppLovinAd(final Activity activity) {
        // Cleared before the show so that a click from an earlier play is not counted for this
        // one.
        appLovinClicked = false;
        if (appLovinAd != null && appLovinAd.isAdReadyToDisplay()) {
            // The reward-verification outcomes only log; whether a reward is reported depends on
            // the fullyWatched flag in the playback listener.
            AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                public void userDeclinedToViewAd(AppLovinAd ad) {
                    LogUtil.debug(TAG, "AppLovin====userDeclinedToViewAd");
                }

                public void validationRequestFailed(AppLovinAd ad, int errorCode) {
                    LogUtil.debug(TAG, "AppLovin====validationRequestFailed");
                }

                public void userRewardRejected(AppLovinAd ad, Map<String, String> response) {
                    LogUtil.debug(TAG, "AppLovin====userRewardRejected");
                }

                public void userOverQuota(AppLovinAd ad, Map<String, String> response) {
                }

                public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
                }
            };

            AppLovinAdVideoPlaybackListener playbackListener = new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd ad) {
                    // A user started watching a video
                    LogUtil.debug(TAG, "AppLovin====videoPlaybackBegan");
                    // Playback start is the point at which the caller is told the ad is showing
                    // and the watch timer begins.
                    if (listener != null) {
                        listener.onAdShown();
                    }
                    playStartTime = System.currentTimeMillis();
                    BackgroundMusic.getInstance().pause();
                    logEvent(PLATFORM_APPLOVIN, EVENT_PLAY_SUCCESS);
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                    // A user finished watching a video
                    LogUtil.debug(TAG, "AppLovin====videoPlaybackEnded" + percentViewed + "_" + fullyWatched);
                    // Only a fully watched video is reported. Example: playback ends 30,500 ms
                    // after it began, so the server receives type "1", "30" seconds and "10" if
                    // the ad was clicked, otherwise "0".
                    if (fullyWatched) {
                        reportPlayResult(System.currentTimeMillis() - playStartTime, TYPE_APPLOVIN, appLovinClicked);
                        logEvent(PLATFORM_APPLOVIN, EVENT_PLAY_FINISH);
                    }
                    // Music resumes and a new ad is preloaded even when the video was only partly
                    // watched.
                    BackgroundMusic.getInstance().resume();
                    //收获之后，就加载下一条广告。
                    preloadAppLovinAd(activity);
                }
            };

            AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd ad) {
                    // A User opened the ad
                }

                @Override
                public void adHidden(AppLovinAd ad) {
                    // A User closed the ad
                }
            };

            AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
                @Override
                public void adClicked(AppLovinAd ad) {
                    // A User clicked on the ad
                    appLovinClicked = true;
                    logEvent(PLATFORM_APPLOVIN, EVENT_CLICK_ADS);
                }
            };

            // Show a rewarded video ad
            appLovinAd.show(activity,
                    rewardListener,
                    playbackListener, displayListener, clickListener);
        } else {
            // The preload replaces appLovinAd with a new instance before the fallback runs, so
            // showNextAvailableAd checks the new object instead of the old one.
            preloadAppLovinAd(activity);
            showNextAvailableAd(activity);
        }
    }

    /**
     * Shows the loaded Facebook ad. Playback start, completion and close are handled by the
     * listener attached in loadFacebookAd, not here.
     */
    private void showFacebookAd(Activity activity) {
        facebookClicked = false;
        facebookCompleted = false;
        // With no ad object nothing plays, but onAdShown still fires so the caller gets a
        // response.
        if (facebookAd == null) {
            LogUtil.debug(TAG, "facebook ads null");
            if (listener != null) {
                listener.onAdShown();
            }
        } else if (facebookAd.isAdInvalidated() || !facebookAd.isAdLoaded()) {
            LogUtil.debug(TAG, "facebook ads expired");
            loadFacebookAd(activity);
            showNextAvailableAd(activity);
        } else {
            LogUtil.debug(TAG, "facebook ads show");
            facebookAd.show();
        }
    }

    /**
     * Shows the loaded Google ad and attaches a per-show callback that handles open, reward, close
     * and show failure.
     */
    private void showGoogleAd(final Activity activity) {
        if (googleAd == null || !googleAd.isLoaded()) {
            //广告没有，就播放下一条。缓存没有就重新加载
            showNextAvailableAd(activity);
            googleAd = loadGoogleAd(activity);
            return;
        }
        googleRewarded = false;
        RewardedAdCallback adCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {
                // Ad opened.
                LogUtil.debug(TAG, "onRewardedAdOpened");
                if (listener != null) {
                    listener.onAdShown();
                }
                playStartTime = System.currentTimeMillis();
                BackgroundMusic.getInstance().pause();
                logEvent(PLATFORM_GOOGLE, EVENT_PLAY_SUCCESS);
            }

            @Override
            public void onRewardedAdClosed() {
                // Ad closed.
                LogUtil.debug(TAG, "onRewardedAdClosed");
                // A RewardedAd object can be shown only once, so a new one is loaded on close
                // whether or not a reward was earned.
                googleAd = loadGoogleAd(activity);
                if (googleRewarded) {
                    // For Google the click flag is passed as true, so an earned reward always
                    // reaches the server as "10".
                    reportPlayResult(System.currentTimeMillis() - playStartTime, TYPE_GOOGLE, true);
                    logEvent(PLATFORM_GOOGLE, EVENT_PLAY_FINISH);
                }
                BackgroundMusic.getInstance().resume();
            }

            @Override
            public void onUserEarnedReward(RewardItem reward) {
                // User earned reward.
                LogUtil.debug(TAG, "onUserEarnedReward");
                googleRewarded = true;
                logEvent(PLATFORM_GOOGLE, EVENT_CLICK_ADS);
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                // Ad failed to display
                LogUtil.debug(TAG, "onRewardedAdFailedToShow");
                // A failed show still calls onAdShown, logs the error code as a play failure and
                // shows the busy message to the user.
                if (listener != null) {
                    listener.onAdShown();
                }
                logEventWithInfo(PLATFORM_GOOGLE, EVENT_PLAY_FAIL, "" + errorCode);
                Toast.makeText(AppContext.getInstance(), R.string.machine_busy, Toast.LENGTH_LONG).show();
            }
        };
        // The show call goes through SpecialsBridge.rewardedAdShow with this callback, not through
        // googleAd directly.
        SpecialsBridge.rewardedAdShow(googleAd, activity, adCallback);
    }

    //换广告来播放
    private void showNextAvailableAd(Activity activity) {
        if (googleAd != null && googleAd.isLoaded()) {
            LogUtil.debug(TAG, "cxchangeAppAdsPlatform4");
            showGoogleAd(activity);
        } else if (facebookAd != null && facebookAd.isAdLoaded()) {
            LogUtil.debug(TAG, "cxchangeAppAdsPlatform3");
            showFacebookAd(activity);
        } else if (appLovinAd != null && appLovinAd.isAdReadyToDisplay()) {
            LogUtil.debug(TAG, "cxchangeAppAdsPlatform1");
            showAppLovinAd(activity);
        }
    }

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static AdsPlayHelper2 getInstance() {
        if (instance == null) {
            synchronized (AdsPlayHelper2.class) {
                instance = new AdsPlayHelper2();
            }
        }
        return instance;
    }

    /**
     * Creates a new AppLovin instance on the application context at every call and starts loading
     * it. Readiness is checked later through isAdReadyToDisplay, and a load failure is logged as a
     * play failure together with its error code.
     */
    private void preloadAppLovinAd(Activity activity) {
        appLovinAd = AppLovinIncentivizedInterstitial.create(AppContext.getInstance());
        appLovinAd.preload(new AppLovinAdLoadListener() {

            @Override
            public void adReceived(AppLovinAd arg) {
                // A rewarded video was successfully loaded.
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                // A rewarded video failed to load.
                logEventWithInfo(PLATFORM_APPLOVIN, EVENT_PLAY_FAIL, "" + errorCode);
            }
        });
    }

    /**
     * Builds and loads a new Facebook rewarded ad on the given activity. The listener reloads the
     * ad when it closes, so each play is followed by a new load.
     */
    private void loadFacebookAd(Activity activity) {
        if (facebookAd != null) {
            // The previous ad is destroyed before it is replaced, so at most one Facebook ad
            // object is held at a time.
            facebookAd.destroy();
            facebookAd = null;
        }
        facebookAd = new RewardedVideoAd(activity, FACEBOOK_PLACEMENT_ID);
        RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad is load failed error function.
                logEventWithInfo(PLATFORM_FACEBOOK, EVENT_PLAY_FAIL, error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked callback.
                facebookClicked = true;
                logEvent(PLATFORM_FACEBOOK, EVENT_CLICK_ADS);
            }

            // The impression callback is treated as playback start: the listener is told, the
            // timer starts and music pauses.
            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression is logged callback.
                if (listener != null) {
                    listener.onAdShown();
                }
                playStartTime = System.currentTimeMillis();
                BackgroundMusic.getInstance().pause();
                logEvent(PLATFORM_FACEBOOK, EVENT_PLAY_SUCCESS);
            }

            @Override
            public void onRewardedVideoCompleted() {
                //奖励生效的回调
                facebookCompleted = true;
                logEvent(PLATFORM_FACEBOOK, EVENT_PLAY_FINISH);
            }

            // A close is reported only if completion was seen during this play. The ad is then
            // reloaded on the same activity captured by this listener.
            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed.
                if (facebookCompleted) {
                    reportPlayResult(System.currentTimeMillis() - playStartTime, TYPE_FACEBOOK, facebookClicked);
                }
                BackgroundMusic.getInstance().resume();
                loadFacebookAd(activity);
            }
        };

        facebookAd.setAdListener(adListener);

        // Request an ad
        facebookAd.loadAd();
    }

    /**
     * Sends one event with the user id, platform and an empty info value to both Umeng and
     * Firebase. It dereferences getUserInfo() directly, so user info must exist whenever an ad
     * event fires.
     */
    private void logEvent(String platform, String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSessionManager.getInstance().getUserInfo().id);
        params.put("platform", platform);
        params.put("info", "");
        MobclickAgent.onEvent(AppContext.getInstance(), name, params);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getInstance());
        Bundle bundle = new Bundle();
        bundle.putString("uid", UserSessionManager.getInstance().getUserInfo().id);
        bundle.putString("info", "");
        bundle.putString("platform", platform);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Same as logEvent, but carries an error code or message in "info".
     */
    private void logEventWithInfo(String platform, String name, String info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSessionManager.getInstance().getUserInfo().id);
        params.put("platform", platform);
        params.put("info", info);
        MobclickAgent.onEvent(AppContext.getInstance(), name, params);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(AppContext.getInstance());
        Bundle bundle = new Bundle();
        bundle.putString("uid", UserSessionManager.getInstance().getUserInfo().id);
        bundle.putString("info", info);
        bundle.putString("platform", platform);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    /**
     * Reports a play as type, whole seconds and click weight. Example: duration 12,345 ms, type
     * Google, clicked, gives "2", "12", "10". The division truncates, so any play shorter than
     * 1,000 ms reports "0".
     */
    private void reportPlayResult(long duration, int type, boolean isClick) {
        ApiRequests.useFreeNum("" + type, "" + (duration / 1000), isClick ? "10" : "0", new ResultListener() {
            @Override
            public void onResult(int code, String msg, String result) {
                // Any server reply, whatever its code, refreshes session data and forwards msg to
                // onRewarded. A transport error only shows a toast and does not call onRewarded.
                UserSessionManager.getInstance().syncData();
                if (AdsPlayHelper2.this.listener != null) {
                    AdsPlayHelper2.this.listener.onRewarded(msg);
                }
            }

            @Override
            public void onError(int status, String error) {
                Toast.makeText(AppContext.getInstance(), error, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Entry point for playing an ad: stores the listener, logs a request event for the chosen
     * network and calls that network's show method with the activity taken from the weak
     * reference.
     */
    public void showAds(WeakReference<Activity> activityRef, int type, AdsPlayListener listener) {
        this.listener = listener;
        LogUtil.debug(TAG, "type==" + type);
        if (type == TYPE_APPLOVIN) {
            logEvent(PLATFORM_APPLOVIN, EVENT_REQUEST_ADS);
            showAppLovinAd(activityRef.get());
        } else if (type == TYPE_GOOGLE) {
            logEvent(PLATFORM_GOOGLE, EVENT_REQUEST_ADS);
            showGoogleAd(activityRef.get());
        } else {
            logEvent(PLATFORM_FACEBOOK, EVENT_REQUEST_ADS);
            showFacebookAd(activityRef.get());
        }
    }

    /**
     * Returns the new RewardedAd right away while the load is still in progress; isLoaded()
     * becomes true only after onRewardedAdLoaded.
     */
    public RewardedAd loadGoogleAd(final Activity activity) {
        RewardedAd ad = new RewardedAd(activity, GOOGLE_REWARDED_AD_UNIT_ID);
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                LogUtil.debug(TAG, "onRewardedAdLoaded");
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                LogUtil.debug(TAG, "onRewardedAdFailedToLoad" + errorCode);
            }
        };
        ad.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return ad;
    }

    /**
     * Starts loading one ad per network so that a later showAds call can find a ready ad instead
     * of falling back.
     */
    public void initAds(Activity activity) {
        preloadAppLovinAd(activity);
        googleAd = loadGoogleAd(activity);
        loadFacebookAd(activity);
    }

}
