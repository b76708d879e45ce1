/*
 * Sets up the generic permission helper for reading external storage. Each constructor loads the
 * explanation text from a string resource and builds a CheckPermissionUtils for the given activity
 * or fragment. checkPermissions forwards a request to that helper with the caller's listener. If
 * building the helper throws, the exception is printed, and checkPermissions later does nothing.
 */
package com.raltazo.iweight.permission;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.raltazo.iweight.R;

public class CheckStoragePermissionUtils {

    //Storage permissions to request
    private String[] STORAGE_PERMISSION = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    //Permission notification instructions
    private String mPermissionDescription = "";
    //Permission request tool class
    private CheckPermissionUtils mCheckPermissionUtils;


    public CheckStoragePermissionUtils(AppCompatActivity activity) {
        mPermissionDescription = activity.getString(R.string.request_permission_camera);

        initPermissions(activity);
    }

    public CheckStoragePermissionUtils(Fragment fragment) {
        mPermissionDescription = fragment.getString(R.string.request_permission_camera);

        initPermissions(fragment);
    }

    private void initPermissions(Fragment fragment) {
        try {
            mCheckPermissionUtils = new CheckPermissionUtils(fragment,
                    STORAGE_PERMISSION,
                    mPermissionDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPermissions(AppCompatActivity activity) {
        try {
            mCheckPermissionUtils = new CheckPermissionUtils(activity,
                    STORAGE_PERMISSION,
                    mPermissionDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //Request the storage permission
    public void checkPermissions(OnPermissionListener permissionListener) {
        try {
            // mCheckPermissionUtils is null when construction failed; the request is then dropped
            // without calling the listener.
            if (mCheckPermissionUtils != null) {

                mCheckPermissionUtils.requestPermission(permissionListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
