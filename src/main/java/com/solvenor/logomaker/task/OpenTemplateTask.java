/*
 * Builds a starter logo from a SimpleLogoTemplate: an optional tinted boundary art, the main logo
 * art, a title and a description. Each is placed by a template matrix defined in a 256 by 256
 * space and scaled to the current sticker view size. The background step blocks until the activity
 * reports non-zero view dimensions, then returns the sticker list; by then onPreExecute has shown
 * a dialog and cleared the layers and canvas. onPostExecute adds the stickers, then shifts each
 * text sticker horizontally so its center lands on the view's vertical midline.
 */
package com.solvenor.logomaker.task;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.Layout;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.model.SimpleLogoTemplate;
import com.solvenor.logomaker.utils.AssetUtils;
import com.solvenor.logomaker.widget.LayerListView;
import com.solvenor.logomaker.widget.LoadingDialogBuilder;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes the template and returns the built stickers in this order: boundary (when present), main
 * logo, title, description.
 */
public class OpenTemplateTask extends AsyncTask<SimpleLogoTemplate, Integer, List<Sticker>> {

    private final static String TAG = OpenTemplateTask.class.getName();
    private Activity mActivity;
    private WatermarkDesignActivity watermarkDesignActivity;
    private AlertDialog mOpeningDialog;
    LayerListView layerListView;
    StickerView stickerView;

    /**
     * The activity must be a WatermarkDesignActivity, because both doInBackground and
     * onPostExecute read its stickerViewWidth and stickerViewHeight.
     */
    public OpenTemplateTask(Activity activity) {
        mActivity = activity;
        watermarkDesignActivity = (WatermarkDesignActivity) mActivity;
        layerListView = mActivity.findViewById(R.id.layerListView);
        stickerView = mActivity.findViewById(R.id.stickerView);
        LoadingDialogBuilder loadingDialogBuilder = new LoadingDialogBuilder(activity);
        loadingDialogBuilder.setText(R.string.opening_file);
        mOpeningDialog = loadingDialogBuilder.create();
    }

