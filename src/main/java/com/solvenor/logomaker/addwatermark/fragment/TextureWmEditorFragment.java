/*
 * Lets the user restyle the tiled watermark drawn by a StickerView, through seekbars for alpha,
 * color level, scale, padding and rotation, a line color picker, a palette dialog, an image-based
 * color picker and a reset button. Each user action asks the host, which must implement
 * InterfaceEditorFragment, for the current editor via requestEditor, sets one tile property and
 * calls invalidate. The arguments bundle holds saved tile values, and updateColorsUI copies them
 * into the controls when the view is created and whenever updateUIFromBundle is called. The image
 * picker passes a host screenshot through the shared Cache and gets the chosen color back in
 * onActivityResult.
 */
package com.solvenor.logomaker.addwatermark.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.addwatermark.AddPhotoWaterMarkActivity;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.databinding.FragmentTextureWmEditorBinding;
import com.solvenor.logomaker.design.ImageColorPickerActivity;
import com.solvenor.logomaker.utils.Cache;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

public class TextureWmEditorFragment extends BaseFragment {
    /**
     * Bundle keys read by updateColorsUI: floats for alpha, scale, rotate and padding, ints for
     * the two colors.
     */
    public static final String KEY_COLOR = "key_color";
    public static final String KEY_ALPHA = "key_alpha";
    public static final String KEY_COLOR_LEVEL = "key_color_level";
    public static final String KEY_SCALE_PROGRESS = "key_scale_progress";
    public static final String KEY_ROTATE_PROGRESS = "key_rotate_progress";
    public static final String KEY_PADDING_PROGRESS = "key_padding_progress";
    /**
     * Key under which the screenshot is put into the shared bitmap cache before
     * ImageColorPickerActivity is started.
     */
    public static final String KEY_COLOR_PICKER_IMAGE = "key_color_picker_image";
    /**
     * Request code matched in onActivityResult to recognise the image color picker's result.
     */
    private static final int RC_IMAGE_COLOR_PICKER = 0;

    private FragmentTextureWmEditorBinding binding;
    /**
     * Color list from R.array.lineColorArray, loaded in onCreate; the color-level seekbar indexes
     * into it.
     */
    private int[] colorArray;
    /**
     * Host callback, set in onAttach only when the context implements the interface, and cleared
     * in onDetach.
     */
    private InterfaceEditorFragment mListener;
    /**
     * Holds whichever editor the host returned last; every handler fetches it again before use
     * instead of relying on an older value.
     */
    private StickerView mEditor;

    public static TextureWmEditorFragment newInstance() {
        return new TextureWmEditorFragment();
    }

