/*
 * Lets the user edit a two-colour gradient (start and end colour, linear or radial style, a
 * direction for linear and a radius fraction for radial) and returns the choice to the calling
 * activity. init reads the starting values from the launching Intent. initWidget syncs the
 * controls to them and registers listeners. Each control handler changes the shared fields
 * (startColor, endColor, gradientStyle, direction, radiusPercent) and then redraws through
 * updatePreviewUI. onBtnApplyClick packs those fields into a result Intent and finishes.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.utils.GraphicsUtils;
import com.xiaopo.flying.sticker.StickerConstants;

public class GradientPickerActivty extends BaseActivity implements ColorPickerDialogListener {
    private static final String TAG = GradientPickerActivty.class.getName();

    public static final String KEY_START_COLOR = "key_start_color";
    public static final String KEY_END_COLOR = "key_end_color";
    public static final String KEY_GRADIENT_STYLE = "key_gradient_style";
    public static final String KEY_GRADIENT_RADIUS_PERCENT = "key_gradient_radius_percent";
    public static final String KEY_GRADIENT_DIRECTION = "key_gradient_direction";
    /**
     * Request ids passed to ColorPickerDialog and echoed back to onColorSelected, which uses them
     * to decide which colour field to overwrite.
     */
    private static final int ID_END_COLOR = 0;
    private static final int ID_START_COLOR = 1;
    int startColor;
    int endColor;
    // 0 = linear, 1 = radial
    int gradientStyle;
    /**
     * Fraction of the larger preview side used as the radial gradient radius; the seek bar handler
     * only ever writes values in (0, 1], so it never produces a zero radius.
     */
    float radiusPercent;
    StickerConstants.DIRECTION direction;


    @BindView(R.id.imgPreview)
    ImageView imgPreview;
    @BindView(R.id.imgStartColor)
    ImageView imgStartColor;
    @BindView(R.id.imgEndColor)
    ImageView imgEndColor;
    @BindView(R.id.imgSwap)
    ImageView imgSwap;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rbLinear)
    RadioButton rbLinear;
    @BindView(R.id.rbRadial)
    RadioButton rbRadial;
    @BindView(R.id.layout_linear_direction)
    LinearLayout layout_linear_direction;
    @BindView(R.id.layout_radial_radius)
    LinearLayout layout_radial_radius;
    @BindView(R.id.imgDirDown)
    ImageView imgDirDown;
    @BindView(R.id.imgDirRight)
    ImageView imgDirRight;
    @BindView(R.id.imgDirDownLeft)
    ImageView imgDirDownLeft;
    @BindView(R.id.imgDirDownRigh)
    ImageView imgDirDownRight;
    @BindView(R.id.seekBarRadial)
    SeekBar seekBarRadial;
    @BindView(R.id.layout_preview)
    ConstraintLayout layout_preview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradient_picker_activty);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.gradient_select);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Views must be bound before initWidget, because initWidget reads and configures the bound
        // fields.
        ButterKnife.bind(this);
        init();
        initWidget();

    }

    private void init() {
        Intent intent = getIntent();
        startColor = intent.getIntExtra(KEY_START_COLOR, Color.BLACK);
        endColor = intent.getIntExtra(KEY_END_COLOR, Color.WHITE);
        gradientStyle = intent.getIntExtra(KEY_GRADIENT_STYLE, 0);
        // The direction extra is matched against enum constant names by valueOf, and it is read
        // even when the incoming style is radial.
        direction = StickerConstants.DIRECTION.valueOf(intent.getStringExtra(KEY_GRADIENT_DIRECTION));
        radiusPercent = intent.getFloatExtra(KEY_GRADIENT_RADIUS_PERCENT, 0.8f);
    }

    private void initWidget() {
        // The controls are synced before the radio group and seek bar listeners are registered, so
        // the setChecked and setProgress calls made here do not reach those listeners.
        if (gradientStyle == 0) {
            updateLinearDirectionUI(direction, direction);
        } else {
            updateRadialControlUI();
        }

        // This listener is never removed, so the preview is redrawn on every global layout pass of
        // imgPreview, including the first pass after onCreate when the view gets its size.
        imgPreview.getViewTreeObserver().addOnGlobalLayoutListener(this::updatePreviewUI);

        radioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            switch (id) {
                case R.id.rbLinear: {
                    gradientStyle = 0;
                    // Passing the same direction as both old and new just marks the current
                    // direction as selected.
                    updateLinearDirectionUI(direction, direction);

                    updatePreviewUI();
                    break;
                }
                case R.id.rbRadial: {
                    gradientStyle = 1;
                    updateRadialControlUI();
                    updatePreviewUI();
                    break;
                }
            }

        });

        layout_preview.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Checkerboard cell size of 10dp converted to pixels, e.g. 10 * 2.0 density = 20 px;
            // the backdrop is rebuilt at the layout's current size on every layout pass.
            int density = (int) (10 * getResources().getDisplayMetrics().density);
            Bitmap resizedBitmap = GraphicsUtils.createBlackWhiteBackground(layout_preview.getWidth(), layout_preview.getHeight(), density);
            BitmapDrawable backgroundImage = new BitmapDrawable(getResources(), resizedBitmap);
            layout_preview.setBackground(backgroundImage);
        });

        seekBarRadial.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress maps linearly to radiusPercent, e.g. 50 of a max of 100 gives 0.5.
                // Progress 0 is raised to 1/max (0.01 for a max of 100) because RadialGradient
                // rejects a zero radius.
                if (i != 0) {
                    radiusPercent = ((float) i) * 1 / seekBar.getMax();
                } else {
                    radiusPercent = 1 / ((float) seekBar.getMax());
                }

                // Before the first layout the preview has no size, so only the fraction is stored
                // and drawing waits for the layout listener.
                if (imgPreview.getWidth() == 0 || imgPreview.getHeight() == 0) {
                    return;
                }

                updatePreviewUI();


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    /**
     * Shows the direction row and checks the linear button. It then resets oldDirection's icon to
     * the unselected drawable and gives newDirection the selected one, so when the two differ, one
     * icon is cleared and one is highlighted. A direction outside these four cases leaves the
     * icons as they are.
     */
    private void updateLinearDirectionUI(StickerConstants.DIRECTION oldDirection, StickerConstants.DIRECTION newDirection) {
        layout_linear_direction.setVisibility(View.VISIBLE);
        layout_radial_radius.setVisibility(View.GONE);

        rbRadial.setChecked(false);
        rbLinear.setChecked(true);

        switch (oldDirection) {
            case LEFT_DOWN: {
                imgDirDownLeft.setImageResource(R.drawable.drawable_direction);
            }
            break;
            case RIGHT_DOWN: {
                imgDirDownRight.setImageResource(R.drawable.drawable_direction);
            }
            break;
            case RIGHT: {
                imgDirRight.setImageResource(R.drawable.drawable_direction);
            }
            break;
            case DOWN: {
                imgDirDown.setImageResource(R.drawable.drawable_direction);
            }
            break;
        }

        switch (newDirection) {
            case LEFT_DOWN: {
                imgDirDownLeft.setImageResource(R.drawable.draw_direction_selected);
            }
            break;
            case RIGHT_DOWN: {
                imgDirDownRight.setImageResource(R.drawable.draw_direction_selected);
            }
            break;
            case RIGHT: {
                imgDirRight.setImageResource(R.drawable.draw_direction_selected);
            }
            break;
            case DOWN: {
                imgDirDown.setImageResource(R.drawable.draw_direction_selected);
            }
            break;
        }
    }

    /**
     * Refreshes both colour swatches, then renders the gradient into a fresh 20x20 bitmap that the
     * ImageView scales to fit, so every coordinate below is in that 20x20 space.
     */
    private void updatePreviewUI() {
        imgStartColor.setBackgroundColor(startColor);
        imgEndColor.setBackgroundColor(endColor);


        Paint paint = new Paint();
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();

        switch (gradientStyle) {

            case 1: {
                // The radius scales the larger canvas side, e.g. 20 * 0.8 = 16 px around the
                // centre (10, 10); beyond the radius, CLAMP repeats the end colour.
                float radius = Math.max(canvas.getWidth(), canvas.getHeight()) * radiusPercent;
                paint.setShader(new RadialGradient(canvas.getWidth() / 2, canvas.getHeight() / 2, radius, startColor, endColor, Shader.TileMode.CLAMP));
                path.reset();
                path.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CCW);
                canvas.drawPath(path, paint);
                imgPreview.setImageBitmap(bitmap);

            }
            break;
            case 0: {
                int width;
                int height;
                int startX, startY;
                // Despite their names, width and height are the gradient's end point. DOWN runs
                // from (0,0) to (0,20), RIGHT from (0,0) to (20,0), and RIGHT_DOWN from (0,0) to
                // (20,20). Any other direction, including LEFT_DOWN, runs from the top-right
                // (20,0) to the bottom-left (0,20).
                if (direction == StickerConstants.DIRECTION.DOWN) {
                    startX = 0;
                    startY = 0;
                    width = 0;
                    height = canvas.getHeight();
                } else {
                    if (direction == StickerConstants.DIRECTION.RIGHT) {
                        startX = 0;
                        startY = 0;
                        width = canvas.getWidth();
                        height = 0;

                    } else {
                        if (direction == StickerConstants.DIRECTION.RIGHT_DOWN) {
                            startX = 0;
                            startY = 0;
                            width = canvas.getWidth();
                            height = canvas.getHeight();
                        } else {
                            startX = canvas.getWidth();
                            startY = 0;
                            width = 0;
                            height = canvas.getHeight();

                        }
                    }
                }


                LinearGradient linearGradient = new LinearGradient(startX, startY, width, height, startColor, endColor, Shader.TileMode.CLAMP);
                paint.setShader(linearGradient);
                path.reset();
                path.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CCW);
                canvas.drawPath(path, paint);
                imgPreview.setImageBitmap(bitmap);
            }
            break;

        }

    }

    /**
     * Shows the radius row, checks the radial button and moves the seek bar to match
     * radiusPercent, e.g. 0.8 with a max of 100 gives 80. The cast truncates, and once the seek
     * bar listener is registered this setProgress call can rewrite radiusPercent from the
     * truncated progress.
     */
    private void updateRadialControlUI() {
        layout_linear_direction.setVisibility(View.GONE);
        layout_radial_radius.setVisibility(View.VISIBLE);
        rbRadial.setChecked(true);
        rbLinear.setChecked(false);

        seekBarRadial.setProgress((int) (radiusPercent * seekBarRadial.getMax()));

    }


    @OnClick(R.id.imgStartColor)
    void onImgStartColorClick() {
        // The picker opens preset to white rather than to the current start colour; the picked
        // colour arrives in onColorSelected under ID_START_COLOR.
        ColorPickerDialog.newBuilder()
                .setDialogId(ID_START_COLOR)
                .setAllowPresets(false)
                .setColor(Color.WHITE)
                .show(this);
    }

    @OnClick(R.id.imgEndColor)
    void onImgEndColorClick() {
        ColorPickerDialog.newBuilder()
                .setDialogId(ID_END_COLOR)
                .setAllowPresets(false)
                .setColor(Color.WHITE)
                .show(this);

    }

    @OnClick(R.id.imgSwap)
    public void onImgSwapClick() {
        // Only the colours are exchanged; style, direction and radius stay as they are.
        int temp = startColor;
        startColor = endColor;
        endColor = temp;

        updatePreviewUI();
    }


    @OnClick(R.id.imgDirDown)
    public void onImgDirDownClick() {
        // The previous direction is kept so updateLinearDirectionUI can unhighlight its icon; the
        // other three direction handlers follow the same pattern.
        StickerConstants.DIRECTION oldDirection = direction;
        direction = StickerConstants.DIRECTION.DOWN;
        updatePreviewUI();
        updateLinearDirectionUI(oldDirection, direction);

    }

    @OnClick(R.id.imgDirDownLeft)
    public void onImgDirDownLeftDownClick() {
        StickerConstants.DIRECTION oldDirection = direction;

        direction = StickerConstants.DIRECTION.LEFT_DOWN;
        updatePreviewUI();
        updateLinearDirectionUI(oldDirection, direction);
    }

    @OnClick(R.id.imgDirDownRigh)
    public void onImgDirDownRightClick() {
        StickerConstants.DIRECTION oldDirection = direction;
        direction = StickerConstants.DIRECTION.RIGHT_DOWN;
        updatePreviewUI();
        updateLinearDirectionUI(oldDirection, direction);
    }

    @OnClick(R.id.imgDirRight)
    public void onImgDirRightClick() {
        StickerConstants.DIRECTION oldDirection = direction;
        direction = StickerConstants.DIRECTION.RIGHT;
        updatePreviewUI();
        updateLinearDirectionUI(oldDirection, direction);
    }

    @OnClick(R.id.btnApply)
    public void onBtnApplyClick() {
        Intent intent = new Intent();
        intent.putExtra(KEY_START_COLOR, startColor);
        intent.putExtra(KEY_END_COLOR, endColor);
        // Only the parameter for the current style is written, so the caller gets no direction
        // extra for a radial result and no radius extra for a linear one.
        switch (gradientStyle) {
            case 0: {
                intent.putExtra(KEY_GRADIENT_DIRECTION, direction.getLabel());
            }
            break;
            case 1: {
                intent.putExtra(KEY_GRADIENT_RADIUS_PERCENT, radiusPercent);
            }
            break;

        }
        intent.putExtra(KEY_GRADIENT_STYLE, gradientStyle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Routes the picked colour by the dialog id given when the picker was opened; any other id
        // is ignored.
        switch (dialogId) {
            case ID_START_COLOR: {
                startColor = color;
                updatePreviewUI();
            }
            break;
            case ID_END_COLOR: {
                endColor = color;
                updatePreviewUI();
            }
            break;
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up navigation behaves like Back, and every menu item is reported as handled because true
        // is returned whatever the id.
        switch (item.getItemId()) {

            case android.R.id.home: {
                super.onBackPressed();
            }
            break;
        }

        return true;
    }
}
