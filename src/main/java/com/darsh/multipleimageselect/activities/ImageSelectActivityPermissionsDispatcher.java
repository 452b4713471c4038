/*
 * Gates the image screen's take-photo action behind the CAMERA runtime permission.
 * takePhotoWithPermissionCheck calls takePhoto directly when the permission is held and otherwise
 * requests it. The activity must forward the result to onTakePhotoPermissionResult, which calls
 * takePhoto only for request code 1 with verified grants.
 */
package com.darsh.multipleimageselect.activities;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ImageSelectActivityPermissionsDispatcher {
    private static final String[] PERMISSION_TAKEPHOTO = new String[]{"android.permission.CAMERA"};
    private static final int REQUEST_TAKEPHOTO = 1;

    private ImageSelectActivityPermissionsDispatcher() {

    }

    static void takePhotoWithPermissionCheck(ImageSelectActivity imageSelectActivity) {
        if (PermissionUtils.hasSelfPermissions(imageSelectActivity, PERMISSION_TAKEPHOTO)) {
            imageSelectActivity.takePhoto();
        } else {
            ActivityCompat.requestPermissions(imageSelectActivity, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
        }
    }

    static void onTakePhotoPermissionResult(ImageSelectActivity imageSelectActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKEPHOTO /*1*/:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    imageSelectActivity.takePhoto();
                    return;
                }
                // A denied request ends here with no callback to the activity.
                return;
            default:
                return;
        }
    }
}
