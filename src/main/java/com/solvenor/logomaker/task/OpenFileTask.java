/*
 * Restores a saved logo design from its folder into the designer screen's sticker canvas.
 * onPreExecute shows a loading dialog and clears the layer list and canvas. doInBackground reads
 * the folder's JSON file with Gson into a DesignFile, applies its background settings to the
 * StickerView and builds one sticker and one Matrix per saved layer. The stickers are then handed
 * to the UI thread through runOnUiThread. onPostExecute dismisses the dialog and either rescales
 * the canvas from the saved editor size or, on failure, shows an error toast and finishes the
 * activity; the views found once in the constructor and posterDesignInfo are shared by all three
 * phases.
 */
package com.solvenor.logomaker.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.solvenor.logomaker.model.DesignFile;
import com.solvenor.logomaker.model.LayerArt;
import com.solvenor.logomaker.model.LayerBackground;
import com.solvenor.logomaker.model.LayerImage;
import com.solvenor.logomaker.model.LayerSticker;
import com.solvenor.logomaker.model.LayerText;
import com.solvenor.logomaker.model.PosterAtDesignInfo;
import com.solvenor.logomaker.utils.AssetUtils;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.widget.LayerListView;
import com.solvenor.logomaker.widget.LoadingDialogBuilder;
import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerConstants;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Takes the design folder as input and reports no progress; the result is that folder on success
 * or null on any failure, and onPostExecute branches on that.
 */
public class OpenFileTask extends AsyncTask<File, Integer, File> {
    private Activity mActivity;
    private WatermarkDesignActivity mDesignerActivity;
    private AlertDialog mProgressDialog;
    LayerListView layerListView;
    StickerView stickerView;
    Toolbar toolbar;
    /**
     * Assigned on the background thread from the parsed file and read in onPostExecute; it stays
     * null when the file holds no poster info or loading fails early.
     */
    PosterAtDesignInfo posterDesignInfo;

    /**
     * The activity must be a WatermarkDesignActivity holding views with these ids, otherwise the
     * cast fails here; the dialog is only built now and is shown later in onPreExecute.
     */
    public OpenFileTask(Activity activity) {
        this.mActivity = activity;
        this.mDesignerActivity = (WatermarkDesignActivity) activity;
        LoadingDialogBuilder builder = new LoadingDialogBuilder(activity);
        builder.setText(R.string.opening_file);
        mProgressDialog = builder.create();
        layerListView = this.mActivity.findViewById(R.id.layerListView);
        stickerView = this.mActivity.findViewById(R.id.stickerView);
        toolbar = this.mActivity.findViewById(R.id.toolbar);
    }

    @Override
    protected File doInBackground(File... designFolders) {
        // Only the first folder passed to execute is used, and its name doubles as the JSON file's
        // base name, so folder "logo1" is read from "logo1.json" inside it.
        File designFolder = designFolders[0];
        String folderName = designFolder.getName();
        return openDesignFile(designFolders[0], folderName);
    }

