package com.selbevio.shreemkct.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks for picking a photo. When a permission is missing it is requested
 * with code 123 and false is returned, so the caller does nothing until the user allows it.
 */
public class Utility {

    /**
     * The screen's onRequestPermissionsResult receives the user's answer under this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_CODE = 123;

    public static boolean checkPermission(Context context) {
        return checkOrRequest(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean checkPermissionCamera(Context context) {
        return checkOrRequest(context, Manifest.permission.CAMERA);
    }

    private static boolean checkOrRequest(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // context must be an Activity, or the cast throws. false comes back even if the user then
        // allows, so the caller has to ask again.
        ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, MY_PERMISSIONS_REQUEST_CODE);
        return false;
    }
}
