/*
 * Checks and requests the CAMERA permission for ArtImagePickerActivity and routes the outcome to
 * takePhotoWithCamera when granted or onCameraPermissionDenied otherwise.
 * checkCameraPermissionAndTakePhoto starts the flow. handleCameraPermissionResult completes an
 * asynchronous request, matched by REQUEST_TAKEPHOTO.
 */
package com.solvenor.logomaker.design;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ArtImagePickerActivityPermissionsDispatcher {
  /**
   * Request code 0 identifies the camera request; any other code is ignored.
   */
  private static final int REQUEST_TAKEPHOTO = 0;

  private static final String[] PERMISSION_TAKEPHOTO = new String[] {Manifest.permission.CAMERA};

  private ArtImagePickerActivityPermissionsDispatcher() {
  }

  static void handleCameraPermissionResult(@NonNull ArtImagePickerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_TAKEPHOTO:
      // verifyPermissions must report every requested permission as granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.takePhotoWithCamera();
        } else {
          target.onCameraPermissionDenied();
        }
        break;
      default:
        break;
    }
  }

  static void checkCameraPermissionAndTakePhoto(@NonNull ArtImagePickerActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TAKEPHOTO)) {
      target.takePhotoWithCamera();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_TAKEPHOTO, REQUEST_TAKEPHOTO);
    }
  }
}
