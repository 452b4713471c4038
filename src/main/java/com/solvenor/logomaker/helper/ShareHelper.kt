package com.solvenor.logomaker.helper

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.solvenor.logomaker.App
import java.io.File

object ShareHelper {

    /**
     * Share a file with customizable options
     * @param context Application context
     * @param filePath Path to the file to be shared
     * @param shareConfig Share configuration options
     * @throws ShareException if sharing fails
     */
    @Throws(ShareException::class)
    fun shareFile(
        context: Context,
        filePath: String,
        shareConfig: ShareConfig = ShareConfig()
    ) {
        if (filePath.isEmpty()) {
            throw ShareException.EmptyFilePathException()
        }

        val file = File(filePath)
        // Empty and missing paths are rejected before the try, so they reach the caller as their
        // own ShareException subtypes, unwrapped.
        if (!file.exists())  throw ShareException.FileNotFoundException()

        try {
            // On Q and above, image/ and video/ types first look up a MediaStore content URI, and
            // fall back to the FileProvider URI when the lookup returns null. Every other type,
            // and every older SDK, uses FileProvider only.
            val uriFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (shareConfig.mimeType.startsWith("image/") || shareConfig.mimeType.startsWith("video/"))) {
                (if (shareConfig.mimeType.startsWith("image/")) {
                    getUriImage(context, filePath)
                }else if (shareConfig.mimeType.startsWith("video/")){
                    getUriVideo(context, filePath)
                }else{
                    null
                }) ?: FileProvider.getUriForFile(
                    context,
                    "com.solvenor.add.watermark.provider",
                    file
                )
            } else {
                FileProvider.getUriForFile(
                    context,
                    "com.solvenor.add.watermark.provider",
                    file
                )
            }


            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = shareConfig.mimeType
                putExtra(Intent.EXTRA_STREAM, uriFile)
                putExtra(Intent.EXTRA_TEXT, shareConfig.shareText)
                // Lets the receiving app read the content URIs in EXTRA_STREAM without holding its
                // own permission for them.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // Called before startActivity, so it has already run even if the chooser launch
            // throws.
            App.skipNextAppOpen()
            val chooserIntent = Intent.createChooser(shareIntent, shareConfig.chooserTitle)
            context.startActivity(chooserIntent)
        } catch (e: Exception) {
            // Every failure inside the try is rethrown as ShareFailedException, whether it comes
            // from URI resolution, the MediaStore query or startActivity.
            throw ShareException.ShareFailedException(e)
        }
    }

    /**
     * Share multiple files
     * @param context Application context
     * @param filePaths List of file paths to share
     * @throws ShareException if sharing fails
     */
    @SuppressLint("NewApi")
    @Throws(ShareException::class)
    fun shareFiles(context: Context, filePaths: List<String>) {
        if (filePaths.isEmpty()) throw ShareException.EmptyFilePathException()

        try {
            // putParcelableArrayListExtra requires an ArrayList, which is why this is not built
            // with map.
            val uris = ArrayList<Uri?>()

            // On Q and above no existence check is made; each path is resolved as it is, with
            // FileProvider as the fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                filePaths.forEach { path ->
                    val lowerPath = path.lowercase()
                    // The type is decided only by the lower-cased extension, so "A.JPG" counts as
                    // an image. Any other extension goes straight to FileProvider.
                    val isImage = listOf(".jpg", ".jpeg", ".png", ".gif", ".webp").any { lowerPath.endsWith(it) }
                    val isVideo = listOf(".mp4", ".avi", ".mov", ".mkv").any { lowerPath.endsWith(it) }
                    val uri = when {
                        isImage -> getUriImage(context, path)
                        isVideo -> getUriVideo(context, path)
                        else -> null
                    }
                    uris.add(uri ?: FileProvider.getUriForFile(context, "com.solvenor.add.watermark.provider", File(path)))
                }
            } else {
                val files = filePaths.map { File(it) }
                if (files.any { !it.exists() }) {
                    // This is thrown inside the try, so callers receive it wrapped in
                    // ShareFailedException rather than as FileNotFoundException.
                    throw ShareException.FileNotFoundException()
                }
                files.forEach {
                    uris.add(FileProvider.getUriForFile(context, "com.solvenor.add.watermark.provider", it))
                }
            }

            val intent = Intent().apply {
                action = Intent.ACTION_SEND_MULTIPLE
                // A single wildcard type, since the list may mix images, videos and other files.
                type = "*/*" // For mixed file types
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            App.skipNextAppOpen()
            context.startActivity(Intent.createChooser(intent, "Share Files"))
        } catch (e: Exception) {
            throw ShareException.ShareFailedException(e)
        }
    }

    /**
     * Share an image file
     * @param context Application context
     * @param imagePath Path to the image file
     * @param shareText Text to accompany the image
     * @param chooserTitle Title for the share sheet
     * @throws ShareException if sharing fails
     */
    @Throws(ShareException::class)
    fun shareImage(
        context: Context,
        imagePath: String,
        shareText: String,
        chooserTitle: String
    ) {
        val config = ShareConfig(
            shareText = shareText,
            chooserTitle = chooserTitle,
            mimeType = "image/*"
        )
        shareFile(context, imagePath, config)
    }

    /**
     * Share a PDF document
     * @param context Application context
     * @param pdfPath Path to the PDF file
     * @param shareText Text to accompany the PDF
     * @param chooserTitle Title for the share sheet
     * @throws ShareException if sharing fails
     */
    @Throws(ShareException::class)
    fun sharePdf(
        context: Context,
        pdfPath: String,
        shareText: String,
        chooserTitle: String
    ) {
        val config = ShareConfig(
            shareText = shareText,
            chooserTitle = chooserTitle,
            mimeType = "application/pdf"
        )
        // "application/pdf" matches neither prefix, so PDFs always use the FileProvider URI.
        shareFile(context, pdfPath, config)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getUriImage(context: Context, imagePath: String): Uri? {
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = MediaStore.Images.Media.DATA + " LIKE ?"
        // The leading % makes this a suffix match on the DATA column: any indexed row whose path
        // ends with imagePath matches, and only the first row returned is used.
        val selectionArgs = arrayOf("%$imagePath")
        val cursor = context.contentResolver.query(MediaStore.Images.Media.getContentUri("external"), projection, selection, selectionArgs, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val imageId = cursor.getLong(columnIndex)
            val uri = ContentUris.withAppendedId(MediaStore.Images.Media.getContentUri("external"), imageId)
            // The cursor is closed on both the found and the not-found paths.
            cursor.close()
            return uri
        }
        cursor?.close()
        return null
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun getUriVideo(context: Context, videoPath: String): Uri? {
        val projection = arrayOf(MediaStore.Video.Media._ID)
        val selection = MediaStore.Video.Media.DATA + " LIKE ?"
        // Same suffix match as for images, run against the video collection.
        val selectionArgs = arrayOf("%$videoPath")
        val cursor = context.contentResolver.query(
            MediaStore.Video.Media.getContentUri("external"),
            projection,
            selection,
            selectionArgs,
            null,
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            val videoId = cursor.getLong(columnIndex)
            val uri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), videoId)
            cursor.close()
            return uri
        }
        cursor?.close()
        return null
    }


    /**
     * Share a video file
     * @param context Application context
     * @param videoPath Path to the video file
     * @param shareText Text to accompany the video
     * @param chooserTitle Title for the share sheet
     * @throws ShareException if sharing fails
     */
    @Throws(ShareException::class)
    fun shareVideo(
        context: Context,
        videoPath: String,
        shareText: String,
        chooserTitle: String
    ) {
        val config = ShareConfig(
            shareText = shareText,
            chooserTitle = chooserTitle,
            mimeType = "video/mp4"
        )
        // "video/mp4" starts with "video/", so on Q and above the MediaStore video lookup is tried
        // first.
        shareFile(context, videoPath, config)
    }

    /**
     * Share multiple images
     * @param context Application context
     * @param imagePaths List of image file paths to share
     * @param shareText Optional text to accompany the images
     * @param chooserTitle Title for the share sheet
     * @throws ShareException if sharing fails or if no images are provided
     */
    @SuppressLint("NewApi")
    @Throws(ShareException::class)
    fun shareImages(
        context: Context,
        imagePaths: List<String>,
        shareText: String = "Shared using LogoMaker!",
        chooserTitle: String = "Share Images"
    ) {
        if (imagePaths.isEmpty()) throw ShareException.EmptyFilePathException()

        try {
            val uris = ArrayList<Uri?>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imagePaths.forEach { path ->
                    val uri = getUriImage(context,path)
                    // No extension check here; every path is tried against the image collection
                    // before falling back to FileProvider.
                    uris.add(uri ?: FileProvider.getUriForFile(context,"com.solvenor.add.watermark.provider",File(path)))
                }
            } else {
                val imageFiles = imagePaths.map { File(it) }

                if (imageFiles.isNotEmpty() && imageFiles.any { !it.exists() }) {
                    throw ShareException.FileNotFoundException()
                }

                imageFiles.forEach { file ->
                    uris.add(
                        FileProvider.getUriForFile(
                            context,
                            "com.solvenor.add.watermark.provider",
                            file
                        )
                    )
                }
            }


            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND_MULTIPLE
                type = "image/*"
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                putExtra(Intent.EXTRA_TEXT, shareText)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            App.skipNextAppOpen()
            val chooserIntent = Intent.createChooser(shareIntent, chooserTitle)
            context.startActivity(chooserIntent)
        } catch (e: Exception) {
            throw ShareException.ShareFailedException(e)
        }
    }

    /**
     * Configuration for file sharing
     * @param shareText Optional text to accompany the file
     * @param chooserTitle Title for the share sheet
     * @param mimeType MIME type of the file
     */
    data class ShareConfig(
        val shareText: String = "Shared using LogoMaker!",
        val chooserTitle: String = "Share File",
        val mimeType: String = "*/*"
    )

    /**
     * Exceptions that can occur during file sharing
     */
    sealed class ShareException(message: String) : Exception(message) {
        class EmptyFilePathException : ShareException("File path cannot be empty")
        class FileNotFoundException : ShareException("File does not exist")
        /**
         * The cause's message is embedded in the text; a cause with no message yields "Failed to
         * share file: null".
         */
        class ShareFailedException(cause: Throwable) :
            ShareException("Failed to share file: ${cause.message}")
    }
}
