/*
 * Requests a set of Android runtime permissions for an activity or fragment through a headless
 * PermissionRequestFragment that this class creates and keeps. The constructors pass the host, the
 * permissions and the texts to that fragment via setData. requestPermission then attaches the
 * fragment to the host's fragment manager, which runs its onCreate and registers a
 * RequestMultiplePermissions launcher, and asks it to launch. The result callback reports success
 * to the OnPermissionListener. On a denial it shows an optional hint dialog and asks again,
 * switching to the app's system settings page after the third denial. checkPermissionIsOk is the
 * static grant check used both when the fragment is created and when a request starts.
 */
package com.raltazo.iweight.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raltazo.iweight.ui.dialog.MigrateHintDialogFragment;

import java.lang.ref.WeakReference;
import java.util.Map;

public class CheckPermissionUtils {

    private PermissionRequestFragment mPermissionRequestFragment;

    /**
     * A single space serves as the title when none is given.
     */
    public CheckPermissionUtils(AppCompatActivity activity, String[] permission, String permissionDescription) {
        this(activity, permission, permissionDescription, " ");
    }

    public CheckPermissionUtils(AppCompatActivity activity, String[] permission, String permissionDescription, String permissionTitle) {
        try {
            WeakReference<AppCompatActivity> fragmentWeakReference = new WeakReference<>(activity);

            mPermissionRequestFragment = new PermissionRequestFragment();
            mPermissionRequestFragment.setData(fragmentWeakReference.get(),
                    permission,
                    permissionDescription,
                    permissionTitle);

        } catch (Exception e) {
            // A failure here leaves mPermissionRequestFragment null, and requestPermission then
            // does nothing.
            e.printStackTrace();
        }
    }

    public CheckPermissionUtils(Fragment fragment, String[] permission, String permissionDescription) {
        this(fragment, permission, permissionDescription, " ");
    }

    public CheckPermissionUtils(Fragment fragment, String[] permission, String permissionDescription, String permissionTitle) {

        WeakReference<Fragment> fragmentWeakReference = new WeakReference<>(fragment);

        mPermissionRequestFragment = new PermissionRequestFragment();
        // The host fragment's context is read at this moment, so a fragment that is not yet
        // attached leaves mContext null, and every later grant check returns false.
        mPermissionRequestFragment.setData(fragmentWeakReference.get(),
                permission,
                permissionDescription,
                permissionTitle);
    }

    public void requestPermission(OnPermissionListener permissionListener) {
        if (mPermissionRequestFragment != null) {
            // The fragment must be attached first, because attaching it is what registers the
            // launcher that the next call launches.
            mPermissionRequestFragment.initPermissions();
            mPermissionRequestFragment.requestPermission(permissionListener);
        }
    }

