package com.raltazo.iweight.impl;

/**
 * Result of unbinding a scale on the server.
 */
public interface OnDeleteDeviceListener {
    void onDeleteState(boolean isSuccess);
}
