package com.raltazo.iweight.impl;

import aicare.net.cn.iweightlibrary.entity.FatData;

import com.raltazo.iweight.entity.UserInfo;

/**
 * Asks for a reading to be saved for the given user (the user carries the reading), to be saved
 * for a new user, or to be dropped.
 */
public interface OnSaveDataListener {
    void onSaveData(UserInfo userInfo);

    void toAddUser(FatData fatData);

    void onCancel();
}
