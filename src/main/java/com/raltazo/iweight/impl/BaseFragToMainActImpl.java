/*
 * Declares what an implementer must offer: Bluetooth enable and connection state, scanning and
 * connecting by MAC, saving a weight and fat reading, syncing users, history, unit and date,
 * Fitbit and Google Fit sync, and switching visitor or baby mode. The interface itself holds no
 * state.
 */
package com.raltazo.iweight.impl;

import aicare.net.cn.iweightlibrary.entity.User;

import com.raltazo.iweight.entity.UserInfo;

import java.util.List;

public interface BaseFragToMainActImpl {

    boolean isBleEnable();

    int getConnectState();

    void setMode(int mode);

    void disConnect();

    void logout();

    void startLeScan();

    void stopLeScan();

    void onSaveData(String userName, float weight, float fat);

    void syncFitbit(String userName);

    void syncGoogleFit(String userName);

    void connectDevice(String mac);

    void showBleDialog();

    void changToVisitor(UserInfo userInfo);

    void closeVisitor(boolean toHome);

    void syncUserList(List<User> list);

    void syncHistory();

    void syncUnit(byte unit);

    void syncDate();

    void updateUser(User user);

    void getDecimalInfo();

    void changeBabyMode(boolean isOn);

    boolean isConnect();


    void userChanged(UserInfo userInfo, boolean isChangeHome);

    void syncUser(User user);

}
