/*
 * Edits the color and transparency of whichever watermark sticker the host activity reports as
 * current. The host is taken from the Context in onAttach as InterfaceEditorFragment. Each control
 * asks it for the sticker, changes that sticker, and calls updateSickerView to redraw.
 * updateColorsUI rebuilds the widgets from the arguments bundle. Setup order matters: onCreate
 * loads colorArray, onCreateView inflates the binding, and onViewCreated attaches listeners before
 * filling in values. Picking a color from the image caches a screenshot, launches a picker
 * activity, and applies the returned color in onActivityResult.
 */
package com.solvenor.logomaker.addwatermark.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.solvenor.logomaker.databinding.FragmentFreeWmEditorBinding;
import com.solvenor.logomaker.design.ImageColorPickerActivity;
import com.solvenor.logomaker.utils.Cache;
import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;

public class FreeWmEditorFragment extends BaseFragment {
    /**
     * Request code that onActivityResult checks to recognise the image color picker result.
     */
    private static final int RC_IMAGE_COLOR_PICKER = 0;
    private FragmentFreeWmEditorBinding binding;
    private InterfaceEditorFragment mListener;
    private Sticker mLastSticker;
    /**
     * Color levels from R.array.lineColorArray, indexed by the color seekbar's position.
     */
    private int[] colorArray;

    /**
     * Argument keys read by updateColorsUI: KEY_ALPHA holds an alpha from 0 to 255,
     * KEY_COLOR_LEVEL a color value looked up in the line picker, and KEY_COLOR the selected
     * color.
     */
    public static final String KEY_ALPHA = "key_alpha";
    public static final String KEY_COLOR_LEVEL = "key_color_level";
    public static final String KEY_COLOR = "key_color";
    public static final String KEY_COLOR_PICKER_IMAGE = "key_color_picker_image";

    public FreeWmEditorFragment() {
    }

    public static FreeWmEditorFragment newInstance() {
        FreeWmEditorFragment fragment = new FreeWmEditorFragment();
        return fragment;
    }

    @Override
    public void updateUIFromBundle() {
        updateColorsUI();
    }


    @SuppressLint("SetTextI18n")
    private void updateColorsUI() {
        // With no arguments, nothing is changed and the widgets keep whatever they already show.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey(KEY_ALPHA)) {
                // Converts stored alpha to a percent, truncating: 128 becomes 50. The seekbar
                // listener ignores changes not made by the user, so this call does not touch the
                // sticker.
                binding.seekbarTransparent.setProgress((int) ((bundle.getInt(KEY_ALPHA) / 255.0f) * 100));
                binding.tvTransparent.setText(String.valueOf((int) ((bundle.getInt(KEY_ALPHA) / 255.0f) * 100)) + "%");
            } else {
                binding.seekbarTransparent.setProgress(0);
                binding.tvTransparent.setText("0%");
            }
            if (bundle.containsKey(KEY_COLOR_LEVEL)) {
                int index = 0;
                // Linear search for the stored color among the picker's colors. If nothing
                // matches, index ends equal to the array length.
                while (index < binding.lineColorPicker.getColors().length) {
                    if (bundle.getInt(KEY_COLOR_LEVEL) == binding.lineColorPicker.getColors()[index])
                        break;
                    index++;
                }
                // The index is divided by the last index and rounded up, so dragging maps back to the
                // same entry; a stored color level that matches no entry shows 100. With 10 colors,
                // a match at index 3 shows 34.
                int last = Math.max(binding.lineColorPicker.getColors().length - 1, 1);
                int level = (Math.min(index, last) * 100 + last - 1) / last;
                binding.seekbarColor.setProgress(level);
                binding.tvColorLevel.setText(String.valueOf(level));
            } else {
                binding.seekbarColor.setProgress(0);
                binding.tvColorLevel.setText("0");
            }

