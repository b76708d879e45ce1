package com.raltazo.iweight.permission;

/**
 * Only onPermissionsSuccess must be implemented. Handling of a refusal is optional.
 */
public interface OnPermissionListener {

    //The user has authorized the listening result
    void onPermissionsSuccess(String[] permission);

    //You can customize the operation of the user not authorizing
    default void onPermissionsFailure() {

    }
}
