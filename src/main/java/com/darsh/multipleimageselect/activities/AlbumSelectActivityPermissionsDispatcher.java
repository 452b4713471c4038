/*
 * Gates the album screen's camera action behind the CAMERA runtime permission.
 * openCameraWithPermissionCheck calls openCamera at once when the permission is already held and
 * otherwise asks the system for it. The activity must then pass the result on to
 * onOpenCameraPermissionResult, which opens the camera once the permission is granted.
 */
package com.darsh.multipleimageselect.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class AlbumSelectActivityPermissionsDispatcher {
    private static final String[] PERMISSION_OPENCAMERA = new String[]{"android.permission.CAMERA"};
    /**
     * The system echoes this request code back with the result, and it differs from the image
     * screen's code 1.
     */
    private static final int REQUEST_OPENCAMERA = 0;

    private AlbumSelectActivityPermissionsDispatcher() {

    }

    static void openCameraWithPermissionCheck(AlbumSelectActivity albumSelectActivity) {
        if (PermissionUtils.hasSelfPermissions(albumSelectActivity, PERMISSION_OPENCAMERA)) {
            albumSelectActivity.openCamera();
        } else {
            ActivityCompat.requestPermissions(albumSelectActivity, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA);
        }
    }

    static void onOpenCameraPermissionResult(AlbumSelectActivity albumSelectActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_OPENCAMERA /*0*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    albumSelectActivity.openCamera();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
