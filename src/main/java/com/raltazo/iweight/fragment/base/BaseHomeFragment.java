/*
 * Drives the home screen of a Bluetooth body-scale app: it scans for scales, recognises
 * broadcasts, picks up weight and fat readings, syncs users and mode to the scale, and shows
 * progress in the toolbar subtitle. Data flows from startScan through onGetAicareDevice to
 * judgeDevice and operatorDevice, which either parse a broadcast into onGetWeightData or ask impl
 * to connect. Connected scales then report through onStateChanged, onGetSettingStatus and
 * onGetFatData. The static fields weightState, isScanned, isNewTest, isBabyMode, title and
 * subTitle are shared by every instance. Most callbacks do nothing until startScan has set
 * isScanned.
 */
package com.raltazo.iweight.fragment.base;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;
import aicare.net.cn.iweightlibrary.utils.L;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.config.BleConfig;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnSaveDataListener;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.AddVisitorActivity;
import com.raltazo.iweight.ui.DeviceRecordActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.ZhShareActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.popupwindow.HomeMenuPopWindow;
import com.raltazo.iweight.ui.popupwindow.QueryDataPopWindow;
import com.raltazo.iweight.ui.popupwindow.UserListPopWindow;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;

/**
 * Abstract home fragment that receives callbacks from the main activity, the home menu, the user
 * list popup and the save-data listener; impl, deviceData, deviceDataList, currentUser,
 * userInfoList, usersSQLiteDAO and emailAddress are inherited fields.
 */
