/*
 * Requests camera and external-storage read permission together, with the camera description, from
 * either an activity or a fragment, and hands the request to CheckPermissionUtils. Errors while
 * building or requesting are printed and swallowed; after a build failure checkPermissions does
 * nothing and the listener is never called.
 */
package com.raltazo.iweight.permission;

import android.Manifest;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.raltazo.iweight.R;

public class CheckCameraAndStoragePermissionUtils {
    private CheckPermissionUtils mCheckPermissionUtils;

    private String[] STORAGE_PERMISSION = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String mPermissionDescription = "";


    public CheckCameraAndStoragePermissionUtils(AppCompatActivity activity) {
        // The description is read before initPermissions because it is passed on there.
        mPermissionDescription = activity.getString(R.string.request_permission_camera);
        initPermissions(activity);
    }

    public CheckCameraAndStoragePermissionUtils(Fragment fragment) {
        mPermissionDescription = fragment.getString(R.string.request_permission_camera);
        initPermissions(fragment);
    }

    private void initPermissions(Fragment fragment) {
        try {
            mCheckPermissionUtils = new CheckPermissionUtils(fragment, STORAGE_PERMISSION, mPermissionDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void initPermissions(AppCompatActivity activity) {
        try {
            mCheckPermissionUtils = new CheckPermissionUtils(activity, STORAGE_PERMISSION, mPermissionDescription);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void checkPermissions(OnPermissionListener listener){
        try {
            if(mCheckPermissionUtils!=null){
                mCheckPermissionUtils.requestPermission(listener);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
