/*
 * Exports the StickerView's rendering as a PNG in shared external storage, using an AsyncTask.
 * onPreExecute, on the UI thread, clears the selection, hides the grid and captures the bitmap.
 * doInBackground may scale the bitmap to a square, then writes it under Pictures/Watermark or its
 * Watermark_Logo_PNG subfolder. onPostExecute reports the result, asks the media scanner to index
 * a saved file, notifies the optional callback and restores the grid.
 */
package com.solvenor.logomaker.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.widget.LayerListView;
import com.solvenor.logomaker.widget.LoadingDialogBuilder;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<String, Integer, File> {
    private Activity mActivity;
    private WatermarkDesignActivity mDesignerActivity;
    LayerListView layerListView;
    StickerView stickerView;
    Toolbar toolbar;
    private AlertDialog mProgressDialog;
    String fileName;
    Bitmap bitmap;
    /**
     * Side length in pixels of a square export, where -1 keeps the captured size.
     */
    int targetSize;
    boolean wasAlwaysShowGrid;
    CallBack callBack;
    /**
     * Selects the Watermark_Logo_PNG subfolder instead of the Watermark folder itself.
     */
    boolean inLogoFolder;

    /**
     * This constructor leaves callBack null, so onPostExecute notifies no one and only shows a
     * toast.
     */
    public SaveImageTask(String fileName, int targetSize, Activity mActivity) {
        this.mActivity = mActivity;
        this.mDesignerActivity = (WatermarkDesignActivity) mActivity;
        layerListView = this.mActivity.findViewById(R.id.layerListView);
        stickerView = this.mActivity.findViewById(R.id.stickerView);
        toolbar = this.mActivity.findViewById(R.id.toolbar);
        LoadingDialogBuilder loadingDialogBuilder = new LoadingDialogBuilder(this.mActivity);
        loadingDialogBuilder.setText(R.string.saving_file);
        mProgressDialog = loadingDialogBuilder.create();
        this.fileName = fileName;
        this.targetSize = targetSize;
        inLogoFolder = false;
    }

    public SaveImageTask(boolean inLogoFolder, String fileName, int targetSize, Activity mActivity, CallBack callBack) {
        this.mActivity = mActivity;
        this.mDesignerActivity = (WatermarkDesignActivity) mActivity;
        this.inLogoFolder = inLogoFolder;
        this.callBack = callBack;
        layerListView = this.mActivity.findViewById(R.id.layerListView);
        stickerView = this.mActivity.findViewById(R.id.stickerView);
        toolbar = this.mActivity.findViewById(R.id.toolbar);
        LoadingDialogBuilder loadingDialogBuilder = new LoadingDialogBuilder(this.mActivity);
        loadingDialogBuilder.setText(R.string.saving_file);
        mProgressDialog = loadingDialogBuilder.create();
        this.fileName = fileName;
        this.targetSize = targetSize;
    }

    /**
     * onFinish receives the PNG's absolute path, and onFailed is called when the write threw an
     * IOException.
     */
    public interface CallBack {
        void onFinish(String filePath);
        void onFailed();
    }

    @Override
    protected File doInBackground(String... params) {
        File saveFile;
        File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // When the public Pictures directory is unavailable, the external storage root is used
        // instead.
        if (mediaStorageDir == null) mediaStorageDir = Environment.getExternalStorageDirectory();
        File watermarkFolder = new File(mediaStorageDir, "Watermark");
        if (!watermarkFolder.exists()) {
            watermarkFolder.mkdir();
        }
        if(inLogoFolder) {
            File watermarkLogoPngFolder = new File(watermarkFolder, "Watermark_Logo_PNG");
            if (!watermarkLogoPngFolder.exists()) {
                watermarkLogoPngFolder.mkdir();
            }
            saveFile = new File(watermarkLogoPngFolder, fileName);
        }else {
            saveFile = new File(watermarkFolder, fileName);
        }

        // Scaling ignores the aspect ratio: an 800x400 capture with targetSize 512 becomes
        // 512x512.
        if (targetSize != -1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, true);
        }
        try {
            InternalFileUtils.getInstance(mActivity).saveBitmapToPNGFile(saveFile, bitmap);
            return saveFile;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        stickerView.unSelectAnySticker();
        wasAlwaysShowGrid = stickerView.isAlwayShowGrid();
        if (wasAlwaysShowGrid) {
            stickerView.alwayShowGrid(false);
            stickerView.invalidate();
        }
        mProgressDialog.show();
        // Captured on the UI thread after the grid and the selection are hidden; doInBackground
        // only scales and writes it.
        bitmap = stickerView.createBitmap();

    }

    @Override
    protected void onPostExecute(File s) {
        super.onPostExecute(s);

        if (s != null) {
            Toast.makeText(mActivity, mActivity.getResources()
                            .getString(R.string.save_image_at) + s.getPath()
                    , Toast.LENGTH_LONG).show();
            // Broadcasting the file's URI asks the media scanner to add the new PNG to the media
            // store.
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(s)));
            if(callBack!=null){
                callBack.onFinish(s.getAbsolutePath());
            }
        } else {
            Toast.makeText(mActivity
                    , R.string.save_failed
                    , Toast.LENGTH_LONG).show();
            if(callBack!=null){
                callBack.onFailed();
            }
        }
        // The dialog and the grid are restored on both outcomes.
        mProgressDialog.dismiss();
        stickerView.alwayShowGrid(wasAlwaysShowGrid);
        stickerView.invalidate();

    }
}
