/*
 * Requests fine and coarse location, then makes sure GPS or network location is switched on before
 * reporting success, at every platform level. A headless PermissionRequestFragment is attached in
 * the constructor and owns a launcher for the system location settings. When a grant arrives with
 * location off, a hint dialog's OK opens those settings; on return the fragment rechecks, then
 * either repeats the hint or passes the permissions to the caller's listener, which it receives at
 * the moment of the grant.
 */
package com.raltazo.iweight.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raltazo.iweight.R;
import com.raltazo.iweight.ui.dialog.MigrateHintDialogFragment;

public class CheckLocationPermissionUtils {

    private CheckPermissionUtils mCheckPermissionUtils;

    /**
     * Both permissions are asked for in one request.
     */
    private String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * Its listener is replaced on every successful grant.
     */
    PermissionRequestFragment mPermissionRequestFragment;

    public CheckLocationPermissionUtils(AppCompatActivity activity) {
        mActivity = activity;
        mContext = activity;
        initPermissions();
    }

    private void initPermissions() {
        try {

            String[] permissions = LOCATION_PERMISSION;
            String description = mContext.getString(R.string.request_permission_location);
            // Attached before CheckPermissionUtils is built, so the settings launcher is
            // registered before any request.
            mPermissionRequestFragment = new PermissionRequestFragment(mActivity, permissions);
            // A throw leaves mCheckPermissionUtils null, and checkPermissions then returns without
            // calling the listener.
            mCheckPermissionUtils = new CheckPermissionUtils(mActivity, permissions, description);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void checkPermissions(OnPermissionListener listener) {
        if (mCheckPermissionUtils == null) {
            return;
        }
        // The caller's listener is not given to CheckPermissionUtils directly; it is called only
        // after location services are confirmed on.
        mCheckPermissionUtils.requestPermission(new OnPermissionListener() {
            @Override
            public void onPermissionsSuccess(String[] permissions) {
                if (mPermissionRequestFragment != null) {
                    // Stored so success after returning from settings reaches this same listener.
                    mPermissionRequestFragment.setOnPermissionListener(listener);
                    if (!mPermissionRequestFragment.isLocServiceEnable(mContext)) {
                        // Cancel does nothing, so declining leaves the caller without a callback.
                        MigrateHintDialogFragment.newInstance()
                                .setTitle(mContext.getString(R.string.default_label))
                                .setContent(mContext.getString(R.string.request_permission_location), true)
                                .setCancel("", 0)
                                .setOk("", 0)
                                .setOnDialogListener(new MigrateHintDialogFragment.onDialogListener() {
                                    @Override
                                    public void onSucceedListener(View v) {
                                        // The hint dialog leaves closing to its OK listener.
                                        FragmentManager.<DialogFragment>findFragment(v).dismiss();
                                        mPermissionRequestFragment.startLocationActivity();
                                    }

                                    @Override
                                    public void onCancelListener(View v) {

                                    }
                                })
                                .show(mActivity.getSupportFragmentManager());
                    } else {
                        if (listener != null) {
                            // Location is already on, so the granted permissions go straight to
                            // the caller.
                            listener.onPermissionsSuccess(permissions);
                        }
                    }
                }
            }
        });
    }

    /**
     * Headless fragment that opens the location settings screen and reports the result of that
     * visit.
     */
    public static class PermissionRequestFragment extends Fragment {
        private boolean mStartLocation = false;
        private Context mContext;
        private ActivityResultLauncher<Intent> mActivityResultLauncher;
        private String[] mPermissions;
        private OnPermissionListener mOnPermissionListener;


        public PermissionRequestFragment() {
        }

        /**
         * A fresh instance is not yet added, so it is added with container id 0 (no view) and
         * executed at once, letting onCreate register the launcher; commitAllowingStateLoss lets
         * this happen even after state is saved.
         */
        public PermissionRequestFragment(AppCompatActivity activity, String[] permissions) {
            if (!isAdded() && activity != null) {
                activity.getSupportFragmentManager().beginTransaction().add(0, this).commitAllowingStateLoss();
                activity.getSupportFragmentManager().executePendingTransactions();
            }
            mPermissions = permissions;
        }

        public void setOnPermissionListener(OnPermissionListener listener) {
            mOnPermissionListener = listener;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mContext = getContext();
            initLocationActivity();
        }

        private void initLocationActivity() {

            // The result code is ignored; location state is rechecked after every return from
            // settings, so the hint can repeat any number of times.
            mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (!isLocServiceEnable(mContext)) {
                    MigrateHintDialogFragment.newInstance()
                            .setTitle(mContext.getString(R.string.default_label))
                            .setContent(mContext.getString(R.string.request_permission_location), true)
                            .setCancel("", 0)
                            .setOk("", 0)
                            .setOnDialogListener(new MigrateHintDialogFragment.onDialogListener() {
                                @Override
                                public void onSucceedListener(View v) {
                                    FragmentManager.<DialogFragment>findFragment(v).dismiss();
                                    startLocationActivity();
                                }

                                @Override
                                public void onCancelListener(View v) {

                                }
                            })
                            .show(this.getChildFragmentManager());
                } else {
                    if (mOnPermissionListener != null) {
                        // Reports the permissions given at construction.
                        mOnPermissionListener.onPermissionsSuccess(mPermissions);
                    }
                }
            });

            // Replays a settings launch requested before the launcher was registered.
            if (mStartLocation) {
                startLocationActivity();
            }
        }

        /**
         * Sets the flag even when it launches, so the flag stays true for this instance from then
         * on.
         */
        final void startLocationActivity() {
            mStartLocation = true;
            if (mActivityResultLauncher != null) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mActivityResultLauncher.launch(intent);
            }
        }

        /*
         * 定位服务是否开启
         **/
        public boolean isLocServiceEnable(Context context) {
            // Either provider being on counts as enabled.
            LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            // gps定位
            boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // 网络定位
            boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return (isGpsProvider || isNetWorkProvider);
        }
    }
}
