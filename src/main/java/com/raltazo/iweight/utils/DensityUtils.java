/*
 * Converts dp to pixels and reads the screen width, both from the display metrics of the context's
 * resources.
 */
package com.raltazo.iweight.utils;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Rounded to the nearest pixel: 180 dp at density 2.75 gives 495 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
