package com.hjq.permissions;

import java.util.List;

/** Replacement for the XXPermissions library (not served): the outcome of a permission request. */
public interface OnPermissionCallback {

    /** allGranted is false when only some of the permissions were granted (onDenied follows) */
    void onGranted(List<String> permissions, boolean allGranted);

    /** doNotAskAgain: the system will not ask for them again, only the settings page can grant them */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {}
}
