/*
 * Deletes images and folders chosen by the caller from shared storage and reports each outcome
 * through MediaDeletionCallback. deleteImages resets the batch state, wraps every item in a
 * PendingDeletion and runs one pass: below Android Q files are removed directly and then
 * rescanned, while on Q and above the MediaStore row is deleted through the ContentResolver. Q+
 * items whose delete throws RecoverableSecurityException are held back in
 * permissionRequiredDeletions. A system consent dialog is then launched through the context cast
 * to Activity. The host Activity must forward its onActivityResult here, and that call finishes
 * the deferred items and sends the final totals, merged with the counts saved in
 * previousSuccessCount and previousFailCount.
 */
package com.solvenor.logomaker.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.darsh.multipleimageselect.models.Image;
import com.solvenor.logomaker.model.foldermodel.FolderWatermark;
import com.solvenor.logomaker.utils.AppUtil;
import com.solvenor.logomaker.utils.InternalFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaDeletionHelper {

    /**
     * Request code handed to startIntentSenderForResult; onActivityResult acts only on results
     * carrying it, so the host Activity must forward such results unchanged.
     */
    public static final int DELETE_PERMISSION_REQUEST = 1001;
    private static final String TAG = "MediaDeletionHelper";
    /**
     * Used for ContentResolver access and cast to Activity whenever a consent dialog is launched,
     * so on Q and above it has to be an Activity if any item may need consent.
     */
    private Context context;
    private MediaDeletionCallback callback;
    /**
     * Every item of the current batch in caller order; rebuilt on each deleteImages call.
     */
    private List<PendingDeletion> pendingDeletions = new ArrayList<>();
    /**
     * Q+ items whose delete threw RecoverableSecurityException; kept until onActivityResult
     * handles the dialog outcome and clears them.
     */
    private List<PendingDeletion> permissionRequiredDeletions = new ArrayList<>();
    /**
     * True while a consent dialog is outstanding; onActivityResult discards results while it is
     * false, and requestBatchDeletePermission will not start a second dialog while it is true.
     */
    private boolean isProcessingPermissionRequest = false;
    private int currentProcessingIndex = 0;
    /**
     * First-pass totals saved before the dialog so the final onAllDeletionsComplete can add the
     * deferred items' outcomes to them.
     */
    private int previousSuccessCount = 0;
    private int previousFailCount = 0;

    public MediaDeletionHelper(@NonNull Context context,
                               @NonNull MediaDeletionCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    /**
     * On Q and above the path's MediaStore rows are removed via refreshMediaStore; below Q the
     * path is rescanned so the scanner drops the entry for a file that is gone. Exceptions are
     * only logged, so a file delete that already succeeded is still reported as a success.
     */
    private void broadcastFileDeleted(File file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                refreshMediaStore(file);
            } else {
                // The completion listener is empty; nothing waits for the scan to finish.
                MediaScannerConnection.scanFile(context,
                        new String[]{file.getAbsolutePath()},
                        null,
                        (path, uri) -> {
                        });
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to broadcast file deleted", e);
        }
    }

    /**
     * Post-order walk: subdirectories are pruned before their parent, so nested empty folders
     * collapse bottom-up in one call, e.g. a/b/c with no files deletes c, then b, then a.
     */
    private void deleteEmptyDirectoriesRecursive(File directory, List<File> failedFiles) {
        if (directory == null || !directory.exists() || !directory.isDirectory()) {
            return;
        }

        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteEmptyDirectoriesRecursive(child, failedFiles);
                }
            }
        }

        // Listed again because the recursive calls may just have removed child directories.
        children = directory.listFiles();

        boolean hasRemainingFiles = false;

        if (children != null) {
            for (File child : children) {
                // A child keeps the directory alive if it is a file whose deletion failed or any
                // file still on disk.
                if (failedFiles.contains(child) || child.isFile() && child.exists()) {
                    hasRemainingFiles = true;
                    break;
                }
            }
        }

        // Deletion needs no remaining children at all, so a surviving subdirectory also keeps its
        // parent; a null listing still lets the delete be attempted.
        if (!hasRemainingFiles && (children == null || children.length == 0)) {
            if (directory.delete()) {
                broadcastFileDeleted(directory);
            }
        }
    }

    /**
     * Finds the item's row id by matching its path column in the item's collection, then deletes
     * through the row URI; when no row matches it falls back to a plain file delete. On Q a row
     * owned by another app makes the delete throw RecoverableSecurityException, which propagates
     * so the caller can decide to ask for consent.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private boolean deleteFileAndroidQInternal(PendingDeletion pending) throws SecurityException {
        Image image = pending.image;
        File file = new File(image.path);

        // A file already gone counts as deleted, so retries and items removed elsewhere report
        // success.
        if (!file.exists()) {
            return true;
        }

        ContentResolver resolver = context.getContentResolver();

        Cursor cursor = resolver.query(
                pending.contentUri,
                new String[]{pending.idColumn},
                pending.pathColumn + "=?",
                new String[]{file.getAbsolutePath()},
                null
        );

        // Only the first matching row is used.
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(pending.idColumn));
            Uri deleteUri = ContentUris.withAppendedId(pending.contentUri, id);
            // Closed before the delete so the cursor is not left open if the delete throws.
            cursor.close();

            // Success means the provider reported at least one removed row; the file on disk is
            // not checked.
            int deleted = resolver.delete(deleteUri, "", new String[]{});
            return deleted > 0;
        }

        if (cursor != null) {
            cursor.close();
        }

        // No row matched, so the file is removed directly and any stale MediaStore entry is then
        // cleaned up.
        boolean fileDeleted = file.delete();

        if (fileDeleted) {
            broadcastFileDeleted(file);
        }

        return fileDeleted;
    }


    /**
     * Pre-Q single-file path: plain delete and rescan, no ContentResolver lookup.
     */
    private boolean deleteFileLegacy(Image image) {
        File file = new File(image.path);

        if (!file.exists()) {
            return true; // File đã được xóa
        }

        boolean deleted = file.delete();

        if (deleted) {
            broadcastFileDeleted(file);
        }

        return deleted;
    }

    /**
     * Deletes every file under the folder individually through the MediaStore path, then prunes
     * emptied directories. Files that would need consent are counted as failures here rather than
     * deferred, so folder contents never reach the consent dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private FolderDeletionResult deleteFolderAndroidQ(FolderWatermark folder) {
        File folderFile = new File(folder.path);

        // A missing folder is treated as already deleted.
        if (!folderFile.exists()) {
            return new FolderDeletionResult(true, "", 0, 0);
        }

        if (!folderFile.isDirectory()) {
            return new FolderDeletionResult(false, "Path is not a directory", 0, 0);
        }

        // Holds files and directories in post-order; directories are skipped by the isFile check
        // below and left to deleteEmptyDirectoriesRecursive.
        List<File> allFiles = getAllFilesRecursive(folderFile);

        if (allFiles.isEmpty()) {
            boolean deleted = folderFile.delete();
            if (deleted) {
                broadcastFileDeleted(folderFile);
                return new FolderDeletionResult(true, "", 0, 0);
            }
            return new FolderDeletionResult(false, "Failed to delete empty folder", 0, 0);
        }

        int successCount = 0;
        int failCount = 0;
        List<File> failedFiles = new ArrayList<>();

        for (File file : allFiles) {
            if (file.isFile()) {
                // An Image is built from the file so the shared single-file deletion can be
                // reused; the File's hashCode is passed as its id.
                Image image = new Image(
                        file.hashCode(),
                        file.getName(),
                        file.getAbsolutePath(),
                        false
                );

                // Collection chosen by extension, e.g. "x.png" is looked up in Images and
                // "notes.txt" in the Files collection.
                Uri uri = getContentUriForFile(file);
                // The caller's column names do not apply to folder contents, so _ID and DATA are
                // used for the path lookup.
                PendingDeletion pending = new PendingDeletion(
                        image,
                        uri,
                        MediaStore.MediaColumns._ID,
                        MediaStore.MediaColumns.DATA
                );

                DeletionResult result = tryDeleteFileAndroidQ(pending);

                if (result.success) {
                    successCount++;
                } else if (result.needsPermission) {
                    failCount++;
                    failedFiles.add(file);
                } else {
                    failCount++;
                    failedFiles.add(file);
                }
            }
        }

        // Passing failedFiles keeps every directory that still holds a failed file.
        deleteEmptyDirectoriesRecursive(folderFile, failedFiles);

        // Fails only if the folder survives and either nothing was deleted or something failed;
        // e.g. 5 files with 2 failing leaves the folder and yields "Deleted 3 files, failed 2
        // files", while a folder that is gone is a success whatever the counts.
        if (folderFile.exists() && (successCount <= 0 || failCount != 0)) {
            String message = String.format("Deleted %d files, failed %d files", successCount, failCount);
            return new FolderDeletionResult(false, message, successCount, failCount);
        }
        return new FolderDeletionResult(true, "", successCount, failCount);
    }


    /**
     * Pre-Q folder path: files are counted before deleteRecursive removes them, then the root path
     * is rescanned. The reported count is that pre-count, and only an exception turns the result
     * into a failure.
     */
    private FolderDeletionResult deleteFolderLegacy(FolderWatermark folder) {
        File folderFile = new File(folder.path);

        if (!folderFile.exists()) {
            return new FolderDeletionResult(true, "", 0, 0);
        }

        if (!folderFile.isDirectory()) {
            return new FolderDeletionResult(false, "Path is not a directory", 0, 0);
        }

        try {
            List<File> allFiles = getAllFilesRecursive(folderFile);
            int totalFiles = 0;
            for (File file : allFiles) {
                if (file.isFile()) totalFiles++;
            }
            InternalFileUtils.getInstance(context).deleteRecursive(folderFile);
            broadcastFileDeleted(folderFile);
            return new FolderDeletionResult(true, "", totalFiles, 0);

        } catch (Exception e) {
            Log.e(TAG, "Failed to delete folder legacy", e);
            // The exception message becomes the error text passed on to onDeleteError.
            return new FolderDeletionResult(false, e.getMessage(), 0, 0);
        }
    }


    /**
     * First pass on Q and above. Folders and successful or plainly failing files are settled at
     * once; consent-needing files get no per-item callback yet. E.g. 5 items with 2 deleted, 1
     * error and 2 deferred call requestBatchDeletePermission(2, 1), and the totals arrive only
     * after the dialog.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void deleteImagesAndroidQ() {
        // Cleared so items deferred in an earlier batch are not requested again.
        permissionRequiredDeletions.clear();
        int successCount = 0;
        int failCount = 0;

        for (int i = 0; i < pendingDeletions.size(); i++) {
            PendingDeletion pending = pendingDeletions.get(i);

            // 1-based, so the last call is (n, n).
            callback.onDeleteProgress(i + 1, pendingDeletions.size());

            if (pending.image instanceof FolderWatermark) {
                FolderDeletionResult result = deleteFolderAndroidQ((FolderWatermark) pending.image);

                if (result.success) {
                    successCount++;
                    callback.onDeleteSuccess(pending.image);
                } else {
                    failCount++;
                    callback.onDeleteError(pending.image, result.message);
                }
            } else {
                DeletionResult result = tryDeleteFileAndroidQ(pending);

                if (result.success) {
                    successCount++;
                    callback.onDeleteSuccess(pending.image);
                } else if (result.needsPermission) {
                    permissionRequiredDeletions.add(pending);
                } else {
                    failCount++;
                    callback.onDeleteError(pending.image, result.errorMessage);
                }
            }
        }

        // Completion is reported either here or through the consent flow.
        if (!permissionRequiredDeletions.isEmpty()) {
            requestBatchDeletePermission(successCount, failCount);
        } else {
            callback.onAllDeletionsComplete(successCount, failCount);
        }
    }

    /**
     * Pre-Q pass: there is no consent step, so every item is settled inside the loop and the two
     * counts passed at the end add up to the number of items.
     */
    private void deleteImagesLegacy() {
        int successCount = 0;
        int failCount = 0;

        for (int i = 0; i < pendingDeletions.size(); i++) {
            PendingDeletion pending = pendingDeletions.get(i);

            callback.onDeleteProgress(i + 1, pendingDeletions.size());

            if (pending.image instanceof FolderWatermark) {
                FolderDeletionResult result = deleteFolderLegacy((FolderWatermark) pending.image);

                if (result.success) {
                    successCount++;
                    callback.onDeleteSuccess(pending.image);
                } else {
                    failCount++;
                    callback.onDeleteError(pending.image, result.message);
                }
            } else {
                boolean deleted = deleteFileLegacy(pending.image);

                if (deleted) {
                    successCount++;
                    callback.onDeleteSuccess(pending.image);
                } else {
                    failCount++;
                    callback.onDeleteError(pending.image, "Failed to delete file");
                }
            }
        }

        callback.onAllDeletionsComplete(successCount, failCount);
    }


    /**
     * Matches on path string equality; the first match wins and null means no item of the current
     * batch has that path.
     */
    private PendingDeletion findPendingDeletionForImage(Image image) {
        for (PendingDeletion pending : pendingDeletions) {
            if (pending.image.path.equals(image.path)) {
                return pending;
            }
        }
        return null;
    }


    /**
     * Post-order listing where each subdirectory follows its own contents, e.g. [a/x.jpg, a,
     * y.png]. Null, missing or non-directory input gives an empty list, and a directory whose
     * listing fails contributes nothing.
     */
    private List<File> getAllFilesRecursive(File folder) {
        List<File> allFiles = new ArrayList<>();

        if (folder == null || !folder.exists() || !folder.isDirectory()) {
            return allFiles;
        }

        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    allFiles.addAll(getAllFilesRecursive(file));
                    allFiles.add(file);
                } else {
                    allFiles.add(file);
                }
            }
        }

        return allFiles;
    }


    /**
     * Maps the extension to a MediaStore collection; non-media types such as pdf fall through to
     * the Files collection on Q and above and to the Images collection below Q.
     */
    private Uri getContentUriForFile(File file) {
        String fileName = file.getName().toLowerCase();

        String mimeType = getMimeType(fileName);

        if (mimeType != null) {
            if (mimeType.startsWith("image/"))
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            else if (mimeType.startsWith("video/"))
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            else if (mimeType.startsWith("audio/"))
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Files.getContentUri("external");
        }
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }


    /**
     * Builds a content URI under the "<package>.fileprovider" authority; if FileProvider throws,
     * for instance for a path outside its configured roots, a file URI is returned instead.
     */
    private Uri getFileUri(File file) {
        try {
            return FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider",
                    file);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get FileProvider URI", e);
            return Uri.fromFile(file);
        }
    }


    /**
     * Same mapping as getContentUriForFile, except that below Q it returns null for non-media
     * types, which makes refreshMediaStore skip the query.
     */
    private Uri getMediaStoreUri(File file) {
        String fileName = file.getName().toLowerCase();

        String mimeType = getMimeType(fileName);

        if (mimeType != null) {
            if (mimeType.startsWith("image/"))
                return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            else if (mimeType.startsWith("video/"))
                return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            else if (mimeType.startsWith("audio/"))
                return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return MediaStore.Files.getContentUri("external");
        }

        return null;
    }


    /**
     * Resolves a deferred item to its row URI for the consent request; null when no row matches or
     * the query throws, and such items are left out of the request.
     */
    private Uri getMediaStoreUriForFile(PendingDeletion pending) {
        File file = new File(pending.image.path);
        ContentResolver resolver = context.getContentResolver();

        try {
            Cursor cursor = resolver.query(
                    pending.contentUri,
                    new String[]{pending.idColumn},
                    pending.pathColumn + "=?",
                    new String[]{file.getAbsolutePath()},
                    null
            );

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(pending.idColumn));
                cursor.close();
                return ContentUris.withAppendedId(pending.contentUri, id);
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get MediaStore URI", e);
        }

        return null;
    }


    /**
     * The extension is the text after the last dot; requiring dotIndex > 0 means a name like
     * ".nomedia" has no extension. E.g. "logo.final.png" gives "png" and "image/png", while
     * "readme" gives the default type.
     */
    private String getMimeType(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        String extension = dotIndex > 0 ?
                fileName.substring(dotIndex + 1).toLowerCase() : "";

        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "bmp":
                return "image/bmp";
            case "webp":
                return "image/webp";

            case "mp4":
                return "video/mp4";
            case "3gp":
                return "video/3gpp";
            case "avi":
                return "video/avi";
            case "mov":
                return "video/quicktime";
            case "mkv":
                return "video/x-matroska";

            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/wav";
            case "aac":
                return "audio/aac";
            case "flac":
                return "audio/flac";

            case "pdf":
                return "application/pdf";
            case "doc":
                return "application/msword";
            case "docx":
                return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "txt":
                return "text/plain";

            default:
                return "application/octet-stream";
        }
    }


    /**
     * Android 10 consent: the exception's user action holds an intent sender that opens the system
     * dialog for this one item, and its outcome returns to onActivityResult under
     * DELETE_PERMISSION_REQUEST. A non-recoverable exception or a failed launch clears the flag
     * and reports the item as an error.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void handleSecurityException(SecurityException se, PendingDeletion pending) {
        if (se instanceof RecoverableSecurityException) {
            RecoverableSecurityException recoverableSecurityException =
                    (RecoverableSecurityException) se;

            IntentSender intentSender = recoverableSecurityException
                    .getUserAction()
                    .getActionIntent()
                    .getIntentSender();

            try {
                ((Activity) context).startIntentSenderForResult(
                        intentSender,
                        DELETE_PERMISSION_REQUEST,
                        null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException ex) {
                isProcessingPermissionRequest = false;
                callback.onDeleteError(pending.image, "Failed to request permission");
            }
        } else {
            isProcessingPermissionRequest = false;
            callback.onDeleteError(pending.image, "Permission denied");
        }
    }


    /**
     * Runs after the user approves and retries each deferred item through
     * deleteFileAndroidQInternal; exceptions are caught per item so one failure does not stop the
     * rest. If the approved request already removed a file, the exists check reports it as
     * deleted.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void processPermissionGrantedDeletions() {
        int successCount = 0;
        int failCount = 0;

        for (PendingDeletion pending : permissionRequiredDeletions) {
            try {
                boolean deleted = deleteFileAndroidQInternal(pending);
                if (deleted) {
                    successCount++;
                    callback.onDeleteSuccess(pending.image);
                } else {
                    failCount++;
                    callback.onDeleteError(pending.image, "Failed to delete after permission granted");
                }
            } catch (Exception e) {
                failCount++;
                callback.onDeleteError(pending.image, e.getMessage());
            }
        }

        // These totals include the items reported before the dialog.
        callback.onAllDeletionsComplete(previousSuccessCount + successCount, previousFailCount + failCount);
    }


    /**
     * Deletes every row in the collection whose DATA equals the path, not just the first one. A
     * failure on one row is logged and the loop moves on; the resource form of try closes the
     * cursor and skips the close when it is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void refreshMediaStore(File file) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri mediaUri = getMediaStoreUri(file);

            if (mediaUri != null) {
                Cursor cursor = resolver.query(
                        mediaUri,
                        new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[]{file.getAbsolutePath()},
                        null
                );

                try (cursor) {
                    if (cursor != null && cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                            Uri deleteUri = ContentUris.withAppendedId(mediaUri, id);
                            try {
                                resolver.delete(deleteUri, "", new String[]{});
                            } catch (Exception e) {
                                Log.e(TAG, "Failed to delete from MediaStore", e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to refresh MediaStore", e);
        }
    }


    /**
     * Starts the consent flow: it saves the first-pass totals, resolves each deferred item to a
     * row URI, then uses one batch dialog on R and above or the single-item path on Q. If nothing
     * resolves, every deferred item counts as failed, e.g. previous (2, 1) with 3 deferred gives
     * onAllDeletionsComplete(2, 4).
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void requestBatchDeletePermission(int previousSuccess, int previousFail) {
        // A dialog already pending, or nothing deferred, means the totals are reported now and no
        // second dialog is started.
        if (isProcessingPermissionRequest || permissionRequiredDeletions.isEmpty()) {
            callback.onAllDeletionsComplete(previousSuccess, previousFail);
            return;
        }

        // Set before any dialog starts because onActivityResult discards results while it is
        // false.
        isProcessingPermissionRequest = true;
        previousSuccessCount = previousSuccess;
        previousFailCount = previousFail;

        List<Uri> urisToDelete = new ArrayList<>();

        for (PendingDeletion pending : permissionRequiredDeletions) {
            Uri uri = getMediaStoreUriForFile(pending);
            if (uri != null) {
                urisToDelete.add(uri);
            }
        }

        if (urisToDelete.isEmpty()) {
            isProcessingPermissionRequest = false;
            callback.onAllDeletionsComplete(previousSuccess, previousFail + permissionRequiredDeletions.size());
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requestBatchPermissionAndroid11(urisToDelete, previousSuccess, previousFail);
            } else {
                requestSinglePermissionAndroid10(previousSuccess, previousFail);
            }
        } catch (Exception e) {
            isProcessingPermissionRequest = false;
            callback.onAllDeletionsComplete(previousSuccess, previousFail + permissionRequiredDeletions.size());
        }
    }


    /**
     * createDeleteRequest builds one PendingIntent whose system dialog covers every resolved URI;
     * it is launched through the Activity and the answer arrives in onActivityResult. If creation
     * or launch throws, for example when the context is not an Activity, the flag is cleared and
     * all deferred items count as failed.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private void requestBatchPermissionAndroid11(List<Uri> uris, int previousSuccess, int previousFail) {
        try {
            PendingIntent pendingIntent = MediaStore.createDeleteRequest(
                    context.getContentResolver(),
                    uris
            );

            ((Activity) context).startIntentSenderForResult(
                    pendingIntent.getIntentSender(),
                    DELETE_PERMISSION_REQUEST,
                    null, 0, 0, 0, null
            );

            isProcessingPermissionRequest = true;

        } catch (Exception e) {
            Log.e(TAG, "Failed to request batch permission", e);
            isProcessingPermissionRequest = false;
            callback.onAllDeletionsComplete(previousSuccess, previousFail + permissionRequiredDeletions.size());
        }
    }


    /**
     * On Q only the first deferred item drives the dialog: repeating its delete raises a fresh
     * RecoverableSecurityException, and handleSecurityException launches the intent it carries.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void requestSinglePermissionAndroid10(int previousSuccess, int previousFail) {
        if (permissionRequiredDeletions.isEmpty()) {
            isProcessingPermissionRequest = false;
            callback.onAllDeletionsComplete(previousSuccess, previousFail);
            return;
        }

        PendingDeletion pending = permissionRequiredDeletions.get(0);

        try {
            deleteFileAndroidQInternal(pending);
        } catch (SecurityException se) {
            handleSecurityException(se, pending);
        } catch (Exception e) {
            Log.e(TAG, "Failed to request single permission", e);
            isProcessingPermissionRequest = false;
            callback.onAllDeletionsComplete(
                    previousSuccess,
                    previousFail + permissionRequiredDeletions.size()
            );
        }
    }


    /**
     * Maps the outcome of deleteFileAndroidQInternal to a DeletionResult.
     * RecoverableSecurityException sets needsPermission because user consent can resolve it, any
     * other SecurityException becomes "Permission denied", and any other exception passes on its
     * message.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    private DeletionResult tryDeleteFileAndroidQ(PendingDeletion pending) {
        try {
            boolean success = deleteFileAndroidQInternal(pending);
            return new DeletionResult(
                    success,
                    false,
                    success ? "" : "Failed to delete file"
            );
        } catch (SecurityException se) {
            if (se instanceof RecoverableSecurityException) {
                return new DeletionResult(false, true, "");
            } else {
                return new DeletionResult(false, false, "Permission denied");
            }
        } catch (Exception e) {
            return new DeletionResult(false, false, e.getMessage());
        }
    }


    /**
     * Wraps the item in a one-element list, so the flow and callbacks match deleteImages.
     */
    public void deleteImage(Image image, Uri contentUri, String idColumn, String pathColumn) {
        List<Image> images = new ArrayList<>();
        images.add(image);
        deleteImages(images, contentUri, idColumn, pathColumn);
    }


    /**
     * contentUri, idColumn and pathColumn apply to every non-folder item, while FolderWatermark
     * items are recognised by type and sent to folder deletion. A null or empty list still reports
     * completion as (0, 0). The first pass runs and fires its callbacks synchronously on the
     * calling thread.
     */
    public void deleteImages(List<Image> images, Uri contentUri, String idColumn, String pathColumn) {
        if (images == null || images.isEmpty()) {
            callback.onAllDeletionsComplete(0, 0);
            return;
        }

        // Per-batch reset; with the flag cleared, a late result from an earlier dialog is ignored.
        pendingDeletions.clear();
        permissionRequiredDeletions.clear();
        isProcessingPermissionRequest = false;
        currentProcessingIndex = 0;

        for (Image image : images) {
            pendingDeletions.add(new PendingDeletion(image, contentUri, idColumn, pathColumn));
        }

        if (AppUtil.isAndroid_Q_AndAbove()) {
            deleteImagesAndroidQ();
        } else {
            deleteImagesLegacy();
        }
    }


    /**
     * Must be called from the host Activity's onActivityResult. Clearing the flag first means a
     * repeated delivery of the same result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == DELETE_PERMISSION_REQUEST && isProcessingPermissionRequest) {
            isProcessingPermissionRequest = false;

            if (resultCode == Activity.RESULT_OK) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    processPermissionGrantedDeletions();
                }
            } else {
                // A refusal sends one error per deferred item before the totals.
                for (PendingDeletion pending : permissionRequiredDeletions) {
                    callback.onDeleteError(pending.image, "Permission denied by user");
                }
                // A refusal reports every deferred item as failed, added to the earlier totals.
                callback.onAllDeletionsComplete(previousSuccessCount,
                        previousFailCount + permissionRequiredDeletions.size());
            }

            // Cleared after either outcome so the next batch starts with no deferred items.
            permissionRequiredDeletions.clear();
        }
    }


    /**
     * Implemented by the caller: progress arrives before each item's attempt, each settled item
     * gets either a success or an error, and onAllDeletionsComplete carries the batch totals.
     */
    public interface MediaDeletionCallback {
        void onDeleteSuccess(Image image);

        void onDeleteError(Image image, String error);

        void onDeleteProgress(int current, int total);

        void onAllDeletionsComplete(int successCount, int failCount);
    }


    /**
     * One item plus the collection URI and the column names used to find its MediaStore row.
     */
    private static class PendingDeletion {
        Image image;
        Uri contentUri;
        String idColumn;
        String pathColumn;

        PendingDeletion(Image image, Uri uri, String idCol, String pathCol) {
            this.image = image;
            this.contentUri = uri;
            this.idColumn = idCol;
            this.pathColumn = pathCol;
        }
    }


    /**
     * needsPermission is true only for RecoverableSecurityException, and it is never set together
     * with success.
     */
    private static class DeletionResult {
        boolean success;
        boolean needsPermission;
        String errorMessage;

        DeletionResult(boolean success, boolean needsPermission, String errorMessage) {
            this.success = success;
            this.needsPermission = needsPermission;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * message is empty on success; the counts are filled in by the folder deletion paths.
     */
    private static class FolderDeletionResult {
        boolean success;
        String message;
        int deletedCount;
        int failedCount;

        FolderDeletionResult(boolean success, String message, int deletedCount, int failedCount) {
            this.success = success;
            this.message = message;
            this.deletedCount = deletedCount;
            this.failedCount = failedCount;
        }
    }
}
