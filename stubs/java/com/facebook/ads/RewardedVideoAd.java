// Stand-in for Facebook Audience Network (com.facebook.ads): rewarded video that loads, plays to the end and rewards.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // Always loads here; the real ad may call onError.
        handler.post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    // Shows the loaded ad once: impression, completion, close.
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        // Impression, completion and close fire together, with no video played.
        handler.post(() -> {
            RewardedVideoAdListener current = listener;
            if (current != null) {
                current.onLoggingImpression(this);
                current.onRewardedVideoCompleted();
                current.onRewardedVideoClosed();
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        destroyed = true;
        loaded = false;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
