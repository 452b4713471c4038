/*
 * Runs MainMenuActivity's onPostNotificationsGranted only once the post-notifications permission
 * is held, and asks for the permission first when it is not.
 */
package com.solvenor.logomaker;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainMenuActivityPermissionsDispatcher {
  private static final int REQUEST_ONPOSTNOTIFICATIONSGRANTED = 0;

  private static final String[] PERMISSION_ONPOSTNOTIFICATIONSGRANTED = new String[] {Manifest.permission.POST_NOTIFICATIONS};

  private MainMenuActivityPermissionsDispatcher() {
  }

  /**
   * With the permission already held, the target runs at once; otherwise the request's result
   * arrives through onRequestPermissionsResult.
   */
  static void onPostNotificationsGrantedWithPermissionCheck(@NonNull MainMenuActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPOSTNOTIFICATIONSGRANTED)) {
      target.onPostNotificationsGranted();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_ONPOSTNOTIFICATIONSGRANTED, REQUEST_ONPOSTNOTIFICATIONSGRANTED);
    }
  }

  static void onRequestPermissionsResult(@NonNull MainMenuActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_ONPOSTNOTIFICATIONSGRANTED:
      // A denial does nothing, and results for other request codes are ignored.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onPostNotificationsGranted();
      }
      break;
      default:
      break;
    }
  }
}
