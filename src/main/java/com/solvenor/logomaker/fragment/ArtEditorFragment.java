/*
 * The host creates the panel through newInstance and then sets its three listeners with the
 * chained setters. The click and seek-bar handlers call those listeners directly, so the listeners
 * are set before the panel can be touched. The seek bars report a change only when the user drags
 * them. Because of that, updateUIFromBundle can move them to a layer's saved values without
 * sending those values back to the listeners. The 3D tab keeps its angles in degrees in fields
 * that both the seek bars and the label text read. The image colour picker remembers the current
 * sticker before it opens and hands that sticker back before applying the picked colour.
 */
package com.solvenor.logomaker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.design.ImageColorPickerActivity;
import com.solvenor.logomaker.design.WatermarkDesignActivity;
import com.solvenor.logomaker.helper.NumberHelper;
import com.solvenor.logomaker.utils.Cache;
import com.xiaopo.flying.sticker.Sticker;

import java.util.Locale;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import uz.shift.colorpicker.LineColorPicker;

/**
 * Bottom tool panel for an art or image layer, with three tabs: controls (move, duplicate, layer
 * order), colour and opacity, and 3D rotation. Every edit goes to the listeners; the arguments
 * (key_alpha, key_color_level, key_x/y/z) restore the panel for the current layer.
 */
public class ArtEditorFragment extends BaseFragment {
    /**
     * Argument keys that updateUIFromBundle reads. KEY_ALPHA holds a 0..255 alpha, KEY_COLOR_LEVEL
     * holds a colour from lineColorArray, KEY_COLOR holds the picked line colour, and KEY_X, KEY_Y
     * and KEY_Z hold angles in degrees.
     */
    public static final String KEY_ALPHA = "key_alpha";
    public static final String KEY_COLOR_LEVEL = "key_color_level";
    public static final String KEY_COLOR = "key_color";
    public static final String KEY_X = "key_x";
    public static final String KEY_Y = "key_y";
    public static final String KEY_Z = "key_z";
    /**
     * As in the text tool: X and Y span -45..45 degrees, Z -90..90.
     */
    private static final int ROTATION_RANGE = 90;
    private static final int ROTATION_Z_RANGE = 180;
    /**
     * Request code for ImageColorPickerActivity; onActivityResult acts only on this code.
     */
    private static final int RC_IMAGE_COLOR_PICKER = 0;

    @BindView(R.id.tvControls)
    TextView tvControls;
    @BindView(R.id.tvColorOpacity)
    TextView tvColorOpacity;
    @BindView(R.id.tv3DEffect)
    TextView tv3DEffect;
    @BindView(R.id.imgMoveLeft)
    ImageView mBtnMoveLeft;
    @BindView(R.id.imgMoveUp)
    ImageView mBtnMoveUp;
    @BindView(R.id.imgMoveRight)
    ImageView mBtnMoveRight;
    @BindView(R.id.imgMoveDown)
    ImageView mBtnMoveDown;
    @BindView(R.id.seekbarTransparent)
    SeekBar sbTransparent;
    @BindView(R.id.seekbarColor)
    SeekBar sbColor;
    @BindView(R.id.lineColorPicker)
    LineColorPicker lineColorPicker;
    @BindView(R.id.seekbarXRotation)
    SeekBar seekBarXRotation;
    @BindView(R.id.seekbarYRotation)
    SeekBar seekBarYRotation;
    @BindView(R.id.seekbarZRotation)
    SeekBar seekBarZRotation;
    @BindView(R.id.tvXRotation)
    TextView tvXRotation;
    @BindView(R.id.tvYRotation)
    TextView tvYRotation;
    @BindView(R.id.tvZRotation)
    TextView tvZRotation;

    /**
     * Set only by newInstance and not stored in the arguments, so the close button checks it for
     * null before calling it.
     */
    private WatermarkDesignActivity.CloseExpandToolsCallback closeExpandToolsCallback;
    private ArtControlListener artControlListener;
    private ArtColorsListener artColorsListener;
    private Art3DEffectListener art3DEffectListener;
    private Unbinder unbinder;
    /**
     * The panel on screen. showPanel hides it before showing the next one, so it must already
     * point at a view from this layout.
     */
    private View currentPanel;
    /**
     * The sticker that was current when the image colour picker opened. The picked colour is
     * applied to it on return.
     */
    private Sticker currentSticker;
    /**
     * Angles in degrees. The seek bars and updateUIFromBundle write them, and update3DLabel prints
     * them.
     */
    private float currentXRotation = 0f;
    private float currentYRotation = 0f;
    private float currentZRotation = 0f;

    public static ArtEditorFragment newInstance(WatermarkDesignActivity.CloseExpandToolsCallback closeExpandToolsCallback) {
        ArtEditorFragment fragment = new ArtEditorFragment();
        fragment.closeExpandToolsCallback = closeExpandToolsCallback;
        return fragment;
    }

    /**
     * The setters return this so the host can chain them after newInstance.
     */
    public ArtEditorFragment setArtControlListener(ArtControlListener listener) {
        this.artControlListener = listener;
        return this;
    }

