/*
 * Builds the tabbed text-styling panel of the watermark design screen, which has tabs for
 * controls, fonts, colors, shadow, background texture and 3D rotation. Widget events are turned
 * into calls on the listener interfaces declared at the end of the class, which the host supplies
 * through the chainable setters. Starting values come from the arguments Bundle through
 * updateUIFromBundle, which onViewCreated runs only after the widget listeners are attached. Fonts
 * load on an AsyncTask started in onCreate and textures on one started in onViewCreated. Colors
 * sampled from an image come back through onActivityResult, where the sticker saved before launch
 * is restored before the color is applied.
 */
package com.solvenor.logomaker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.RVFontsAdapter;
import com.solvenor.logomaker.adapter.TextureAdapter;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.databinding.FragmentTextEditorBinding;
import com.solvenor.logomaker.design.ImageColorPickerActivity;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.helper.NumberHelper;
import com.solvenor.logomaker.model.Background;
import com.solvenor.logomaker.ui.purchase.ProPurchaseActivity;
import com.solvenor.logomaker.utils.AssetUtils;
import com.solvenor.logomaker.utils.Cache;
import com.solvenor.logomaker.widget.AutoFitGridLayoutManager;
import com.xiaopo.flying.sticker.Sticker;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Hosts six editor panels in one layout and shows one at a time, so switching tabs only changes
 * visibility and the widget state of hidden panels is kept.
 */
public class TextEditorFragment extends BaseFragment {
    /**
     * Argument keys read by updateUIFromBundle. The X, Y and Z keys hold float degrees, and the
     * alpha and shadow keys hold ints. A key that is absent leaves its control at the value it
     * already has.
     */
    public static final String KEY_X = "key_x";
    public static final String KEY_Y = "key_y";
    public static final String KEY_Z = "key_z";
    public static final String KEY_FONT_NAME = "key_font_name";
    public static final String KEY_TEXT_ALPHA = "key_text_alpha";
    public static final String KEY_BACKGROUND_ALPHA = "key_background_alpha";
    public static final String KEY_SHADOW_RADIUS = "key_shadow_radius";

    /**
     * Full sweep in degrees of the X and Y rotation seekbars, centred on zero, so the rotation
     * runs from -45 to 45.
     */
    private static final int ROTATION_RANGE = 90;
    /**
     * Full sweep in degrees of the Z rotation seekbar, centred on zero, so the rotation runs from
     * -90 to 90.
     */
    private static final int ROTATION_Z_RANGE = 180;

    /**
     * Request codes that tell onActivityResult whether a color sampled by ImageColorPickerActivity
     * goes to the text fill, the shadow or the background.
     */
    private static final int RC_IMAGE_COLOR_PICKER = 0;
    private static final int RC_SHADOW_COLOR_PICKER = 1;
    private static final int RC_BG_COLOR_PICKER = 2;
    /**
     * Shadow radius reached at seekbar progress 100. The mapping is linear and truncated, so
     * progress 50 gives 5 and progress 99 gives 9.
     */
    private static final int MAX_SHADOW_RADIUS = 10;
    /**
     * Created together with the fragment rather than in onCreateView, so that LoadFontTask,
     * started in onCreate, can fill it before any view exists.
     */
    RVFontsAdapter fontsAdapter = new RVFontsAdapter();
    TextControlsListener textControlsListener;
    TextFontListener textFontListener;
    TextColorListener textColorListener;
    Text3DEffectListener text3DEffectListener;
    TextBackgroundListener textBackgroundListener;
    TextShadowListener textShadowListener;
    /**
     * Assigned only in LoadBackgroundTask.onPostExecute, and stays null until the texture list has
     * loaded.
     */
    TextureAdapter textureAdapter;
    /**
     * Tab that is currently selected. onCreate sets it to CONTROLS, and each tab handler compares
     * against it so that reselecting a tab does nothing.
     */
    TOOL_TYPE toolType;
    private FragmentTextEditorBinding binding;
    /**
     * Id of the panel that is visible now. showLayout hides this view before showing the next one,
     * so it must always name a view inside the binding.
     */
    private int currentLayoutID;
    private WatermarkDesignActivity.CloseExpandToolsCallback closeExpandToolsCallback;
    private TextEditorFragment.TextEditorListener mListener;
    /**
     * Sticker that was selected when an image color picker was launched. It is handed back to the
     * host before the picked color is applied.
     */
    private Sticker currentSticker;

    /**
     * Milliseconds a move button must be held before automatic repeating starts.
     */
    private static final long LONG_PRESS_THRESHOLD = 500;
    private static final long LONG_PRESS_PERIOD = 50;

    private long time;
    /**
     * Milliseconds between repeated moves once the button has been held past the threshold.
     */
    private static final long REPEAT_DELAY = 20l;

    /**
     * Rotation in degrees per axis. The seekbars and update3DEffectUI write these values, and
     * update3DLabel and update3DSeekBar read them.
     */
    private float currentXRotation = 0f;
    private float currentYRotation = 0f;
    private float currentZRotation = 0f;

    /**
     * Texture the user tapped but could not yet use. It is stored in requestPurchase and read
     * again when the purchase screen returns with request code 1001.
     */
    private Background mTmpTexture;

