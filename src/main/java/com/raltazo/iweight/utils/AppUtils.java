/*
 * Static lookups of the installed package's version name and label, and of the language of the
 * current configuration.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's name, version and language.
 */
public class AppUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getLanguage(Context context) {
        // A language code without the region, e.g. "en" for both British and American English.
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
