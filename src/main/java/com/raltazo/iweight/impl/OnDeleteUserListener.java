package com.raltazo.iweight.impl;

/**
 * Result of deleting a user on the server.
 */
public interface OnDeleteUserListener {
    void onDeleteState(boolean isSuccess);
}
