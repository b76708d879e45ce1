package com.raltazo.iweight.impl;

/**
 * Result of deleting one record on the server; position is the record's list position, -1 on
 * failure.
 */
public interface OnDeleteDataListener {
    void onDeleteState(boolean isSuccess, int position);
}