            if (bundle.containsKey(KEY_COLOR)) {
                binding.lineColorPicker.setSelectedColor(bundle.getInt(KEY_COLOR));
            } else {
                binding.lineColorPicker.unSelected();
            }
        }
    }


    private void setListeners() {
        // Palette opens a full color dialog, the picker icon samples a color from a screenshot,
        // and reset clears the color.
        binding.imgPalette.setOnClickListener(view -> onImgPaletteClick());
        binding.imgColorPicker.setOnClickListener(view -> onImgColorPickerClick());
        binding.imgReset.setOnClickListener(view -> onImgColorResetClick());
    }

    private void onImgColorResetClick() {
        // Clears only the picker's selection; the host resets the sticker's own color.
        binding.lineColorPicker.unSelected();
        mListener.resetCurrentStickerColor();
    }


    private void onImgColorPickerClick() {
        mLastSticker = mListener.requestCurrentSticker();
        // With no current sticker there is nothing to recolor, so no screenshot is taken or
        // cached.
        if (mLastSticker == null) {
            return;
        }
        Bitmap bitmap = mListener.requestScreenShot();
        // The screenshot goes into the shared bitmap cache under KEY_COLOR_PICKER_IMAGE rather
        // than into the Intent. It is stored before the picker activity starts.
        Cache.getInstance().getBitmapCache().put(KEY_COLOR_PICKER_IMAGE, bitmap);
        startActivityForResult(new Intent(getContext(), ImageColorPickerActivity.class), RC_IMAGE_COLOR_PICKER);
    }


    private void onImgPaletteClick() {
        // Only a DrawableSticker supplies its current color filter as the dialog's starting color;
        // otherwise the dialog starts at white.
        int defaultColor = Color.WHITE;
        ColorPickerDialog.Builder builder = ColorPickerDialog.newBuilder()
                .setAllowPresets(false)
                .setAllowCustom(true);
        Sticker sticker = mListener.requestCurrentSticker();
        if (sticker instanceof DrawableSticker) {
            defaultColor = ((DrawableSticker) sticker).getColorFilter();
        }
        // The dialog is shown on the host activity with FREE_WM_COLOR_PICKER_DLG_ID. This fragment
        // has no handler for the chosen color.
        builder.setColor(defaultColor)
                .setDialogId(AddPhotoWaterMarkActivity.FREE_WM_COLOR_PICKER_DLG_ID)
                .show(getActivity());
    }

    private void initColorsView() {
        binding.seekbarTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    // Maps a 0–100 percent to an alpha from 0 to 255, truncating: 50 gives 127.
                    // The label is updated only when a sticker exists.
                    int alpha = (int) (255.0f * i * 1.0f / 100);
                    Sticker sticker = mListener.requestCurrentSticker();
                    if (sticker != null) {
                        sticker.setAlpha(alpha);
                        binding.tvTransparent.setText(String.valueOf(i) + "%");
                        mListener.updateSickerView();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar Bar) {

            }
        });


        binding.seekbarColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    Sticker sticker = mListener.requestCurrentSticker();
                    if (sticker != null) {
                        // Only a DrawableSticker receives a color level. Any other sticker is just
                        // redrawn, and the label still updates.
                        if (sticker instanceof DrawableSticker) {
                            final DrawableSticker drawableSticker = (DrawableSticker) sticker;
                            // The two flags are set as opposites, switching the sticker from a
                            // color filter to a color level.
                            drawableSticker.setUsingColorLevel(true);
                            drawableSticker.setUsingColorFilter(false);
                            // Scales progress to an index and truncates. With 10 colors, progress
                            // 34 gives 0.34 × 9 = 3.06, so index 3, which matches the rounding-up
                            // used in updateColorsUI. Progress 100 gives the last index.
                            int index = (int) (i * 1.0f / 100 * (colorArray.length - 1));
                            int colorLevel = colorArray[index];
                            drawableSticker.setColorLevel(colorLevel);
                            // MULTIPLY tints the drawable's existing pixels by the level color.
                            // Choosing from the color line uses SRC_ATOP instead, which paints the
                            // chosen color over the drawable's opaque pixels.
                            drawableSticker.getDrawable().setColorFilter(colorLevel, PorterDuff.Mode.MULTIPLY);
                        }

                        mListener.updateSickerView();
                        binding.tvColorLevel.setText(String.valueOf(i));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar Bar) {

            }
        });


        binding.lineColorPicker.setOnColorChangedListener(color -> {
            if (mListener != null) {
                Sticker sticker = mListener.requestCurrentSticker();
                if (sticker != null) {
                    if (sticker instanceof DrawableSticker) {
                        final DrawableSticker drawableSticker = (DrawableSticker) sticker;
                        // Switches the sticker back to plain color filter mode, the reverse of the
                        // flags set by the color seekbar.
                        drawableSticker.setUsingColorLevel(false);
                        drawableSticker.setUsingColorFilter(true);
                        drawableSticker.setColorFilter(color);
                        drawableSticker.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    } else if (sticker instanceof BitmapSticker) {
                        // For a BitmapSticker only the flags and color are recorded; no filter is
                        // set on a drawable here.
                        final BitmapSticker bitmapSticker = (BitmapSticker) sticker;
                        bitmapSticker.setUsingColorLevel(false);
                        bitmapSticker.setUsingColorFilter(true);
                        bitmapSticker.setColorFilter(color);
                    }
                    mListener.updateSickerView();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_IMAGE_COLOR_PICKER && resultCode == Activity.RESULT_OK) {
            // Falls back to black if the result carries no "key_color_from_image" extra.
            int pickedColor = data.getIntExtra("key_color_from_image", Color.BLACK);
            Sticker sticker = mListener.requestCurrentSticker();
            if (sticker != null) {
                // Only a DrawableSticker takes the picked color, applied the same way as a choice
                // from the color line; other stickers are only redrawn.
                if (sticker instanceof DrawableSticker) {
                    final DrawableSticker drawableSticker = (DrawableSticker) sticker;
                    drawableSticker.setUsingColorLevel(false);
                    drawableSticker.setUsingColorFilter(true);
                    drawableSticker.setColorFilter(pickedColor);
                    drawableSticker.getDrawable().setColorFilter(pickedColor, PorterDuff.Mode.SRC_ATOP);
                }
                mListener.updateSickerView();
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener is assigned only when the host activity implements InterfaceEditorFragment.
        if (context instanceof InterfaceEditorFragment) {
            mListener=(InterfaceEditorFragment)context;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference after detach keeps the fragment from holding onto the activity.
        mListener = null;
        super.onDetach();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded here, before any view exists, because the color seekbar listener indexes
        // colorArray.
        colorArray = getResources().getIntArray(R.array.lineColorArray);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentFreeWmEditorBinding.inflate(inflater,container,false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached before updateColorsUI sets progress values. Those programmatic
        // changes arrive with fromUser false and are ignored by the seekbar listeners.
        initColorsView();
        updateColorsUI();
        setListeners();
    }



}
