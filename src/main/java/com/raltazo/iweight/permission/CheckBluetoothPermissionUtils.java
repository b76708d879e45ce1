/*
 * Requests the runtime permissions a Bluetooth scan needs, choosing the set by platform level: on
 * Android 12 and later the three Bluetooth permissions, earlier only fine location. On 12 and
 * later the caller's listener goes straight to CheckPermissionUtils. Earlier, a grant is followed
 * by a check that GPS or network location is on. If it is off, a hint dialog's OK opens the system
 * location settings through a headless PermissionRequestFragment, which rechecks on return and
 * either shows the hint again or reports success.
 */
package com.raltazo.iweight.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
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

public class CheckBluetoothPermissionUtils {

    private CheckPermissionUtils mCheckPermissionUtils;

    /**
     * Both sets are static so the static checkPermissionIsOk tests exactly the set an instance
     * would request.
     */
    private static final String[] LOCATION_PERMISSION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    private static final String[] BLUETOOTH_PERMISSION = new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * Created only below Android 12; stays null on 12 and later, where no location-service check
     * is made.
     */
    private PermissionRequestFragment mPermissionRequestFragment;

    public CheckBluetoothPermissionUtils(AppCompatActivity activity) {
        mActivity = activity;
        mContext = activity;
        initPermissions();
    }

    private void initPermissions() {
        try {

            String description;
            String[] permissions;

            // Both branches show the location description; only the permission list differs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                description = mContext.getString(R.string.request_permission_location);
                permissions = BLUETOOTH_PERMISSION;
            } else {
                description = mContext.getString(R.string.request_permission_location);
                permissions = LOCATION_PERMISSION;
                // Built here so it is attached to the activity and has registered its settings
                // launcher before any request is made.
                mPermissionRequestFragment = new PermissionRequestFragment(mActivity, permissions);
            }
            // If anything above throws, this stays null and checkPermissions returns without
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mCheckPermissionUtils.requestPermission(listener);
        } else {
            // Wraps the caller's listener so a grant is passed on only once location services are
            // also on.
            mCheckPermissionUtils.requestPermission(new OnPermissionListener() {
                @Override
                public void onPermissionsSuccess(String[] permissions) {
                    if (mPermissionRequestFragment != null) {
                        // Handed to the fragment so success after a trip to the settings screen
                        // still reaches this caller.
                        mPermissionRequestFragment.setOnPermissionListener(listener);
                        if (!mPermissionRequestFragment.isLocServiceEnable(mContext)) {
                            // Cancel does nothing, so the caller gets no callback when the user
                            // declines to turn location on.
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
                                // Location is already on, so the grant is passed through with the
                                // permissions CheckPermissionUtils reported.
                                listener.onPermissionsSuccess(permissions);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports whether the set matching this platform level is granted, without asking the user.
     */
    public static boolean checkPermissionIsOk(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return CheckPermissionUtils.checkPermissionIsOk(context, BLUETOOTH_PERMISSION);
        } else {
            return CheckPermissionUtils.checkPermissionIsOk(context, LOCATION_PERMISSION);
        }
    }


    /**
     * Headless fragment that owns the activity-result launcher for the location settings screen
     * and finishes the pre-12 flow once the user returns.
     */
    public static class PermissionRequestFragment extends Fragment {
        private boolean mStartLocation = false;
        private Context mContext;
        private ActivityResultLauncher<Intent> mActivityResultLauncher;
        private String[] mPermissions;
        private OnPermissionListener mOnPermissionListener;

        /**
         * Needed for the framework to re-create the fragment; an instance made this way has no
         * permissions and no listener.
         */
        public PermissionRequestFragment() {
        }

        /**
         * A fresh instance is not yet added, so it is added with container id 0, meaning no view,
         * and executePendingTransactions runs the add at once so onCreate can register the
         * launcher before the constructor returns. commitAllowingStateLoss lets the add go through
         * even after the activity's state is saved.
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

            // The settings screen's result code is ignored; location state is rechecked instead,
            // and the hint repeats until location is on or the user cancels.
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
                    // mPermissions is what the constructor received, not what a request granted.
                    if (mOnPermissionListener != null) {
                        mOnPermissionListener.onPermissionsSuccess(mPermissions);
                    }
                }
            });

            // mStartLocation is set by any earlier startLocationActivity call; if one came before
            // the launcher existed, the launch is replayed now.
            if (mStartLocation) {
                startLocationActivity();
            }
        }

        /**
         * Called from the outer class's dialog and from this fragment's own re-prompt; without a
         * launcher it only sets the flag for onCreate.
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
            // One enabled provider is enough for this to return true.
            LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
            // gps定位
            boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // 网络定位
            boolean isNetWorkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return (isGpsProvider || isNetWorkProvider);
        }
    }
}