public abstract class BaseHomeFragment extends BaseFragment implements MainActivity.MainActToHomeFragImpl,
        BaseMenuAdapter.OnMenuClickListener, UserListPopWindow.OnUserSelectedListener, OnSaveDataListener {
    /**
     * The STATE_ codes sit in 993–999; setSubTitle also handles the raw codes 10, 1000, 1001 and
     * 1004, and 10 equals BluetoothAdapter.STATE_OFF.
     */
    public static final int STATE_START_WEIGHT = 998;
    public static final int STATE_SCANNING = 999;
    public static final int STATE_ADC_MEASURING = 996;
    public static final int STATE_HAS_RECORD = 994;
    public static final int STATE_WEIGHTING = 997;
    public static final int STATE_WEIGHT_FINISH = 995;

    public static final int STATE_TIME_OUT = 993;//测量超时

    /**
     * Shared by all instances; every setSubTitle call rewrites subTitle, and title is shown only
     * while showTitle is true.
     */
    public static String title;
    public static String subTitle;
    public static boolean showTitle;
    /**
     * Stays false until the first stable weight and is reset on disconnect (state 1000); while
     * false, the next stable reading resends the measuring mode.
     */
    protected static boolean isNewTest;
    /**
     * Gate for most scale callbacks; set by startScan and cleared when Bluetooth turns off or the
     * fragment is destroyed.
     */
    private static boolean isScanned;
    /**
     * Starts at -1 and holds the last state passed to setSubTitle; onActivityCreated and
     * onHiddenChanged read it to avoid rescanning while scanning (999) or connecting (1001).
     */
    public static int weightState = -1;
    public static boolean isBabyMode;
    /**
     * Static, so isBabyMode is seeded from the user only once per process; after that only
     * currentUserChanged updates it.
     */
    private static boolean isSetBabyMode;
    /**
     * Created on setting status 17 and filled with stored records by onGetFatData; status 18
     * confirms it and shows its size. Set to null after records are deleted, and stored records
     * are dropped while it is null.
     */
    private ArrayList<FatData> historyDataList;
    private final String TAG = "BaseHomeFragment";
    private UserListPopWindow userListPopWindow;
    private HomeMenuPopWindow homeMenuPopWindow;
    protected Context mContext;
    protected UserInfo mOldUserInfo;//记录上次设置模式时的用户，用户变化时重新设置模式

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mContext is assigned only when the base class returns a view; until then setSubTitle
        // records the state but changes no text.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        initHomeBaseData();
        if (v != null) {
            mContext = v.getContext();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitleLeft(currentUser);
    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 第一次进入APP,或者当前页面不是重新扫描,开始扫描设备
        if (!isScanned && impl != null && !impl.isConnect() && weightState != STATE_SCANNING && weightState != 1001) {
            startScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the shared flags so that the next home fragment instance scans again.
        isScanned = false;
        weightState = -1;
    }

    private void initHomeBaseData() {
        if (!isSetBabyMode) {
            isBabyMode = DataUtils.isBaby(currentUser);
            isSetBabyMode = true;
        }
    }

    /**
     * 设置副标题
     *
     * @param state 状态
     */
    public void setSubTitle(int state, String s) {
        // The state is stored before the context check, so weightState stays current even when no
        // text can be built.
        setWeightState(state);
        if (mContext == null) {
            return;
        }
        if (state == STATE_SCANNING) {
            subTitle = mContext.getString(R.string.state_scanning_device);
            WriteLogHandler.getInstance().writeLog("APP状态:蓝牙扫描中...");
        } else if (state == 10) {
            subTitle = mContext.getString(R.string.state_ble_disabled);
            WriteLogHandler.getInstance().writeLog("APP状态:蓝牙未开启");
        }
        //蓝牙断开连接
        else if (state == 1000) {
            subTitle = mContext.getString(R.string.state_disconnected);
            WriteLogHandler.getInstance().writeLog("APP状态:蓝牙断开连接,点击重试:" + s);
        }
        //蓝牙已连接
        else if (state == 1004) {
            subTitle = mContext.getString(R.string.state_connected, s);
            WriteLogHandler.getInstance().writeLog("APP状态:蓝牙连接成功:" + s);
        } else if (state == 1001) {
            subTitle = mContext.getString(R.string.state_connecting);
            WriteLogHandler.getInstance().writeLog("APP状态:蓝牙连接中:" + s);
        } else if (state == STATE_START_WEIGHT || state == STATE_TIME_OUT) {
            subTitle = mContext.getString(R.string.state_start_weight);
        } else if (state == STATE_WEIGHTING) {
            subTitle = mContext.getString(R.string.state_weighting);
        } else if (state == STATE_ADC_MEASURING) {
            // For a pregnancy-mode user the subtitle keeps its previous text, and only the log
            // line is written.
            if (currentUser != null && currentUser.getRole() != Configs.USER_MODE_PREGNANCY) {
                subTitle = mContext.getString(R.string.state_adc_measuring);
            }
            WriteLogHandler.getInstance().writeLog("APP状态:测量阻抗中.");
        } else if (state == STATE_WEIGHT_FINISH) {
            subTitle = mContext.getString(R.string.state_weight_finish);
            WriteLogHandler.getInstance().writeLog("APP状态:测量完成.");
        } else if (state == STATE_HAS_RECORD) {
            // With three history records the subtitle becomes state_has_record filled with 3; a
            // null or empty list blanks it.
            if (historyDataList != null && historyDataList.size() > 0) {
                subTitle = mContext.getString(R.string.state_has_record, historyDataList.size());
            } else {
                subTitle = "";
            }
        } else {
            subTitle = "";
        }
        // Hands the result to the two-string overload from the base class, which blanks the title
        // unless showTitle is set.
        setSubTitle(showTitle ? title : "", subTitle);
    }

    protected String getTitle(CustomDeviceData deviceData) {
        if (deviceData != null) {
            String customName = deviceData.getCustomName();
            // An empty custom name falls back to the device address.
            return TextUtils.isEmpty(customName) ? deviceData.getAddress() : customName;
        } else {
            return "";
        }
    }

    public static void setWeightState(int weightState) {
        BaseHomeFragment.weightState = weightState;
    }

    @Override
    protected void onTitleMiddleClick(View view) {
        // The subtitle acts as a button: when Bluetooth is off it retries the scan, when
        // disconnected it reconnects the known address or rescans if there is none, and when
        // records are pending it opens the record list.
        if (weightState == 10) {
            //开启蓝牙
            startScan();
        } else if (weightState == 1000) {
            if (deviceData != null && !TextUtils.isEmpty(deviceData.getAddress())) {
                if (impl != null) {
                    impl.connectDevice(deviceData.getAddress());
                }
            } else {
                startScan();
            }
        } else if (weightState == STATE_HAS_RECORD) {
            toDeviceRecord();
        }
    }

    private void toDeviceRecord() {
        // onActivityResult handles the result; a DEVICE_RECORD_DELETE extra clears
        // historyDataList.
        Intent intent = new Intent(getContext(), DeviceRecordActivity.class);
        intent.putParcelableArrayListExtra(
                "DEVICE_RECORD_DATA_LIST", historyDataList);
        intent.putExtra("CURRENT_EMAIL", emailAddress);
        startActivityForResult(intent, Configs.REQUEST_CODE_HOME_TO_DEVICE_RECORD);
    }

    protected void startScan() {
        if (impl != null) {
            // Scanning starts only when BLE is enabled and no device is connected; otherwise the
            // subtitle shows the Bluetooth-disabled state and impl is asked to show its dialog.
            if (impl.isBleEnable() && !impl.isConnect()) {
                impl.startLeScan();
                isScanned = true;
                setSubTitle(STATE_SCANNING, "");
            } else {
                setSubTitle(10, "");
                impl.showBleDialog();
            }
        }
    }

    @Override
    public void onGetAicareDevice(final BroadData broadData) {
        // Broadcasts that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null || isDetached() || !isAdded()) {
            return;
        }
        if (broadData == null) {
            return;
        }
        // The first accepted broadcast fixes deviceData; after that, only broadcasts from the same
        // address are handled.
        if (deviceData == null) {
            judgeDevice(broadData);
        } else {
            if (TextUtils.equals(broadData.getAddress(), deviceData.getAddress())) {
                operatorDevice(broadData);
            }
        }
    }

    /**
     * Types 9, 15, 0 and 1 carry the weight inside the broadcast and are parsed directly; any
     * other type needs a GATT connection.
     */
    private void operatorDevice(BroadData broadData) {
        if (broadData.getDeviceType() == 9) {
            deviceData.setSpecificData(broadData.getSpecificData());
            WeiData weiData = DataUtils.bm09Data2WeightData(
                    AicareBleConfig.getBm09Data(deviceData.getAddress(), deviceData.getSpecificData()));
            if (weiData != null) {
                onGetWeightData(weiData);
            }
        } else if (broadData.getDeviceType() == 15) {
            deviceData.setSpecificData(broadData.getSpecificData());
            BM15Data bm15Data = AicareBleConfig.getBm15Data(deviceData.getAddress(), deviceData.getSpecificData());
            int did = bm15Data.getDid();
            // A did past the end of the name table falls back to entry 0; with 5 names, did 7
            // gives DID_DEVICE_NAME[0].
            if (did >= Configs.DID_DEVICE_NAME.length) {
                deviceData.setCustomName(Configs.DID_DEVICE_NAME[0]);
            } else {
                deviceData.setCustomName(Configs.DID_DEVICE_NAME[did]);
            }
            // Unit types 3 or 6 map to 2, types 2 or 5 map to 1, and every other value maps to 0.
            // The user and the database are updated only when the unit really changes.
            int unit = 0;
            switch (bm15Data.getUnitType()) {
                case 3:
                case 6:
                    unit = 2;
                    break;
                case 2:
                case 5:
                    unit = 1;
                    break;
            }
            if (currentUser != null && currentUser.getWeiUnit() != unit) {
                currentUser.setWeiUnit(unit);
                usersSQLiteDAO.updateWeightUnit(currentUser.getEmail(), unit);
            }
            WeiData weiData = DataUtils.bm15Data2WeightData(bm15Data);
            if (weiData != null) {
                onGetWeightData(weiData);
            }
        } else if (broadData.getDeviceType() == 0
                || broadData.getDeviceType() == 1) {
            deviceData.setSpecificData(broadData.getSpecificData());
            WeiData weiData = AicareBleConfig.getWeightData(deviceData.getSpecificData());
            if (weiData != null) {
                onGetWeightData(weiData);
            }
        } else {
            connectDevice(broadData.getAddress());
        }
    }

    private void judgeDevice(BroadData broadData) {
        // With no saved devices, any scale is accepted and a new device record is built. Otherwise
        // only addresses already in deviceDataList are used, and unknown scales are ignored.
        if (deviceDataList.size() == 0) {
            deviceData = DataUtils.broadData2DeviceData(broadData, emailAddress, false);
            operatorDevice(broadData);
        } else {
            int index = DataUtils.getDeviceIndex(deviceDataList, broadData.getAddress());
            if (index != -1) {
                deviceData = deviceDataList.get(index);
                // The saved entry takes the type from the broadcast so that operatorDevice
                // dispatches on the current value.
                deviceData.setDeviceType(broadData.getDeviceType());
                operatorDevice(broadData);
            }
        }

    }

    private void connectDevice(String address) {
        if (impl != null) {
            impl.connectDevice(address);
        }
    }

    @Override
    public void onGetWeightData(WeiData data) {
        if (data == null) {
            return;
        }
        // Readings are ignored until a scan has been started, even if a broadcast or connection
        // delivers them.
        if (!isScanned) {
            return;
        }
        // 当前界面已被销毁
        if (getActivity() == null || isDetached() || !isAdded()) {
            return;
        }

        // 判断数据是否稳定
        if (data.getCmdType() != 1) {
            return;
        }
        // 新的测量或用户已切换时，重新设置模式
        if (!isNewTest || currentUser != null && currentUser != mOldUserInfo) {
            mOldUserInfo = currentUser;
            if (currentUser != null && currentUser.getRole() == Configs.USER_MODE_PREGNANCY) {
                if (impl != null) {
                    L.i(TAG, "孕妇模式");
                    // Mode 1 is sent for pregnancy-role users and mode 0 for all others.
                    impl.setMode(1);
                }
            } else {
                if (impl != null) {
                    L.i(TAG, "普通模式");
                    impl.setMode(0);
                }
            }
        }

        if (!isNewTest) {
            isNewTest = true;
        }

        // Every stable reading that passes the gates switches the subtitle to weighing.
        setSubTitle(STATE_WEIGHTING, "");
    }

    @Override
    public void onGetSettingStatus(int status) {
        if (!isScanned) {
            return;
        }
        // Status 1 or 4 shows the start-weighing/timeout text, 6 syncs the date, 16 syncs users,
        // 17 starts collecting history, and 18 finishes it; other codes are ignored.
        switch (status) {
            case 1:
            case 4:
                // Clearing the remembered user makes the next stable reading resend the mode, as
                // long as a current user exists.
                mOldUserInfo = null;
                setSubTitle(STATE_TIME_OUT, "");
                break;

            case 6:
                if (impl != null) {
                    impl.syncDate();
                }
                break;

            case 16:
                syncUserList();
                break;

            case 17:
                historyDataList = new ArrayList<>();
                break;
            case 18:
                // The collected history is confirmed against the user list and database first, so
                // the count shown next reflects the records received.
                DataUtils.confirmData(userInfoList, historyDataList, usersSQLiteDAO);
                setSubTitle(STATE_HAS_RECORD, "");
                syncUserList();
                break;
        }
    }

    private void syncUserList() {
        // Nothing is sent when there are no users.
        if (impl != null && userInfoList != null && userInfoList.size() > 0) {
            impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
            WriteLogHandler.getInstance().writeLog("同步用户列表:" + userInfoList.size());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAddUserClicked() {
        hideUserListPopWindow();
        // At MAX_USER_NUMBER users or more, only a toast is shown.
        if (userInfoList.size() < StringConstant.MAX_USER_NUMBER) {
            openActForResult(AddUserActivity.class, Configs.REQUEST_CODE_HOME_TO_ADD_USER, emailAddress, null);
        } else {
            T.showShort(mContext, R.string.cannot_add_more_user);
        }
    }

    @Override
    public void onVisitorUse() {
        hideUserListPopWindow();
        home2AddVisitor(AddVisitorActivity.class, visitor, Configs.REQUEST_CODE_VISITOR);
    }

    @Override
    public void onGetResult(int type, String result) {
        if (!isScanned) {
            return;
        }
        if (type == 4) {
            WriteLogHandler.getInstance().writeLog("阻抗测量成功:" + result);
        }
    }

    @Override
    public void onGetFatData(boolean isStored, final FatData bodyFatData) {
        if (!isScanned || currentUser == null || bodyFatData == null) {
            return;
        }
        // 当前界面已被销毁
        if (getActivity() == null || isDetached() || !isAdded()) {
            return;
        }

        // 重置 bmr
        float bmr = resetBmr(DataUtils.getKgWeight(bodyFatData), bodyFatData.getBmr());
        bodyFatData.setBmr(bmr);

        L.e(TAG, "isHistory: " + isStored);
        L.e(TAG, "bodyFatData: " + bodyFatData);
        // Only records the scale reports as stored join the history list; live readings just get
        // their BMR adjusted here.
        if (isStored) {
            // 保存历史数据
            if (historyDataList != null) {
                historyDataList.add(bodyFatData);
            }
        }
    }

    @Override
    public void onGetFatDataErr(FatData fatData) {
    }

    @Override
    public void onGetAlgorithmInfo(AlgorithmInfo info) {
        if (!isScanned) {
            return;
        }
    }

    @Override
    public void onGetDecimalInfo(DecInfo info) {

    }

    @Override
    public void onGetMode(boolean isYunEnable) {
        L.i(TAG, "设置模式:" + isYunEnable);
    }

    /**
     * Computes (weight·950000 + height·185000)/100000 + 6550 − age·47/10 and subtracts 5895 from
     * the scale's value only for sex 2 when that value is within 10 of the result. Example: weight
     * 60, height 170, age 30 gives 884.5 + 6550 − 141 = 7293.5, so a reported 7290 becomes 1395.
     */
    private float resetBmr(float weight, float bmr) {
        if (currentUser == null) {
            WriteLogHandler.getInstance().writeLog("currentUser==null,bmr无法重置");
            return bmr;
        }
        double bmr_cal = (weight * 950000.0F + currentUser.getHeight() * 185000) / 100000.0F + 6550.0F
                - currentUser.getAge() * 47 / 10;

        if (currentUser.getSex() == 2 && Math.abs(bmr_cal - bmr) < 10) {
            return bmr - 5895;
        }
        return bmr;
    }

    /**
     * 连接状态变化
     *
     * @param deviceAddress 设备地址
     */
    @Override
    public void onStateChanged(String deviceAddress, int state, boolean isClear) {
        if (!isScanned) {
            return;
        }
        L.e(TAG, "deviceAddress: " + deviceAddress + "; weightState: " + state);
        // 1001 shows connecting, 1004 shows connected with the device title, and 1000 handles
        // disconnects; other states change nothing.
        switch (state) {
            case 1001:
                setSubTitle(state, getTitle(deviceData));
                break;
            case 1000:
                // Ending the test makes the next stable reading resend the mode.
                isNewTest = false;
                if (isClear) {
                    // Forgetting the device sends the next broadcast back through judgeDevice; the
                    // subtitle is left unchanged in this case.
                    deviceData = null;
                } else {
                    setSubTitle(state, getTitle(deviceData));
                }
                break;
            case 1004:
                setSubTitle(state, getTitle(deviceData));
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                WriteLogHandler.getInstance().writeLog("APP状态:蓝牙已开启,开始扫描设备");
                startScan();
                break;
            case BluetoothAdapter.STATE_OFF:
                // Only a fragment that had started scanning shows the Bluetooth-off text
                // (STATE_OFF is 10) and stops accepting callbacks.
                if (isScanned) {
                    setSubTitle(state, "");
                    isScanned = false;
                }
                break;
        }
    }

    @Override
    protected void onTitleLeftClick(View view) {
        showUserListPopWindow(view);
    }

    private void showUserListPopWindow(View view) {
        if (currentUser == null) {
            return;
        }
        // The popup is built lazily and set to null on dismiss, so each showing reads the current
        // user list and name.
        if (userListPopWindow == null) {
            userListPopWindow = new UserListPopWindow(getContext(), userInfoList, currentUser.getName(), this);
            userListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideUserListPopWindow();
                }
            });
        }
        int xOffset = DensityUtils.dp2px(getContext(), 6.0F);
        // Offset 6dp from the start edge and 5/4 of the anchor height down; a 48px anchor drops it
        // 60px.
        userListPopWindow.showAtLocation(view, Gravity.START | Gravity.TOP, xOffset, view.getHeight() * 5 / 4);
    }

    private void hideUserListPopWindow() {
        if (userListPopWindow != null) {
            userListPopWindow.dismiss();
            userListPopWindow = null;
        }
    }

    @Override
    protected void onTitleRightClick(View view) {
        showHomeMenu(view);
    }

    private void showHomeMenu(View view) {
        if (homeMenuPopWindow == null) {
            boolean noBabyEntry = DataUtils.isBaby(currentUser);
            // The stored DID may be saved as text or as a number, so it goes through
            // String.valueOf before parsing; two-user scales always hide the baby entry.
            int did = Integer.parseInt(String.valueOf(SPUtils.get(mContext, "SP_DID", "0")));
            noBabyEntry = did == BleConfig.TWO_USERS_DID ? true : noBabyEntry;
            homeMenuPopWindow = new HomeMenuPopWindow(getContext(), this, isBabyMode, noBabyEntry);
            homeMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHomeMenu();
                }
            });
        }
        // Anchored at the top end, 5dp in, and 9/8 of the anchor height down; a 48px anchor gives
        // 54px.
        homeMenuPopWindow.showAtLocation(view, Gravity.END | Gravity.TOP, DensityUtils.dp2px(getContext(), 5.0F),
                view.getHeight() * 9 / 8);
    }

    private void hideHomeMenu() {
        if (homeMenuPopWindow != null) {
            homeMenuPopWindow.dismiss();
            homeMenuPopWindow = null;
        }
    }

    protected void showQueryDataPop(FatData fatData) {
        if (getActivity() == null || isDetached() || !isAdded()) {
            return;
        }
        // Built once per showing and cleared on dismiss, so it takes the user and data current at
        // that moment.
        if (queryDataPopWindow == null) {
            queryDataPopWindow = new QueryDataPopWindow(getContext(), userInfoList,
                    currentUser, fatData, isBabyMode, this);
            queryDataPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideQueryDataPop();
                }
            });
        }
        queryDataPopWindow.showAtLocation(toolBarTitle, Gravity.TOP, 0, 0);
    }

    private QueryDataPopWindow queryDataPopWindow;

    private void hideQueryDataPop() {
        if (queryDataPopWindow != null) {
            queryDataPopWindow.dismiss();
            queryDataPopWindow = null;
        }
    }

    @Override
    public void onMenuClick(int menuType) {
        L.e(TAG, "menuType = " + menuType);
        hideHomeMenu();
        // Menu types 1 and 4 both pass the current isBabyMode to impl; type 0 opens sharing unless
        // the user is younger than Limit_Bmishow.
        if (menuType == 1) {
            if (impl != null) {
                impl.changeBabyMode(isBabyMode);
            }
        } else if (menuType == 4) {
            if (impl != null) {
                impl.changeBabyMode(isBabyMode);
            }
        } else if (menuType == 0) {
            if (currentUser == null) {
                return;
            }
            if (currentUser.getAge() < StringConstant.Limit_Bmishow) {
                T.showShort(getContext(), R.string.not_support_share);
                return;
            }
            Intent intent = new Intent(getContext(), ZhShareActivity.class);
            intent.putExtra("SHARE_USER_NAME", currentUser.getName());
            startActivity(intent);
        }
    }

    @Override
    public void onSaveData(UserInfo userInfo) {
        // Users are matched by name, so saving the same user again changes nothing; a new or
        // renamed user becomes current and is pushed to a connected scale.
        if (currentUser == null || !TextUtils.equals(userInfo.getName(), currentUser.getName())) {
            currentUser = userInfo;
            currentUserChanged();
            if (impl != null && impl.isConnect()) {
                impl.syncUser(DataUtils.userInfo2User(currentUser));
            }
        }
    }

    @Override
    public void onUserSelected(int position) {
        hideUserListPopWindow();
        currentUser = userInfoList.get(position);
        // A weight of 0 means no data has been loaded yet, so the latest record is read from that
        // user's table.
        if (currentUser.getFatData().getWeight() == 0) {
            currentUser.setFatData(usersSQLiteDAO.getLatestData(currentUser.getDataTableName()));
        }
        currentUserChanged();

        if (impl != null && impl.isConnect()) {
            impl.syncUser(DataUtils.userInfo2User(currentUser));
        }
    }

    protected void currentUserChanged() {
        // The title, the saved current-user name, baby mode and impl are all refreshed so that
        // later scans and readings use the new user.
        setTitleLeft(currentUser);
        if (currentUser != null) {
            SPUtils.put(MyApplication.getInstance().getApplicationContext(), StringConstant.SP_CurrentUserName, currentUser.getName());
        }
        isBabyMode = DataUtils.isBaby(currentUser) ? true : false;
        if (impl != null) {
            impl.userChanged(currentUser, true);
        }
        L.e(TAG, "当前用户：" + currentUser);
        L.e(TAG, "当前用户列表：" + userInfoList.size());
    }

    @Override
    public void toAddUser(FatData fatData) {
        openActForResult(AddUserActivity.class, Configs.REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA, emailAddress, fatData);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a user is added, the whole list is resynced so the scale learns about the new
        // member.
        if ((requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER || requestCode == Configs.REQUEST_CODE_HOME_TO_ADD_USER_WITH_DATA) && resultCode == Activity.RESULT_OK) {
            currentUserChanged();
            if (impl != null && impl.isConnect()) {
                impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
            }
        } else if (requestCode == Configs.REQUEST_CODE_HOME_TO_DEVICE_RECORD && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("DEVICE_RECORD_DELETE")) {
                // Deleting records resets the state to start weighing and drops the history, so
                // the has-record subtitle does not show again.
                weightState = STATE_START_WEIGHT;
                historyDataList = null;
                setSubTitle(STATE_START_WEIGHT, "");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        L.e(TAG, "onHiddenChanged, hidden: " + hidden);
        // The My tab may have changed, added or deleted users meanwhile.
        String userName = (String) SPUtils.get(getContext(), StringConstant.SP_CurrentUserName, "");
        // Users are reloaded only when the fragment becomes visible and both the account email and
        // the saved user name are present.
        if (!hidden && !TextUtils.isEmpty(emailAddress) && !TextUtils.isEmpty(userName)) {
            userInfoList = usersSQLiteDAO.getUserList(emailAddress);
            currentUser = DataUtils.getUserByName(userName, emailAddress, userInfoList);
        }
        // When shown again while not connected, not connecting and with BLE on, the device is
        // forgotten and a fresh scan picks one again.
        if (!hidden && impl != null && !impl.isConnect() && weightState != 1001
                && impl.isBleEnable()) {
            deviceData = null;
            startScan();
        }
    }
}