    /**
     * The move buttons get a touch listener first and click listeners afterwards. Both stay
     * attached, because they are different listener slots on the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initControlsEditor() {
        setTextMoveControlOnLongPressListeners();
        setControlListeners();
    }

    private void initFontEditor() {
        // The adapter may still be empty at this point. LoadFontTask passes it names and typefaces
        // once loading completes.
        binding.layoutTextFonts.recyclerFonts.setLayoutManager(new AutoFitGridLayoutManager(getContext(), 3, 150, 5));
        binding.layoutTextFonts.recyclerFonts.setAdapter(fontsAdapter);
    }

    private void initShadowEditor() {
        // Colors from the line picker go straight to the shadow listener, with no conversion.
        binding.layoutTextShadow.lineTextShadowLinePicker.setOnColorChangedListener(color -> {
            if (textShadowListener != null) {
                textShadowListener.onTextShadowColorChange(color);
            }
        });
        binding.layoutTextShadow.sbShadowLevel.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change, including the programmatic setProgress
                // from updateShadowEditorUI. The listener is told only about drags by the user.
                binding.layoutTextShadow.tvShadowLevel.setText(String.valueOf(progress));
                if (fromUser) {
                    // Maps progress linearly onto 0 to MAX_SHADOW_RADIUS and truncates the result.
                    // For example, progress 35 gives 10 * 35 / 100 = 3.5, which becomes radius 3.
                    int radius = (int) ((float) MAX_SHADOW_RADIUS * progress / 100f);
                    if (textShadowListener != null) {
                        textShadowListener.onTextShadowRadiusChange(radius);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        setShadowListeners();
    }

    private void initText3DEditor() {
        binding.layoutText3d.seekbarXRotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls from update3DSeekBar pass fromUser as false.
                // Restoring a rotation therefore never echoes it back to the listener.
                if (fromUser) {
                    // Maps progress onto the centred range: progress 0 gives -45, 50 gives 0 and
                    // 100 gives 45, while 75 gives -45 + 0.75 * 90 = 22.5.
                    currentXRotation = -ROTATION_RANGE / 2f + (progress * 1f / 100.0f) * ROTATION_RANGE;
                    if (text3DEffectListener != null) {
                        text3DEffectListener.onTextXRotation(currentXRotation);
                    }
                    update3DLabel();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.layoutText3d.seekbarYRotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Same centred mapping as the X axis, using the same 90 degree sweep.
                    currentYRotation = -ROTATION_RANGE / 2f + (progress * 1f / 100.0f) * ROTATION_RANGE;
                    if (text3DEffectListener != null) {
                        text3DEffectListener.onTextYRotation(currentYRotation);
                    }
                    update3DLabel();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.layoutText3d.seekbarZRotation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Uses the wider Z sweep. Progress 25 gives -90 + 0.25 * 180 = -45, and
                    // progress 100 gives 90.
                    currentZRotation = -ROTATION_Z_RANGE / 2f + (progress * 1f / 100.0f) * ROTATION_Z_RANGE;
                    text3DEffectListener.onTextZRotation(currentZRotation);
                    update3DLabel();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void initTextBackgroundEditor() {
        // Textures load off the main thread. The background alpha seekbar and line picker
        // listeners are attached in onPostExecute, so they do not exist until this task finishes.
        new LoadBackgroundTask(getActivity()).execute();
    }

    private void initTextColorEditor() {
        binding.layoutTextColor.sbTextTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is updated for every change, so the programmatic setProgress in
                // updateColorEditorUI also refreshes it.
                binding.layoutTextColor.tvTransparent.setText(String.valueOf(progress));
                if (fromUser) {
                    // The seekbar value goes through NumberHelper to become the alpha handed to
                    // the listener. updateColorEditorUI applies normalizeTo100 for the reverse
                    // direction.
                    int alpha = NumberHelper.INSTANCE.denormalizeTo255(progress);
                    if (textColorListener != null) {
                        textColorListener.onTextAlphaChange(alpha);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The line picker's color is passed on as the text fill color, with no change to alpha.
        binding.layoutTextColor.textColorlinePicker.setOnColorChangedListener(color -> {
            if (textColorListener != null) {
                textColorListener.onTextColorChange(color);
            }
        });
    }

    /**
     * The close callback is kept only in a field, not in the arguments Bundle. A fragment the
     * system recreates from saved state therefore starts with it null, which the close button
     * handler checks.
     */
    public static TextEditorFragment newInstance(WatermarkDesignActivity.CloseExpandToolsCallback closeExpandToolsCallback) {
        TextEditorFragment textEditorFragment = new TextEditorFragment();
        textEditorFragment.closeExpandToolsCallback = closeExpandToolsCallback;
        return textEditorFragment;
    }

    /**
     * Each alignment button maps to one Layout.Alignment value, and nothing happens while no
     * controls listener has been set.
     */
    private void onBtnAlignCenterClick() {
        if (textControlsListener != null) {
            textControlsListener.onChangeTextAlign(Layout.Alignment.ALIGN_CENTER);
        }
    }

    /**
     * ALIGN_NORMAL is the start side of the text, which is the left for left-to-right text.
     */
    private void onBtnAlignLeftClick() {
        if (textControlsListener != null) {
            textControlsListener.onChangeTextAlign(Layout.Alignment.ALIGN_NORMAL);
        }
    }

    /**
     * ALIGN_OPPOSITE is the end side of the text, which is the right for left-to-right text.
     */
    private void onBtnAlignRightClick() {
        if (textControlsListener != null) {
            textControlsListener.onChangeTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
        }
    }

    private void onBtnDuplicateClick() {
        if (textControlsListener != null) {
            textControlsListener.onDuplicateText();
        }
    }

    private void onBtnLayerDownClick() {
        if (textControlsListener != null) {
            textControlsListener.onLayerDown();
        }
    }

