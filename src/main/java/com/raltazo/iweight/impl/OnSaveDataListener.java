package com.raltazo.iweight.impl;

import com.raltazo.iweight.entity.UserInfo;

/**
 * Asks for a reading to be saved for the given user (the user carries the reading).
 */
public interface OnSaveDataListener {
    void onSaveData(UserInfo userInfo);
}
