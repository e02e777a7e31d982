// Stand-in for com.nabinbhandari.android:permissions (not served): calls onGranted() when every
// permission is granted, else asks the system for the missing ones.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class Permissions {
    private static final int REQUEST_CODE = 6739;

    public static void check(Context context, String[] permissions, String rationale, Options options, PermissionHandler handler) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Unlike the library, this ignores rationale and options, and never calls onGranted after
        // a later grant.
        if (missing.isEmpty()) {
            handler.onGranted();
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static class Options {
    }
}
