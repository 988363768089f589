/*
 * Reads the device locale for country and language and keeps the user's language choice in
 * PrefsHelper as two separate values, a code and a list position. The setters write these
 * independently, so callers must set both to keep them in step. getLanguage prefers the stored
 * code and falls back to the device locale.
 */
package com.pridatra.catchtoy.util;

import android.text.TextUtils;

import com.pridatra.catchtoy.helper.PrefsHelper;

import java.util.Locale;

/**
 * Locale info and the language chosen in the settings.
 */
public class DeviceUtil {

    /**
     * The device's country code, e.g. "US".
     */
    public static String getCountry() {
        // Empty when the default locale has no country.
        return Locale.getDefault().getCountry();
    }

    /**
     * The language code chosen in the settings, or the device's language when none was chosen.
     */
    public static String getLanguage() {
        String language = PrefsHelper.getInstance().getLanguage();
        if (TextUtils.isEmpty(language)) {
            // A null and an empty value both count as not chosen. For example, with no choice
            // stored, a de-DE device gives "de".
            return Locale.getDefault().getLanguage();
        }
        return language;
    }

    public static void setLanguageCode(String code) {
        PrefsHelper.getInstance().setLanguage(code);
    }

    /**
     * Position of the chosen language in the settings list; 0 until one is chosen.
     */
    public static int getLanguageIndex() {
        return PrefsHelper.getInstance().getLanguageIndex();
    }

    public static void setLanguageIndex(int index) {
        PrefsHelper.getInstance().setLanguageIndex(index);
    }
}
