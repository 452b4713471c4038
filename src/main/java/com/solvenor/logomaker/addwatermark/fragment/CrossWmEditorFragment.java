/*
 * Drives an editor panel that changes the cross watermark settings of a StickerView that the host
 * activity supplies through InterfaceEditorFragment. Its controls are seek bars for scale,
 * rotation, transparency and color level, a line color picker, a palette dialog, an image color
 * picker screen, a reset button and cross/plus mode buttons. Most handlers fetch the editor again
 * with requestEditor, apply one setter and invalidate it. updateColorsUI restores the controls
 * from the fragment arguments on view creation and on updateUIFromBundle, multiplying stored
 * fractions by 100 for the seek bars, which the handlers divide back.
 */
package com.solvenor.logomaker.addwatermark.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.addwatermark.AddPhotoWaterMarkActivity;
import com.solvenor.logomaker.base.BaseFragment;
import com.solvenor.logomaker.databinding.FragmentCrossWmEditorBinding;
import com.solvenor.logomaker.design.ImageColorPickerActivity;
import com.solvenor.logomaker.utils.Cache;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

public class CrossWmEditorFragment extends BaseFragment {

    /**
     * Argument keys read by updateColorsUI: scale, rotate and alpha hold floats multiplied by 100
     * for the seek bars, KEY_COLOR_LEVEL and KEY_COLOR hold color ints, and KEY_CROSS_TYPE holds 0
     * for cross and any other int for plus.
     */
    public static final String KEY_SCALE_PROGRESS ="key_scale_progress";
    public static final String KEY_ROTATE_PROGRESS ="key_rotate_progress";
    public static final String KEY_ALPHA ="key_alpha";
    public static final String KEY_COLOR_LEVEL = "key_color_level";
    public static final String KEY_COLOR = "key_color";
    public static final String KEY_CROSS_TYPE = "cross_type";
    public static final String KEY_PADDING_PROGRESS = "key_padding_progress";
    /**
     * Key under which the editor screenshot is put in the shared bitmap cache before
     * ImageColorPickerActivity opens.
     */
    public static final String KEY_COLOR_PICKER_IMAGE = "key_color_picker_image";

    private FragmentCrossWmEditorBinding binding;

    /**
     * Reassigned from requestEditor right before each use, so it holds whichever editor was
     * fetched last.
     */
    private StickerView mEditor;


    /**
     * Host activity, set in onAttach only when it implements InterfaceEditorFragment and cleared
     * in onDetach; handlers other than the line color picker's expect it to be set.
     */
    private InterfaceEditorFragment mListener;

    /**
     * Request code that onActivityResult matches to recognise the image color picker's result.
     */
    private static final int RC_IMAGE_COLOR_PICKER =0;

    /**
     * Palette for the color level seek bar, loaded in onCreate so it exists before onViewCreated
     * installs that seek bar's listener.
     */
    private int[] colorArray;

    public static CrossWmEditorFragment newInstance() {
        CrossWmEditorFragment fragment = new CrossWmEditorFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorArray = getResources().getIntArray(R.array.lineColorArray);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentCrossWmEditorBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners go in before updateColorsUI sets progress, and the seek bar handlers act only
        // when fromUser is true, so restoring controls from arguments does not push values back
        // into the editor.
        initColorsView();

        updateColorsUI();
        setListeners();
    }

    private void setListeners(){
        binding.imgPalette.setOnClickListener(view ->{
            onImgPaletteClick();
        });
        binding.imgColorPicker.setOnClickListener(view ->{
            onImgColorPickerClick();
        });
        binding.imgReset.setOnClickListener(view ->{
            onImgColorResetClick();
        });
        binding.flCross.setOnClickListener(view -> {
            onCrossClick();
        });
        binding.flPlus.setOnClickListener(view ->{
            onPlusClick();
        });
    }

    private void onImgPaletteClick(){
        // Presets are off and custom colors on; the dialog starts on the current sticker's color
        // filter when it is a DrawableSticker, otherwise white, and is shown on the host activity
        // with CROSS_WM_COLOR_PICKER_DLG_ID as its dialog id.
        ColorPickerDialog.Builder dialog = ColorPickerDialog.newBuilder()
                .setAllowPresets(false)
                .setAllowCustom(true);
        Sticker sticker = mListener.requestCurrentSticker();
        int color;
        if(sticker instanceof DrawableSticker){
            DrawableSticker drawableSticker = (DrawableSticker) sticker;
            color = drawableSticker.getColorFilter();
        }else {
            color = Color.WHITE;
        }
        dialog.setColor(color);
        dialog.setDialogId(AddPhotoWaterMarkActivity.CROSS_WM_COLOR_PICKER_DLG_ID).show(getActivity());
    }

