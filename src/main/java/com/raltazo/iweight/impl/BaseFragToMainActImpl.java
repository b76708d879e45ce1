package com.raltazo.iweight.impl;

import aicare.net.cn.iweightlibrary.entity.User;

import com.raltazo.iweight.entity.UserInfo;

import java.util.List;

/**
 * Calls a fragment makes on its hosting main activity: BLE scanning and connection, syncing of
 * users, history, unit and date, and user or visitor changes.
 */
public interface BaseFragToMainActImpl {

    boolean isBleEnable();

    int getConnectState();

    void setMode(int mode);

    void disConnect();

    void logout();

    void startLeScan();

    void stopLeScan();

    void onSaveData(String unit, float weight, float fat);

    void syncFitbit(String authCode);

    void syncGoogleFit(String authCode);

    void connectDevice(String mac);

    void showBleDialog();

    void changToVisitor(UserInfo userInfo);

    void closeVisitor(boolean resetVisitor);

    void syncUserList(List<User> list);

    void syncHistory();

    void syncUnit(byte b);

    void syncDate();

    void updateUser(User user);

    void getDecimalInfo();

    void changeBabyMode(boolean isOn);

    boolean isConnect();


    void userChanged(UserInfo userInfo, boolean upCloud);

    void syncUser(User user);

}
