package com.raltazo.iweight.impl;

/**
 * Told by MyApplication when the app goes to the background or comes back to the foreground.
 */
public interface OnAppStatusListener {
    void OnAppStatus(boolean isForeground);
}