    /**
     * Returns true below Android 6.0, and false for a null context. It returns true for a null or
     * empty list. Otherwise it returns true only if every listed permission is granted, and it
     * stops at the first one that is not.
     */
    public static boolean checkPermissionIsOk(Context context, String[] permissionList) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //The running phone version is less than android 6.0, permission acquisition is always true
            return true;
        } else {
            //6.0 above and open permission control
            if (context == null) {
                return false;
            }
            //Loop through to get the authorization status of each permission
            boolean havePermissions = true;
            //Loop permission list
            if (permissionList != null && permissionList.length > 0) {
                for (String permission : permissionList) {
                    //Check whether you have official authorization
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        //This permission is not granted yet
                        havePermissions = false;
                        break;
                    }
                }
            }
            return havePermissions;
        }
    }

    //The main fragment that requests permission
    public static class PermissionRequestFragment extends Fragment {

        public static final String TAG = "Permission";
        //Request the permission list
        private String[] mPermission = null;

        /**
         * Each setData overload sets one of mActivity and mFragment, and that choice picks the
         * fragment manager used to attach this fragment and to show the hint dialog.
         */
        private AppCompatActivity mActivity;
        private Fragment mFragment;
        private Context mContext;

        //Permission request notification instructions
        private String mPermissionDescription = "";

        private String mPermissionTitle = " ";

        //Permission request result monitor
        private OnPermissionListener mOnPermissionListener;

        /**
         * Counts denials seen by this fragment; the third one opens the system settings instead of
         * asking again.
         */
        private int mErrNumber;


        //Permission registration results:
        private ActivityResultLauncher<String[]> mActivityResultLauncher;
        //Permission request results:
        private ActivityResultCallback<Map<String, Boolean>> mActivityResultCallback = new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // A fragment that the system restored, after a rotation for example, has no request
                // of its own: the screen that asked and its listener are gone.
                if (mPermission == null) {
                    return;
                }
                boolean isAllowed = true;
                //Determine whether the user has authorized each permission
                for (String permission : mPermission) {
                    // Only an explicit TRUE counts as granted, so a permission missing from the
                    // result map, as when the request is cancelled, is treated as denied.
                    if (!Boolean.TRUE.equals(result.get(permission))) {
                        isAllowed = false;
                        break;
                    }
                }
                if (isAllowed) {
                    onPermissionsOk(mPermission);
                } else {
                    //Applying a pop-up user to use the set page to authorize
                    if (!TextUtils.isEmpty(mPermissionDescription)) {
                        // With a description, each denial is first explained in a hint dialog and
                        // is counted only when the user presses OK. Cancel leaves the count
                        // unchanged and starts no new request.
                        MigrateHintDialogFragment hintDataDialogFragment = MigrateHintDialogFragment.newInstance()
                                .setTitle(mPermissionTitle)
                                .setContent(mPermissionDescription, true)
                                .setCancel("", 0)
                                .setOk("", 0)
                                .setOnDialogListener(new MigrateHintDialogFragment.onDialogListener() {
                                    @Override
                                    public void onSucceedListener(View view) {
                                        // The hint dialog leaves closing to its OK listener.
                                        FragmentManager.<DialogFragment>findFragment(view).dismiss();
                                        mErrNumber++;
                                        // Example: the first and second OK presses raise
                                        // mErrNumber to 1 and then 2, and each relaunches the
                                        // request; the third raises it to 3 and opens the settings
                                        // page.
                                        if (mErrNumber >= 3) {
                                            startUseSetActivity(mContext);
                                        } else {
                                            mActivityResultLauncher.launch(mPermission);
                                        }
                                    }

                                    @Override
                                    public void onCancelListener(View view) {
                                    }
                                });
                        // The dialog goes to the same manager the fragment was attached to: the
                        // activity's support manager or the host fragment's child manager.
                        if (mActivity != null) {
                            hintDataDialogFragment.show(mActivity.getSupportFragmentManager());
                        } else {
                            hintDataDialogFragment.show(mFragment.getChildFragmentManager());
                        }
                    } else {
                        // Without a description the denial is counted at once, with the same limit
                        // of three as the dialog path.
                        mErrNumber++;
                        if (mErrNumber >= 3) {
                            startUseSetActivity(mContext);
                        } else {
                            mActivityResultLauncher.launch(mPermission);
                        }

                    }

                }
            }
        };


        /**
         * mContext is the activity itself here, so grant checks work as soon as setData returns.
         */
        public void setData(AppCompatActivity activity, String[] permission, String permissionDescription, String permissionTitle) {
            mActivity = activity;
            mPermission = permission;
            mPermissionDescription = permissionDescription;
            this.mPermissionTitle = permissionTitle;
            this.mContext = activity;
        }

        public void setData(Fragment fragment, String[] permission, String permissionDescription, String permissionTitle) {
            mFragment = fragment;
            mPermission = permission;
            mPermissionDescription = permissionDescription;
            this.mPermissionTitle = permissionTitle;
            this.mContext = fragment.getContext();
        }


        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.e(TAG, "onCreate: ");

            // Launchers can only be registered before the fragment is started, so registration
            // happens here. If everything is already granted, no launcher is registered, and
            // requestPermission reports success directly.
            if (!checkPermissionIsOk(mContext, mPermission)) {
                //Initialize the permission registration result object
                initPermission();
            }
        }

        public void initPermissions() {
            try {
                // Does nothing without a host. It skips the transaction when the fragment is
                // already added, so repeated requests reuse the same instance and launcher.
                if (mFragment != null || mActivity != null) {
                    if (!isAdded()) {
                        FragmentManager fragmentManager = mActivity != null ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();

                        // A destroyed manager cannot take a transaction, so in that case the
                        // fragment stays detached and onCreate never registers a launcher.
                        if (!fragmentManager.isDestroyed()) {
                            // Container id 0 adds the fragment without a view.
                            // executePendingTransactions performs the add immediately, so onCreate
                            // has registered the launcher before requestPermission checks for it.
                            fragmentManager.beginTransaction().add(0, this).commitAllowingStateLoss();
                            fragmentManager.executePendingTransactions();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Initialize the permission registration result object
        private void initPermission() {
            mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), mActivityResultCallback);
        }


        public void requestPermission(OnPermissionListener permissionListener) {
            mOnPermissionListener = permissionListener;

            // The grant is checked again on every call, so a permission granted since onCreate is
            // reported as success without showing the system dialog.
            if (!checkPermissionIsOk(mContext, mPermission)) {
                if (mActivityResultLauncher != null) {
                    mActivityResultLauncher.launch(mPermission);
                }
            } else {
                onPermissionsOk(mPermission);
            }
        }

        //Operation after agreeing to all permissions
        private void onPermissionsOk(String[] permission) {
            // The listener is optional; without one, success is silent.
            if (mOnPermissionListener != null) {
                mOnPermissionListener.onPermissionsSuccess(permission);
            }
        }


        //Jump to the set page to authorize
        private void startUseSetActivity(Context context) {

            //Construct the intended object of jumping to the set page details
            Intent intent = new Intent();
            //The setting interface of this application
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The package-scheme URI built from this app's package name selects this app's details
            // page, where the user can grant the permission by hand; the new-task flag lets
            // startActivity work from any context.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));

            context.startActivity(intent);
        }

    }
}
