package com.solvenor.logomaker.helper

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Helper utility for checking and requesting storage/media permissions
 * depending on the Android version
 */
class MediaPermissionHelper(private val context: Context) {

    companion object {
        const val REQUEST_CODE_READ_MEDIA = 1001
        const val REQUEST_CODE_READ_EXTERNAL_STORAGE = 1002
        const val REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 1003
    }

    /**
     * Check if all required media permissions are granted
     */
    fun hasMediaPermissions(): Boolean {
        val requiredPermissions = getRequiredPermissions()
        return requiredPermissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * Check if we have permission to read images specifically
     */
    fun hasImagesPermission(): Boolean {
        // Matches getRequiredPermissions, which asks for nothing on API 33+.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Check if we have permission to read videos specifically
     */
    fun hasVideoPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            true
        } else {
            hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
    }

    /**
     * Check if we have write permission (mainly for older Android versions)
     */
    fun hasWritePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Scoped storage - no need for WRITE_EXTERNAL_STORAGE for app-specific files
            true
        } else {
            hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Get the list of permissions required based on Android version
     */
    fun getRequiredPermissions(): Array<String> {
        return when {
            // Returning an empty array here makes hasMediaPermissions true, needsPermissions false
            // and getDeniedPermissions empty on API 33+, because all() on an empty array is true.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // Android 13+ (API 33+) - No runtime permission requested
                emptyArray()
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // Android 10-12 (API 29-32) - Scoped storage, READ_EXTERNAL_STORAGE for media access
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            else -> {
                // Android 9 and below (API 28-) - Need both permissions
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * Request media permissions
     */
    fun requestMediaPermissions(activity: Activity) {
        val permissions = getRequiredPermissions()
        // On API 33+ no dialog is shown and no result callback arrives, so callers should check
        // hasMediaPermissions instead of waiting.
        if (permissions.isNotEmpty()) {
            // All permissions go out under one code even when WRITE_EXTERNAL_STORAGE is included
            // on API 28 and below; handlePermissionResult treats all three codes alike.
            ActivityCompat.requestPermissions(
                activity,
                permissions,
                REQUEST_CODE_READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Request only images permission
     */
    fun requestImagesPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return
        }
        // Images and video share REQUEST_CODE_READ_MEDIA and the same permission, so a result
        // cannot tell which of the two was asked for.
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            REQUEST_CODE_READ_MEDIA
        )
    }

    /**
     * Request only video permission
     */
    fun requestVideoPermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return
        }
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
            REQUEST_CODE_READ_MEDIA
        )
    }

    /**
     * Request write permission (for saving files on older Android versions)
     */
    fun requestWritePermission(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_CODE_WRITE_EXTERNAL_STORAGE
            )
        }
        // No runtime permission needed for Android 10+ for app-specific directories
    }

    /**
     * Check if a specific permission is granted
     */
    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Check if permission rationale should be shown
     */
    fun shouldShowRequestPermissionRationale(activity: Activity): Boolean {
        val permissions = getRequiredPermissions()
        // Returns true if any required permission needs a rationale; on API 33+ the list is empty,
        // so this is always false.
        return permissions.any { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }
    }

    /**
     * Get user-friendly permission name for display
     */
    fun getPermissionDisplayName(permission: String): String {
        // Unknown permissions fall back to their raw manifest name.
        return when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE -> "Storage Access"
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> "Write to Storage"
            else -> permission
        }
    }

    /**
     * Handle permission result from activity
     */
    fun handlePermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        onSuccess: () -> Unit,
        onDenied: (List<String>) -> Unit,
        onPermanentlyDenied: (List<String>) -> Unit
    ) {
        // Only the three codes this class sends are handled; any other request code is ignored and
        // none of the callbacks run.
        when (requestCode) {
            REQUEST_CODE_READ_MEDIA,
            REQUEST_CODE_READ_EXTERNAL_STORAGE,
            REQUEST_CODE_WRITE_EXTERNAL_STORAGE -> {
                // An interrupted or cancelled request can deliver empty arrays, so no callback
                // fires then and the caller gets no answer.
                if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
                    val deniedPermissions = mutableListOf<String>()
                    val permanentlyDeniedPermissions = mutableListOf<String>()

                    // Check which permissions were denied
                    for (index in permissions.indices) {
                        // Each entry in grantResults is read by the same index as its entry in
                        // permissions.
                        if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                            val permission = permissions[index]
                            deniedPermissions.add(permission)

                            // Check if permission is permanently denied
                            if (context is Activity) {
                                // Right after a denial, a false rationale flag means the user
                                // chose not to be asked again, so only the settings screen can
                                // grant it.
                                val shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(context, permission)
                                if (!shouldShow) {
                                    permanentlyDeniedPermissions.add(permission)
                                }
                            }
                        }
                    }

                    when {
                        deniedPermissions.isEmpty() -> onSuccess()
                        permanentlyDeniedPermissions.isNotEmpty() -> onPermanentlyDenied(permanentlyDeniedPermissions)
                        else -> onDenied(deniedPermissions)
                    }
                }
            }
        }
    }

    /**
     * Check if we need to request permissions
     */
    fun needsPermissions(): Boolean {
        return !hasMediaPermissions()
    }

    /**
     * Check if we can write to external storage
     */
    fun canWriteToExternalStorage(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Scoped storage - app can always write to its own directories
            true
        } else {
            hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Get permissions that are currently denied
     */
    fun getDeniedPermissions(): List<String> {
        val required = getRequiredPermissions()
        // Checks each permission again, so the result reflects grants made since the last call.
        return required.filter { permission ->
            !hasPermission(permission)
        }
    }

    /**
     * Get a user-friendly explanation of why permissions are needed
     */
    fun getPermissionExplanation(): String {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                "This app needs storage permission to access your photos and videos."
            }
            else -> {
                "This app needs storage permissions to read and save photos and videos."
            }
        }
    }

    /**
     * Debug information about current permission status
     */
    fun getPermissionStatus(): String {
        // Every line queries the permission state again, so the report reflects the moment it is
        // built.
        val required = getRequiredPermissions()
        val status = buildString {
            appendLine("Android Version: ${Build.VERSION.SDK_INT}")
            appendLine("Required Permissions: ${required.contentToString()}")
            appendLine("Has Media Permissions: ${hasMediaPermissions()}")
            appendLine("Has Images Permission: ${hasImagesPermission()}")
            appendLine("Has Video Permission: ${hasVideoPermission()}")
            appendLine("Can Write to External Storage: ${canWriteToExternalStorage()}")
            appendLine("Denied Permissions: ${getDeniedPermissions()}")
        }
        return status
    }
}
