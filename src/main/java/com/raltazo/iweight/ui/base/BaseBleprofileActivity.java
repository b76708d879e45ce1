/*
 * Provides a base activity that answers the inherited scale service callbacks, mostly with empty
 * bodies that subclasses can override. Two callbacks write logs. The setting status is turned into
 * a fixed label and sent to L.i and to WriteLogHandler. Decimal info is written to
 * WriteLogHandler. A single loading dialog is kept in a field: showLoadingDialog creates it
 * lazily, hideLoadingDialog dismisses and forgets it, and a dismiss listener keeps the field in
 * step when the dialog closes by other means.
 */
package com.raltazo.iweight.ui.base;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.content.DialogInterface;

import com.raltazo.iweight.ui.dialog.LoadingDialog;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.WriteLogHandler;

/**
 * Abstract, so only concrete subclasses are started; they inherit these defaults and override just
 * the callbacks they need.
 */
public abstract class BaseBleprofileActivity extends PermissionsCheckActivity {
    private static final String TAG = "BaseBleprofileActivity";
    /**
     * Holds the one dialog shown by showLoadingDialog; null means none is held, either never
     * created or already hidden.
     */
    private LoadingDialog loadingDialog;


    /**
     * Binding and unbinding do nothing here, so a subclass that needs the binder must override
     * onServiceBound to keep it.
     */
    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {

    }

    @Override
    protected void onServiceUnbound() {

    }

    /**
     * 返回蓝牙返回的结果
     *
     * @param requestCode
     * @param result
     */
    @Override
    protected void onGetResult(int requestCode, String result) {
    }

    /**
     * 返回体脂数据
     *
     * @param isAlgorithm 是否是算法得出的，如果是算法得出的，为需要算法的体脂数据
     * @param fatData
     */
    @Override
    protected void onGetFatData(boolean isAlgorithm, FatData fatData) {
    }


    /**
     * 返回体重数据
     *
     * @param weiData
     */
    @Override
    protected void onGetWeightData(WeiData weiData) {
    }

    /**
     * 返回当前状态
     *
     * @param status
     */
    @Override
    protected void onGetSettingStatus(int status) {
        // Stays empty for any code outside the switch, so an unmapped status still produces a log
        // line with no label.
        String msg = "";
        // Codes 0 through 25 and -1 each map to one fixed label; for example status 3 sets msg to
        // 超载, and the log line reads 秤当前状态:超载.
        switch (status) {
            case 0:
                msg = "正常";
                break;
            case 1:
                msg = "低功耗";
                break;
            case 2:
                msg = "低电压";
                break;
            case 3:
                msg = "超载";
                break;
            case 4:
                msg = "超时";
                break;
            case 5:
                msg = "秤不稳定";
                break;

            case 6:
                msg = "设置单位成功";
                break;
            case 7:
                msg = "设置单位失败";
                break;
            case 8:
                msg = "设置时间成功";
                break;
            case 9:
                msg = "设置时间失败";
                break;
            case 10:
                msg = "设置用户成功";
                break;
            case 11:
                msg = "设置用户失败";
                break;
            case 12:
                msg = "更新用户列表成功";
                break;
            case 13:
                msg = "更新用户列表失败";
                break;
            case 14:
                msg = "更新用户成功";
                break;
            case 15:
                msg = "更新用户失败";
                break;
            case 16:
                msg = "没有历史记录";
                break;
            case 17:
                msg = "历史记录开始发送";
                break;
            case 18:
                msg = "历史记录发送结束";
                break;

            case 19:
                msg = "没有匹配的用户";
                break;

            case -1:
                msg = "未知指令";
                break;

            case 20:
                msg = "阻抗值测量中";
                break;
            case 21:
                msg = "阻抗测量失败";
                break;

            case 22:
                msg = "蓝牙请求断开";
                break;

            case 23:
                msg = "设置DID成功";

                break;
            case 24:
                msg = "设置DID失败";
                break;
            case 25:

                msg = "数据发送结束";
                break;
            default:
                break;

        }
        // Both log calls run for every status after the switch, so they get either the chosen
        // label or the empty default.
        L.i(TAG, msg);
        WriteLogHandler.getInstance().writeLog("秤当前状态:" + msg);

    }

    /**
     * 当使用算法的时候，将算法入参以及出参返回给应用层
     *
     * @param algorithmInfo
     */
    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {

    }

    /**
     * 脂肪数据入库失败
     *
     * @param fatData
     */
    @Override
    protected void onGetFatDataErr(FatData fatData) {

    }

    /**
     * 返回误差
     *
     * @param isSuccess
     */
    @Override
    protected void onGetMode(boolean isSuccess) {
    }

    /**
     * 返回搜索到的可用设备
     *
     * @param mBroadData
     */
    @Override
    protected void getAicareDevice(BroadData mBroadData) {

    }

    /**
     * 返回运行过程中的错误
     *
     * @param mac
     * @param errorCode
     */
    @Override
    protected void onError(String mac, int errorCode) {

    }

    /**
     * 返回认证数据
     *
     * @param data1
     * @param data2
     * @param data3
     *
     * */
    @Override
    protected void onGetAuthData(byte[] data1, byte[] data2, byte[] data3, boolean success) {
    }

    /**
     * 返回小数点位数
     *
     * @param decInfo
     */
    @Override
    protected void onGetDecimalInfo(DecInfo decInfo) {
        // A null decInfo is logged with an empty suffix instead of calling toString on it.
        WriteLogHandler.getInstance().writeLog("收到小数位:" + (decInfo != null ? decInfo.toString() : ""));
    }

    /**
     * 显示Dialog
     *
     * @param messageId
     */
    protected void showLoadingDialog(int messageId) {
        // messageId only takes effect when the dialog is created; a call while one is already held
        // reshows it with its first message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, messageId);
            // Clears the field when the dialog closes any other way, such as a cancel, so the next
            // show builds a fresh dialog with the new message. The dismissal arrives later, so an
            // old dialog's dismissal leaves a newer one alone.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Compares identity with the current field, so when hideLoadingDialog has
                    // already nulled it, this listener does nothing and the dialog is not
                    // dismissed a second time.
                    if (dialogInterface == loadingDialog) {
                        hideLoadingDialog();
                    }
                }
            });
        }
        // show is called on every call, even when the held dialog is already visible.
        loadingDialog.show();
    }

    /**
     * 隐藏Dialog
     */
    protected void hideLoadingDialog() {
        // The null check makes this do nothing when no dialog is held, so calling it twice or
        // before any show has no effect.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field after dismiss means the next showLoadingDialog builds a new
            // dialog with its own message.
            loadingDialog = null;
        }
    }
}