    public ArtEditorFragment setArtColorListener(ArtColorsListener listener) {
        this.artColorsListener = listener;
        return this;
    }

    public ArtEditorFragment setArt3DEffectListener(Art3DEffectListener listener) {
        this.art3DEffectListener = listener;
        return this;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_art_editor, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnLayerUp).setOnClickListener(v -> artControlListener.onLayerUp());
        view.findViewById(R.id.btnLayerDown).setOnClickListener(v -> artControlListener.onLayerDown());
        view.findViewById(R.id.btnClosePanel).setOnClickListener(v -> {
            if (closeExpandToolsCallback != null) {
                closeExpandToolsCallback.onCloseExpandTools();
            }
        });
        sbTransparent.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0..100 is turned into an alpha 0..255 and rounded. For example, 50
                // gives 127.5, which rounds to 128.
                if (fromUser) {
                    artColorsListener.onArtTransparentChange(NumberHelper.INSTANCE.denormalizeTo255(progress));
                }
            }
        });
        sbColor.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // The level is passed on as the raw 0..100 progress.
                    artColorsListener.onArtColorLevelChange(progress);
                }
            }
        });
        // Every colour change on the line picker goes to the listener; unlike the seek bars, there
        // is no fromUser check.
        lineColorPicker.setOnColorChangedListener(color -> artColorsListener.onArtColorChange(color));
        seekBarXRotation.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress 0 maps to -45 degrees, 50 to 0 and 100 to 45; (progress / 100f)
                    // keeps the division fractional.
                    currentXRotation = -ROTATION_RANGE / 2f + (progress / 100f) * ROTATION_RANGE;
                    art3DEffectListener.onArtXRotation(currentXRotation);
                    update3DLabel();
                }
            }
        });
        seekBarYRotation.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentYRotation = -ROTATION_RANGE / 2f + (progress / 100f) * ROTATION_RANGE;
                    art3DEffectListener.onArtYRotation(currentYRotation);
                    update3DLabel();
                }
            }
        });
        seekBarZRotation.setOnSeekBarChangeListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Z uses the wider range: progress 25 gives -90 + 0.25 * 180 = -45 degrees.
                    currentZRotation = -ROTATION_Z_RANGE / 2f + (progress / 100f) * ROTATION_Z_RANGE;
                    art3DEffectListener.onArtZRotation(currentZRotation);
                    update3DLabel();
                }
            }
        });
        // Starts from the control panel so that the first showPanel has a view to hide.
        currentPanel = view.findViewById(R.id.layoutArtControl);
        showPanel(R.id.layoutArtControl, tvControls);
        // Runs after the seek-bar listeners are set. Its setProgress calls are not user changes,
        // so they are not sent to the listeners.
        updateUIFromBundle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void updateUIFromBundle() {
        Bundle bundle = getArguments();
        // Without arguments, the panel keeps its layout defaults.
        if (bundle == null) return;
        if (bundle.containsKey(KEY_ALPHA)) {
            // The stored alpha goes back to seek-bar units: 128 * 100 / 255 is about 50.2, which
            // rounds to 50.
            sbTransparent.setProgress(NumberHelper.INSTANCE.normalizeTo100(bundle.getInt(KEY_ALPHA)));
        }
        // The designer sends the level's colour from lineColorArray, not the 0-100 level: the
        // seekbar goes back to the smallest level that maps onto that colour.
        if (bundle.containsKey(KEY_COLOR_LEVEL)) {
            int[] colors = getResources().getIntArray(R.array.lineColorArray);
            for (int i = 0; i < colors.length; i++) {
                if (colors[i] == bundle.getInt(KEY_COLOR_LEVEL)) {
                    // This is the ceiling of i * 100 / (n - 1). With 7 colours, index 1 gives (100
                    // + 5) / 6 = 17. A colour not in the array leaves the seek bar where it was.
                    sbColor.setProgress((i * 100 + colors.length - 2) / (colors.length - 1));
                    break;
                }
            }
        }
        if (bundle.containsKey(KEY_COLOR)) {
            lineColorPicker.setSelectedColor(bundle.getInt(KEY_COLOR));
        } else {
            // With no colour in the arguments, the selection is cleared so that no colour shows as
            // chosen.
            lineColorPicker.unSelected();
        }
        // A missing angle counts as 0, which puts its seek bar at the midpoint.
        currentXRotation = bundle.getFloat(KEY_X, 0f);
        currentYRotation = bundle.getFloat(KEY_Y, 0f);
        currentZRotation = bundle.getFloat(KEY_Z, 0f);
        // This is the inverse of the drag mapping, truncated to an int. For example, 15 degrees
        // gives (15 + 45) * 100 / 90 = 66.7, which becomes 66.
        seekBarXRotation.setProgress((int) ((currentXRotation + ROTATION_RANGE / 2f) * 100f / ROTATION_RANGE));
        seekBarYRotation.setProgress((int) ((currentYRotation + ROTATION_RANGE / 2f) * 100f / ROTATION_RANGE));
        seekBarZRotation.setProgress((int) ((currentZRotation + ROTATION_Z_RANGE / 2f) * 100f / ROTATION_Z_RANGE));
        update3DLabel();
    }

    private void update3DLabel() {
        // The labels truncate toward zero (-12.7 shows as -12). Locale.US keeps the digits ASCII.
        tvXRotation.setText(String.format(Locale.US, "%d°", (int) currentXRotation));
        tvYRotation.setText(String.format(Locale.US, "%d°", (int) currentYRotation));
        tvZRotation.setText(String.format(Locale.US, "%d°", (int) currentZRotation));
    }

    /**
     * Shows one panel and marks its tab: white with the accent text, the other tabs plain.
     */
    private void showPanel(int panelId, TextView tab) {
        currentPanel.setVisibility(View.GONE);
        currentPanel = requireView().findViewById(panelId);
        currentPanel.setVisibility(View.VISIBLE);
        // Only the selected tab gets the white background and accent text; the other two are reset
        // every time.
        for (TextView tv : new TextView[]{tvControls, tvColorOpacity, tv3DEffect}) {
            tv.setBackgroundColor(tv == tab ? Color.WHITE : Color.TRANSPARENT);
            tv.setTextColor(tv == tab ? ContextCompat.getColor(requireContext(), R.color.colorAccent) : Color.BLACK);
        }
    }

    /**
     * Each tab handler pairs a panel layout with its tab label.
     */
    void onTvControlClick() {
        showPanel(R.id.layoutArtControl, tvControls);
    }

    void onTvColorClick() {
        showPanel(R.id.layoutArtColor, tvColorOpacity);
    }

    void onTv3DEffectClick() {
        showPanel(R.id.layoutArt3d, tv3DEffect);
    }

    /**
     * The move and duplicate handlers forward the tap to the control listener unchanged.
     */
    void onImgMoveLeftClick() {
        artControlListener.onMoveLeft();
    }

    void onImgMoveUpClick() {
        artControlListener.onMoveUp();
    }

    void onImgMoveRightClick() {
        artControlListener.onMoveRight();
    }

    void onImgMoveDownClick() {
        artControlListener.onMoveDown();
    }

    void onBtnDuplicateClick() {
        artControlListener.onDuplicateArt();
    }

    /**
     * The chosen colour reaches the host activity's onColorSelected under the art dialog id.
     */
    void onImgPaletteClick() {
        // The dialog opens on white, not on the layer's colour, and offers only the custom picker.
        ColorPickerDialog.newBuilder()
                .setAllowPresets(false)
                .setAllowCustom(true)
                .setColor(Color.WHITE)
                .setDialogId(WatermarkDesignActivity.ART_COLOR_PICKER_DLG_ID)
                .show(getActivity());
    }

    void onImgColorPickerClick() {
        // The sticker is captured before the picker opens, so the result can be applied to it in
        // onActivityResult.
        currentSticker = artColorsListener.requestCurrentSticker();
        Bitmap bitmap = artColorsListener.requestStickerBitmap();
        // The bitmap goes through the shared bitmap cache under this key rather than in the Intent
        // extras.
        Cache.getInstance().getBitmapCache().put("key_color_picker_image", bitmap);
        startActivityForResult(new Intent(getContext(), ImageColorPickerActivity.class), RC_IMAGE_COLOR_PICKER);
    }

    void onImgColorResetClick() {
        artColorsListener.resetCurrentStickerColor();
        // Moves the transparency bar to full opacity. Because this is a programmatic change, the
        // seek-bar listener does not fire, and the reset itself is left to
        // resetCurrentStickerColor.
        sbTransparent.setProgress(100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing. On success, the saved sticker is restored before the
        // colour is sent, so the colour lands on that sticker. A missing extra counts as black.
        if (requestCode == RC_IMAGE_COLOR_PICKER && resultCode == Activity.RESULT_OK) {
            artColorsListener.setCurrentSticker(currentSticker);
            artColorsListener.onArtColorChange(data.getIntExtra(ImageColorPickerActivity.KEY_COLOR_FROM_IMAGE, Color.BLACK));
        }
    }

    public interface ArtControlListener {
        void onDuplicateArt();

        void onLayerDown();

        void onLayerUp();

        void onMoveDown();

        void onMoveLeft();

        void onMoveRight();

        void onMoveUp();
    }

    /**
     * Besides receiving colour edits, this listener supplies the sticker and bitmap that the image
     * colour picker needs.
     */
    public interface ArtColorsListener {
        void onArtColorChange(int color);

        void onArtColorLevelChange(int level);

        void onArtTransparentChange(int alpha);

        Sticker requestCurrentSticker();

        Bitmap requestStickerBitmap();

        void resetCurrentStickerColor();

        void setCurrentSticker(Sticker sticker);
    }

    public interface Art3DEffectListener {
        void onArtXRotation(float xRotation);

        void onArtYRotation(float yRotation);

        void onArtZRotation(float zRotation);
    }

    /**
     * Leaves the touch callbacks empty, so each seek bar overrides only onProgressChanged.
     */
    private abstract static class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