    private void onBtnLayerUpClick() {
        if (textControlsListener != null) {
            textControlsListener.onLayerUp();
        }
    }

    private void onBtnTextEditClick() {
        if (textControlsListener != null) {
            textControlsListener.onTextEdit();
        }
    }

    /**
     * Single-step move handlers. Each one sends one direction to the controls listener for each
     * call.
     */
    private void onImgMoveDownClick() {
        if (textControlsListener != null) {
            textControlsListener.onTextMove(MOVE_DIR.MOV_DOWN);
        }
    }

    private void onImgMoveLeftClick() {
        if (textControlsListener != null) {
            textControlsListener.onTextMove(MOVE_DIR.MOV_LEFT);
        }
    }

    private void onImgMoveRightClick() {
        if (textControlsListener != null) {
            textControlsListener.onTextMove(MOVE_DIR.MOV_RIGHT);
        }
    }

    private void onImgMoveUpClick() {
        if (textControlsListener != null) {
            textControlsListener.onTextMove(MOVE_DIR.MOV_UP);
        }
    }

    /**
     * The dialog's result is delivered to the hosting activity under this dialog id, not to this
     * fragment. The activity decides which property the shadow color applies to.
     */
    private void onImgShadowClPaletteClick() {
        ColorPickerDialog.newBuilder()
                .setAllowPresets(false)
                .setAllowCustom(true)
                .setColor(Color.WHITE)
                .setDialogId(WatermarkDesignActivity.TEXT_SHADOW_COLOR_PICKER_DLG_ID)
                .show(getActivity());
    }

    /**
     * Same dialog setup as the shadow palette, with the id that marks the result as a background
     * color.
     */
    private void onImgTextBGColorPaletteClick() {
        ColorPickerDialog.newBuilder()
                .setAllowPresets(false)
                .setAllowCustom(true)
                .setColor(Color.WHITE)
                .setDialogId(WatermarkDesignActivity.TEXT_BG_COLOR_PICKER_DLG_ID)
                .show(getActivity());
    }

    /**
     * Saves the current sticker and puts its rendered bitmap in the shared bitmap cache under the
     * picker key, then opens the image picker. The result returns to onActivityResult with
     * RC_BG_COLOR_PICKER.
     */
    private void onImgTextBGColorPickerClick() {
        currentSticker = mListener.requestCurrentSticker();
        Bitmap bitmap = mListener.requestStickerBitmap();
        Cache.getInstance().getBitmapCache().put("key_color_picker_image", bitmap);
        Intent intent = new Intent(getContext(), ImageColorPickerActivity.class);
        startActivityForResult(intent, RC_BG_COLOR_PICKER);
    }

    private void onImgTextBGRemoveTextureClick() {
        if (textBackgroundListener != null) {
            textBackgroundListener.onRemoveTextBackground();
        }
    }

    /**
     * Same flow as the background picker, except that the result code routes the sampled color to
     * the text fill.
     */
    private void onImgTextColorPickerClick() {
        currentSticker = mListener.requestCurrentSticker();
        Bitmap bitmap = mListener.requestStickerBitmap();
        Cache.getInstance().getBitmapCache().put("key_color_picker_image", bitmap);
        Intent intent = new Intent(getContext(), ImageColorPickerActivity.class);
        startActivityForResult(intent, RC_IMAGE_COLOR_PICKER);
    }

    /**
     * Same dialog setup as the other palettes, with the id that marks the result as a text color.
     */
    private void onImgTextPalette() {
        ColorPickerDialog.newBuilder()
                .setAllowPresets(false)
                .setAllowCustom(true)
                .setColor(Color.WHITE)
                .setDialogId(WatermarkDesignActivity.TEXT_COLOR_PICKER_DLG_ID)
                .show(getActivity());
    }

    /**
     * Same flow as the other image pickers, with the result routed to the shadow color.
     */
    private void onImgTextShadowColorPickerClick() {
        currentSticker = mListener.requestCurrentSticker();
        Bitmap bitmap = mListener.requestStickerBitmap();
        Cache.getInstance().getBitmapCache().put("key_color_picker_image", bitmap);
        Intent intent = new Intent(getContext(), ImageColorPickerActivity.class);
        startActivityForResult(intent, RC_SHADOW_COLOR_PICKER);
    }

    /**
     * Tab handlers change toolType and redraw the tabs only when a different tab is chosen, which
     * avoids a redundant showLayout.
     */
    private void onTv3DClick() {
        if (toolType != TOOL_TYPE.D3D) {
            toolType = TOOL_TYPE.D3D;
            updateToolTabs();
        }
    }

    private void onTvBGClick() {
        if (toolType != TOOL_TYPE.BG) {
            toolType = TOOL_TYPE.BG;
            updateToolTabs();
        }
    }

    private void onTvColorClick() {
        if (toolType != TOOL_TYPE.COLOR) {
            toolType = TOOL_TYPE.COLOR;
            updateToolTabs();
        }
    }

    private void onTvControlClick() {
        if (toolType != TOOL_TYPE.CONTROLS) {
            toolType = TOOL_TYPE.CONTROLS;
            updateToolTabs();
        }
    }

    private void onTvFontsClick() {
        if (toolType != TOOL_TYPE.FONTS) {
            toolType = TOOL_TYPE.FONTS;
            updateToolTabs();
        }
    }

    private void onTvShadowClick() {
        if (toolType != TOOL_TYPE.SHADOW) {
            toolType = TOOL_TYPE.SHADOW;
            updateToolTabs();
        }
    }

