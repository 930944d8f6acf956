package com.ly.mmusic.permission;

/**
 * Answer to one PermissionManager.askForPermission request, called on the main thread once the
 * user has chosen.
 */
public interface PermissionCallback {

    void permissionGranted();

    void permissionRefused();
}