    private File openDesignFile(File designFolder, String folderName) {
        AssetUtils assetUtils = AssetUtils.getInstance(mActivity);
        String[] fonts = assetUtils.getFonts();
        // A null font list ends the load with null, which onPostExecute treats like any other
        // failure.
        if (fonts == null) return null;

        // Both lists share indexes with the asset font array, so index i gives the typeface and
        // its file name; text layers saved with only a fontIndex look up both here.
        ArrayList<Typeface> typefaces = new ArrayList<>();
        List<String> fontNames = new ArrayList<>();
        for (String fontName : fonts) {
            typefaces.add(Typeface.createFromAsset(this.mActivity.getAssets(), "fonts/" + fontName));
            fontNames.add(fontName);
        }

        final File file = InternalFileUtils.getInstance(mActivity).getFile(folderName + ".json", designFolder);
        // Try-with-resources closes the reader on every path; lines are joined without separators,
        // which the JSON parser does not need.
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            // Each entry in the layers list carries a type label that picks its subclass, "Image",
            // "Text" or "Art"; an unregistered label makes Gson throw, which the catch below turns
            // into a null result.
            RuntimeTypeAdapterFactory<LayerSticker> sticker = RuntimeTypeAdapterFactory.of(LayerSticker.class)
                    .registerSubtype(LayerImage.class, "Image")
                    .registerSubtype(LayerText.class, "Text")
                    .registerSubtype(LayerArt.class, "Art");

            Gson gson = new GsonBuilder().registerTypeAdapterFactory(sticker).create();
            DesignFile designFile = gson.fromJson(builder.toString(), DesignFile.class);

            LayerBackground layerBackground = designFile.layerBackground;
            // Enum valueOf throws on a name it does not know, so a bad shape or style string also
            // ends in the catch and fails the whole open.
            stickerView.setBgShape(StickerConstants.SHAPE.valueOf(layerBackground.backgroundShape));
            StickerConstants.BG_STYLE bg_style = StickerConstants.BG_STYLE.valueOf(layerBackground.backgroundType);
            switch (bg_style) {
                case COLOR:
                    stickerView.setBgStyle(StickerConstants.BG_STYLE.COLOR);
                    stickerView.setBgColor(layerBackground.backgroundColor);
                    stickerView.setBgAlpha(layerBackground.backgroundAlpha);
                    break;

                case GRADIENT:
                    stickerView.setBgStyle(StickerConstants.BG_STYLE.GRADIENT);
                    stickerView.setBgAlpha(layerBackground.backgroundAlpha);
                    stickerView.setGradientStyle(layerBackground.gradientType);
                    // A gradientType of 0 uses the saved direction; any other value uses
                    // gradientRadialPercent instead, with the same start and end colors.
                    if (layerBackground.gradientType == 0) {
                        stickerView.setBgStartColor(layerBackground.gradientStart);
                        stickerView.setBgEndColor(layerBackground.gradientEnd);
                        stickerView.setDirection(StickerConstants.DIRECTION.valueOf(layerBackground.gradientDirection));
                    } else {
                        stickerView.setGradientRadiusPercent(layerBackground.gradientRadialPercent);
                        stickerView.setBgStartColor(layerBackground.gradientStart);
                        stickerView.setBgEndColor(layerBackground.gradientEnd);
                    }
                    break;
                case BACKGROUND:
                    // decodeFile yields null for a missing or unreadable file; the BACKGROUND and
                    // TEXTURE cases pass that on unchecked, while the IMAGE case below throws so
                    // the open fails.
                    stickerView.setBgMaterial(BitmapFactory.decodeFile(designFolder.getPath() + "/" + layerBackground.backgroundImage));
                    stickerView.setBgStyle(StickerConstants.BG_STYLE.BACKGROUND);
                    stickerView.setBgAlpha(layerBackground.backgroundAlpha);
                    break;
                case TEXTURE:
                    stickerView.setBgStyle(StickerConstants.BG_STYLE.TEXTURE);
                    stickerView.setBgAlpha(layerBackground.backgroundAlpha);
                    stickerView.setTextureScale(layerBackground.backgroundTextureScale);
                    stickerView.setBgMaterial(BitmapFactory.decodeFile(designFolder.getPath() + "/" + layerBackground.backgroundTexture));
                    break;
                case IMAGE:
                    Bitmap image = BitmapFactory.decodeFile(designFolder.getPath() + "/" + layerBackground.backgroundImage);
                    if (null == image || image.isRecycled()) {
                        throw new RuntimeException("Get image from saved folder return null!!");
                    }
                    stickerView.setBgMaterial(image);
                    stickerView.setBgAlpha(layerBackground.backgroundAlpha);
                    stickerView.setBgStyle(StickerConstants.BG_STYLE.IMAGE);
                    break;
            }

            // Runs after the switch so it overrides the alpha set there: a SQUARE background saved
            // with alpha 0 is shown as the TRANSPARENT shape with alpha 255.
            if(Objects.equals(layerBackground.backgroundShape, StickerConstants.SHAPE.SQUARE.getLabel()) && layerBackground.backgroundAlpha ==0){
                stickerView.setBgShape(StickerConstants.SHAPE.TRANSPARENT);
                stickerView.setBgAlpha(255);
            }

            // The effect bitmap is read from the same folder and drawn with its own alpha; when
            // the flag is off the effect is explicitly disabled.
            if (layerBackground.isUsingEffect) {
                Bitmap background = BitmapFactory.decodeFile(designFolder.getPath() + "/" + layerBackground.backgroundEffect);
                stickerView.setBackgroundEffect(background);
                stickerView.enableBackgroudnEffect(true);
                stickerView.setBackgroudEffectAlpha(layerBackground.backgroundEffectAlpha);
            } else {
                stickerView.enableBackgroudnEffect(false);
            }

            // stickerList and matrixList are filled in step, so matrix i belongs to sticker i, and
            // the file's layer order is kept.
            final List<LayerSticker> layers = designFile.layers;
            final List<Sticker> stickerList = new ArrayList<>();
            final List<Matrix> matrixList = new ArrayList<>();

            // Each layer goes through the three instanceof checks; one matching none of them adds
            // nothing to either list.
            for (LayerSticker layer : layers) {
                if (layer instanceof LayerImage) {
                    LayerImage layerImage = (LayerImage) layer;
                    Bitmap bitmap = BitmapFactory.decodeFile(designFolder.getPath() + "/" + layerImage.imageName);
                    BitmapSticker bitmapSticker = new BitmapSticker(bitmap);
                    bitmapSticker.setAlpha(layerImage.imageAlpha);
                    // Color filter takes precedence: when both flags are set only the filter is
                    // applied and the color level is ignored.
                    if (layerImage.isUsingColorFilter) {
                        bitmapSticker.setUsingColorFilter(true);
                        bitmapSticker.setColorFilter(layerImage.colorFilter);
                    } else if (layerImage.isUsingColorLevel) {
                        bitmapSticker.setUsingColorLevel(true);
                        bitmapSticker.setColorLevel(layerImage.colorLevel);
                    }
                    bitmapSticker.setXRotation(layerImage.XRotation);
                    bitmapSticker.setYRotation(layerImage.YRotation);
                    bitmapSticker.setZRotation(layerImage.ZRotation);
                    bitmapSticker.setLocked(layerImage.lock);

                    Matrix matrix = new Matrix();
                    // setValues reads nine values from the saved array; a shorter array throws and
                    // fails the open through the catch.
                    matrix.setValues(layerImage.matrix);
                    stickerList.add(bitmapSticker);
                    matrixList.add(matrix);
                }
                if (layer instanceof LayerArt) {
                    LayerArt layerArt = (LayerArt) layer;
                    Drawable drawable = Drawable.createFromPath(designFolder.getPath() + "/" + layerArt.artName);
                    DrawableSticker drawableSticker = new DrawableSticker(drawable);
                    // Alpha and color filter are set on the drawable itself as well as recorded on
                    // the sticker, so the loaded art is drawn with them at once.
                    drawable.setAlpha(layerArt.artAlpha);
                    if (layerArt.isUsingColorFilter) {
                        drawable.setColorFilter(layerArt.colorFilter, PorterDuff.Mode.SRC_ATOP);
                        drawableSticker.setUsingColorFilter(true);
                        drawableSticker.setColorFilter(layerArt.colorFilter);
                    } else if (layerArt.isUsingColorLevel) {
                        drawable.setColorFilter(layerArt.colorLevel, PorterDuff.Mode.MULTIPLY);
                        drawableSticker.setUsingColorLevel(true);
                        drawableSticker.setColorLevel(layerArt.colorLevel);
                    }
                    drawableSticker.setXRotation(layerArt.XRotation);
                    drawableSticker.setYRotation(layerArt.YRotation);
                    drawableSticker.setZRotation(layerArt.ZRotation);
                    drawableSticker.setLocked(layerArt.lock);

                    Matrix matrix = new Matrix();
                    matrix.setValues(layerArt.matrix);
                    stickerList.add(drawableSticker);
                    matrixList.add(matrix);
                    // The matrix is already in matrixList, and preScale changes that same object,
                    // so the scale still reaches the sticker; for example a saved width of 200
                    // with a sticker width of 100 gives adjustTimes 2.0. A stored 0 skips the
                    // scaling.
                    if (layerArt.instrictWidth != 0) {
                        // scale the art so that it keeps its saved intrinsic width
                        int instrictWidth = layerArt.instrictWidth;
                        float adjustTimes = instrictWidth * 1.0f / drawableSticker.getWidth();
                        matrix.preScale(adjustTimes, adjustTimes);
                    }
                }
                if (layer instanceof LayerText) {
                    LayerText layerText = (LayerText) layer;
                    TextSticker textSticker = new TextSticker(mActivity);
                    textSticker.setText(layerText.text);
                    textSticker.setTextAlign(layerText.align);
                    // The typeface type is reset to 0 before a saved font, if any, is applied
                    // below.
                    textSticker.setTypeFaceType(0);
                    Matrix matrix = new Matrix();
                    matrix.setValues(layerText.matrix);
                    // set font
                    if ("".equals(layerText.fontName) || layerText.fontName == null) {
                        if (layerText.fontIndex != -1) {
                            textSticker.setTypeface(typefaces.get(layerText.fontIndex), layerText.fontIndex);
                            textSticker.setTypefaceName(fontNames.get(layerText.fontIndex));
                        }
                    } else {
                        textSticker.setTypeface(AssetUtils.getInstance(mActivity).getTypeFace(layerText.fontName));
                        textSticker.setTypefaceName(layerText.fontName);
                    }

                    // A textSize of 0 leaves the sticker's own default size.
                    if (layerText.textSize != 0)
                        textSticker.setTextSize(layerText.textSize);
                    textSticker.setAlpha(layerText.textAlpha);
                    textSticker.setTextColor(layerText.textColor);
                    if (layerText.haveShadow) {
                        textSticker.setShadowColor(layerText.shadowColor);
                        textSticker.setShadowRadius(layerText.shadowLevel);
                    }
                    // haveBackground is an int code: 0 gives a color background, 1 a texture read
                    // from the folder, and any other value sets no background.
                    if (layerText.haveBackground == 0) {
                        textSticker.setBgStyle(TextSticker.TEXT_BG_STYLE.COLOR);
                        textSticker.setBgColor(layerText.backgroundColor);
                        textSticker.setBgAlpha(layerText.backgroundAlpha);
                    } else if (layerText.haveBackground == 1) {
                        textSticker.setBgStyle(TextSticker.TEXT_BG_STYLE.TEXTURE);
                        textSticker.setBgAlpha(layerText.backgroundAlpha);
                        textSticker.setBgBitmap(BitmapFactory.decodeFile(designFolder.getPath() + "/" + layerText.backgroundTexture));
                    }

                    textSticker.setXRotation(layerText.XRotation);
                    textSticker.setYRotation(layerText.YRotation);
                    textSticker.setZRotation(layerText.ZRotation);
                    textSticker.setLocked(layerText.lock);
                    // Called once all text properties have been applied, so the resize works from
                    // the loaded text, typeface and size.
                    textSticker.resizeText();
                    stickerList.add(textSticker);
                    matrixList.add(matrix);
                }
            }
            // Kept in a field because onPostExecute needs the saved editor size after this method
            // returns.
            posterDesignInfo = designFile.posterAtDesignInfo;

            // update ui
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stickers are added to the view on the UI thread; each saved matrix is set
                    // after addSticker, so it is what the sticker ends up with.
                    for (int i = 0; i < stickerList.size(); i++) {
                        stickerView.addSticker(stickerList.get(i));
                        stickerList.get(i).setMatrix(matrixList.get(i));
                    }
                    stickerView.invalidate();
                }
            });
            // The folder is returned on success so onPostExecute can show its name.
            return designFolder;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        // On failure the progress dialog is dismissed, and the activity is finished,
        // unless it is already going away.
        if (file == null) {
            if (!mActivity.isDestroyed()) {
                mProgressDialog.dismiss();
            }
            if (!mActivity.isDestroyed() && !mActivity.isFinishing()) {
                Toast.makeText(mActivity, R.string.error, Toast.LENGTH_SHORT).show();
                mActivity.finish();
            }
        } else {
            // The toolbar subtitle shows the design folder's name.
            toolbar.setSubtitle(file.getName());

            if (!mActivity.isDestroyed()) {
                mProgressDialog.dismiss();
            }
            // Nothing is left selected after loading, and the layer list is told so by passing
            // null.
            stickerView.unSelectAnySticker();
            layerListView.updateSelectSticker(null);
            // The canvas is rescaled from the width and height the design was edited at, and only
            // when the file carried that info.
            if(posterDesignInfo!=null) {
                stickerView.scaleFromEditorSize(posterDesignInfo.editorWidth, posterDesignInfo.editorHeight);
                stickerView.invalidate();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground; clearing the layer list and resetting the
        // canvas here keeps the loaded stickers from being added on top of the previous design.
        mProgressDialog.show();
        layerListView.removeAllLayer();
        stickerView.reset();
    }
}