    /**
     * Installs the seekbar and line-picker listeners; onViewCreated calls it before
     * updateColorsUI, so the restoring setProgress calls already reach these listeners.
     */
    private void initColorsView() {
        binding.seekbarTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic setProgress calls, such as those in updateColorsUI, arrive with
                // fromUser false, so restoring the UI never writes back to the editor.
                if (fromUser) {
                    mEditor = mListener.requestEditor();
                    // Progress 0..100 becomes alpha 0..1; for example 40 gives 0.4.
                    mEditor.setTileAlpha(progress / 100f);
                    mEditor.invalidate();
                    binding.tvTransparent.setText(String.valueOf(progress) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.seekbarColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mEditor = mListener.requestEditor();
                    // Maps progress linearly onto colorArray and truncates; with 11 colors,
                    // progress 50 gives 0.5 * 10 = 5, and only progress 100 reaches the last index
                    // 10.
                    int colorIndex = (int) (progress * 1.0f / 100f * (colorArray.length - 1));
                    int color = colorArray[colorIndex];

                    mEditor.setTileColorLevel(color);
                    mEditor.invalidate();

                    binding.tvColorLevel.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.lineColorPicker.setOnColorChangedListener(color -> {
            // The only handler here that checks for a missing host before asking for the editor.
            if (mListener != null) {
                mEditor = mListener.requestEditor();
                mEditor.setTileColorFilter(color);
                mEditor.invalidate();
            }
        });

        binding.sbScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mEditor = mListener.requestEditor();
                    // Progress is passed as a 0..1 fraction; 50 gives 0.5.
                    mEditor.setTileScaleProgress(progress * 1.0f / 100);
                    mEditor.invalidate();
                    binding.tvScale.setText(String.valueOf(progress) + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.sbPadding.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mEditor = mListener.requestEditor();
                    // Inverted mapping: progress 100 sends padding 0 and progress 30 sends 0.7, so
                    // a fuller bar means less padding; updateColorsUI reverses this when
                    // restoring.
                    mEditor.setTilePadding(1 - progress / 100f);
                    mEditor.invalidate();

                    binding.tvPadding.setText(progress + "%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.sbRotate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mEditor = mListener.requestEditor();
                    // Rotation is sent as a 0..1 fraction of the bar, for example 25 gives 0.25,
                    // while the label shows the same value as a percent.
                    mEditor.setTileRotation(progress / 100f);
                    mEditor.invalidate();

                    binding.tvRotate.setText(String.valueOf(progress) + "%");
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

    private void onImgColorPickerClick() {
        // The screenshot is handed over through the cache rather than the Intent, and
        // ImageColorPickerActivity is expected to read it back under KEY_COLOR_PICKER_IMAGE.
        Bitmap bitmap = mListener.requestScreenShot();
        Cache.getInstance().getBitmapCache().put(KEY_COLOR_PICKER_IMAGE, bitmap);
        Intent intent = new Intent(getContext(), ImageColorPickerActivity.class);
        startActivityForResult(intent, RC_IMAGE_COLOR_PICKER);
    }

    private void onImgColorResetClick() {
        // Clears the line-picker selection so the UI matches the editor once resetTileWm restores
        // the tile defaults.
        binding.lineColorPicker.unSelected();
        mEditor = mListener.requestEditor();
        mEditor.resetTileWm();
        mEditor.invalidate();
    }

    private void onImgPaletteClick() {
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder()
                .setAllowPresets(false)
                .setAllowCustom(true);
        Sticker sticker = mListener.requestCurrentSticker();
        // The dialog opens on the current sticker's color filter when it is a DrawableSticker, and
        // on white otherwise; it is shown on the host activity under the tile color dialog id.
        int color = sticker instanceof DrawableSticker ? ((DrawableSticker) sticker).getColorFilter() : Color.WHITE;
        builder.setColor(color)
                .setDialogId(AddPhotoWaterMarkActivity.TILE_WM_COLOR_PICKER_DLG_ID)
                .show(getActivity());
    }

    private void setListeners() {
        binding.imgPalette.setOnClickListener(view -> onImgPaletteClick());
        binding.imgColorPicker.setOnClickListener(view -> onImgColorPickerClick());
        binding.imgReset.setOnClickListener(view -> onImgColorResetClick());
    }

    @SuppressLint("SetTextI18n")
    private void setSeekbarText() {
        // Rewrites every label from its seekbar's current progress; the color-level label is a
        // plain number, while the others end in a percent sign.
        int progress = binding.seekbarTransparent.getProgress();
        binding.tvTransparent.setText(String.valueOf(progress) + "%");

        int scaleProgress = binding.sbScale.getProgress();
        binding.tvScale.setText(String.valueOf(scaleProgress) + "%");

        int rotateProgress = binding.sbRotate.getProgress();
        binding.tvRotate.setText(String.valueOf(rotateProgress) + "%");

        int paddingProgress = binding.sbPadding.getProgress();
        binding.tvPadding.setText(String.valueOf(paddingProgress) + "%");

        int colorLevelProgress = binding.seekbarColor.getProgress();
        binding.tvColorLevel.setText(String.valueOf(colorLevelProgress));
    }

    private void setupSeekbar() {
        binding.sbScale.setProgress(50);
        binding.sbRotate.setProgress(50);
        binding.sbPadding.setProgress(100);
        binding.seekbarTransparent.setProgress(100);
        binding.seekbarColor.setProgress(0);
    }

    @SuppressLint("SetTextI18n")
    private void updateColorsUI() {
        // Without arguments nothing is changed. A missing scale, rotate or padding key leaves that
        // seekbar where it is, whereas a missing alpha, color level or color key resets that
        // control.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(KEY_SCALE_PROGRESS)) {
                // Saved fractions are scaled by 100 and truncated, so 0.5 gives progress 50 and
                // 0.257 gives 25.
                binding.sbScale.setProgress((int) (bundle.getFloat(KEY_SCALE_PROGRESS) * 100));
                binding.tvScale.setText(String.valueOf((int) (bundle.getFloat(KEY_SCALE_PROGRESS) * 100)) + "%");
            }
            if (bundle.containsKey(KEY_ROTATE_PROGRESS)) {
                binding.sbRotate.setProgress((int) (bundle.getFloat(KEY_ROTATE_PROGRESS) * 100));
                binding.tvRotate.setText(String.valueOf((int) (bundle.getFloat(KEY_ROTATE_PROGRESS) * 100)) + "%");
            }
            if (bundle.containsKey(KEY_PADDING_PROGRESS)) {
                // Reverses the padding inversion: a saved padding of 0.3 gives progress (1 - 0.3)
                // * 100 = 70.
                binding.sbPadding.setProgress((int) ((1 - bundle.getFloat(KEY_PADDING_PROGRESS)) * 100));
                binding.tvPadding.setText(String.valueOf((int) ((1 - bundle.getFloat(KEY_PADDING_PROGRESS)) * 100)) + "%");
            }

            if (bundle.containsKey(KEY_ALPHA)) {
                binding.seekbarTransparent.setProgress((int) (bundle.getFloat(KEY_ALPHA) * 100));
                binding.tvTransparent.setText(String.valueOf((int) (bundle.getFloat(KEY_ALPHA) * 100)) + "%");
            } else {
                // With no saved alpha the bar and label drop to 0 rather than keeping the current
                // position.
                binding.seekbarTransparent.setProgress(0);
                binding.tvTransparent.setText("0%");
            }

            if (bundle.containsKey(KEY_COLOR_LEVEL)) {
                // Linear search for the saved color in the picker's list; if nothing matches,
                // index ends equal to the list length.
                int index = 0;
                for(; index < binding.lineColorPicker.getColors().length; index ++) {
                    if (bundle.getInt(KEY_COLOR_LEVEL) == binding.lineColorPicker.getColors()[index]) {
                        break;
                    }
                }
                // Inverse of the color seekbar mapping, computed against the picker's own color
                // list and rounded up; with 11 colors, index 5 gives progress 50. A saved color
                // that matches none is treated as the last color and so gives progress 100.
                int lastIndex = binding.lineColorPicker.getColors().length - 1;
                int level = (Math.min(index, lastIndex) * 100 + lastIndex - 1) / lastIndex;
                binding.seekbarColor.setProgress(level);
                binding.tvColorLevel.setText(String.valueOf(level));
            } else {
                binding.seekbarColor.setProgress(0);
                binding.tvColorLevel.setText("0");
            }

            if (bundle.containsKey(KEY_COLOR)) {
                // A saved color selects that swatch; otherwise every swatch is cleared.
                binding.lineColorPicker.setSelectedColor(bundle.getInt(KEY_COLOR));
            } else {
                binding.lineColorPicker.unSelected();
            }
        }

    }

    @Override
    public void updateUIFromBundle() {
        // Lets the host push fresh arguments into the controls after the view exists.
        updateColorsUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored.
        if (requestCode == RC_IMAGE_COLOR_PICKER && resultCode == Activity.RESULT_OK) {
            // Falls back to black if the result carries no color extra; the color is applied as
            // the tile color filter, the same as a line-picker choice.
            int color = data.getIntExtra("key_color_from_image", Color.BLACK);
            mEditor = mListener.requestEditor();
            mEditor.setTileColorFilter(color);
            mEditor.invalidate();

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A context that does not implement the interface leaves mListener null.
        if (context instanceof InterfaceEditorFragment) {
            mListener = (InterfaceEditorFragment) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any view exists, so colorArray is ready when the color seekbar fires.
        colorArray = getResources().getIntArray(R.array.lineColorArray);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTextureWmEditorBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        // Dropped before super.onDetach so that no handler reaches a detached host through a stale
        // reference.
        mListener = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the labels each time the fragment resumes, so they follow whatever progress
        // the seekbars hold.
        setSeekbarText();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: listeners are installed first, then the saved state is restored
        // (setProgress calls with fromUser false), and the button clicks are wired last.
        initColorsView();
        updateColorsUI();
        setListeners();
    }
}
