/*
 * Writes the StickerView's rendering as a PNG named fileName into a WatermarkPNG folder under the
 * app's internal file directory, using an AsyncTask. onPreExecute clears the selection, hides the
 * grid and captures the bitmap on the UI thread; doInBackground writes it; and onPostExecute shows
 * a success or failure toast, dismisses the dialog and restores the grid.
 */
package com.solvenor.logomaker.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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

public class SaveWmPngFile extends AsyncTask<String, Integer, File> {
    private Activity mActivity;
    private WatermarkDesignActivity mDesignerActivity;
    LayerListView layerListView;
    StickerView stickerView;
    Toolbar toolbar;
    private AlertDialog mProgressDialog;
    String fileName;
    Bitmap bitmap;
    /**
     * Grid state saved before capture and restored in onPostExecute whatever the outcome.
     */
    boolean wasAlwaysShowGrid;

    /**
     * There is no callback, so the toast is the only result the caller sees.
     */
    public SaveWmPngFile(String fileName, Activity mActivity) {
        this.mActivity = mActivity;
        this.mDesignerActivity = (WatermarkDesignActivity) mActivity;
        layerListView = this.mActivity.findViewById(R.id.layerListView);
        stickerView = this.mActivity.findViewById(R.id.stickerView);
        toolbar = this.mActivity.findViewById(R.id.toolbar);
        LoadingDialogBuilder loadingDialogBuilder = new LoadingDialogBuilder(this.mActivity);
        loadingDialogBuilder.setText(R.string.saving_file);
        mProgressDialog = loadingDialogBuilder.create();
        this.fileName = fileName;
    }

    @Override
    protected File doInBackground(String... params) {
        InternalFileUtils internalFileUtils = InternalFileUtils.getInstance(mActivity);
        // Unlike SaveImageTask, the file stays in app-internal storage, so no media scan follows.
        File watermarkPngFolder = internalFileUtils.createFolder(internalFileUtils.getFileDir(), "WatermarkPNG");

        File saveFile = new File(watermarkPngFolder, fileName);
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

        // Captured after the grid is hidden and the selection cleared, so neither appears in the
        // PNG.
        bitmap = stickerView.createBitmap();

    }

    @Override
    protected void onPostExecute(File s) {
        super.onPostExecute(s);

        if (s != null) {
            Toast.makeText(mActivity, mActivity.getResources()
                    .getString(R.string.save_watermark_as) + fileName
                    , Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mActivity
                    , R.string.save_failed
                    , Toast.LENGTH_LONG).show();
        }
        mProgressDialog.dismiss();
        stickerView.alwayShowGrid(wasAlwaysShowGrid);
        stickerView.invalidate();
    }
}
