package com.raltazo.iweight.impl;

/**
 * Result of a request that answers with a JSON code.
 */
public interface OnRequestListener {
    void onRequestSuccess(int code);

    void onRequestError();
}
