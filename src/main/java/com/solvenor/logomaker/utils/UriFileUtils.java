/*
 * Copies the data behind a content Uri into a file under the app's cache directory, so later code
 * can work with an ordinary file path.
 */
package com.solvenor.logomaker.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UriFileUtils {

    /**
     * Copies what a content Uri points at to cacheDir/dir/baseName.ext; null when it can't be read.
     */
    public static File copyToCache(Context context, Uri uri, String dir, String baseName, String ext) {
        // The result of mkdirs is ignored; if the folder cannot be made, opening the output stream
        // throws and the catch returns null.
        File folder = new File(context.getCacheDir(), dir);
        //noinspection ResultOfMethodCallIgnored
        folder.mkdirs();
        // A file already at this path is overwritten, because FileOutputStream truncates it on
        // open.
        File file = new File(folder, baseName + "." + ext);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            InternalFileUtils.copy(in, out);
            // Both streams are closed by the try block before the caller gets the file.
            return file;
        } catch (Exception e) {
            Log.e("UriFileUtils", "copy " + uri, e);
            //noinspection ResultOfMethodCallIgnored
            file.delete();
            return null;
        }
    }
}
