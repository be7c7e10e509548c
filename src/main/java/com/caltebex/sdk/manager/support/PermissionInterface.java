package com.caltebex.sdk.manager.support;

/**
 * What PermissionHelper asks for, and where it reports the user's answer.
 */
public interface PermissionInterface {

    void requestPermissionsSuccess();

    void requestPermissionsFail();

    String[] getPermissions();

    int getPermissionsRequestCode();
}
