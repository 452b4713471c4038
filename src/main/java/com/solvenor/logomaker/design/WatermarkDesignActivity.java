/*
 * Runs the watermark design screen, where text, art and picked images are placed as stickers on a
 * canvas over a background the user can change, with editor fragments shown in a bottom panel that
 * slides in and out. Tool taps, layer-list clicks and canvas events send the selected sticker to
 * loadToEditor, which packs its state into a Bundle, swaps in the matching fragment and expands
 * the panel. The fragment callbacks then change the current sticker and redraw the canvas. New
 * text, art and images come back from other activities through result launchers, and background
 * edits arrive as BackgroundFragment callbacks that check the isDefaultBackground flag. Saving
 * goes through SaveFileTask or SaveImageTask; depending on the "action" extra, the result is
 * either returned to the caller or opened in a details screen.
 */
package com.solvenor.logomaker.design;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.lanbenix.tormezo.InterstitialUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.base.BaseRewardedActivity;
import com.solvenor.logomaker.common.Constants;
import com.solvenor.logomaker.databinding.ActivityLogoDesignBinding;
import com.solvenor.logomaker.fragment.ArtEditorFragment;
import com.solvenor.logomaker.fragment.BackgroundFragment;
import com.solvenor.logomaker.fragment.EffectEditorFragment;
import com.solvenor.logomaker.fragment.TextEditorFragment;
import com.solvenor.logomaker.model.BGShape;
import com.solvenor.logomaker.model.Background;
import com.solvenor.logomaker.model.SimpleLogoTemplate;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;
import com.solvenor.logomaker.mydesign.LogoDetailsActivity;
import com.solvenor.logomaker.mydesign.MyWatermarkActivity;
import com.solvenor.logomaker.task.OpenFileTask;
import com.solvenor.logomaker.task.OpenTemplateTask;
import com.solvenor.logomaker.task.SaveFileTask;
import com.solvenor.logomaker.task.SaveImageTask;
import com.solvenor.logomaker.utils.AssetPackUtils;
import com.solvenor.logomaker.utils.AssetUtils;
import com.solvenor.logomaker.utils.Cache;
import com.solvenor.logomaker.utils.DateTimeUtils;
import com.solvenor.logomaker.utils.GraphicsUtils;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.widget.DesignToolView;
import com.solvenor.logomaker.widget.ExitConfirmDialog;
import com.solvenor.logomaker.widget.GalleryOrCameraDialog;
import com.solvenor.logomaker.widget.LayerListView;
import com.solvenor.logomaker.widget.SaveOptionDialogBuilder;
import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.RotateIconEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerConstants;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class WatermarkDesignActivity extends BaseRewardedActivity implements DesignToolView.DesignToolViewListener, BackgroundFragment.BackgroundFragmentListener, ColorPickerDialogListener, EffectEditorFragment.EffectEditorFragmentListener {
    /**
     * Intent action that marks an edit of an already saved design. onFinish checks it, together
     * with the KEY_IS_TEMPLATE extra, to decide between "update design" and "save draft" and
     * whether the old folder is replaced.
     */
    public static final String ACTION_EDIT_WATERMARK_FROM_DESIGN_SAVED = "EDIT_WATERMARK_FROM_DESIGN_SAVED";
    /**
     * Dialog ids for the colour picker. onColorSelected reads them to route a picked colour to the
     * art tint, the text colour, the text shadow or the text background, so each id must stay
     * distinct.
     */
    public static final int ART_COLOR_PICKER_DLG_ID = 0;
    public static final String KEY_PICK_METHOD = "pick_method";
    public static final int TEXT_BG_COLOR_PICKER_DLG_ID = 3;
    public static final int TEXT_COLOR_PICKER_DLG_ID = 1;
    public static final int TEXT_SHADOW_COLOR_PICKER_DLG_ID = 2;
    /**
     * Pixel offset that each nudge button adds to the current sticker's matrix, for art and text
     * alike.
     */
    private static final float TRANSLATE_DELTA = 1.0f;
    /**
     * Read from the "action" extra in onCreate and compared with
     * MyWatermarkActivity.RETURN_AFTER_SAVE. When they match, a save hands the file back to the
     * caller and finishes, instead of offering the save options or opening details.
     */
    private int afterSaveAction;
    private ActivityLogoDesignBinding binding;
    private int[] colorArray;
    /**
     * True until the first background edit for a fresh or template design. Most background
     * handlers use it once to force the background alpha to 255, so the first chosen colour, image
     * or gradient shows fully opaque.
     */
    private boolean isDefaultBackground;
    private ArtEditorFragment mArtEditorFragment;
    private BackgroundFragment mBackgroundFragment;
    private ConstraintSet mConstraintSet;
    private EffectEditorFragment mEffectFragment;
    /**
     * Text sticker being edited in TextInputActivity. It is set only by onTextEdit after a
     * TextSticker check, which is why launcherEditText can cast it back safely.
     */
    private Sticker mLastSticker;
    private TextEditorFragment mTextEditorFragment;
    private SimpleLogoTemplate simpleLogoTemplate;
    /**
     * Canvas size, refreshed by a global layout listener in initWidget. The fields are volatile so
     * that a read from another thread sees the latest layout size.
     */
    public volatile int stickerViewWidth = 0;
    public volatile int stickerViewHeight = 0;

    /**
     * Receives edited text for mLastSticker. It reselects that sticker, replaces its text and
     * recomputes its size before redrawing, then reloads the text editor so the panel matches the
     * sticker that was edited. A cancel or null text leaves the sticker unchanged.
     */
    private final ActivityResultLauncher<Intent> launcherEditText = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK && mLastSticker != null && result.getData() != null) {
                    String text = result.getData().getStringExtra("key_text");
                    if (text != null) {
                        binding.stickerView.setSelectSticker(mLastSticker);
                        TextSticker textSticker = (TextSticker) mLastSticker;
                        textSticker.setText(text);
                        textSticker.resizeText();
                        binding.stickerView.invalidate();
                        loadToEditor(textSticker);
                    }
                }
            }
    );

    /**
     * Receives text for a new sticker, which starts centered, in the accent colour and with
     * typeface type 0. It is sized, added and opened in the text editor. On cancel, the panel
     * closes only if a tool is currently active.
     */
    private final ActivityResultLauncher<Intent> launcherTextInput = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    String text = result.getData().getStringExtra("key_text");

                    TextSticker textSticker = new TextSticker(this);
                    textSticker.setText(text);
                    textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    textSticker.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    textSticker.setTypeFaceType(0);
                    textSticker.resizeText();

                    binding.stickerView.addSticker(textSticker);
                    loadToEditor(textSticker);
                } else {
                    if (binding.designToolView.getCurrentTool() != Constants.DesignToolType.NONE) {
                        closeTools();
                    }
                }
            }
    );

    /**
     * Receives an asset path from the art gallery and turns it into a DrawableSticker. If the
     * asset cannot be read, the exception is logged and nothing is added. A cancelled pick closes
     * the tools.
     */
    private final ActivityResultLauncher<Intent> launcherPickArt = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    String artPath = result.getData().getStringExtra("KEY_ART_PATH");
                    try {
                        DrawableSticker sticker = createStickerFromAsset(artPath);
                        binding.stickerView.addSticker(sticker);
                        loadToEditor(sticker);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    closeTools();
                }
            }
    );

    /**
     * Reads the cropped bitmap left in the shared Cache under "key_cropped_bitmap", wraps it in a
     * BitmapSticker and opens it in the art editor. On cancel it only clears the tool selection
     * and does not collapse the panel.
     */
    private final ActivityResultLauncher<Intent> launcherPickImageArt = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK) {
                    Bitmap croppedBitmap = Cache.getInstance().getBitmapCache().get("key_cropped_bitmap");

                    BitmapSticker bitmapSticker = addImageFromBitmap(croppedBitmap);
                    binding.stickerView.addSticker(bitmapSticker);
                    loadToEditor(bitmapSticker);

                } else {
                    binding.designToolView.noToolSelect();
                }
            }
    );

    /**
     * Wraps a bitmap in a drawable so it can be placed as a DrawableSticker and added to the
     * canvas.
     */
    private void addArtFromBitmap(Bitmap bitmap) {
        BitmapDrawable matDrawable = new BitmapDrawable(getResources(), bitmap);
        DrawableSticker drawableSticker = new DrawableSticker(matDrawable);
        binding.stickerView.addSticker(drawableSticker);
    }

    /**
     * mutate() gives this sticker its own drawable state, so a later tint or alpha change does not
     * spread to other users of the same resource.
     */
    private void addArtFromRes(int resId) {
        Drawable matDrawable = ContextCompat.getDrawable(this, resId);
        DrawableSticker drawableSticker = new DrawableSticker(matDrawable.mutate());
        binding.stickerView.addSticker(drawableSticker);
    }

    /**
     * Creates the sticker only; the caller adds it to the canvas and opens the editor.
     */
    private BitmapSticker addImageFromBitmap(Bitmap bitmap) {
        return new BitmapSticker(bitmap);
    }

    /**
     * Returns the editor to its idle state: no sticker selected, no tool highlighted and the
     * bottom panel collapsed. Fragments reach this method through CloseExpandToolsCallback.
     */
    private void closeTools() {
        binding.stickerView.unSelectAnySticker();
        binding.designToolView.noToolSelect();

        showToolExpand(false);
    }

    /**
     * Loads the art drawable from assets and mutates it, so tinting this copy leaves the shared
     * asset drawable untouched. Read failures reach the caller as IOException.
     */
    private DrawableSticker createStickerFromAsset(String artAssetPath) throws IOException {
        Drawable matDrawable = AssetUtils.getInstance(this).getArtDrawable(artAssetPath);
        return new DrawableSticker(matDrawable.mutate());
    }

    /**
     * Places a clone at the position it inherited, selects it, then lets the view shift it away
     * from the original. The clone is selected before the shift so that
     * updateClonedStickerPosition acts on it. The art or text editor and the layer list are then
     * pointed at the clone.
     */
    private void duplicateSticker(Sticker sticker) {
        binding.stickerView.addStickerWithoutSetPosistion(sticker);
        binding.stickerView.setSelectSticker(sticker);
        binding.stickerView.updateClonedStickerPosition();
        binding.stickerView.invalidate();

        loadToEditor(sticker);
        binding.layerListView.updateSelectSticker(sticker);
    }

    /**
     * The activity finishes only from the interstitial's completion callback, so the ad is shown
     * before the screen closes.
     */
    private void showInterstitialAdAndFinish() {
        InterstitialUtil.getInstance().showInterstitialAd(this, this::finish);
    }

    /**
     * Builds a 200 ms ChangeBounds transition with ease-in-out, used to animate the bottom panel
     * sliding in and out.
     */
    private static Transition getTransition() {
        Transition transition = new ChangeBounds();
        transition.setDuration(200);
        transition.setInterpolator(new AccelerateDecelerateInterpolator());
        return transition;
    }

    /**
     * Creates the four editor fragments and connects each fragment listener to the current sticker
     * on the canvas. It must run before initWidget, because canvas events call loadToEditor, which
     * uses these fragments. Every handler returns early when no sticker is selected, and most also
     * check the sticker type first.
     */
    private void init() {
        mConstraintSet = new ConstraintSet();
        CloseExpandToolsCallback closeExpandToolsCallback = () -> closeTools();
        mBackgroundFragment = BackgroundFragment.newInstance(closeExpandToolsCallback);
        mArtEditorFragment = ArtEditorFragment.newInstance(closeExpandToolsCallback);
        mTextEditorFragment = TextEditorFragment.newInstance(closeExpandToolsCallback);
        mEffectFragment = EffectEditorFragment.newInstance();

        // Palette for the art colour-level slider; onArtColorLevelChange maps the percent slider
        // onto indexes of this array.
        colorArray = getResources().getIntArray(R.array.lineColorArray);

        mArtEditorFragment.setArtControlListener(new ArtEditorFragment.ArtControlListener() {
            @Override
            public void onDuplicateArt() {
                Sticker sticker = binding.stickerView.getCurrentSticker();
                // Art duplication covers DrawableSticker and BitmapSticker. If clone fails, the
                // error is logged and nothing is added. Any other sticker type is ignored here.
                if (sticker instanceof DrawableSticker) {
                    DrawableSticker drawableSticker = (DrawableSticker) sticker;
                    try {
                        DrawableSticker clonedDrawableSticker = drawableSticker.clone();
                        duplicateSticker(clonedDrawableSticker);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                } else if (sticker instanceof BitmapSticker) {
                    BitmapSticker bitmapSticker = (BitmapSticker) sticker;
                    try {
                        BitmapSticker clonedBitmapSticker = bitmapSticker.clone();
                        duplicateSticker(clonedBitmapSticker);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onLayerDown() {
                binding.stickerView.downLayerCurrentSticker();
                updateLayerListView();
            }

            @Override
            public void onLayerUp() {
                binding.stickerView.upLayerCurrentSticker();
                updateLayerListView();
            }

            // Each nudge post-translates the matrix, so the move happens in screen coordinates
            // whatever the sticker's rotation or scale. The matrix is written back with setMatrix
            // before redrawing.
            @Override
            public void onMoveDown() {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                Matrix matrix = currentSticker.getMatrix();
                matrix.postTranslate(0, TRANSLATE_DELTA);
                currentSticker.setMatrix(matrix);
                binding.stickerView.invalidate();
            }

            @Override
            public void onMoveLeft() {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                Matrix matrix = currentSticker.getMatrix();
                matrix.postTranslate(-TRANSLATE_DELTA, 0);
                currentSticker.setMatrix(matrix);
                binding.stickerView.invalidate();
            }

            @Override
            public void onMoveRight() {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                Matrix matrix = currentSticker.getMatrix();
                matrix.postTranslate(TRANSLATE_DELTA, 0);
                currentSticker.setMatrix(matrix);
                binding.stickerView.invalidate();
            }

            @Override
            public void onMoveUp() {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                Matrix matrix = currentSticker.getMatrix();
                matrix.postTranslate(0, -TRANSLATE_DELTA);
                currentSticker.setMatrix(matrix);
                binding.stickerView.invalidate();
            }
        });
        // Art tint and colour level exclude each other. Each handler sets its own flag and clears
        // the other, so loadToEditor later sends only one of "key_color" and "key_color_level" to
        // the fragment.
        mArtEditorFragment.setArtColorListener(new ArtEditorFragment.ArtColorsListener() {
            @Override
            public void onArtColorChange(int artColor) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                if (currentSticker instanceof DrawableSticker) {
                    DrawableSticker drawableSticker = (DrawableSticker) currentSticker;
                    drawableSticker.setUsingColorLevel(false);
                    drawableSticker.setUsingColorFilter(true);

                    drawableSticker.setColorFilter(artColor);

                    // SRC_ATOP paints the colour only where the drawable already has pixels, so
                    // transparent areas stay clear and the art becomes a solid silhouette.
                    drawableSticker.getDrawable().setColorFilter(artColor, PorterDuff.Mode.SRC_ATOP);
                } else if (currentSticker instanceof BitmapSticker) {
                    BitmapSticker bitmapSticker = (BitmapSticker) currentSticker;
                    bitmapSticker.setUsingColorLevel(false);
                    bitmapSticker.setUsingColorFilter(true);

                    bitmapSticker.setColorFilter(artColor);
                }
                binding.stickerView.invalidate();
            }

            @Override
            public void onArtColorLevelChange(int artColorLevel) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                if (currentSticker instanceof DrawableSticker) {
                    DrawableSticker drawableSticker = (DrawableSticker) currentSticker;
                    drawableSticker.setUsingColorLevel(true);
                    drawableSticker.setUsingColorFilter(false);

                    // Maps a 0 to 100 level onto the palette by scaling it to the last index and
                    // truncating. With an 11-entry palette, level 50 gives 0.5 × 10 = 5 and level
                    // 100 gives 10. The level must stay within 0 to 100 for the index to remain
                    // inside the array.
                    int index = (int) (artColorLevel * 1.0f / 100 * (colorArray.length - 1.0f));
                    int color = colorArray[index];

                    drawableSticker.setColorLevel(color);

                    // MULTIPLY blends the palette colour with the art's own colours, so shading
                    // survives, unlike the flat SRC_ATOP tint.
                    currentSticker.getDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                } else if (currentSticker instanceof BitmapSticker) {
                    BitmapSticker bitmapSticker = (BitmapSticker) currentSticker;
                    bitmapSticker.setUsingColorLevel(true);
                    bitmapSticker.setUsingColorFilter(false);

                    int index = (int) (artColorLevel * 1.0f / 100 * (colorArray.length - 1.0f));
                    int color = colorArray[index];

                    bitmapSticker.setColorLevel(color);
                }
                binding.stickerView.invalidate();
            }

            // Alpha is set on the sticker itself, so the same call works for drawable and bitmap
            // art.
            @Override
            public void onArtTransparentChange(int artTransparent) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                currentSticker.setAlpha(artTransparent);
                binding.stickerView.invalidate();
            }

            @Override
            public Sticker requestCurrentSticker() {
                return binding.stickerView.getCurrentSticker();
            }

            @Override
            public Bitmap requestStickerBitmap() {
                return binding.stickerView.createBitmap();
            }

            // Clears both colour modes and restores full opacity. For drawable art, the drawable's
            // own alpha and colour filter are also reset, because tint and level were applied
            // straight onto that drawable.
            @Override
            public void resetCurrentStickerColor() {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                if (currentSticker instanceof DrawableSticker) {
                    DrawableSticker drawableSticker = (DrawableSticker) currentSticker;
                    drawableSticker.setUsingColorFilter(false);
                    drawableSticker.setUsingColorLevel(false);

                    drawableSticker.setAlpha(255);

                    drawableSticker.getDrawable().setAlpha(255);
                    drawableSticker.getDrawable().setColorFilter(null);

                    binding.stickerView.invalidate();

                } else if (currentSticker instanceof BitmapSticker) {
                    BitmapSticker bitmapSticker = (BitmapSticker) currentSticker;
                    bitmapSticker.setUsingColorLevel(false);
                    bitmapSticker.setUsingColorFilter(false);

                    bitmapSticker.setAlpha(255);
                    binding.stickerView.invalidate();
                }
            }

            // Lets the fragment select a sticker, for example one it holds a reference to, and
            // redraws so the selection frame appears.
            @Override
            public void setCurrentSticker(Sticker sticker) {
                binding.stickerView.setSelectSticker(sticker);
                binding.stickerView.invalidate();
            }
        });
        // The 3D rotation handlers only store the angle on the current sticker and redraw. The
        // sticker's drawing code applies the angle.
        mArtEditorFragment.setArt3DEffectListener(new ArtEditorFragment.Art3DEffectListener() {
            @Override
            public void onArtXRotation(float xRotation) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                currentSticker.setXRotation(xRotation);
                binding.stickerView.invalidate();
            }

            @Override
            public void onArtYRotation(float yRotation) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                currentSticker.setYRotation(yRotation);
                binding.stickerView.invalidate();
            }

            @Override
            public void onArtZRotation(float zRotation) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                currentSticker.setZRotation(zRotation);
                binding.stickerView.invalidate();
            }
        });

        // Premium text-background textures are offered through a one-time rewarded ad. The texture
        // is applied only from the ad callbacks, never directly from the dialog button.
        mTextEditorFragment.setTextEditorListener(new TextEditorFragment.TextEditorListener() {
            @Override
            public void inviteViewAdsReward(Background background) {
                new AlertDialog.Builder(WatermarkDesignActivity.this)
                        .setTitle(R.string.one_time_use)
                        .setMessage(R.string.use_prenium_art_by_watch_ads)
                        .setCancelable(false)
                        .setPositiveButton(R.string.watch_now, (dialog, which) -> loadRewarded(new BaseRewardedActivity.ShowRewardedCallback() {
                            @Override
                            public void onError() {
                                // If the rewarded ad fails while the device is online, an
                                // interstitial is shown and the texture is applied after it
                                // closes. Offline, only an error dialog appears and the texture is
                                // not applied.
                                if (AssetPackUtils.isInternetConnected(WatermarkDesignActivity.this)) {
                                    InterstitialUtil.getInstance().showInterstitialAd(WatermarkDesignActivity.this, () -> updateTextBackgroundTexture(background));
                                } else {
                                    new AlertDialog.Builder(WatermarkDesignActivity.this)
                                            .setTitle(R.string.error)
                                            .setMessage(R.string.error_ads_message)
                                            .show();
                                }
                            }

                            @Override
                            public void onRewardedVideoClosed() {

                            }

                            @Override
                            public void onRewardedVideoCompleted() {
                                updateTextBackgroundTexture(background);
                            }
                        }))
                        .setNegativeButton(R.string.no_thanks, (dialog, which) -> {

                        })
                        .create()
                        .show();
            }

            // Goes through WatermarkDesignActivity.super so the anonymous listener calls the base
            // activity's premium check rather than its own method.
            @Override
            public boolean isPremium() {
                return WatermarkDesignActivity.super.isPremium();
            }

            @Override
            public Sticker requestCurrentSticker() {
                return binding.stickerView.getCurrentSticker();
            }

            @Override
            public Bitmap requestStickerBitmap() {
                return binding.stickerView.createBitmap();
            }

            @Override
            public void setCurrentSticker(Sticker sticker) {
                binding.stickerView.setSelectSticker(sticker);
                binding.stickerView.invalidate();
            }
        });
        // Every text style change ends with resizeText so the sticker's bounds are recomputed from
        // the new layout before the canvas redraws.
        mTextEditorFragment.setTextControlListener(new TextEditorFragment.TextControlsListener() {
            @Override
            public void onChangeTextAlign(Layout.Alignment textAlign) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }

                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setTextAlign(textAlign);
                textSticker.resizeText();
                binding.stickerView.invalidate();
            }

            @Override
            public void onDuplicateText() {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) currentSticker;
                try {
                    TextSticker clonedSticker = textSticker.clone();
                    // A clone keeps only the typeface name, so the font is reloaded from assets by
                    // that name. An empty name keeps the clone's current typeface. The text is
                    // resized before the clone is placed.
                    if (!clonedSticker.getTypeFaceName().isEmpty()) {
                        clonedSticker.setTypeface(AssetUtils.getInstance(WatermarkDesignActivity.this).getTypeFace(clonedSticker.getTypeFaceName()));
                    }
                    clonedSticker.resizeText();
                    duplicateSticker(clonedSticker);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLayerDown() {
                binding.stickerView.downLayerCurrentSticker();
                updateLayerListView();
            }

            @Override
            public void onLayerUp() {
                binding.stickerView.upLayerCurrentSticker();
                updateLayerListView();
            }

            // Stores the sticker in mLastSticker before launching, because the result arrives
            // later in launcherEditText and must find the same sticker even if the selection has
            // changed.
            @Override
            public void onTextEdit() {
                Sticker sticker = binding.stickerView.getCurrentSticker();
                if (sticker == null || !(sticker instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) sticker;
                mLastSticker = sticker;

                // launch the text input activity
                Intent intent = new Intent(WatermarkDesignActivity.this, TextInputActivity.class);
                intent.putExtra("key_text", textSticker.getText());
                launcherEditText.launch(intent);
            }

            // The same one-pixel nudge as the art buttons, chosen by direction. A direction
            // outside the four cases leaves the matrix unchanged, but it is still written back and
            // redrawn.
            @Override
            public void onTextMove(TextEditorFragment.MOVE_DIR dir) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                Matrix matrix = currentSticker.getMatrix();
                switch (dir) {
                    case MOV_DOWN:
                        matrix.postTranslate(0, TRANSLATE_DELTA);
                        break;
                    case MOV_LEFT:
                        matrix.postTranslate(-TRANSLATE_DELTA, 0);
                        break;
                    case MOV_RIGHT:
                        matrix.postTranslate(TRANSLATE_DELTA, 0);
                        break;
                    case MOV_UP:
                        matrix.postTranslate(0, -TRANSLATE_DELTA);
                        break;
                }
                currentSticker.setMatrix(matrix);
                binding.stickerView.invalidate();
            }
        });
        // Stores both the typeface object and its name. The name is what onDuplicateText uses to
        // reload the font for a clone.
        mTextEditorFragment.setTextFontListener((typeface, typeFaceIndex, typeFaceName) -> {
            Sticker currentSticker = binding.stickerView.getCurrentSticker();
            if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                return;
            }

            TextSticker textSticker = (TextSticker) currentSticker;
            textSticker.setTypeface(typeface, typeFaceIndex);
            textSticker.setTypefaceName(typeFaceName);
            textSticker.resizeText();
            binding.stickerView.invalidate();
        });
        // Text alpha goes on the TextSticker and not on a drawable, unlike drawable art in
        // onArtTransparentChange.
        mTextEditorFragment.setTextColorListener(new TextEditorFragment.TextColorListener() {
            @Override
            public void onTextAlphaChange(int textAlpha) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }

                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setAlpha(textAlpha);

                textSticker.resizeText();
                binding.stickerView.invalidate();
            }

            @Override
            public void onTextColorChange(int textColor) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }

                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setTextColor(textColor);
                textSticker.resizeText();
                binding.stickerView.invalidate();
            }
        });
        // Shadow colour and radius each trigger resizeText, since a larger shadow can change the
        // drawn text bounds.
        mTextEditorFragment.setTextShadowListener(new TextEditorFragment.TextShadowListener() {
            @Override
            public void onTextShadowColorChange(int shadowColor) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setShadowColor(shadowColor);
                textSticker.resizeText();
                binding.stickerView.invalidate();
            }

            @Override
            public void onTextShadowRadiusChange(int shadowRadius) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setShadowRadius(shadowRadius);
                textSticker.resizeText();
                binding.stickerView.invalidate();
            }
        });
        // A colour change also switches the background style to COLOR, so picking a colour
        // replaces a texture. Removing the background only sets the style to NONE and keeps the
        // stored colour and texture.
        mTextEditorFragment.setTextBackgroundListener(new TextEditorFragment.TextBackgroundListener() {
            @Override
            public void onRemoveTextBackground() {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setBgStyle(TextSticker.TEXT_BG_STYLE.NONE);
                binding.stickerView.invalidate();
            }

            @Override
            public void onTextBGAlphaChange(int textBgAlpha) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setBgAlpha(textBgAlpha);
                binding.stickerView.invalidate();
            }

            @Override
            public void onTextBGColorChange(int textBgColor) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
                    return;
                }
                TextSticker textSticker = (TextSticker) currentSticker;
                textSticker.setBgColor(textBgColor);
                textSticker.setBgStyle(TextSticker.TEXT_BG_STYLE.COLOR);
                textSticker.resizeText();
                binding.stickerView.invalidate();
            }

            @Override
            public void onTextBGTextureChange(Background texture) {
                updateTextBackgroundTexture(texture);
            }
        });
        // The X-rotation handler acts only on text stickers. The Y and Z handlers rotate any
        // selected sticker and call resizeText only for text.
        mTextEditorFragment.setText3DEffectListener(new TextEditorFragment.Text3DEffectListener() {
            @Override
            public void onTextXRotation(float xRotation) {
                Sticker sticker = binding.stickerView.getCurrentSticker();
                if (sticker != null && (sticker instanceof TextSticker)) {
                    sticker.setXRotation(xRotation);
                    ((TextSticker) sticker).resizeText();
                    binding.stickerView.invalidate();
                }
            }

            @Override
            public void onTextYRotation(float yRotation) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                currentSticker.setYRotation(yRotation);
                if (currentSticker instanceof TextSticker)
                    ((TextSticker) currentSticker).resizeText();
                binding.stickerView.invalidate();
            }

            @Override
            public void onTextZRotation(float zRotation) {
                Sticker currentSticker = binding.stickerView.getCurrentSticker();
                if (currentSticker == null) return;
                currentSticker.setZRotation(zRotation);
                if (currentSticker instanceof TextSticker)
                    ((TextSticker) currentSticker).resizeText();
                binding.stickerView.invalidate();
            }

            // The fragment asks for the current angles when it builds its sliders. With nothing
            // selected it gets 0 so the sliders start from neutral.
            @Override
            public float requestCurrentTextStickerXRotation() {
                if (binding.stickerView.getCurrentSticker() == null) {
                    return 0F;
                } else {
                    return binding.stickerView.getCurrentSticker().getXRotation();
                }
            }

            @Override
            public float requestCurrentTextStickerYRotation() {
                if (binding.stickerView.getCurrentSticker() == null) {
                    return 0F;
                } else {
                    return binding.stickerView.getCurrentSticker().getYRotation();
                }
            }

            @Override
            public float requestCurrentTextStickerZRotation() {
                if (binding.stickerView.getCurrentSticker() == null) {
                    return 0F;
                } else {
                    return binding.stickerView.getCurrentSticker().getZRotation();
                }
            }
        });
    }

    /**
     * Wires the canvas, tool bar and layer list. The canvas starts as a plain white colour
     * background that is unlocked and constrained, and it does not pass touches to child views.
     */
    private void initWidget() {
        binding.designToolView.setDesignToolViewListener(this);

        // Rebuilds the checkerboard behind the canvas on every layout pass so it always fits the
        // current size. The cell size is 10 dp in pixels; at density 2.0 that is 20 px.
        binding.layoutTransparent.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    int cellWidth = (int) (getResources().getDisplayMetrics().density * 10);
                    Bitmap background = GraphicsUtils.createBlackWhiteBackground(binding.layoutTransparent.getWidth(), binding.layoutTransparent.getHeight(), cellWidth);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), background);
                    binding.layoutTransparent.setBackground(bitmapDrawable);
                });


        binding.stickerView.setBgStyle(StickerConstants.BG_STYLE.COLOR);
        binding.stickerView.setBgColor(Color.WHITE);
        binding.stickerView.setLocked(false);
        binding.stickerView.setConstrained(true);
        binding.stickerView.setDispatchToChild(false);

        // Each icon gets a position value and the event that runs when it is tapped.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_sticker_round_close),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_sticker_round_scale),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_sticker_round_flip),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon rotateIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_sticker_round_rotate_left),
                2);
        rotateIcon.setIconEvent(new RotateIconEvent());

        // The list order passed here is the order in which the sticker view receives its control
        // icons.
        binding.stickerView.setIcons(Arrays.asList(zoomIcon, rotateIcon, flipIcon, deleteIcon));
        // Canvas events keep the panel and layer list in step with the canvas. A click or drag end
        // reopens the editor for that sticker, a deletion collapses the tools, and tapping empty
        // space deselects everything.
        binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onNoStickerSelected() {
                showToolExpand(false);
                binding.designToolView.noToolSelect();

                binding.layerListView.updateSelectSticker(binding.stickerView.getCurrentSticker());
            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                updateLayerListView();
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                loadToEditor(sticker);

                binding.layerListView.updateSelectSticker(binding.stickerView.getCurrentSticker());
            }

            // The layer list refreshes first so it no longer shows the deleted sticker, then the
            // tools collapse because no sticker is left selected to edit.
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                updateLayerListView();
                closeTools();
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                loadToEditor(sticker);

                binding.layerListView.updateSelectSticker(binding.stickerView.getCurrentSticker());
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerRotateFinished(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {

            }
        });

        // Layer-list events change lock state, selection and z-order on the canvas. A locked
        // sticker can be selected but never opens an editor.
        binding.layerListView.setListener(new LayerListView.LayerListViewListener() {
            @Override
            public void lockAll(boolean isLock) {
                binding.stickerView.setAllLock(isLock);
                binding.layerListView.updateLockState();
                binding.stickerView.invalidate();
                binding.layerListView.updateSelectSticker(null);
                closeTools();
            }

            // Selecting a layer always highlights it on the canvas. The editor opens only if the
            // sticker is unlocked; a locked one closes the tools instead.
            @Override
            public void onLayerClick(Sticker sticker) {
                binding.stickerView.setSelectSticker(sticker);
                binding.stickerView.invalidate();
                if (!sticker.isLocked()) {
                    loadToEditor(sticker);

                    binding.layerListView.updateSelectSticker(sticker);
                } else {
                    closeTools();
                }
            }

            @Override
            public void onLayerSwap(int first, int second) {
                binding.stickerView.swapLayers(first, second);
            }

            // Flips the lock, then checks whether the toggled sticker is the selected one. Locking
            // the selection closes its editor and clears the list highlight; unlocking reopens the
            // editor for it.
            @Override
            public void onLockToggle(Sticker sticker) {
                sticker.setLocked(!sticker.isLocked());
                binding.layerListView.updateLockState();
                binding.stickerView.invalidate();

                if (binding.stickerView.getCurrentSticker() == sticker) {
                    if (sticker.isLocked()) {
                        binding.layerListView.updateSelectSticker(null);
                        closeTools();
                    } else {
                        loadToEditor(sticker);
                    }
                }
            }
        });
        // Records the canvas size after each layout into the volatile width and height fields.
        binding.stickerView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    stickerViewWidth = binding.stickerView.getWidth();
                    stickerViewHeight = binding.stickerView.getHeight();
                });
    }

    /**
     * Returns true only when the folder's direct parent, after resolving canonical paths, is the
     * "WatermarkFile" folder under the internal files dir. Deeper descendants, folders without a
     * parent and any IOException all return false.
     */
    private boolean isInSavedDesignsFolder(File folderFile) {
        try {
            InternalFileUtils internalFileUtils = InternalFileUtils.getInstance(this);
            File savedDesignsFolder = internalFileUtils.createFolder(internalFileUtils.getFileDir(), "WatermarkFile");
            File parentFolder = folderFile.getParentFile();
            // compare canonical paths
            return parentFolder != null && parentFolder.getCanonicalFile().equals(savedDesignsFolder.getCanonicalFile());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Packs the sticker's state into a fresh Bundle, hands it to the matching fragment, shows that
     * fragment in the expanded panel and marks the tool. Drawable and bitmap art both go to the
     * art editor, text goes to the text editor, and any other sticker type does nothing.
     */
    private void loadToEditor(Sticker sticker) {
        if (sticker instanceof DrawableSticker) {
            DrawableSticker currentSticker = (DrawableSticker) sticker;
            Bundle bundle = new Bundle();

            // For drawable art, alpha is read from the drawable, because that is where tint and
            // reset write it. Bitmap art reads alpha from the sticker.
            bundle.putInt("key_alpha", currentSticker.getDrawable().getAlpha());
            // The colour keys are added only for the active mode, so the fragment can tell from
            // which key is present whether a tint or a colour level is in use.
            if (currentSticker.isUsingColorLevel()) {
                bundle.putInt("key_color_level", currentSticker.getColorLevel());
            }

            if (currentSticker.isUsingColorFilter()) {
                bundle.putInt("key_color", currentSticker.getColorFilter());
            }
            bundle.putFloat("key_x", currentSticker.getXRotation());
            bundle.putFloat("key_y", currentSticker.getYRotation());
            bundle.putFloat("key_z", currentSticker.getZRotation());

            mArtEditorFragment.setArguments(bundle);

            replaceFragment(mArtEditorFragment);

            showToolExpand(true);

            binding.designToolView.setCurrentTool(Constants.DesignToolType.ART);
        } else if (sticker instanceof TextSticker) {
            TextSticker currentSticker = (TextSticker) sticker;

            Bundle bundle = new Bundle();

            bundle.putInt("key_text_alpha", currentSticker.getAlpha());
            bundle.putInt("key_background_alpha", currentSticker.getBgAlpha());
            bundle.putInt("key_shadow_radius", currentSticker.getShadowRadius());
            bundle.putFloat("key_x", currentSticker.getXRotation());
            bundle.putFloat("key_y", currentSticker.getYRotation());
            bundle.putFloat("key_z", currentSticker.getZRotation());
            bundle.putString("key_font_name", currentSticker.getTypeFaceName());

            mTextEditorFragment.setArguments(bundle);
            replaceFragment(mTextEditorFragment);
            showToolExpand(true);
            binding.designToolView.setCurrentTool(Constants.DesignToolType.TEXT);
        } else if (sticker instanceof BitmapSticker) {
            BitmapSticker currentSticker = (BitmapSticker) sticker;
            Bundle bundle = new Bundle();

            bundle.putInt("key_alpha", currentSticker.getAlpha());
            if (currentSticker.isUsingColorLevel()) {
                bundle.putInt("key_color_level", currentSticker.getColorLevel());
            }
            if (currentSticker.isUsingColorFilter()) {
                bundle.putInt("key_color", currentSticker.getColorFilter());
            }

            bundle.putFloat("key_x", currentSticker.getXRotation());
            bundle.putFloat("key_y", currentSticker.getYRotation());
            bundle.putFloat("key_z", currentSticker.getZRotation());

            mArtEditorFragment.setArguments(bundle);

            replaceFragment(mArtEditorFragment);

            showToolExpand(true);

            binding.designToolView.setCurrentTool(Constants.DesignToolType.ART);

        }
    }

    /**
     * Back and the toolbar arrow share this path. If a tool is open, the first press only
     * collapses it. Otherwise a confirm dialog offers to save, and only when the canvas has
     * stickers, before leaving through an interstitial ad.
     */
    private void onFinish() {
        if (binding.designToolView.getCurrentTool() != Constants.DesignToolType.NONE) {
            closeTools();
        } else {
            // Starts checked so that saving is the default. It is an AtomicBoolean so the dialog's
            // listener lambdas can change a value that the yes handler later reads.
            AtomicBoolean saveDraftChecked = new AtomicBoolean(true);
            // This is an edit of a saved design only when the action matches and the intent is not
            // a template. That choice picks the checkbox text and whether the old folder is
            // replaced after saving.
            boolean isEditFromDesignerSaved =
                    Objects.equals(getIntent().getAction(), ACTION_EDIT_WATERMARK_FROM_DESIGN_SAVED)
                            && !getIntent().getBooleanExtra("KEY_IS_TEMPLATE", false);
            ExitConfirmDialog.with(this)
                    .showSaveDraft(!binding.stickerView.getStickers().isEmpty())
                    .setMessage(R.string.quit_watermark_design_confirm)
                    .setOnSaveDraftCheckedChangeListener((v, isChecked) -> saveDraftChecked.set(isChecked))
                    .setCheckedText(getString(
                            isEditFromDesignerSaved
                                    ? R.string.update_design
                                    : R.string.save_draft))
                    .setOnYesClick(view -> {
                        // Saves only if the box is still checked and the canvas is not empty.
                        // Otherwise the screen leaves without saving.
                        if (saveDraftChecked.get() && !binding.stickerView.getStickers().isEmpty()) {
                            new SaveFileTask(WatermarkDesignActivity.this, path -> {
                                // When an existing design is updated, the new save is written
                                // first and the previous folder is removed afterwards. Any
                                // deletion error is logged, and the activity still leaves.
                                if (isEditFromDesignerSaved) {
                                    String watermarkFolderPath = getIntent().getStringExtra("watermark_folder_path");
                                    if (watermarkFolderPath != null) {
                                        File oldWatermarkFolder = new File(watermarkFolderPath);
                                        // only delete the old folder if it exists and is located inside the saved watermark folder
                                        if (oldWatermarkFolder.exists() && isInSavedDesignsFolder(oldWatermarkFolder)) {
                                            try {
                                                InternalFileUtils.getInstance(WatermarkDesignActivity.this).deleteRecursive(oldWatermarkFolder);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                showInterstitialAdAndFinish();
                            }).execute();
                        } else {
                            showInterstitialAdAndFinish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Toggles the always-on grid. The icon shows the action the next tap will take: grid off while
     * the grid is shown, grid on while it is hidden.
     */
    private void onImageShowGridClick() {
        boolean isShowGrid = binding.stickerView.isAlwayShowGrid();
        binding.stickerView.alwayShowGrid(!isShowGrid);
        if (!isShowGrid) {
            binding.imageShowGrid.setImageResource(R.drawable.ic_round_grid_off_24);
        } else {
            binding.imageShowGrid.setImageResource(R.drawable.ic_round_grid_on_24);
        }
        binding.stickerView.invalidate();
    }

    private void onSaveImageClick() {
        saveToPNGFile();
    }

    /**
     * Puts the fragment in the tool panel and adds each swap to the back stack.
     */
    private void replaceFragment(BaseFragment fragment) {
        // When the fragment's view already exists, its UI is refreshed from the arguments the
        // caller just set, since a replace of an existing fragment may not rebuild its view.
        if (fragment.isViewCreated()) {
            fragment.updateUIFromBundle();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_tools_expand, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Exports the canvas as "watermark_<timestamp>.png" through SaveImageTask. On success the file
     * is either returned to the caller as a WatermarkFile or opened in LogoDetailsActivity,
     * depending on afterSaveAction. A failure does nothing.
     */
    private void saveToPNGFile() {
        String fileName = "watermark_" + DateTimeUtils.getInstance().getCurrentDateTimeString() + ".png";
        SaveImageTask saveImageDesignHelper = new SaveImageTask(true, fileName, -1, WatermarkDesignActivity.this, new SaveImageTask.CallBack() {
            @Override
            public void onFailed() {
            }

            @Override
            public void onFinish(String filePath) {
                if (afterSaveAction == MyWatermarkActivity.RETURN_AFTER_SAVE) {
                    WatermarkFile watermarkFile = new WatermarkFile(new File(filePath));
                    Intent intent = new Intent();
                    intent.putExtra("watermark_file", watermarkFile);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(WatermarkDesignActivity.this, LogoDetailsActivity.class);
                    intent.putExtra("key_media_path", filePath);
                    startActivity(intent);
                }
            }
        });

        saveImageDesignHelper.execute();
    }

    /**
     * Both the toolbar's up arrow and the system back callback from onCreate go through onFinish,
     * so leaving always follows the same confirm flow.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }

        binding.toolbar.setNavigationOnClickListener(v -> onFinish());

    }

    /**
     * Slides the tool panel by re-anchoring it. Expanded, its bottom sits on top of the tool bar;
     * collapsed, its top sits at the parent's bottom, which puts it out of view.
     */
    private void showToolExpand(boolean isExpand) {

        // The constraint set is cloned from the live layout each time, so only the panel's
        // vertical anchor changes and all other constraints are kept.
        mConstraintSet.clone(binding.layoutBottom);
        if (isExpand) {
            mConstraintSet.clear(binding.frameToolsExpand.getId(), ConstraintSet.TOP);
            mConstraintSet.connect(binding.frameToolsExpand.getId(), ConstraintSet.BOTTOM, binding.designToolView.getId(), ConstraintSet.TOP);
        } else {
            mConstraintSet.clear(binding.frameToolsExpand.getId(), ConstraintSet.BOTTOM);
            mConstraintSet.connect(binding.frameToolsExpand.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        }
        // The delayed transition must begin before applyTo so that the constraint change animates
        // instead of jumping.
        TransitionManager.beginDelayedTransition(binding.layoutBottom, getTransition());
        mConstraintSet.applyTo(binding.layoutBottom);

    }

    /**
     * Sends the canvas background state to the background fragment after a change. If its view
     * exists it is refreshed in place; otherwise it is shown. The texture scale is included only
     * for a TEXTURE background.
     */
    private void updateBackgroundFragmentUI() {
        Bundle bundle = new Bundle();
        bundle.putInt("key_bg_alpha", binding.stickerView.getBgAlpha());
        bundle.putString("key_bg_style", binding.stickerView.getBgStyle().getLabel());
        bundle.putString("key_bg_shape", binding.stickerView.getBgShape().getLabel());
        if (binding.stickerView.getBgStyle().equals(StickerConstants.BG_STYLE.TEXTURE)) {
            bundle.putDouble("key_txt_scale", binding.stickerView.getTextureScale());
        }

        mBackgroundFragment.setArguments(bundle);
        if (mBackgroundFragment.isViewCreated()) {
            mBackgroundFragment.updateUIFromBundle();
        } else {
            replaceFragment(mBackgroundFragment);
        }
    }

    /**
     * Rebuilds the layer list from the canvas's stickers, then restores the highlight, because a
     * z-order change or an addition changes the list order.
     */
    private void updateLayerListView() {
        binding.layerListView.updateLayerList(binding.stickerView.getStickers());
        binding.layerListView.updateSelectSticker(binding.stickerView.getCurrentSticker());
    }

    /**
     * Loads a texture from assets as the current text sticker's background and switches its style
     * to TEXTURE. Load errors are swallowed, leaving the sticker as it was. Nothing happens unless
     * a text sticker is selected.
     */
    private void updateTextBackgroundTexture(Background texture) {
        Sticker currentSticker = binding.stickerView.getCurrentSticker();
        if (currentSticker == null || !(currentSticker instanceof TextSticker)) {
            return;
        }
        TextSticker textSticker = (TextSticker) currentSticker;

        try {
            Bitmap bitmap = AssetUtils.getInstance(WatermarkDesignActivity.this).getTextureBitmap(texture.path);
            textSticker.setBgBitmap(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(),
                    bitmap.getHeight(), false));
            textSticker.setBgStyle(TextSticker.TEXT_BG_STYLE.TEXTURE);
            binding.stickerView.invalidate();
        } catch (RuntimeException | IOException ignored) {
        }
    }

    @Override
    protected @NonNull View createContentView() {
        binding = ActivityLogoDesignBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * The top inset, including any display cutout, becomes the root's top padding. The bottom
     * inset pads only the tool bar so its buttons sit above the navigation bar.
     */
    @Override
    public void handleInsets(View v, @NotNull WindowInsetsCompat insets) {
        Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        binding.getRoot().setPadding(binding.getRoot().getPaddingStart(), systemBars.top, binding.getRoot().getPaddingEnd(), binding.getRoot().getPaddingBottom());
        binding.designToolView.setPadding(binding.designToolView.getPaddingStart(), binding.designToolView.getPaddingTop(),
                binding.designToolView.getPaddingEnd(), systemBars.bottom);
    }

    @Override
    public void onArtClick() {
        Intent intent = new Intent(WatermarkDesignActivity.this, ArtGalleryActivity.class);
        launcherPickArt.launch(intent);
    }

    /**
     * Deselects any sticker so edits go to the background, then opens the background fragment with
     * the current alpha, style, shape and, for textures, the scale.
     */
    @Override
    public void onBackgroundClick() {
        binding.stickerView.unSelectAnySticker();
        Bundle bundle = new Bundle();
        bundle.putInt("key_bg_alpha", binding.stickerView.getBgAlpha());
        bundle.putString("key_bg_style", binding.stickerView.getBgStyle().getLabel());
        bundle.putString("key_bg_shape", binding.stickerView.getBgShape().getLabel());
        if (binding.stickerView.getBgStyle().equals(StickerConstants.BG_STYLE.TEXTURE)) {
            bundle.putDouble("key_txt_scale", binding.stickerView.getTextureScale());
        }
        mBackgroundFragment.setArguments(bundle);
        replaceFragment(mBackgroundFragment);
        showToolExpand(true);
    }

    /**
     * colorCode is parsed with Color.parseColor, so it must be in #RRGGBB or #AARRGGBB form.
     * requestCurrentBgColor produces the second form for the fragment to send back.
     */
    @Override
    public void onBackgroundColorSelect(String colorCode) {
        if (isDefaultBackground) {
            isDefaultBackground = false;
            binding.stickerView.setBgAlpha(255);
        }
        binding.stickerView.setBgColor(Color.parseColor(colorCode));
        binding.stickerView.setBgStyle(StickerConstants.BG_STYLE.COLOR);
        binding.stickerView.invalidate();

        updateBackgroundFragmentUI();

    }

    @Override
    public void onBackgroundEffectAlphaChange(int alpha) {
        binding.stickerView.setBackgroudEffectAlpha(alpha);
        binding.stickerView.invalidate();
    }

    /**
     * Disabling the effect keeps the effect bitmap, and onBackgroundEffectChange enables it again
     * before loading a new one.
     */
    @Override
    public void onBackgroundEffectCancel() {
        binding.stickerView.enableBackgroudnEffect(false);
        binding.stickerView.invalidate();
    }

    /**
     * The effect is enabled before its bitmap loads. If the asset read fails, the exception is
     * logged and the previously set effect bitmap stays. A toast warns when the shape is
     * TRANSPARENT.
     */
    @Override
    public void onBackgroundEffectChange(Background background) {
        binding.stickerView.enableBackgroudnEffect(true);
        try {
            binding.stickerView.setBackgroundEffect(AssetUtils.getInstance(this).getEffectBitmap(background.path));
            binding.stickerView.invalidate();
            if (binding.stickerView.getBgShape() == StickerConstants.SHAPE.TRANSPARENT) {
                Toast.makeText(WatermarkDesignActivity.this, R.string.lb_effect_not_work_with_transparent_background, Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide's submit() loads the picked image away from the main thread. The canvas is updated
     * from the listener, and the fragment refresh is posted with runOnUiThread.
     */
    @Override
    public void onBackgroundImageSelect(Uri uri) {
        Glide.with(this)
                .asBitmap()
                .load(uri)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (isDefaultBackground) {
                            isDefaultBackground = false;
                            binding.stickerView.setBgAlpha(255);
                        }
                        // The resource is copied as a mutable bitmap so the canvas holds its own
                        // instance rather than the one Glide manages. Returning false lets Glide
                        // finish its normal delivery.
                        Bitmap copiedBitmap = resource.copy(resource.getConfig(), true);
                        if (copiedBitmap == null || copiedBitmap.isRecycled()) {
                            throw new RuntimeException("cropped bitmap is null!!");
                        } else {
                            binding.stickerView.setBgStyle(StickerConstants.BG_STYLE.IMAGE);
                            binding.stickerView.setBgMaterial(copiedBitmap);
                            binding.stickerView.invalidate();
                            runOnUiThread(WatermarkDesignActivity.this::updateBackgroundFragmentUI);
                        }
                        return false;
                    }
                })
                .submit();

    }

    /**
     * Loads a bundled background asset and switches the style to BACKGROUND. On a read error the
     * style is unchanged, but the fragment is still refreshed with the current state.
     */
    @Override
    public void onBackgroundSelect(String backgroundPath) {
        if (isDefaultBackground) {
            isDefaultBackground = false;
            binding.stickerView.setBgAlpha(255);
            binding.stickerView.invalidate();
        }
        try {
            Bitmap backgroundBitmap = AssetUtils.getInstance(this).getBackgroundBitmap(backgroundPath);
            binding.stickerView.setBgStyle(StickerConstants.BG_STYLE.BACKGROUND);
            binding.stickerView.setBgMaterial(backgroundBitmap);
            binding.stickerView.invalidate();
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateBackgroundFragmentUI();
    }

    /**
     * A shape change leaves the background style as it is; only the first edit also resets alpha
     * and refreshes the fragment.
     */
    @Override
    public void onBackgroundShapeClick(BGShape bgShape) {
        if (isDefaultBackground) {
            isDefaultBackground = false;
            binding.stickerView.setBgAlpha(255);
            updateBackgroundFragmentUI();
        }
        binding.stickerView.setBgShape(bgShape.getShape());
        binding.stickerView.invalidate();


    }

    /**
     * Clears the default flag without forcing 255, since the user is now choosing the alpha
     * explicitly.
     */
    @Override
    public void onBackgroundTransparentChange(int alpha) {
        if (isDefaultBackground) {
            isDefaultBackground = false;
        }
        binding.stickerView.setBgAlpha(alpha);
        binding.stickerView.invalidate();
    }

    /**
     * The linear and radial handlers both set the GRADIENT style with a start and end colour. The
     * linear one also sets a direction, the radial one a radius percent.
     */
    @Override
    public void onBgLinearGradientChange(int gradientStyle, int startColor, int endColor, StickerConstants.DIRECTION direction) {
        if (isDefaultBackground) {
            isDefaultBackground = false;
            binding.stickerView.setBgAlpha(255);
        }
        binding.stickerView.setBgStyle(StickerConstants.BG_STYLE.GRADIENT);
        binding.stickerView.setGradientStyle(gradientStyle);
        binding.stickerView.setBgStartColor(startColor);
        binding.stickerView.setBgEndColor(endColor);
        binding.stickerView.setDirection(direction);


        binding.stickerView.invalidate();
        updateBackgroundFragmentUI();

    }

    @Override
    public void onBgRadialGradientChange(int gradientStyle, int startColor, int endColor, float radiusPercent) {
        if (isDefaultBackground) {
            isDefaultBackground = false;
            binding.stickerView.setBgAlpha(255);
        }
        binding.stickerView.setBgStyle(StickerConstants.BG_STYLE.GRADIENT);
        binding.stickerView.setGradientStyle(gradientStyle);
        binding.stickerView.setBgStartColor(startColor);
        binding.stickerView.setBgEndColor(endColor);
        binding.stickerView.setGradientRadiusPercent(radiusPercent);

        binding.stickerView.invalidate();
        updateBackgroundFragmentUI();
    }

    /**
     * Routes a picked colour by dialog id. The art case sets the tint flag and clears the colour
     * level, and for drawable art applies SRC_ATOP to the drawable. The text cases act only when a
     * text sticker is selected, so the later null checks are reached only with a non-null sticker.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case ART_COLOR_PICKER_DLG_ID:
                Sticker sticker = binding.stickerView.getCurrentSticker();
                if (sticker == null) return;
                if (sticker instanceof DrawableSticker) {
                    DrawableSticker drawableSticker = (DrawableSticker) sticker;
                    drawableSticker.setUsingColorLevel(false);
                    drawableSticker.setUsingColorFilter(true);

                    drawableSticker.setColorFilter(color);

                    sticker.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    binding.stickerView.invalidate();
                } else if (sticker instanceof BitmapSticker) {
                    BitmapSticker bitmapSticker = (BitmapSticker) sticker;
                    bitmapSticker.setUsingColorLevel(false);
                    bitmapSticker.setUsingColorFilter(true);

                    bitmapSticker.setColorFilter(color);
                    binding.stickerView.invalidate();
                }
                break;
            case TEXT_COLOR_PICKER_DLG_ID:
                if (binding.stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker currentSticker = (TextSticker) binding.stickerView.getCurrentSticker();
                    if (currentSticker == null) return;
                    currentSticker.setTextColor(color);
                    currentSticker.resizeText();
                    binding.stickerView.invalidate();
                }
                break;
            case TEXT_SHADOW_COLOR_PICKER_DLG_ID:
                if (binding.stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker currentSticker = (TextSticker) binding.stickerView.getCurrentSticker();
                    if (currentSticker == null) return;
                    currentSticker.setShadowColor(color);
                    currentSticker.resizeText();
                    binding.stickerView.invalidate();
                }
                break;
            case TEXT_BG_COLOR_PICKER_DLG_ID:
                if (binding.stickerView.getCurrentSticker() instanceof TextSticker) {
                    TextSticker currentSticker = (TextSticker) binding.stickerView.getCurrentSticker();
                    if (currentSticker == null) return;
                    currentSticker.setBgColor(color);
                    currentSticker.resizeText();
                    binding.stickerView.invalidate();
                }
                break;
        }
    }

    /**
     * Runs setup in order: the toolbar, then the fragments and their listeners, then the views
     * that call into them. After that it opens a saved folder or a template, if the intent carries
     * one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        init();
        initWidget();

        // A design opened from a saved folder keeps its stored background, so the default flag is
        // cleared. A template or a blank start keeps it set, so the first background edit forces
        // full alpha.
        isDefaultBackground = true;
        if (getIntent().hasExtra("watermark_folder_path")) {
            File[] watermarkFolder = {
                    new File(getIntent().getStringExtra("watermark_folder_path"))
            };
            new OpenFileTask(this).execute(watermarkFolder);
            isDefaultBackground = false;
        } else if (getIntent().hasExtra("key_template")) {
            simpleLogoTemplate = (SimpleLogoTemplate) getIntent().getSerializableExtra("key_template");
            new OpenTemplateTask(this).execute(simpleLogoTemplate);
            isDefaultBackground = true;
        }
        // Without an "action" extra, afterSaveAction stays 0 and saving follows the non-returning
        // path unless 0 happens to equal RETURN_AFTER_SAVE.
        if (getIntent().hasExtra("action")) {
            afterSaveAction = getIntent().getIntExtra("action", -1);
        }
        binding.imageShowGrid.setOnClickListener(v -> onImageShowGridClick());
        binding.bgDesignArea.setOnClickListener(v -> closeTools());
        // The callback is bound to this activity's lifecycle and sends system back to onFinish, so
        // a back press first collapses an open tool.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                onFinish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_designer, menu);
        return true;
    }

    @Override
    public void onEffectClick() {
        binding.stickerView.unSelectAnySticker();
        replaceFragment(mEffectFragment);
        showToolExpand(true);
    }

    /**
     * Closes any open tool, then asks for an image source. The picker is told the method through
     * KEY_PICK_METHOD: 1 for the camera, 0 for the gallery. Dismissing the dialog clears the tool
     * selection.
     */
    @Override
    public void onImageClick() {
        if (binding.designToolView.getCurrentTool() != Constants.DesignToolType.NONE) {
            closeTools();
        }
        GalleryOrCameraDialog.with(this)
                .setMessage(R.string.please_choose_image_source)
                .setOnCameraClick(v -> {
                    Intent intent = new Intent(this, ArtImagePickerActivity.class);
                    intent.putExtra(KEY_PICK_METHOD, 1);
                    launcherPickImageArt.launch(intent);
                })
                .setOnGallerylick(v -> {
                    Intent intent = new Intent(this, ArtImagePickerActivity.class);
                    intent.putExtra(KEY_PICK_METHOD, 0);
                    launcherPickImageArt.launch(intent);
                })
                .setOnDismiss(dialog -> {
                    binding.designToolView.setCurrentTool(Constants.DesignToolType.NONE);

                })
                .show();
    }

    /**
     * Handles only the save item and returns true for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mnItemSave) {
            // The design counts as blank when there are no stickers, or when its only sticker is
            // one the view reports as being deleted.
            if (binding.stickerView.getStickers().isEmpty() || (binding.stickerView.getStickers().size() == 1 && binding.stickerView.isDeletingSticker())) {
                Toast.makeText(this, getString(R.string.lb_cant_not_save_blank_watermark), Toast.LENGTH_SHORT).show();
            } else {
                // A caller that expects a result gets the design file as a SavedWatermarkFile and
                // the activity finishes. Otherwise a dialog offers a PNG export or a design save.
                if (afterSaveAction == MyWatermarkActivity.RETURN_AFTER_SAVE) {
                    new SaveFileTask(WatermarkDesignActivity.this, path -> {
                        SavedWatermarkFile savedWatermarkFile = new SavedWatermarkFile(new File(path));
                        Intent intent = new Intent();
                        intent.putExtra("watermark_file", savedWatermarkFile);
                        setResult(RESULT_OK, intent);
                        finish();
                    }).execute();
                } else {
                    SaveOptionDialogBuilder.with(this)
                            .setOnSaveImageClick(v -> onSaveImageClick())
                            .setOnSaveDesignerClick(v -> {
                                new SaveFileTask(WatermarkDesignActivity.this, path -> {
                                    if (afterSaveAction == MyWatermarkActivity.RETURN_AFTER_SAVE) {
                                        SavedWatermarkFile savedWatermarkFile = new SavedWatermarkFile(new File(path));
                                        Intent intent = new Intent();
                                        intent.putExtra("watermark_file", savedWatermarkFile);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }).execute();
                            })
                            .show();
                }

            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTextClick() {
        Intent intent = new Intent(WatermarkDesignActivity.this, TextInputActivity.class);
        launcherTextInput.launch(intent);
    }

    /**
     * The scale is stored on the canvas. updateBackgroundFragmentUI sends it back to the fragment
     * as "key_txt_scale" while the style is TEXTURE.
     */
    @Override
    public void onTextureScaleChange(double scale) {
        binding.stickerView.setTextureScale(scale);
        binding.stickerView.invalidate();
    }

    /**
     * Works like onBackgroundSelect but loads from the texture assets and sets the TEXTURE style,
     * which brings the scale slider into the fragment's bundle.
     */
    @Override
    public void onTextureSelect(String texturePath) {
        if (isDefaultBackground) {
            isDefaultBackground = false;
            binding.stickerView.setBgAlpha(255);
            binding.stickerView.invalidate();
        }
        try {
            Bitmap textureBitmap = AssetUtils.getInstance(this).getTextureBitmap(texturePath);
            binding.stickerView.setBgStyle(StickerConstants.BG_STYLE.TEXTURE);
            binding.stickerView.setBgMaterial(textureBitmap);
            binding.stickerView.invalidate();
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateBackgroundFragmentUI();
    }

    @Override
    public String requestCurrentBgColor() {
        // Sends the ARGB color as hex. Opaque white, 0xFFFFFFFF, becomes "#ffffffff", which
        // Color.parseColor reads back as #AARRGGBB.
        // Zero-padded to 8 digits: with an alpha below 0x10 toHexString gave 7 digits, which
        // Color.parseColor rejects.
        return String.format("#%08x", binding.stickerView.getBgColor());
    }

    /**
     * The remaining request methods let the background fragment read the canvas's current gradient
     * settings when it builds its controls.
     */
    @Override
    public int requestCurrentBgEndColor() {
        return binding.stickerView.getBgEndColor();
    }

    @Override
    public StickerConstants.DIRECTION requestCurrentBgGradientDirection() {
        return binding.stickerView.getBgGradientDirection();
    }

    @Override
    public float requestCurrentBgGradientRadiusPercent() {
        return binding.stickerView.getGradientRadiusPercent();
    }

    @Override
    public int requestCurrentBgGradientStyle() {
        return binding.stickerView.getBgGradientStyle();
    }

    @Override
    public int requestCurrentBgStartColor() {
        return binding.stickerView.getBgStartColor();
    }

    @Override
    public void billingSetupSuccess() {

    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Passed to the background, art and text fragments when they are created, so they can collapse
     * the tool panel; the activity implements it as closeTools.
     */
    public interface CloseExpandToolsCallback {
        void onCloseExpandTools();
    }
}
