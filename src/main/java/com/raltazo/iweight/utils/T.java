/*
 * Shows short, long or custom-duration toasts through a single Toast held in a static field. The
 * first call creates it from the given context, and every later call reuses it, replacing its text
 * and duration. A new message therefore overwrites the one on screen instead of queuing behind it.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示工具类
 */
public class T {

    /**
     * Set by whichever method runs first and never cleared, so it keeps that first caller's
     * Context for the life of the process; later calls ignore their context argument.
     */
    private static Toast mToast;

    public static void showShort(Context context, CharSequence content) {
        if (mToast == null) {
            mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showShort(Context context, int textResId) {
        if (mToast == null) {
            mToast = Toast.makeText(context, textResId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(textResId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void showLong(Context context, CharSequence content) {
        if ( mToast == null) {
            mToast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        }  else {
            mToast.setText(content);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public static void showLong(Context context, int descriptionRes) {
        if ( mToast == null) {
            mToast = Toast.makeText(context, descriptionRes, Toast.LENGTH_LONG);
        } else {
            mToast.setText(descriptionRes);
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    public static void show(Context context, CharSequence content, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context, content, duration);
        } else {
            mToast.setText(content);
            mToast.setDuration(duration);
        }
        mToast.show();

    }

    /**
     * The int overloads take a string resource id, which setText resolves through the toast's
     * first context.
     */
    public static void show(Context context, int descriptionRes, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context, descriptionRes, duration);
        } else {
            mToast.setText(descriptionRes);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