    private void onImgColorPickerClick(){
        Bitmap bitmap = mListener.requestScreenShot();
        // The screenshot travels through the bitmap cache rather than the intent; the chosen color
        // comes back to onActivityResult under RC_IMAGE_COLOR_PICKER.
        Cache.getInstance().getBitmapCache().put(KEY_COLOR_PICKER_IMAGE,bitmap);
        Intent intent = new Intent(getContext(), ImageColorPickerActivity.class);
        startActivityForResult(intent,RC_IMAGE_COLOR_PICKER);
    }

    private void onImgColorResetClick(){
        // Only the line color picker selection is cleared here; the seek bars and cross/plus
        // buttons keep what they show when resetCrossWm is called.
        binding.lineColorPicker.unSelected();
        mEditor  = mListener.requestEditor();
        mEditor.resetCrossWm();
        mEditor.invalidate();
    }

    private void onPlusClick(){
        mEditor = mListener.requestEditor();
        // Switches the editor to plus mode and redraws it, then highlights plus and clears cross
        // so only one button looks selected.
        mEditor.setCurremWmCrossMode(StickerView.CROSS_MODE.PLUS);
        mEditor.invalidate();
        updateButtonCross(false);
        updateButtonPlus(true);
    }

    private void onCrossClick(){
        mEditor = mListener.requestEditor();
        mEditor.setCurremWmCrossMode(StickerView.CROSS_MODE.CROSS);
        mEditor.invalidate();
        updateButtonCross(true);
        updateButtonPlus(false);
    }
    /**
     * Selected uses the bg_cross_plush_selected background with primary_purple text and icon tint;
     * unselected uses bg_cross_plush_unselect with black_new.
     */
    private void updateButtonPlus(boolean isSelected){
        if(isSelected){
            binding.flPlus.setBackgroundResource(R.color.bg_cross_plush_selected);
            binding.tvPlus.setTextColor(ContextCompat.getColor(binding.tvPlus.getContext(),R.color.primary_purple));
            setTextViewDrawableColor(binding.tvPlus,R.color.primary_purple);
        }else {
            binding.flPlus.setBackgroundResource(R.color.bg_cross_plush_unselect);
            binding.tvPlus.setTextColor(ContextCompat.getColor(binding.tvPlus.getContext(),R.color.black_new));
            setTextViewDrawableColor(binding.tvPlus,R.color.black_new);
        }
    }
    private void updateButtonCross(boolean isSelected){
        if(isSelected){
            binding.flCross.setBackgroundResource(R.color.bg_cross_plush_selected);
            binding.tvCross.setTextColor(ContextCompat.getColor(binding.tvCross.getContext(),R.color.primary_purple));
            setTextViewDrawableColor(binding.tvCross,R.color.primary_purple);
        }else {
            binding.flCross.setBackgroundResource(R.color.bg_cross_plush_unselect);
            binding.tvCross.setTextColor(ContextCompat.getColor(binding.tvCross.getContext(),R.color.black_new));
            setTextViewDrawableColor(binding.tvCross,R.color.black_new);
        }

    }

