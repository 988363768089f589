/*
 * Shows rewarded video ads from Facebook Audience Network, falling back to AppLovin, and reports
 * the outcome to the caller through AdsCallback. preloadAds starts loading on both networks.
 * playAd stores the callback and tries Facebook first; the show methods then fall through to
 * whichever network is ready or, if neither is, call onAdStart with no reward. The SDK listeners
 * share the callback, the click and reward flags and the shown time on the single instance. They
 * pause background music when playback starts, resume it when it ends, and load a fresh ad for the
 * next request, logging each stage to both Umeng and Firebase Analytics.
 */
package com.pridatra.catchtoy.helper;

import android.app.Activity;
import android.os.Bundle;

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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.BackgroundMusic;
import com.pridatra.catchtoy.manager.UserSessionManager;
import com.pridatra.catchtoy.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdsPlayHelper {

	private static AdsPlayHelper instance;

	/**
	 * Creates the shared instance on first call; later calls return the same object, so every
	 * caller shares the callback and flags below.
	 */
	public static AdsPlayHelper getInstance(){
		if(instance==null){
			synchronized (AdsPlayHelper.class){
				instance = new AdsPlayHelper();
			}
		}
		return instance;
	}

	private static final String FACEBOOK_PLACEMENT_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
	private static final String TAG = "AdsPlayHelper";
	private static final String EVENT_REQUEST_ADS = "requestAds";
	private static final String EVENT_PLAY_SUCCESS = "AdsPlaySuc";
	private static final String EVENT_PLAY_FAIL = "AdsPlayFail";
	private static final String EVENT_CLICK = "clickAds";
	private static final String EVENT_PLAY_FINISH = "AdsPlayFinish";

	private static final String PLATFORM_APPLOVIN = "AppLovin";
	private static final String PLATFORM_FACEBOOK = "Facebook";

	private static final int APPLOVIN_REWARD_TYPE = 1;
	private static final int FACEBOOK_REWARD_TYPE = 3;


	private RewardedVideoAd facebookAd;
	private AppLovinIncentivizedInterstitial appLovinAd;
	/**
	 * Set by playAd and replaced on every call, so only the most recent requester hears onAdStart
	 * and onRewardGranted.
	 */
	private AdsCallback callback;
	/**
	 * Set when Facebook logs an impression; the close handler subtracts it from the current time
	 * to get the view length in milliseconds.
	 */
	private long adShownTime = 0l;
	private boolean facebookClicked;
	private boolean appLovinClicked;
	/**
	 * Cleared in showFacebookAd and set once the Facebook video completes; the close handler
	 * grants a reward only when it is true, so closing early gives nothing.
	 */
	private boolean rewardEarned;

	/**
	 * onAdStart fires when playback begins and also when no ad can be shown, so it marks the end
	 * of waiting rather than proof that an ad played; onRewardGranted follows only a completed
	 * view.
	 */
	public interface AdsCallback{
		void onAdStart();
		void onRewardGranted();
	}

	// Shows whichever platform has an ad ready, else notifies the callback
	private void showAvailableAd(Activity context){
		// Facebook is preferred; AppLovin is tried only when the Facebook ad is missing or not yet
		// loaded.
		if(facebookAd != null&&facebookAd.isAdLoaded()) {
			LogUtil.log(TAG,"cxchangeAppAdsPlatform3");
			showFacebookAd(context);
		}
		else if(appLovinAd != null&&appLovinAd.isAdReadyToDisplay()) {
			LogUtil.log(TAG,"cxchangeAppAdsPlatform1");
			showAppLovinAd(context);
		}
		else{
			// With nothing ready, the caller is still released through onAdStart, but no reward
			// follows.
			if(callback != null)
				callback.onAdStart();
		}
	}

	private void preloadAppLovinAd(Activity context) {
		// Each preload creates a new AppLovin object from the application context and replaces the
		// previous one.
		appLovinAd = AppLovinIncentivizedInterstitial.create(AppContext.getInstance());
		appLovinAd.preload(new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {}

			@Override
			public void failedToReceiveAd(int errorCode) {
				logEventWithInfo(PLATFORM_APPLOVIN, EVENT_PLAY_FAIL, errorCode+"");
			}
		});
	}

	private void loadFacebookAd(Activity context) {
		// The previous ad is destroyed before being replaced, so only one Facebook ad object is
		// held at a time.
		if (facebookAd != null) {
			facebookAd.destroy();
			facebookAd = null;
		}

		facebookAd = new RewardedVideoAd(context, FACEBOOK_PLACEMENT_ID);

		facebookAd.setAdListener(new RewardedVideoAdListener() {
			@Override
			public void onError(Ad ad, AdError error) {
				logEventWithInfo(PLATFORM_FACEBOOK, EVENT_PLAY_FAIL, error.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
				facebookClicked = true;
				logEvent(PLATFORM_FACEBOOK, EVENT_CLICK);
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// The impression marks the real start of playback: the caller is told, the clock
				// starts and music pauses.
				if(callback!=null)
					callback.onAdStart();
				adShownTime = System.currentTimeMillis();
				BackgroundMusic.getInstance().pause();
				logEvent(PLATFORM_FACEBOOK, EVENT_PLAY_SUCCESS);
			}

			@Override
			public void onRewardedVideoCompleted() {
				rewardEarned = true;
				logEvent(PLATFORM_FACEBOOK, EVENT_PLAY_FINISH);
			}

			@Override
			public void onRewardedVideoClosed() {
				// A reward is granted only if onRewardedVideoCompleted ran during this showing.
				if(rewardEarned)
					reportReward(System.currentTimeMillis() - adShownTime,FACEBOOK_REWARD_TYPE,facebookClicked);
				BackgroundMusic.getInstance().resume();
				// Loads a replacement with the same Activity so the next playAd has an ad ready;
				// the reload also destroys the closed ad.
				loadFacebookAd(context);
			}
		});

		facebookAd.loadAd();
	}

	/**
	 * Sends the same uid, platform and empty info to Umeng and Firebase; logEventWithInfo differs
	 * only by carrying a failure detail such as an error code or message.
	 */
	private void logEvent(String platform,String event) {
		HashMap<String,String> param = new HashMap<>();
		param.put("uid",UserSessionManager.getInstance().getUserInfo().id);
		param.put("platform", platform);
		param.put("info","");
		MobclickAgent.onEvent(AppContext.getInstance(),event,param);
		Bundle bundle = new Bundle();
		bundle.putString("uid", UserSessionManager.getInstance().getUserInfo().id);
		bundle.putString("info","");
		bundle.putString("platform", platform);
		FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent(event, bundle);
	}

	private void logEventWithInfo(String platform,String event,String info) {
		HashMap<String,String> param = new HashMap<>();
		param.put("uid",UserSessionManager.getInstance().getUserInfo().id);
		param.put("platform", platform);
		param.put("info",info);
		MobclickAgent.onEvent(AppContext.getInstance(),event,param);
		Bundle bundle = new Bundle();
		bundle.putString("uid", UserSessionManager.getInstance().getUserInfo().id);
		bundle.putString("info", info);
		bundle.putString("platform", platform);
		FirebaseAnalytics.getInstance(AppContext.getInstance()).logEvent(event, bundle);
	}

	/**
	 * Call before playAd so that the networks have time to finish loading.
	 */
	public void preloadAds(Activity context){
		preloadAppLovinAd(context);
		loadFacebookAd(context);
	}

	public void playAd(WeakReference<Activity> contextRef, AdsCallback callback){
		this.callback = callback;
		// The request is logged under Facebook because Facebook is tried first.
		logEvent(PLATFORM_FACEBOOK, EVENT_REQUEST_ADS);
		showFacebookAd(contextRef.get());
	}

	/**
	 * Notifies the current callback that a reward is due.
	 */
	private void reportReward(long time, int type,boolean click) {
		if(callback!=null)
			callback.onRewardGranted();
	}

	private void showAppLovinAd(Activity context) {
		appLovinClicked = false;
		// Checked again here because readiness may have changed since showAvailableAd looked.
		if (appLovinAd != null&&appLovinAd.isAdReadyToDisplay()) {
			AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
				@Override
				public void userDeclinedToViewAd(AppLovinAd ad) {
					LogUtil.log(TAG,"AppLovin====userDeclinedToViewAd");
				}
				@Override
				public void userRewardRejected(AppLovinAd ad, Map<String, String> options) {
					LogUtil.log(TAG,"AppLovin====userRewardRejected");
				}
				@Override
				public void validationRequestFailed(AppLovinAd ad, int responseCode) {
					LogUtil.log(TAG,"AppLovin====validationRequestFailed");
				}
				@Override
				public void userOverQuota(AppLovinAd ad, Map<String, String> options) {}
				@Override
				public void userRewardVerified(AppLovinAd ad, Map<String, String> options) {}
			};
			AppLovinAdVideoPlaybackListener playListener = new AppLovinAdVideoPlaybackListener() {
				@Override
				public void videoPlaybackBegan(AppLovinAd ad) {
					LogUtil.log(TAG,"AppLovin====videoPlaybackBegan");
					if(callback!=null)
						callback.onAdStart();
					BackgroundMusic.getInstance().pause();
					logEvent(PLATFORM_APPLOVIN, EVENT_PLAY_SUCCESS);
				}

				@Override
				public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
					LogUtil.log(TAG,"AppLovin====videoPlaybackEnded"+percentViewed+"_"+fullyWatched);
					// AppLovin grants a reward only when the whole video was watched; a partial
					// view still resumes music and preloads the next ad.
					if(fullyWatched) {
						reportReward(System.currentTimeMillis() - adShownTime,APPLOVIN_REWARD_TYPE,appLovinClicked);
						logEvent(PLATFORM_APPLOVIN, EVENT_PLAY_FINISH);
					}
					BackgroundMusic.getInstance().resume();
					preloadAppLovinAd(context);
				}
			};
			AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
				@Override
				public void adDisplayed(AppLovinAd ad) {}

				@Override
				public void adHidden(AppLovinAd ad) {
				}
			};
			AppLovinAdClickListener clickListener = new AppLovinAdClickListener(){
				@Override
				public void adClicked(AppLovinAd ad) {
					appLovinClicked = true;
					logEvent(PLATFORM_APPLOVIN, EVENT_CLICK);
				}
			};
			appLovinAd.show(context, rewardListener, playListener, displayListener,clickListener);
		}
		else{
			// When AppLovin is not ready, a preload starts for later and showAvailableAd picks
			// Facebook or releases the caller.
			preloadAppLovinAd(context);
			showAvailableAd(context);
		}
	}

	private void showFacebookAd(Activity context) {
		// Flags are reset before each attempt so that click and reward state from an earlier
		// showing cannot carry over.
		facebookClicked = false;
		rewardEarned = false;
		if(facebookAd == null){
			LogUtil.log(TAG,"facebook ads null");
			if(callback!=null)
				callback.onAdStart();
			return;
		}
		// A loaded ad can still be invalidated once it expires, so both checks must pass before
		// show.
		if (!facebookAd.isAdInvalidated()&& facebookAd.isAdLoaded()) {
			LogUtil.log(TAG,"facebook ads show");
			facebookAd.show();
		} else {
			LogUtil.log(TAG,"facebook ads expired");
			// Starts a fresh Facebook load and meanwhile tries whichever ad is ready now.
			loadFacebookAd(context);
			showAvailableAd(context);
		}
	}
}
