/*
 * Holds one partial wake lock, also flagged ON_AFTER_RELEASE and created from the application
 * context on first use, which keeps the CPU running between acquireWakeLock and releaseWakeLock.
 */
package com.pridatra.catchtoy.helper;

import android.content.Context;
import android.os.PowerManager;

import com.pridatra.catchtoy.AppContext;
import com.pridatra.catchtoy.util.LogUtil;

public class WakeLockHelper {
    private static final String TAG = WakeLockHelper.class.getSimpleName();
    private static WakeLockHelper instance;
    private PowerManager.WakeLock wakeLock = null;

    private WakeLockHelper(Context context) {
        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        wakeLock = pm
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "come_in_lv_home");

    }

    /**
     * Creation happens inside the lock, so concurrent first calls build only one instance.
     */
    public static WakeLockHelper getInstance() {
        synchronized (WakeLockHelper.class) {
            if (instance == null) {
                instance = new WakeLockHelper(AppContext.getContext());
            }
            return instance;
        }
    }

    public void acquireWakeLock() {
        if (wakeLock != null) {
            // Acquired without a timeout, so the lock stays held until releaseWakeLock runs.
            wakeLock.acquire();
            LogUtil.v(TAG, "Acquire wakelock");
        }
    }

    /**
     * The field is nulled after release, so later acquire and release calls on the same instance
     * do nothing.
     */
    public void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
            LogUtil.v(TAG, "Release wakelock");
        }
    }
}