    /**
     * color is a color resource id resolved through ContextCompat.getColor; SRC_IN keeps each
     * non-null compound drawable's shape and alpha and replaces its colors.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }



    private void initColorsView() {

        binding.sbScale.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is the fromUser flag; a user drag to 75 sets scale 0.75 and shows "75%".
                if(b){
                    mEditor = mListener.requestEditor();
                    mEditor.setCrossWmScale(i / 100.0f );
                    mEditor.invalidate();
                    binding.tvScale.setText(String.valueOf(i)+"%");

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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b){
                    mEditor = mListener.requestEditor();
                    // Rotation is also sent as progress divided by 100, so 50 becomes 0.5, while
                    // the label shows it as a percent.
                    mEditor.setCrossWmRotate(i / 100.0f );
                    mEditor.invalidate();
                    binding.tvRotate.setText(String.valueOf(i)+"%");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.seekbarTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b){
                    mEditor = mListener.requestEditor();
                    // Same scale for transparency: progress 30 sets alpha 0.3 and shows "30%".
                    mEditor.setCrossWmAlpha(i / 100.0f );
                    mEditor.invalidate();
                    binding.tvTransparent.setText(String.valueOf(i)+"%");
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
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b){
                    mEditor = mListener.requestEditor();

                    // Maps progress onto a palette index by truncation: with 10 colors, progress
                    // 45 gives 0.45 × 9 = 4.05, so index 4, and 100 gives the last index 9.
                    int mColorIndex = (int) ((i * 1.0f/ 100) * (colorArray.length - 1));

                    int color = colorArray[mColorIndex];
                    // The palette color itself, not its index, goes to setCrossWmColorLevel, and
                    // the label shows the raw progress without a percent sign.
                    mEditor.setCrossWmColorLevel(color);
                    mEditor.invalidate();
                    binding.tvColorLevel.setText(String.valueOf(i));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        binding.lineColorPicker.setOnColorChangedListener(i1 -> {
            // This handler skips the change when mListener is null, as it is after onDetach.
            if(mListener!=null){
                mEditor = mListener.requestEditor();
                mEditor.setCrossWmColorFilter(i1);
                mEditor.invalidate();
            }
        });



    }

    @SuppressLint("SetTextI18n")
    private void updateColorsUI() {
        // Without arguments every control keeps its current state.
        if(getArguments()==null){
            return;
        }
        Bundle bundle = getArguments();
        if(bundle.containsKey(KEY_SCALE_PROGRESS)){
            binding.sbScale.setProgress((int) (bundle.getFloat(KEY_SCALE_PROGRESS) * 100));
        }
        // The label is set even when the key is absent; Bundle.getFloat then yields 0, so it shows
        // "0%" while the seek bar keeps its progress. A stored 0.8 gives progress and label 80.
        binding.tvScale.setText(String.valueOf((int) (bundle.getFloat(KEY_SCALE_PROGRESS) * 100))+"%");
        if(bundle.containsKey(KEY_ROTATE_PROGRESS)){
            binding.sbRotate.setProgress((int)(bundle.getFloat(KEY_ROTATE_PROGRESS) * 100));
        }
        binding.tvRotate.setText(String.valueOf((int) (bundle.getFloat(KEY_ROTATE_PROGRESS) * 100))+"%");
        // Unlike scale and rotate, a missing alpha resets both the seek bar and its label to 0.
        if(bundle.containsKey(KEY_ALPHA)){
            binding.seekbarTransparent.setProgress((int) (bundle.getFloat(KEY_ALPHA) * 100));
            binding.tvTransparent.setText(String.valueOf((int) (bundle.getFloat(KEY_ALPHA) * 100))+"%");
        }else {
            binding.seekbarTransparent.setProgress(0);
            binding.tvTransparent.setText(String.valueOf(0)+"%");
        }

        // The stored level is a color value looked up in lineColorPicker's colors, while the seek
        // bar handler indexes colorArray, so the restored position matches only while both lists
        // hold the same colors in the same order.
        if(bundle.containsKey(KEY_COLOR_LEVEL)){
            // index of the saved color, or the last index when it is not in the palette
            int mColorIndex = binding.lineColorPicker.getColors().length - 1;
            for(int i=0; i<binding.lineColorPicker.getColors().length; i++){
                if(bundle.getInt(KEY_COLOR_LEVEL)==binding.lineColorPicker.getColors()[i]){
                    mColorIndex =i;
                    break;
                }
            }

            // This maps the index back to a percentage over the color line's last index, rounded
            // up. With 10 colors, index 4 gives 45, and a color that is not found gives 100.
            int lastIndex = binding.lineColorPicker.getColors().length - 1;
            int colorProgress = (mColorIndex * 100 + lastIndex - 1) / lastIndex;
            // Rounding up lets the seek bar handler recover the same index: progress 45 maps back
            // to 45 × 9 / 100 = 4.05, index 4.
            binding.seekbarColor.setProgress(colorProgress);
            binding.tvColorLevel.setText(String.valueOf(colorProgress));

        }
        else {
            binding.seekbarColor.setProgress(0);
            binding.tvColorLevel.setText("0");
        }

        if(bundle.containsKey(KEY_COLOR)){
            // A stored KEY_COLOR is selected in the line picker; without it the picker shows no
            // selection.
            binding.lineColorPicker.setSelectedColor(bundle.getInt(KEY_COLOR));
        }else {
            binding.lineColorPicker.unSelected();
        }

        if(bundle.containsKey(KEY_CROSS_TYPE)){
            // Type 0 highlights cross and any other value plus; without the key both buttons keep
            // their current look.
            if(bundle.getInt(KEY_CROSS_TYPE) == 0){
                updateButtonCross(true);
                updateButtonPlus(false);
            }else {
                updateButtonCross(false);
                updateButtonPlus(true);
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == RC_IMAGE_COLOR_PICKER && resultCode == Activity.RESULT_OK){
            // The picked color comes back in the key_color_from_image extra, defaulting to black,
            // and is applied as the editor's color filter, as the line color picker does.
            int color_from_image = data.getIntExtra("key_color_from_image",Color.BLACK);
            mEditor  = mListener.requestEditor();
            mEditor.setCrossWmColorFilter(color_from_image);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof InterfaceEditorFragment){
            mListener = (InterfaceEditorFragment) context;
        }
    }

    @Override
    public void updateUIFromBundle() {
        updateColorsUI();
    }

    @Override
    public void onDetach() {
        // Dropping the host reference here keeps the fragment from holding the detached activity.
        mListener = null;
        super.onDetach();
    }
}