    @Override
    protected List<Sticker> doInBackground(SimpleLogoTemplate... simpleLogoTemplates) {
        // Only the first template passed to execute is used.
        SimpleLogoTemplate simpleLogoTemplate = simpleLogoTemplates[0];
        List<Sticker> stickers = new ArrayList<>();
        // waiting till StickerView Width & Height is initialized
        while (watermarkDesignActivity.stickerViewWidth == 0 || watermarkDesignActivity.stickerViewHeight == 0) {
            // NO OP
        }
        AssetUtils assetUtils = AssetUtils.getInstance(mActivity);
        RectF logoBounds = new RectF(0, 0, 256, 256);
        // Template coordinates assume a 256 by 256 canvas. Each matrix is post-scaled about the
        // origin by the view size over 256, so a 1024 by 768 view gives factors 4 and 3,
        // stretching positions and sizes unevenly when the view is not square. A zero dimension
        // would collapse every sticker, which is why both must be non-zero first.
        RectF layoutBounds = new RectF(0, 0, watermarkDesignActivity.stickerViewWidth, watermarkDesignActivity.stickerViewHeight);
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse,
        // which fails the task before any sticker is built.
        int primaryColor = Color.parseColor(simpleLogoTemplate.mainLogo.getPrimaryColor());
        int secondaryColor = Color.parseColor(simpleLogoTemplate.mainLogo.getSecondaryColor());
        try {
            if (simpleLogoTemplate.havingBoundary) {
                DrawableSticker boundaryLogo = new DrawableSticker(assetUtils.getArtDrawable(simpleLogoTemplate.stickerBoundary.getResID()));
                Matrix matrix = new Matrix();
                matrix.setValues(simpleLogoTemplate.boundaryMatrix);
                matrix.postScale(layoutBounds.width() / logoBounds.width(), layoutBounds.height() / logoBounds.height(), 0f, 0f);
                // The tint is stored on the sticker through its flags and color. It is also
                // applied to the drawable itself with SRC_ATOP, which repaints the art's opaque
                // pixels in the primary color.
                boundaryLogo.setUsingColorLevel(false);
                boundaryLogo.setUsingColorFilter(true);
                boundaryLogo.setColorFilter(primaryColor);

                boundaryLogo.getDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
                boundaryLogo.setMatrix(matrix);
                stickers.add(boundaryLogo);
            }

            // The main logo gets no filter and keeps its own colors.
            DrawableSticker mainLogo = new DrawableSticker(assetUtils.getArtDrawable(simpleLogoTemplate.mainLogo.getResID()));
            Matrix matrixMainLogo = new Matrix();
            matrixMainLogo.setValues(simpleLogoTemplate.mainLogoMatrix);
            matrixMainLogo.postScale(layoutBounds.width() / logoBounds.width(), layoutBounds.height() / logoBounds.height(), 0f, 0f);
            mainLogo.setMatrix(matrixMainLogo);
            stickers.add(mainLogo);

            TextSticker title = new TextSticker(mActivity);
            title.setText(simpleLogoTemplate.title);
            title.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            title.setTextColor(primaryColor);
            title.setTypeface(assetUtils.getTypeFace(simpleLogoTemplate.titleFont), 0);
            title.setTypefaceName(simpleLogoTemplate.titleFont);
            title.setTextSize(simpleLogoTemplate.titleSize);
            Matrix matrixTitle = new Matrix();
            matrixTitle.setValues(simpleLogoTemplate.titleMatrix);
            matrixTitle.postScale(layoutBounds.width() / logoBounds.width(), layoutBounds.height() / logoBounds.height(), 0f, 0f);
            title.setMatrix(matrixTitle);
            // resizeText runs after the text, font, size and matrix are set, so the measured size
            // uses all of them.
            title.resizeText();
            stickers.add(title);

            TextSticker description = new TextSticker(mActivity);
            description.setText(simpleLogoTemplate.description);
            description.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            description.setTextColor(secondaryColor);
            description.setTypeface(assetUtils.getTypeFace(simpleLogoTemplate.descriptionFont), 0);
            description.setTypefaceName(simpleLogoTemplate.descriptionFont);
            description.setTextSize(simpleLogoTemplate.descriptionSize);
            Matrix matrixDescription = new Matrix();
            matrixDescription.setValues(simpleLogoTemplate.descriptionMatrix);
            matrixDescription.postScale(layoutBounds.width() / logoBounds.width(), layoutBounds.height() / logoBounds.height(), 0f, 0f);

            description.setMatrix(matrixDescription);
            description.resizeText();
            stickers.add(description);

        } catch (IOException e) {
            e.printStackTrace();
        }


        return stickers;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mOpeningDialog.show();
        layerListView.removeAllLayer();
        stickerView.reset();
    }

    @Override
    protected void onPostExecute(List<Sticker> stickers) {
        super.onPostExecute(stickers);
        for (Sticker sticker : stickers) {
            // Stickers go into the view in list order, boundary first, through
            // addStickerWithoutSetPosistion, leaving the template matrices as their placement.
            stickerView.addStickerWithoutSetPosistion(sticker);
        }
        mOpeningDialog.dismiss();
        stickerView.unSelectAnySticker();
        // Centers text horizontally once the stickers are in the view: dx is half the view width
        // minus the text's mapped center x. For example, a 1000-wide view and a center at 420 give
        // dx 80. The vertical position from the template is kept.
        for (Sticker sticker : stickers) {
            if (sticker instanceof TextSticker) {
                TextSticker textSticker = (TextSticker) sticker;
                PointF textPoint = textSticker.getMappedCenterPoint();
                float dx = watermarkDesignActivity.stickerViewWidth / 2 - textPoint.x;
                textSticker.getMatrix().postTranslate(dx, 0);
            }
        }
        // Redraws once so the shifted text appears.
        stickerView.invalidate();

    }

}
