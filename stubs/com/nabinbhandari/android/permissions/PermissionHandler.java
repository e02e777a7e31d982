// Stand-in for com.nabinbhandari.android:permissions (not served): the callback of Permissions.check.
package com.nabinbhandari.android.permissions;

public abstract class PermissionHandler {

    public abstract void onGranted();
}
