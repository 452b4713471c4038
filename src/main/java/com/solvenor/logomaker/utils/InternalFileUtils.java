package com.solvenor.logomaker.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Files in the app's internal storage: saved designs (WatermarkFile), exported PNGs (WatermarkPNG)
 * and the bundled templates copied from assets (WatermarkTemplate).
 */
public class InternalFileUtils {
    private static final String TAG = "InternalFileUtils";
    private static InternalFileUtils sInstance;
    private final Context mContext;

    private InternalFileUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized InternalFileUtils getInstance(Context context) {
        // A new application (each Robolectric test has its own) gets a new instance.
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new InternalFileUtils(context);
        }
        return sInstance;
    }

    public File getFileDir() {
        return mContext.getFilesDir();
    }

    public File createFolder(File parent, String name) {
        File folder = new File(parent, name);
        if (!folder.exists()) {
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
        }
        return folder;
    }

    public File getFile(String name, File folder) {
        return new File(folder, name);
    }

    public boolean folderExist(String name) {
        return new File(getFileDir(), name).isDirectory();
    }

    /**
     * The sub folders of a folder (one per saved design or template).
     */
    public List<File> getListDir(File folder) {
        List<File> list = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    public List<File> getListFile(File folder) {
        List<File> list = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * Templates delivered as Play Asset Delivery packs; none are installed here.
     */
    public List<File> getListWatermarkTemplateFromPlayAssets(Context context) {
        return new ArrayList<>();
    }

    public void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        fileOrDirectory.delete();
    }

    public void deleteRecursive(String name) {
        deleteRecursive(new File(getFileDir(), name));
    }

    /**
     * Copies an asset file, or an asset folder with everything in it, to the same path under the
     * files folder.
     */
    public void copyFileOrDir(String path) {
        AssetManager assets = mContext.getAssets();
        try {
            String[] children = assets.list(path);
            if (children == null || children.length == 0) {
                File target = new File(getFileDir(), path);
                //noinspection ResultOfMethodCallIgnored
                target.getParentFile().mkdirs();
                try (InputStream in = assets.open(path);
                     OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            } else {
                createFolder(getFileDir(), path);
                for (String child : children) {
                    copyFileOrDir(path + "/" + child);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + path, e);
        }
    }

    public void saveBitmap2File(File folder, String name, Bitmap bitmap) throws IOException {
        saveBitmapToPNGFile(new File(folder, name), bitmap);
    }

    public void saveDrawable2File(File folder, String name, Drawable drawable) throws IOException {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                    Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        saveBitmap2File(folder, name, bitmap);
    }

    public void saveJSONtoFile(JSONObject json, String fileName, File folder) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
            out.write(json.toString().getBytes("UTF-8"));
        }
    }

    public void saveBitmapToPNGFile(File file, Bitmap bitmap) throws IOException {
        saveBitmap(file, bitmap, Bitmap.CompressFormat.PNG);
    }

    public void saveBitmapToJPEGFile(File file, Bitmap bitmap) throws IOException {
        saveBitmap(file, bitmap, Bitmap.CompressFormat.JPEG);
    }

    private void saveBitmap(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws IOException {
        if (bitmap == null) {
            throw new IOException("no bitmap for " + file);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot encode " + file);
            }
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
