// Stand-in for SafeDK instrumentation (com.safedk.android.analytics.brandsafety): ad-click detection, which does nothing here.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {

    private BrandSafetyUtils() {
    }

    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