    /**
     * Wires the palette, image picker and remove-texture buttons on the background panel.
     */
    private void setBackgroundListeners() {
        binding.layoutTextBackground.imgTextBGColorPalette.setOnClickListener(view -> onImgTextBGColorPaletteClick());
        binding.layoutTextBackground.imgTextBGColorPicker.setOnClickListener(view -> onImgTextBGColorPickerClick());
        binding.layoutTextBackground.imgRemoveTexture.setOnClickListener(view -> onImgTextBGRemoveTextureClick());
    }

    private void setColorListeners() {
        binding.layoutTextColor.imgTextColorPicker.setOnClickListener(view -> onImgTextColorPickerClick());
        binding.layoutTextColor.imgTextPalette.setOnClickListener(view -> onImgTextPalette());
    }

    private void setControlListeners() {
        binding.layoutTextControl.imgMoveUp.setOnClickListener(view -> onImgMoveUpClick());
        binding.layoutTextControl.imgMoveLeft.setOnClickListener(view -> onImgMoveLeftClick());
        binding.layoutTextControl.imgMoveRight.setOnClickListener(view -> onImgMoveRightClick());
        binding.layoutTextControl.imgMoveDown.setOnClickListener(view -> onImgMoveDownClick());

        binding.layoutTextControl.btnAlignLeft.setOnClickListener(view -> onBtnAlignLeftClick());
        binding.layoutTextControl.btnAlignRight.setOnClickListener(view -> onBtnAlignRightClick());
        binding.layoutTextControl.btnAlignCenter.setOnClickListener(view -> onBtnAlignCenterClick());

        binding.layoutTextControl.btnDuplicate.setOnClickListener(view -> onBtnDuplicateClick());
        binding.layoutTextControl.btnEdit.setOnClickListener(view -> onBtnTextEditClick());
        binding.layoutTextControl.btnLayerUp.setOnClickListener(view -> onBtnLayerUpClick());
        binding.layoutTextControl.btnLayerDown.setOnClickListener(view -> onBtnLayerDownClick());
    }

    /**
     * Wires the six tab labels and the close button. The close callback may be null, so it is
     * checked on each click.
     */
    private void setListeners() {
        binding.tvControls.setOnClickListener(view -> onTvControlClick());
        binding.tvFonts.setOnClickListener(view -> onTvFontsClick());
        binding.tvColors.setOnClickListener(view -> onTvColorClick());
        binding.tvShadow.setOnClickListener(view -> onTvShadowClick());
        binding.tvBG.setOnClickListener(view -> onTvBGClick());
        binding.tv3DEffect.setOnClickListener(view -> onTv3DClick());
        binding.btnClosePanel.setOnClickListener(view -> {
            if (closeExpandToolsCallback != null) {
                closeExpandToolsCallback.onCloseExpandTools();
            }
        });
    }

    private void setShadowListeners() {
        binding.layoutTextShadow.imgTextShadowColorPicker.setOnClickListener(view -> onImgTextShadowColorPickerClick());
        binding.layoutTextShadow.imgTextShadowColorPalette.setOnClickListener(view -> onImgShadowClPaletteClick());
    }

    /**
     * Gives each of the four move arrows its own touch listener, each holding its own press state.
     */
    private void setTextMoveControlOnLongPressListeners() {
        setTextMoveLongPressListener(binding.layoutTextControl.imgMoveUp, MOVE_DIR.MOV_UP);
        setTextMoveLongPressListener(binding.layoutTextControl.imgMoveLeft, MOVE_DIR.MOV_LEFT);
        setTextMoveLongPressListener(binding.layoutTextControl.imgMoveRight, MOVE_DIR.MOV_RIGHT);
        setTextMoveLongPressListener(binding.layoutTextControl.imgMoveDown, MOVE_DIR.MOV_DOWN);
    }

