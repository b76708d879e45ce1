package com.raltazo.iweight.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Puts the app's language back on a context's resources (a WebView resets it).
 */
public class LocalReceiver {

    /**
     * @param language a language code, or "" for the phone's language
     */
    public static void setDefaultLanguage(Context context, String language) {
        Locale locale = TextUtils.isEmpty(language) ? Locale.getDefault() : new Locale(language);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
