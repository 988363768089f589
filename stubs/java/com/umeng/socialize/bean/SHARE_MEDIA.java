// Stand-in for Umeng share (com.umeng.socialize.bean): share platforms, each with the app that receives it.
package com.umeng.socialize.bean;

import java.util.Locale;

/**
 * Only two platforms, far fewer than Umeng's SHARE_MEDIA.
 */
public enum SHARE_MEDIA {
    FACEBOOK("com.facebook.katana"),
    FACEBOOK_MESSAGER("com.facebook.orca");

    private final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }

    public String getName() {
        return name().toLowerCase(Locale.US);
    }

    // Read by ShareAction.
    public String getPackageName() {
        return packageName;
    }
}
