/*
 * Base for activities that talk to the scale service. onCreate binds the service; once it is
 * connected, the activity adds its one ScaleListener, which forwards each service callback to the
 * protected method of the same name, and then passes the binder to onServiceBound. Scan and
 * connect calls go through the binder and do nothing until it arrives. onDestroy removes the
 * listener, reports onServiceUnbound and unbinds. It also routes runtime permission results to
 * EasyPermissions and offers a dialog that leads to the app's settings page.
 */
package com.raltazo.iweight.ui.base;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.raltazo.iweight.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Binds the scale service for every screen and relays its callbacks to the protected methods of
 * the same names; also the permission dialog shared by the screens.
 */
public abstract class PermissionsCheckActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Camera and external-storage write, kept together for subclasses to request as one set.
     */
    protected static final String[] SET_PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Non-null only between onServiceConnected and either a disconnect or onDestroy; every call
     * into the service checks it first.
     */
    private WBYService.WBYBinder mBinder;
    /**
     * True from a successful bindService until onDestroy unbinds, so a later bindService call only
     * updates the address and does not bind twice.
     */
    private boolean mBound;
    /**
     * The scale address to connect to when the service connects; an empty value means no
     * connection is made at that point.
     */
    private String mAddress;
    private AlertDialog mPermissionDialog;

    /**
     * A single instance, so removeListener in onDestroy removes exactly the one added on connect.
     * Each callback names the outer class explicitly, because an unqualified call would resolve to
     * the listener's own method and recurse.
     */
    private final WBYService.ScaleListener mScaleListener = new WBYService.ScaleListener() {
        @Override
        public void onStateChanged(String address, int state, boolean isClear) {
            PermissionsCheckActivity.this.onStateChanged(address, state, isClear);
        }

        @Override
        public void onBluetoothStateChanged(int state) {
            PermissionsCheckActivity.this.onBluetoothStateChanged(state);
        }

        @Override
        public void getAicareDevice(BroadData broadData) {
            PermissionsCheckActivity.this.getAicareDevice(broadData);
        }

        @Override
        public void onGetWeightData(WeiData weiData) {
            PermissionsCheckActivity.this.onGetWeightData(weiData);
        }

        @Override
        public void onGetSettingStatus(int status) {
            PermissionsCheckActivity.this.onGetSettingStatus(status);
        }

        @Override
        public void onGetResult(int type, String result) {
            PermissionsCheckActivity.this.onGetResult(type, result);
        }

        @Override
        public void onGetFatData(boolean isHistory, FatData fatData) {
            PermissionsCheckActivity.this.onGetFatData(isHistory, fatData);
        }

        @Override
        public void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {
            PermissionsCheckActivity.this.onGetAlgorithmInfo(algorithmInfo);
        }

        @Override
        public void onGetDecimalInfo(DecInfo decInfo) {
            PermissionsCheckActivity.this.onGetDecimalInfo(decInfo);
        }

        @Override
        public void onGetMode(boolean isSuccess) {
            PermissionsCheckActivity.this.onGetMode(isSuccess);
        }

        @Override
        public void onGetDID(int did) {
            PermissionsCheckActivity.this.onGetDID(did);
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of another type is ignored, and so is a connection that arrives after the
            // activity was destroyed, whose listener could then never be removed.
            if (!(service instanceof WBYService.WBYBinder) || isDestroyed()) {
                return;
            }
            mBinder = (WBYService.WBYBinder) service;
            // The listener is added before onServiceBound, so the subclass receives callbacks
            // caused by calls it makes there.
            mBinder.addListener(mScaleListener);
            onServiceBound(mBinder);
            // An address given to bindService before the service was connected is connected to
            // here.
            if (!TextUtils.isEmpty(mAddress)) {
                mBinder.connect(mAddress);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // onServiceUnbound is reported only while a binder is held, so it is sent once per
            // binder even if onDestroy already cleared it.
            if (mBinder != null) {
                mBinder = null;
                onServiceUnbound();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds with an empty address, so the service is created and bound without connecting to a
        // scale.
        bindService("");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so it does not outlive the window it
        // was shown in.
        hidePermissionDialog();
        if (mBound) {
            if (mBinder != null) {
                // The listener is removed and onServiceUnbound is reported before unbindService,
                // while the binder is still usable.
                mBinder.removeListener(mScaleListener);
                mBinder = null;
                onServiceUnbound();
            }
            unbindService(mConnection);
            mBound = false;
        }
        super.onDestroy();
    }

    /**
     * Binds the scale service once; a non-empty address is connected to when it is bound.
     */
    protected void bindService(String address) {
        // The address is stored on every call, even when already bound. Because connect is not
        // called here, a new address takes effect only if the service has not yet connected.
        mAddress = address;
        if (!mBound) {
            // mBound takes bindService's result, so a failed bind leaves it false; a later call
            // tries again, and onDestroy does not unbind.
            mBound = bindService(new Intent(this, WBYService.class), mConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Does nothing before the service is connected; stopScan and startConnect behave the same way.
     */
    protected void startScan() {
        if (mBinder != null) {
            mBinder.startScan();
        }
    }

    protected void stopScan() {
        if (mBinder != null) {
            mBinder.stopScan();
        }
    }

    protected void startConnect(String address) {
        if (mBinder != null) {
            mBinder.connect(address);
        }
    }

    protected boolean isBLEEnabled() {
        // getDefaultAdapter returns null on a device without Bluetooth, which counts here as
        // disabled.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    protected void showBLEDialog() {
        // Opens the system's enable-Bluetooth prompt; no result is awaited.
        startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    /**
     * Location switched on or off.
     */
    protected IntentFilter makeFilter() {
        return new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
    }

    /**
     * Explains a refused permission: the settings button calls {@link #toSettings}, cancel calls
     * {@link #cancel}.
     *
     * @param cancelable whether back or a touch outside may close it without either call
     */
    protected void showPermissionDialog(String message, final int requestCode, boolean cancelable) {
        // Any dialog already up is dismissed first, so at most one is shown at a time.
        hidePermissionDialog();
        mPermissionDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.go_to_settings, (dialog, which) -> toSettings(requestCode))
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancel(requestCode))
                .show();
    }

    protected void hidePermissionDialog() {
        // Only a showing dialog is dismissed, but the reference is dropped either way.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
        }
        mPermissionDialog = null;
    }

    /**
     * A public hook that subclasses may override; by default it opens settings with the same
     * request code.
     */
    public void toSettings(int requestCode) {
        goToSettings(requestCode);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void cancel(int requestCode) {
    }

    /**
     * Opens this app's settings page; onActivityResult gets requestCode on the way back.
     */
    protected void goToSettings(int requestCode) {
        // The package URI opens this app's own details page rather than a list of apps.
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results and calls onPermissionsGranted or onPermissionsDenied
        // below with the same request code; both are empty here for subclasses to override.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Called on the main thread with the binder after the listener is in place, so a subclass may
     * start scanning or connecting from here.
     */
    protected abstract void onServiceBound(WBYService.WBYBinder binder);

    /**
     * Called once when the binder is lost, whether the service disconnected or the activity is
     * being destroyed.
     */
    protected abstract void onServiceUnbound();

    /**
     * This and the next two are optional callbacks with empty defaults; every subclass must
     * implement the abstract callbacks below.
     */
    protected void onStateChanged(String address, int state, boolean isClear) {
    }

    protected void onBluetoothStateChanged(int state) {
    }

    protected void onGetDID(int did) {
    }

    protected abstract void getAicareDevice(BroadData broadData);

    protected abstract void onGetWeightData(WeiData weiData);

    protected abstract void onGetSettingStatus(int status);

    protected abstract void onGetResult(int type, String result);

    protected abstract void onGetFatData(boolean isHistory, FatData fatData);

    protected abstract void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);

    protected abstract void onGetDecimalInfo(DecInfo decInfo);

    protected abstract void onGetMode(boolean isSuccess);

    /**
     * Never called by the scale service here: the SDK's error, fat-data time-out and
     * authentication callbacks have no counterpart in it.
     */
    protected abstract void onError(String mac, int errorCode);

    protected abstract void onGetFatDataErr(FatData fatData);

    protected abstract void onGetAuthData(byte[] data1, byte[] data2, byte[] data3, boolean success);
}
