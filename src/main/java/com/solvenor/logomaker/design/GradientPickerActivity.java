/*
 * Lets the user build a two-color gradient, either linear in one of four directions or radial with
 * an adjustable radius, and returns it to the caller as activity result extras. onCreate inflates
 * the layout, then init reads the starting colors, style, direction and radius from the launching
 * intent, initWidget shows the controls for that style, and setListeners wires the buttons;
 * initWidget depends on init having filled the fields first. Each change to a color, the style,
 * the direction or the radius writes the shared fields and then calls updatePreviewUI, which
 * redraws a small gradient bitmap from them. Apply packs the fields into the result intent under
 * the same keys the launching intent uses.
 */
package com.solvenor.logomaker.design;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.databinding.ActivityGradientPickerBinding;
import com.solvenor.logomaker.utils.GraphicsUtils;
import com.xiaopo.flying.sticker.StickerConstants;

/**
 * Also acts as the color picker dialog listener, so both color dialogs report back through
 * onColorSelected and are told apart by their dialog ids.
 */
public class GradientPickerActivity extends BaseActivity implements ColorPickerDialogListener {
    public static final String KEY_GRADIENT_STYLE = "key_gradient_style";
    public static final String KEY_START_COLOR = "key_start_color";
    public static final String KEY_END_COLOR = "key_end_color";
    public static final String KEY_GRADIENT_RADIUS_PERCENT = "key_gradient_radius_percent";
    public static final String KEY_GRADIENT_DIRECTION = "key_gradient_direction";
    /**
     * The two dialog ids must differ, because onColorSelected sends the chosen color to startColor
     * or endColor based only on this id.
     */
    private static final int ID_START_COLOR = 1;
    private static final int ID_END_COLOR = 0;
    private ActivityGradientPickerBinding binding;
    int startColor;
    int endColor;
    int gradientStyle; // 0: linear, 1: radial
    StickerConstants.DIRECTION direction;
    /**
     * Radial radius as a fraction of the larger preview side, kept above zero by the seek bar
     * listener; for example 0.8 on the 20-pixel preview gives a radius of 16.
     */
    float radiusPercent;

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.gradient_select);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    private void init() {
        Intent intent = getIntent();
        startColor = intent.getIntExtra(KEY_START_COLOR, Color.BLACK);
        endColor = intent.getIntExtra(KEY_END_COLOR, Color.WHITE);
        gradientStyle = intent.getIntExtra(KEY_GRADIENT_STYLE, 0);
        // valueOf matches enum constant names exactly, and a missing or unknown name throws, so
        // the caller has to supply a valid DIRECTION name.
        direction = StickerConstants.DIRECTION.valueOf(intent.getStringExtra(KEY_GRADIENT_DIRECTION));
        radiusPercent = intent.getFloatExtra(KEY_GRADIENT_RADIUS_PERCENT, 0.8f);
    }

    private void initWidget() {
        // Passing the same direction as old and new makes updateLinearDirectionUI simply highlight
        // the current button.
        if (gradientStyle == 0) {
            updateLinearDirectionUI(direction, direction);
        } else {
            updateRadialControlUI();
        }

        // Fires after every layout pass, so the first preview is drawn once the views exist and is
        // redrawn on later layouts.
        binding.imgPreview.getViewTreeObserver().addOnGlobalLayoutListener(this::updatePreviewUI);

        // The direction and radius fields are kept while switching style, so switching back
        // restores the earlier choice.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rbLinear:
                    gradientStyle = 0;
                    updateLinearDirectionUI(direction, direction);
                    updatePreviewUI();
                    break;
                case R.id.rbRadial:
                    gradientStyle = 1;
                    updateRadialControlUI();
                    updatePreviewUI();
                    break;
            }
        });

        binding.layoutPreview.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // Checkerboard behind the preview makes transparent colors visible; cells are
                    // 10dp, for example 30 pixels at density 3, and the bitmap is rebuilt on each
                    // layout pass to match the current size.
                    int cellSize = (int) (getResources().getDisplayMetrics().density * 10);
                    Bitmap background = GraphicsUtils.createBlackWhiteBackground(
                            binding.layoutPreview.getWidth(),
                            binding.layoutPreview.getHeight(),
                            cellSize
                    );
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), background);
                    binding.layoutPreview.setBackground(bitmapDrawable);
                });

        binding.seekBarRadial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is mapped to one step so the radius never becomes zero, which
                // RadialGradient rejects; with a max of 100, progress 50 gives 0.5 and progress 0
                // gives 0.01.
                if (progress != 0) {
                    radiusPercent = (progress * 1f) / (seekBar.getMax());
                } else {
                    radiusPercent = 1.f / (seekBar.getMax());
                }
                // Skips the redraw until the preview has been laid out, after which the layout
                // listener draws it. This listener is attached after the early
                // updateRadialControlUI call in initWidget, so that first setProgress leaves the
                // radius from the intent untouched.
                if (binding.imgPreview.getWidth() != 0 && binding.imgPreview.getHeight() != 0) {
                    updatePreviewUI();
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

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Routes the picked color by dialog id; an id matching neither constant changes nothing.
        switch (dialogId) {
            case ID_START_COLOR:
                startColor = color;
                updatePreviewUI();
                break;
            case ID_END_COLOR:
                endColor = color;
                updatePreviewUI();
                break;
        }
    }

    private void setListeners() {
        binding.imgStartColor.setOnClickListener(view -> onImgStartColorClick());
        binding.imgEndColor.setOnClickListener(view -> onImgEndColorClick());
        binding.imgSwap.setOnClickListener(view -> onImgSwapClick());

        binding.imgDirDown.setOnClickListener(view -> onImgDirDownClick());
        binding.imgDirRight.setOnClickListener(view -> onImgDirRightClick());
        binding.imgDirDownRigh.setOnClickListener(view -> onImgDirDownRightClick());
        binding.imgDirDownLeft.setOnClickListener(view -> onImgDirDownLeftDownClick());

        binding.btnApply.setOnClickListener(view -> onBtnApplyClick());
    }

    /**
     * Colors and style are always sent, but only the extra for the active style is added: the
     * direction label for linear, the radius fraction for radial.
     */
    private void onBtnApplyClick() {
        Intent intent = new Intent();
        intent.putExtra(KEY_START_COLOR, startColor);
        intent.putExtra(KEY_END_COLOR, endColor);

        switch (gradientStyle) {
            case 0: // linear
                intent.putExtra(KEY_GRADIENT_DIRECTION, direction.getLabel());
                break;
            case 1:
                intent.putExtra(KEY_GRADIENT_RADIUS_PERCENT, radiusPercent);
                break;
        }
        intent.putExtra(KEY_GRADIENT_STYLE, gradientStyle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onImgDirDownLeftDownClick() {
        // The previous direction is kept so updateLinearDirectionUI can reset only that button's
        // icon before highlighting the new one.
        StickerConstants.DIRECTION old = direction;
        direction = StickerConstants.DIRECTION.LEFT_DOWN;
        updatePreviewUI();
        updateLinearDirectionUI(old, direction);
    }

    private void onImgDirDownRightClick() {
        StickerConstants.DIRECTION old = direction;
        direction = StickerConstants.DIRECTION.RIGHT_DOWN;
        updatePreviewUI();
        updateLinearDirectionUI(old, direction);
    }

    private void onImgDirRightClick() {
        StickerConstants.DIRECTION old = direction;
        direction = StickerConstants.DIRECTION.RIGHT;
        updatePreviewUI();
        updateLinearDirectionUI(old, direction);
    }

    private void onImgDirDownClick() {
        StickerConstants.DIRECTION old = direction;
        direction = StickerConstants.DIRECTION.DOWN;
        updatePreviewUI();
        updateLinearDirectionUI(old, direction);
    }

    /**
     * After a swap, later color dialogs open on the swapped values, since they read the fields.
     */
    private void onImgSwapClick() {
        int tempStart = startColor;
        startColor = endColor;
        endColor = tempStart;
        updatePreviewUI();
    }

    private void onImgEndColorClick() {
        // The dialog id tells onColorSelected which color to replace; presets are turned off and
        // the dialog opens on the current end color.
        ColorPickerDialog.newBuilder()
                .setDialogId(ID_END_COLOR)
                .setAllowPresets(false)
                .setColor(endColor)
                .show(this);
    }

    private void onImgStartColorClick() {
        ColorPickerDialog.newBuilder()
                .setDialogId(ID_START_COLOR)
                .setAllowPresets(false)
                .setColor(startColor)
                .show(this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Every item is reported as handled by returning true, including items not matched here.
        switch (item.getItemId()) {
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGradientPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        // init must precede initWidget, which reads gradientStyle, direction and radiusPercent.
        init();
        initWidget();
        setListeners();
    }

    /**
     * Shows the direction row, hides the radius row and sets the radio buttons, then resets the
     * old button's icon and marks the new one. When both are the same, the reset runs first and
     * the highlight second, so the button ends up highlighted.
     */
    private void updateLinearDirectionUI(StickerConstants.DIRECTION oldDir, StickerConstants.DIRECTION newDir) {
        binding.layoutLinearDirection.setVisibility(View.VISIBLE);
        binding.layoutRadialRadius.setVisibility(View.GONE);
        binding.rbRadial.setChecked(false);
        binding.rbLinear.setChecked(true);
        switch (oldDir) {
            case RIGHT:
                binding.imgDirRight.setImageResource(R.drawable.drawable_direction);
                break;
            case DOWN:
                binding.imgDirDown.setImageResource(R.drawable.drawable_direction);
                break;
            case RIGHT_DOWN:
                binding.imgDirDownRigh.setImageResource(R.drawable.drawable_direction);
                break;
            case LEFT_DOWN:
                binding.imgDirDownLeft.setImageResource(R.drawable.drawable_direction);
                break;
        }
        switch (newDir) {
            case RIGHT:
                binding.imgDirRight.setImageResource(R.drawable.draw_direction_selected);
                break;
            case DOWN:
                binding.imgDirDown.setImageResource(R.drawable.draw_direction_selected);
                break;
            case RIGHT_DOWN:
                binding.imgDirDownRigh.setImageResource(R.drawable.draw_direction_selected);
                break;
            case LEFT_DOWN:
                binding.imgDirDownLeft.setImageResource(R.drawable.draw_direction_selected);
                break;
        }
    }

    private void updatePreviewUI() {
        // The gradient is always drawn into a fixed 20 by 20 bitmap whatever the view size, so all
        // coordinates below are in that space.
        int width = 20;
        int height = 20;

        // Refreshing the swatches here means every path that changes a color also updates them.
        binding.imgStartColor.setBackgroundColor(startColor);
        binding.imgEndColor.setBackgroundColor(endColor);
        Paint paint = new Paint();
        Bitmap bitmapGradient = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapGradient);
        Path path = new Path();
        switch (gradientStyle) {
            case 0: // linear
                int startX, startY, endX, endY;
                startX = 0;
                startY = 0;
                endX = 0;
                endY = 0;
                // Endpoints traced for the 20-pixel bitmap: DOWN runs (0,0) to (0,20), RIGHT (0,0)
                // to (20,0), RIGHT_DOWN (0,0) to (20,20), and any other value, such as LEFT_DOWN,
                // (20,0) to (0,20).
                if (direction == StickerConstants.DIRECTION.DOWN) {
                    endY = canvas.getHeight();
                } else if (direction == StickerConstants.DIRECTION.RIGHT) {
                    endX = canvas.getWidth();
                } else if (direction == StickerConstants.DIRECTION.RIGHT_DOWN) {
                    endX = canvas.getWidth();
                    endY = canvas.getHeight();
                } else {
                    startX = canvas.getWidth();
                    endY = canvas.getHeight();
                }
                LinearGradient linearGradient = new LinearGradient(
                        startX,
                        startY,
                        endX,
                        endY,
                        startColor,
                        endColor,
                        Shader.TileMode.CLAMP
                );
                paint.setShader(linearGradient);
                path.reset();
                // The whole bitmap is covered by one rectangle so the shader fills every pixel.
                path.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CCW);
                canvas.drawPath(path, paint);
                binding.imgPreview.setImageBitmap(bitmapGradient);

                break;
            case 1: // radial
                // Centered at (10,10) with radius equal to the larger side times radiusPercent,
                // for example 20 × 0.8 = 16; CLAMP carries the end color out to the corners beyond
                // that radius.
                RadialGradient radialGradient = new RadialGradient(
                        canvas.getWidth() / 2,
                        canvas.getHeight() / 2,
                        Math.max(canvas.getWidth(), canvas.getHeight()) * radiusPercent,
                        startColor,
                        endColor,
                        Shader.TileMode.CLAMP
                );
                paint.setShader(radialGradient);
                path.reset();
                path.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CCW);
                canvas.drawPath(path, paint);
                binding.imgPreview.setImageBitmap(bitmapGradient);
                break;
        }
    }

    private void updateRadialControlUI() {
        binding.layoutLinearDirection.setVisibility(View.GONE);
        binding.layoutRadialRadius.setVisibility(View.VISIBLE);
        binding.rbRadial.setChecked(true);
        binding.rbLinear.setChecked(false);

        // The fraction is truncated to a whole step, for example 0.8 with a max of 100 gives 80.
        // Once the seek bar listener is attached, this call also triggers onProgressChanged, which
        // recomputes radiusPercent from that truncated position.
        binding.seekBarRadial.setProgress((int) (radiusPercent * binding.seekBarRadial.getMax()));
    }

}