    /**
     * Each call creates a separate listener, so holding one arrow never affects the repeat state
     * of another.
     */
    private void setTextMoveLongPressListener(View view, MOVE_DIR dir) {
        view.setOnTouchListener(new View.OnTouchListener() {

            // Whether the view is still held down
            private boolean isLongPressActive = false;

            // Handler used to repeatedly execute a runnable
            private Handler handler = new Handler(Looper.getMainLooper());

            // Moves one step and then schedules itself again. The chain ends when the press flag
            // is cleared, or when no controls listener is set, because then nothing is re-posted.
            private Runnable repeatRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isLongPressActive) {
                        if (textControlsListener != null) {
                            textControlsListener.onTextMove(dir);
                            // Rescheduling from inside run keeps a single pending callback, which
                            // the removeCallbacks on release cancels.
                            handler.postDelayed(this, REPEAT_DELAY);
                        }
                    }
                }
            };

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Holding a button for one second gives one immediate move and then runs at 500,
                // 520 and so on up to 1000 ms. That is about 27 moves, or slightly fewer because
                // postDelayed only sets a minimum delay.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Set before posting the runnable so that its first run sees an active
                        // press.
                        isLongPressActive = true;
                        if (textControlsListener != null) {
                            textControlsListener.onTextMove(dir);
                        }
                        // The first repeat waits LONG_PRESS_THRESHOLD, so a short tap moves only
                        // once.
                        handler.postDelayed(repeatRunnable, LONG_PRESS_THRESHOLD);
                        // Returning true consumes the gesture. The view's own onTouchEvent then
                        // does not run for down, up or cancel.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // The flag is cleared as well as the callback removed, so a run that is
                        // already executing does not schedule another.
                        isLongPressActive = false;
                        handler.removeCallbacks(repeatRunnable);
                        return true;
                }
                // Events other than down, up and cancel, such as moves, are not handled here.
                return false;

            }
        });
    }

    /**
     * Hides the old panel and shows the new one by id, then records the new id. When both ids are
     * the same the panel ends up visible.
     */
    private void showLayout(int layoutID) {
        binding.getRoot().findViewById(currentLayoutID).setVisibility(View.GONE);
        binding.getRoot().findViewById(layoutID).setVisibility(View.VISIBLE);
        currentLayoutID = layoutID;
    }

    /**
     * Overwrites only the axes whose keys are present, then refreshes the labels and seekbars from
     * the stored rotations.
     */
    private void update3DEffectUI() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(KEY_X)) {
                currentXRotation = bundle.getFloat(KEY_X);
            }
            if (bundle.containsKey(KEY_Y)) {
                currentYRotation = bundle.getFloat(KEY_Y);
            }
            if (bundle.containsKey(KEY_Z)) {
                currentZRotation = bundle.getFloat(KEY_Z);
            }
        }
        update3DLabel();
        update3DSeekBar();
    }

    /**
     * The cast to int truncates toward zero, so 22.5 shows as 22 and -12.7 shows as -12.
     */
    private void update3DLabel() {
        binding.layoutText3d.tvXRotation.setText(String.format(Locale.US, "%d°", (int) currentXRotation));
        binding.layoutText3d.tvYRotation.setText(String.format(Locale.US, "%d°", (int) currentYRotation));
        binding.layoutText3d.tvZRotation.setText(String.format(Locale.US, "%d°", (int) currentZRotation));
    }

    private void update3DSeekBar() {
        // Inverse of the seekbar mapping, also truncated. An X rotation of 15 gives (15 + 45) *
        // 100 / 90 = 66.6, so the progress is 66.
        binding.layoutText3d.seekbarXRotation.setProgress((int) (((currentXRotation + ROTATION_RANGE / 2f) * 100.0f) / ROTATION_RANGE));
        binding.layoutText3d.seekbarYRotation.setProgress((int) (((currentYRotation + ROTATION_RANGE / 2f) * 100.0f) / ROTATION_RANGE));
        // Example for the Z axis: -45 gives (-45 + 90) * 100 / 180 = 25.
        binding.layoutText3d.seekbarZRotation.setProgress((int) (((currentZRotation + ROTATION_Z_RANGE / 2f) * 100.0f) / ROTATION_Z_RANGE));
    }

    /**
     * Restores the background transparency from KEY_BACKGROUND_ALPHA when that key is present.
     */
    private void updateBackgroundEditorUI() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(KEY_BACKGROUND_ALPHA)) {
                int alpha = bundle.getInt(KEY_BACKGROUND_ALPHA);
                int progress = NumberHelper.INSTANCE.normalizeTo100(alpha);
                binding.layoutTextBackground.sbBGTransparent.setProgress(progress);
                // The label is set directly because this runs before LoadBackgroundTask has
                // attached the seekbar listener that would otherwise update it.
                binding.layoutTextBackground.tvTransparent.setText(String.valueOf(progress));
            }

        }
    }

    /**
     * The text alpha listener is already attached at this point. setProgress refreshes the label
     * through it, and fromUser is false, so no alpha is sent back.
     */
    private void updateColorEditorUI() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(KEY_TEXT_ALPHA)) {
                int alpha = bundle.getInt(KEY_TEXT_ALPHA);
                int progress = NumberHelper.INSTANCE.normalizeTo100(alpha);
                binding.layoutTextColor.sbTextTransparent.setProgress(progress);
            }

        }
    }

    /**
     * Selects the font by its stored name. Whether that name is found depends on the adapter,
     * which may not have received the loaded names yet.
     */
    private void updateFontEditorUI() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(KEY_FONT_NAME)) {
                String name = bundle.getString(KEY_FONT_NAME);
                fontsAdapter.setSelectedTypeface(name);
            }
        }
    }

    private void updateShadowEditorUI() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(KEY_SHADOW_RADIUS)) {
                // The int radius is widened to float so the division is not integer division. A
                // radius of 3 gives 3 / 10 * 100 = 30.
                float radius = bundle.getInt(KEY_SHADOW_RADIUS);
                float progress = radius * 1f / MAX_SHADOW_RADIUS * 100f;
                binding.layoutTextShadow.sbShadowLevel.setProgress((int) progress);
            }

        }
    }

    /**
     * Shows the panel for the selected tab, gives that tab a white background and the accent text
     * color, and makes every other tab transparent with black text.
     */
    void updateToolTabs() {
        switch (toolType) {
            case CONTROLS: {
                showLayout(R.id.layoutTextControl);
                binding.tvControls.setBackgroundColor(Color.WHITE);
                binding.tvFonts.setBackgroundColor(Color.TRANSPARENT);
                binding.tvColors.setBackgroundColor(Color.TRANSPARENT);
                binding.tvShadow.setBackgroundColor(Color.TRANSPARENT);
                binding.tvBG.setBackgroundColor(Color.TRANSPARENT);
                binding.tv3DEffect.setBackgroundColor(Color.TRANSPARENT);

                binding.tvFonts.setTextColor(Color.BLACK);
                binding.tvColors.setTextColor(Color.BLACK);
                binding.tvShadow.setTextColor(Color.BLACK);
                binding.tvBG.setTextColor(Color.BLACK);
                binding.tv3DEffect.setTextColor(Color.BLACK);

                binding.tvControls.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
            }
            case FONTS: {
                showLayout(R.id.layoutTextFonts);
                binding.tvControls.setBackgroundColor(Color.TRANSPARENT);
                binding.tvFonts.setBackgroundColor(Color.WHITE);
                binding.tvColors.setBackgroundColor(Color.TRANSPARENT);
                binding.tvShadow.setBackgroundColor(Color.TRANSPARENT);
                binding.tvBG.setBackgroundColor(Color.TRANSPARENT);
                binding.tv3DEffect.setBackgroundColor(Color.TRANSPARENT);

                binding.tvControls.setTextColor(Color.BLACK);
                binding.tvColors.setTextColor(Color.BLACK);
                binding.tvShadow.setTextColor(Color.BLACK);
                binding.tvBG.setTextColor(Color.BLACK);
                binding.tv3DEffect.setTextColor(Color.BLACK);

                binding.tvFonts.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
            }
            case COLOR: {
                showLayout(R.id.layoutTextColor);
                binding.tvControls.setBackgroundColor(Color.TRANSPARENT);
                binding.tvFonts.setBackgroundColor(Color.TRANSPARENT);
                binding.tvShadow.setBackgroundColor(Color.TRANSPARENT);
                binding.tvBG.setBackgroundColor(Color.TRANSPARENT);
                binding.tv3DEffect.setBackgroundColor(Color.TRANSPARENT);
                binding.tvColors.setBackgroundColor(Color.WHITE);

                binding.tvControls.setTextColor(Color.BLACK);
                binding.tvFonts.setTextColor(Color.BLACK);
                binding.tvShadow.setTextColor(Color.BLACK);
                binding.tvBG.setTextColor(Color.BLACK);
                binding.tv3DEffect.setTextColor(Color.BLACK);

                binding.tvColors.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
            }
            case SHADOW: {
                showLayout(R.id.layoutTextShadow);
                binding.tvControls.setBackgroundColor(Color.TRANSPARENT);
                binding.tvFonts.setBackgroundColor(Color.TRANSPARENT);
                binding.tvColors.setBackgroundColor(Color.TRANSPARENT);
                binding.tvBG.setBackgroundColor(Color.TRANSPARENT);
                binding.tv3DEffect.setBackgroundColor(Color.TRANSPARENT);
                binding.tvShadow.setBackgroundColor(Color.WHITE);

                binding.tvControls.setTextColor(Color.BLACK);
                binding.tvFonts.setTextColor(Color.BLACK);
                binding.tvColors.setTextColor(Color.BLACK);
                binding.tvBG.setTextColor(Color.BLACK);
                binding.tv3DEffect.setTextColor(Color.BLACK);

                binding.tvShadow.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
            }
            case BG: {
                showLayout(R.id.layoutTextBackground);
                binding.tvControls.setBackgroundColor(Color.TRANSPARENT);
                binding.tvFonts.setBackgroundColor(Color.TRANSPARENT);
                binding.tvColors.setBackgroundColor(Color.TRANSPARENT);
                binding.tvShadow.setBackgroundColor(Color.TRANSPARENT);
                binding.tv3DEffect.setBackgroundColor(Color.TRANSPARENT);
                binding.tvBG.setBackgroundColor(Color.WHITE);

                binding.tvControls.setTextColor(Color.BLACK);
                binding.tvFonts.setTextColor(Color.BLACK);
                binding.tvColors.setTextColor(Color.BLACK);
                binding.tvShadow.setTextColor(Color.BLACK);
                binding.tv3DEffect.setTextColor(Color.BLACK);

                binding.tvBG.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
            }
            case D3D: {
                showLayout(R.id.layoutText3d);
                binding.tvControls.setBackgroundColor(Color.TRANSPARENT);
                binding.tvFonts.setBackgroundColor(Color.TRANSPARENT);
                binding.tvColors.setBackgroundColor(Color.TRANSPARENT);
                binding.tvShadow.setBackgroundColor(Color.TRANSPARENT);
                binding.tvBG.setBackgroundColor(Color.TRANSPARENT);
                binding.tv3DEffect.setBackgroundColor(Color.WHITE);

                binding.tvControls.setTextColor(Color.BLACK);
                binding.tvFonts.setTextColor(Color.BLACK);
                binding.tvColors.setTextColor(Color.BLACK);
                binding.tvShadow.setTextColor(Color.BLACK);
                binding.tvBG.setTextColor(Color.BLACK);

                binding.tv3DEffect.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                break;
            }
        }
    }

    /**
     * Routes image-picked colors and the purchase screen's return by request code. Other request
     * codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_IMAGE_COLOR_PICKER: {
                if (resultCode == Activity.RESULT_OK) {
                    // Black is used when the result carries no color extra.
                    int textColor = data.getIntExtra("key_color_from_image", Color.BLACK);
                    if (mListener != null) {
                        // Puts back the sticker that was current when the picker opened, so the
                        // color lands on that sticker even if the host's selection changed
                        // meanwhile.
                        mListener.setCurrentSticker(currentSticker);
                    }
                    textColorListener.onTextColorChange(textColor);
                }
                break;
            }
            case RC_SHADOW_COLOR_PICKER: {
                if (resultCode == Activity.RESULT_OK) {
                    int textColor = data.getIntExtra("key_color_from_image", Color.BLACK);
                    if (mListener != null) {
                        mListener.setCurrentSticker(currentSticker);
                    }
                    textShadowListener.onTextShadowColorChange(textColor);
                }
                break;
            }
            case RC_BG_COLOR_PICKER: {
                if (resultCode == Activity.RESULT_OK) {
                    int textColor = data.getIntExtra("key_color_from_image", Color.BLACK);
                    if(mListener != null){
                        mListener.setCurrentSticker(currentSticker);
                    }
                    textBackgroundListener.onTextBGColorChange(textColor);
                }
                break;
            }
            // Returning from the purchase screen
            case 1001: {
                // The result code is not checked here. Premium status is asked again, and the
                // pending texture is applied directly or passed on to the reward-ad flow instead.
                if (mListener != null && mTmpTexture != null) {
                    if (mListener.isPremium()) {
                        textBackgroundListener.onTextBGTextureChange(mTmpTexture);
                    } else {
                        mListener.inviteViewAdsReward(mTmpTexture);
                    }
                }
                break;
            }

        }
    }

    /**
     * Runs before the view exists. It sets the starting tab and panel and starts loading fonts
     * into the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.toolType = TOOL_TYPE.CONTROLS;
        // Must name the panel that is visible by default, because the first showLayout hides
        // whatever this id names.
        currentLayoutID = R.id.layoutTextControl;
        new LoadFontTask(getActivity()).execute();
        // The adapter reports a position, and the name is looked up in the adapter's own name list
        // at that position. The name list and the typeface list must therefore stay in the same
        // order.
        fontsAdapter.setFontSelectListener((typeface, position) -> {
            if (textFontListener != null) {
                textFontListener.onTextFontChange(typeface, position, fontsAdapter.getNames().get(position));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept for the whole class. Every panel is reached through it.
        binding = FragmentTextEditorBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // toolType is CONTROLS at this point, so the first showLayout hides and then shows the
        // same controls panel.
        updateToolTabs();
        setListeners();
        initControlsEditor();
        setControlListeners();
        initFontEditor();
        initTextColorEditor();
        setColorListeners();
        initShadowEditor();
        setShadowListeners();
        initTextBackgroundEditor();
        setBackgroundListeners();
        initText3DEditor();
        // Runs last, after every seekbar listener it depends on has been attached, apart from the
        // background ones that LoadBackgroundTask attaches later.
        updateUIFromBundle();
    }

    /**
     * Lets the host highlight the sticker's typeface in the font grid.
     */
    public void setCurrentTypeface(Typeface typeface) {
        if (fontsAdapter == null) {
            return;
        }
        fontsAdapter.setSelectedTypeface(typeface);
    }

    /**
     * The setters return this so the host can chain them after newInstance. A listener left unset
     * makes most controls do nothing.
     */
    public TextEditorFragment setText3DEffectListener(Text3DEffectListener text3DEffectListener) {
        this.text3DEffectListener = text3DEffectListener;
        return this;
    }

    public TextEditorFragment setTextBackgroundListener(TextBackgroundListener textBackgroundListener) {
        this.textBackgroundListener = textBackgroundListener;
        return this;
    }

    public TextEditorFragment setTextColorListener(TextColorListener textColorListener) {
        this.textColorListener = textColorListener;
        return this;
    }

    public TextEditorFragment setTextControlListener(TextControlsListener textControlsListener) {
        this.textControlsListener = textControlsListener;
        return this;
    }

    public TextEditorFragment setTextEditorListener(TextEditorListener listener) {
        this.mListener = listener;
        return this;
    }

    public TextEditorFragment setTextFontListener(TextFontListener textFontListener) {
        this.textFontListener = textFontListener;
        return this;
    }

    public TextEditorFragment setTextShadowListener(TextShadowListener textShadowListener) {
        this.textShadowListener = textShadowListener;
        return this;
    }

    /**
     * Pulls every panel's state from the arguments Bundle, with each editor handling only its own
     * keys.
     */
    @Override
    public void updateUIFromBundle() {
        updateColorEditorUI();
        updateFontEditorUI();
        updateBackgroundEditorUI();
        updateShadowEditorUI();
        update3DEffectUI();
    }

    /**
     * Tab identifiers. Each value maps to one panel in updateToolTabs.
     */
    enum TOOL_TYPE {
        CONTROLS, FONTS, COLOR, SHADOW, BG, D3D,
    }

    /**
     * Receives rotation changes in degrees from the 3D panel, within ±45 for X and Y and ±90 for
     * Z.
     */
    public interface Text3DEffectListener {
        void onTextXRotation(float currentXRotation);

        void onTextYRotation(float currentYRotation);

        void onTextZRotation(float currentZRotation);

        float requestCurrentTextStickerXRotation();

        float requestCurrentTextStickerYRotation();

        float requestCurrentTextStickerZRotation();
    }

    /**
     * Direction of a single move step sent through TextControlsListener.onTextMove.
     */
    public enum MOVE_DIR {MOV_UP, MOV_LEFT, MOV_DOWN, MOV_RIGHT}

    /**
     * Receives background edits. The alpha is the value converted from the seekbar's progress, and
     * the texture comes from the texture list or from a completed purchase.
     */
    public interface TextBackgroundListener {
        void onTextBGAlphaChange(int alpha);

        void onTextBGColorChange(int color);

        void onTextBGTextureChange(Background texture);

        void onRemoveTextBackground();
    }

    /**
     * Receives text fill edits from the line picker, the image picker and the transparency
     * seekbar.
     */
    public interface TextColorListener {
        void onTextAlphaChange(int alpha);

        void onTextColorChange(int color);
    }

    /**
     * Receives the alignment, duplicate, layer, edit and move actions from the controls panel.
     * onTextMove may fire many times per second while an arrow is held.
     */
    public interface TextControlsListener {

        void onChangeTextAlign(Layout.Alignment alignment);

        void onDuplicateText();

        void onLayerDown();

        void onLayerUp();

        void onTextEdit();

        void onTextMove(MOVE_DIR direction);
    }

    /**
     * The host side of the image color pickers and of the premium texture flow. The fragment asks
     * it for the current sticker and its bitmap, and for the premium status.
     */
    public interface TextEditorListener {
        Sticker requestCurrentSticker();

        Bitmap requestStickerBitmap();

        void setCurrentSticker(Sticker currentSticker);

        boolean isPremium();

        void inviteViewAdsReward(Background texture);
    }

    /**
     * The index is the adapter position, and the name is taken from the adapter's list at that
     * same position.
     */
    public interface TextFontListener {
        void onTextFontChange(Typeface typeface, int index, String name);
    }

    /**
     * Receives the shadow color and the radius, which ranges from 0 to MAX_SHADOW_RADIUS.
     */
    public interface TextShadowListener {
        void onTextShadowColorChange(int color);

        void onTextShadowRadiusChange(int radius);
    }

    /**
     * Loads the texture list from assets off the main thread. It then builds the horizontal
     * texture list and attaches the background seekbar and line picker listeners.
     */
    class LoadBackgroundTask extends AsyncTask<String, Integer, List<Background>> {

        /**
         * A weak reference means a pending task does not keep a closed activity in memory.
         */
        WeakReference<Activity> activityRef;
        boolean premium;

        LoadBackgroundTask(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected List<Background> doInBackground(String... strings) {
            // Returns null when the activity is gone or finishing. onPostExecute then stops at the
            // same check.
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            // Premium status is read once, here, and fixes which textures the adapter treats as
            // needing purchase. It stays false when no host listener is set.
            if(mListener != null){
                premium = mListener.isPremium();
            }
            ArrayList<Background> textureList = new ArrayList<>();
            try {
                if (activity.isFinishing()) {
                    return null;
                }
                return AssetUtils.getInstance(activity).getTextures();
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure yields an empty list rather than null, so the adapter receives an
                // empty texture set.
                return textureList;
            }
        }

        @Override
        protected void onPostExecute(List<Background> textures) {
            super.onPostExecute(textures);
            // Skips all view work when the activity has gone away while loading.
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The second argument is the negated premium flag read in doInBackground.
            textureAdapter = new TextureAdapter(false, !premium);
            textureAdapter.setTextures(textures);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            binding.layoutTextBackground.recyclerTexture.setLayoutManager(layoutManager);
            binding.layoutTextBackground.recyclerTexture.setAdapter(textureAdapter);
            textureAdapter.setListener(new TextureAdapter.TextureAdapterListener() {
                @Override
                public void onTextureClick(Background texture) {
                    if (textBackgroundListener != null) {
                        textBackgroundListener.onTextBGTextureChange(texture);
                    }
                }

                @Override
                public void requestPurchase(Background texture) {
                    // The texture is kept so that it can be applied or offered for a reward when
                    // the purchase screen returns with code 1001.
                    mTmpTexture = texture;
                    Intent intent = new Intent(getContext(), ProPurchaseActivity.class);
                    startActivityForResult(intent, 1001);

                }
            });
            // Attached only here, after loading. Until then, drags on the background transparency
            // seekbar reach no listener.
            binding.layoutTextBackground.sbBGTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    binding.layoutTextBackground.tvTransparent.setText(String.valueOf(progress));
                    if (fromUser) {
                        // Converts progress to alpha with the same helper the text transparency
                        // seekbar uses.
                        int alpha = NumberHelper.INSTANCE.denormalizeTo255(progress);
                        if (textBackgroundListener != null) {
                            textBackgroundListener.onTextBGAlphaChange(alpha);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The background line picker's colors pass straight to the background listener.
            binding.layoutTextBackground.lineTextBGLinePicker.setOnColorChangedListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int color) {
                    textBackgroundListener.onTextBGColorChange(color);
                }
            });
        }
    }

    /**
     * Builds font names and typefaces in parallel lists from the assets fonts folder. The lists
     * are passed to the adapter on the main thread.
     */
    class LoadFontTask extends AsyncTask<String, Integer, String> {
        WeakReference<Activity> activityRef;
        ArrayList<Typeface> typefaces = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();

        public LoadFontTask(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected String doInBackground(String... strings) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            // A null result means no font names were found, and the lists stay empty.
            String fonts[] = AssetUtils.getInstance(activity).getFonts();
            if (fonts == null) {
                return null;
            } else {
                for (String font : fonts) {
                    // The name is added before the finishing check, and the typeface is added
                    // after it.
                    names.add(font);
                    if (activity.isFinishing()) {
                        return null;
                    }
                    // Each typeface is loaded from the fonts folder of the assets using the name
                    // from the listing.
                    typefaces.add(Typeface.createFromAsset(activity.getAssets(), "fonts/" + font));
                }
            }
            // The task's result value is always null. The loaded data reaches onPostExecute
            // through the two list fields.
            return null;
        }

        @Override
        protected void onPostExecute(String fonts) {
            super.onPostExecute(fonts);
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Names are set before typefaces. Both come from this task's lists, which are filled
            // in matching order.
            fontsAdapter.setNames(names);
            fontsAdapter.setTypefaces(typefaces);
        }
    }


}
