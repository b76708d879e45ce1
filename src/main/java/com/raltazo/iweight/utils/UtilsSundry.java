package com.raltazo.iweight.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Rounding, the phone's language and region, and the photo cache.
 */
public class UtilsSundry {

    /**
     * Rounds half up to one decimal: 22.45 gives 22.5.
     */
    public static float baoLiuYiWei(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, RoundingMode.HALF_UP).floatValue();
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public static boolean isEN(Context context) {
        return "en".equals(locale(context).getLanguage());
    }

    public static boolean isAu(Context context) {
        return "AU".equals(locale(context).getCountry());
    }

    /**
     * Chinese language in mainland China.
     */
    public static boolean isInChina(Context context) {
        Locale locale = locale(context);
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

    public static boolean isJP(Context context) {
        return "ja".equals(locale(context).getLanguage());
    }

    public static boolean isKo(Context context) {
        return "ko".equals(locale(context).getLanguage());
    }

    /**
     * Deletes the cached head photo.
     */
    public static void deleteimg() {
        new File(StringConstant.img_HeadIcon).delete();
    }
}
