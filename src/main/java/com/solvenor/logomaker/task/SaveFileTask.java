/*
 * Saves the current watermark design as a folder of PNG files plus a JSON description, using an
 * AsyncTask. onPreExecute runs on the UI thread: it shows a progress dialog, clears the selection,
 * hides the grid, then renders the preview and watermark bitmaps. doInBackground calls
 * saveToDesignFile, which writes the background, every sticker and those two bitmaps into a new
 * timestamped folder, then serializes a DesignFile with Gson. The grid flag, the failure flag and
 * the two bitmaps are fields that carry state between these phases. onPostExecute restores the
 * grid, dismisses the dialog and, for a non-null folder, shows its name and passes its path to the
 * callback.
 */
package com.solvenor.logomaker.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.model.DesignFile;
import com.solvenor.logomaker.model.LayerArt;
import com.solvenor.logomaker.model.LayerBackground;
import com.solvenor.logomaker.model.LayerImage;
import com.solvenor.logomaker.model.LayerSticker;
import com.solvenor.logomaker.model.LayerText;
import com.solvenor.logomaker.model.PosterAtDesignInfo;
import com.solvenor.logomaker.utils.DateTimeUtils;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.widget.LayerListView;
import com.solvenor.logomaker.widget.LoadingDialogBuilder;
import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerConstants;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveFileTask extends AsyncTask<String, Integer, File> {
    private Activity mActivity;
    private WatermarkDesignActivity mDesignerActivity;
    LayerListView layerListView;
    StickerView stickerView;
    Toolbar toolbar;
    private AlertDialog mProgressDialog;
    PosterAtDesignInfo posterAtDesignInfo;
    CallBack callBack;
    /**
     * Grid state captured in onPreExecute so that onPostExecute can restore it after both success
     * and failure.
     */
    boolean wasAlwaysShowGrid;
    /**
     * Set by any failed background, effect or layer image write in saveToDesignFile, and checked
     * at the end to turn the result into null.
     */
    boolean imageSaveFailed;
    /**
     * Snapshot of the whole designer layout, written as preview.png.
     */
    Bitmap bitmap;
    /**
     * The StickerView's own rendering, written as watermark.png.
     */
    Bitmap bitmapWm;

    /**
     * The cast requires the activity to be a WatermarkDesignActivity, or it throws
     * ClassCastException; the views are looked up once here, so the activity's content view must
     * already hold these ids.
     */
    public SaveFileTask(Activity mActivity, CallBack callBack) {
        this.mActivity = mActivity;
        this.mDesignerActivity = (WatermarkDesignActivity) mActivity;
        this.callBack = callBack;
        LoadingDialogBuilder loadingDialogBuilder = new LoadingDialogBuilder(mActivity);
        loadingDialogBuilder.setText(R.string.saving_file);
        mProgressDialog = loadingDialogBuilder.create();
        layerListView = this.mActivity.findViewById(R.id.layerListView);
        stickerView = this.mActivity.findViewById(R.id.stickerView);
        toolbar = this.mActivity.findViewById(R.id.toolbar);
    }

    /**
     * Receives the absolute path of the saved design folder, and is called only on success.
     */
    public interface CallBack {
        void onFinish(String filePath);
    }

    /**
     * Runs on the worker thread and builds a DesignFile from the current StickerView state; each
     * image asset is written into designFolder, and only its file name is recorded in the model.
     */
    private File saveToDesignFile() {
        LayerBackground layerBackground = new LayerBackground();
        List<LayerSticker> layers = new ArrayList<>();

        InternalFileUtils internalFileUtils = InternalFileUtils.getInstance(mActivity);
        File watermarkFolder = internalFileUtils.createFolder(internalFileUtils.getFileDir(), "WatermarkFile");

        // The same name is used for the folder and for the JSON file inside it, e.g. a folder
        // DS_Watermark_<time> holding DS_Watermark_<time>.json.
        String designName = "DS_Watermark_" + DateTimeUtils.getInstance().getCurrentDateTimeString();

        File designFolder = internalFileUtils.createFolder(watermarkFolder, designName);
        //region save Background
        StickerConstants.BG_STYLE backgroundStyle = stickerView.getBgStyle();
        layerBackground.backgroundType = backgroundStyle.getLabel();
        layerBackground.backgroundShape = stickerView.getBgShape().getLabel();
        // Only the fields for the current style are filled, and the rest keep LayerBackground's
        // defaults; BACKGROUND, IMAGE and TEXTURE all save getBgMaterial() under different file
        // names, and TEXTURE also stores the scale and uses backgroundTexture rather than
        // backgroundImage.
        switch (backgroundStyle) {
            case COLOR:
                layerBackground.backgroundColor = stickerView.getBgColor();
                layerBackground.backgroundAlpha = stickerView.getBgAlpha();
                break;
            case GRADIENT:
                layerBackground.gradientStart = stickerView.getBgStartColor();
                layerBackground.gradientEnd = stickerView.getBgEndColor();
                layerBackground.gradientType = stickerView.getBgGradientStyle();
                layerBackground.backgroundAlpha = stickerView.getBgAlpha();
                // Gradient style 0 stores a direction label, and any other style stores the radial
                // percent instead.
                if (stickerView.getBgGradientStyle() == 0) {
                    layerBackground.gradientDirection = stickerView.getBgGradientDirection().getLabel();
                } else {
                    layerBackground.gradientRadialPercent = stickerView.getGradientRadiusPercent();
                }

                break;
            case BACKGROUND:
                layerBackground.backgroundAlpha = stickerView.getBgAlpha();
                String bgName = "background.png";
                layerBackground.backgroundImage = bgName;
                try {
                    internalFileUtils.saveBitmap2File(designFolder, bgName, stickerView.getBgMaterial());
                } catch (IOException e) {
                    // A failed image write is logged and the save is then reported as failed.
                    e.printStackTrace();
                    imageSaveFailed = true;
                }
                break;
            case IMAGE:
                layerBackground.backgroundAlpha = stickerView.getBgAlpha();
                String imName = "image.png";
                layerBackground.backgroundImage = imName;
                try {
                    internalFileUtils.saveBitmap2File(designFolder, imName, stickerView.getBgMaterial());
                } catch (IOException e) {
                    e.printStackTrace();
                    imageSaveFailed = true;
                }
                break;
            case TEXTURE:
                layerBackground.backgroundAlpha = stickerView.getBgAlpha();
                layerBackground.backgroundTextureScale = stickerView.getTextureScale();


                String textName = "texture.png";
                layerBackground.backgroundTexture = textName;
                try {
                    internalFileUtils.saveBitmap2File(designFolder, textName, stickerView.getBgMaterial());
                } catch (IOException e) {
                    e.printStackTrace();
                    imageSaveFailed = true;
                }
                break;
            default:
                break;
        }
        // The effect overlay is independent of the background style and is saved as effect.png
        // whenever it is enabled.
        if (stickerView.isUsingBackgroundEffect()) {
            layerBackground.isUsingEffect = true;
            String effectName = "effect.png";
            layerBackground.backgroundEffect = effectName;
            layerBackground.backgroundEffectAlpha = stickerView.getBackgroundEffectAlpha();
            try {
                internalFileUtils.saveBitmap2File(designFolder, effectName, stickerView.getBackgroundEffect());
            } catch (IOException e) {
                e.printStackTrace();
                imageSaveFailed = true;
            }
        } else {
            layerBackground.isUsingEffect = false;
        }
        //end region
        //region Save layers
        for (int i = 0; i < stickerView.getStickers().size(); i++) {
            // Each sticker's index i goes into its layer name and file name, e.g. the third
            // sticker, i = 2, becomes Art_2 with Art_2.png, so names stay unique within one save.
            if (stickerView.getStickers().get(i) instanceof DrawableSticker) {
                DrawableSticker drawableSticker = (DrawableSticker) stickerView.getStickers().get(i);
                LayerArt layerArt = new LayerArt("Art_" + i);

                // getValues fills nine floats, so layerArt.matrix must hold at least nine
                // elements.
                drawableSticker.getMatrix().getValues(layerArt.matrix);
                layerArt.XRotation = drawableSticker.getXRotation();
                layerArt.YRotation = drawableSticker.getYRotation();
                layerArt.ZRotation = drawableSticker.getZRotation();

                layerArt.artAlpha = drawableSticker.getDrawable().getAlpha();

                // The color filter takes precedence: if both are in use, only the filter is stored
                // and the level flag is written as false.
                if (drawableSticker.isUsingColorFilter()) {
                    layerArt.isUsingColorFilter = true;
                    layerArt.isUsingColorLevel = false;
                    layerArt.colorFilter = drawableSticker.getColorFilter();
                } else if (drawableSticker.isUsingColorLevel()) {
                    layerArt.isUsingColorLevel = true;
                    layerArt.isUsingColorFilter = false;
                    layerArt.colorLevel = drawableSticker.getColorLevel();
                } else {
                    layerArt.isUsingColorFilter = false;
                    layerArt.isUsingColorLevel = false;
                }


                layerArt.artName = "Art_" + i + ".png";
                layerArt.lock = drawableSticker.isLocked();
                layerArt.instrictWidth = drawableSticker.getWidth();
                layerArt.instrictHeight = drawableSticker.getHeight();
                layers.add(layerArt);
                try {
                    internalFileUtils.saveDrawable2File(designFolder, layerArt.artName, drawableSticker.getDrawable());
                } catch (IOException e) {
                    e.printStackTrace();
                    imageSaveFailed = true;
                }

            } else if (stickerView.getStickers().get(i) instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) stickerView.getStickers().get(i);
                LayerText layerText = new LayerText("Text_" + i);

                textSticker.getMatrix().getValues(layerText.matrix);
                layerText.XRotation = textSticker.getXRotation();
                layerText.YRotation = textSticker.getYRotation();
                layerText.ZRotation = textSticker.getZRotation();

                layerText.textAlpha = textSticker.getAlpha();


                // A named typeface is stored by name, and only when the name is empty is the index
                // stored instead.
                if (!textSticker.getTypeFaceName().isEmpty()) {
                    layerText.fontName = textSticker.getTypeFaceName();
                } else {
                    layerText.fontIndex = textSticker.getTypeFaceIndex();
                }
                layerText.textColor = textSticker.getTextColor();
                layerText.text = textSticker.getText();
                layerText.textSize = textSticker.getTextSize();

                // A shadow radius of 0 means no shadow, and in that case neither level nor color
                // is stored.
                if (textSticker.getShadowRadius() == 0) {
                    layerText.haveShadow = false;
                } else {
                    layerText.haveShadow = true;
                    layerText.shadowLevel = textSticker.getShadowRadius();
                    layerText.shadowColor = textSticker.getShadowColor();
                }

                layerText.align = textSticker.getTextAlign().toString();
                // haveBackground encodes -1 for none, 0 for color and 1 for texture; BACKGROUND
                // and IMAGE write nothing, leaving every background field at LayerText's default.
                switch (textSticker.getBgStyle()) {
                    case NONE:
                        layerText.haveBackground = -1;
                        break;
                    case COLOR:
                        layerText.haveBackground = 0;
                        layerText.backgroundColor = textSticker.getBgColor();
                        layerText.backgroundAlpha = textSticker.getBgAlpha();
                        break;
                    case BACKGROUND:
                        break;
                    case IMAGE:
                        break;
                    case TEXTURE:
                        layerText.haveBackground = 1;
                        layerText.backgroundAlpha = textSticker.getBgAlpha();
                        // The texture file name contains a space, e.g. "Text 1_texture.png" for i
                        // = 1.
                        layerText.backgroundTexture = "Text " + i + "_texture.png";

                        try {

                            internalFileUtils.saveBitmap2File(designFolder, layerText.backgroundTexture, textSticker.getBgBitmap());

                        } catch (IOException e) {
                            e.printStackTrace();
                            imageSaveFailed = true;
                        }
                        break;
                }

                layerText.lock = textSticker.isLocked();
                layers.add(layerText);


            } else {
                // Any sticker that is neither a DrawableSticker nor a TextSticker is cast to
                // BitmapSticker, so any other type would throw ClassCastException here.
                BitmapSticker bitmapSticker = (BitmapSticker) stickerView.getStickers().get(i);
                LayerImage image = new LayerImage("Image_" + i);
                bitmapSticker.getMatrix().getValues(image.matrix);
                image.XRotation = bitmapSticker.getXRotation();
                image.YRotation = bitmapSticker.getYRotation();
                image.ZRotation = bitmapSticker.getZRotation();

                image.imageAlpha = bitmapSticker.getAlpha();

                if (bitmapSticker.isUsingColorFilter()) {
                    image.isUsingColorFilter = true;
                    image.isUsingColorLevel = false;
                    image.colorFilter = bitmapSticker.getColorFilter();
                } else if (bitmapSticker.isUsingColorLevel()) {
                    image.isUsingColorLevel = true;
                    image.isUsingColorFilter = false;
                    image.colorLevel = bitmapSticker.getColorLevel();
                } else {
                    image.isUsingColorFilter = false;
                    image.isUsingColorLevel = false;
                }


                image.imageName = "Image_" + i + ".png";
                image.lock = bitmapSticker.isLocked();
                layers.add(image);

                try {
                    internalFileUtils.saveBitmap2File(designFolder, image.imageName, bitmapSticker.getBitmap());
                } catch (IOException e) {
                    e.printStackTrace();
                    imageSaveFailed = true;
                }
            }
        }
        //end region

        //generate preview image (drawn in onPreExecute)
        try {
            // Unlike the layer images, a failed preview or watermark write is only logged and does
            // not set imageSaveFailed.
            String name = "preview.png";
            internalFileUtils.saveBitmap2File(designFolder, name, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //end generate preview image
        //generate watermark image (drawn in onPreExecute)
        try {
            String name = "watermark.png";
            internalFileUtils.saveBitmap2File(designFolder, name, bitmapWm);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //end generate watermark image

        PosterAtDesignInfo posterAtDesignInfo = new PosterAtDesignInfo();
        posterAtDesignInfo.editorWidth = stickerView.getWidth();
        posterAtDesignInfo.editorHeight = stickerView.getHeight();

        DesignFile designFile = new DesignFile();
        designFile.layerBackground = layerBackground;
        designFile.layers = layers;
        designFile.posterAtDesignInfo = posterAtDesignInfo;

        Gson gson = new Gson();
        JSONObject data = null;
        try {
            // Gson serializes the model, and the string is parsed again into a JSONObject because
            // saveJSONtoFile takes one.
            String json = gson.toJson(designFile);
            data = new JSONObject(json);
            try {
                InternalFileUtils.getInstance(mActivity).saveJSONtoFile(data, designName + ".json", designFolder);
            } catch (IOException e) {
                e.printStackTrace();
                // runs on a worker thread, so the toast is posted to the UI thread
                mActivity.runOnUiThread(() ->
                        Toast.makeText(mActivity, R.string.save_failed, Toast.LENGTH_SHORT).show());
                // Returning here skips the imageSaveFailed check, so only this branch's toast is
                // shown.
                return null;
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and execution falls through to the imageSaveFailed
            // check, with no JSON file written.
            e.printStackTrace();
        }

        // null is returned when an image or the JSON file failed to write, so onPostExecute
        // reports no success.
        if (imageSaveFailed) {
            mActivity.runOnUiThread(() ->
                    Toast.makeText(mActivity, R.string.save_failed, Toast.LENGTH_SHORT).show());
            return null;
        }
        return designFolder;
    }

    @Override
    protected File doInBackground(String... params) {
        // params is not read, because the task takes all its input from the activity's views and
        // the bitmaps drawn in onPreExecute.
        return saveToDesignFile();
    }

    @Override
    protected void onPreExecute() {
        // The selection is cleared and the grid hidden before the preview and the watermark are
        // drawn below, so neither shows up in them.
        super.onPreExecute();
        mProgressDialog.show();
        stickerView.unSelectAnySticker();
        // The grid is switched off only if it was on, and onPostExecute sets it back to the saved
        // value either way.
        wasAlwaysShowGrid = stickerView.isAlwayShowGrid();
        if (wasAlwaysShowGrid) {
            stickerView.alwayShowGrid(false);
            stickerView.invalidate();
        }
        // Drawn here, on the thread that owns the views; the background work only writes them.
        ConstraintLayout designLayout = mActivity.findViewById(R.id.layout_designer);
        // RGB_565 has no alpha channel, so the preview is opaque; the layout must have a non-zero
        // size, or createBitmap throws IllegalArgumentException.
        bitmap = Bitmap.createBitmap(designLayout.getWidth(), designLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        designLayout.draw(canvas);
        bitmapWm = stickerView.createBitmap();
    }

    @Override
    protected void onPostExecute(File s) {
        super.onPostExecute(s);
        // On failure the toast has already been posted from saveToDesignFile, so only the dialog
        // and the grid are restored, and the subtitle and callback are left alone.
        if (s == null) {
            mProgressDialog.dismiss();
            stickerView.alwayShowGrid(wasAlwaysShowGrid);
            stickerView.invalidate();
            return;
        }
        // The subtitle shows the design folder's name, e.g. DS_Watermark_<time>.
        toolbar.setSubtitle(s.getName());
        mProgressDialog.dismiss();
        Toast.makeText(mActivity
                , mActivity.getResources().getString(R.string.save_file_as) + s.getName()
                , Toast.LENGTH_LONG).show();
        stickerView.alwayShowGrid(wasAlwaysShowGrid);
        stickerView.invalidate();
        if (callBack != null) {
            callBack.onFinish(s.getAbsolutePath());
        }

    }
}
