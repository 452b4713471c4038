/*
 * Lets the user touch an image to sample a color from it and returns that color as the result. The
 * image comes from the shared bitmap cache. After layout, the image view is drawn into
 * sourceBitmap at the view's size, so touch coordinates index its pixels directly, and each
 * accepted touch updates selectedColor and the swatch. The Apply menu item sends selectedColor,
 * which starts as white.
 */
package com.solvenor.logomaker.design;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.databinding.ActivityImageColorPickerBinding;
import com.solvenor.logomaker.utils.Cache;
import com.solvenor.logomaker.utils.GraphicsUtils;

public class ImageColorPickerActivity extends BaseActivity {
    public static final String KEY_COLOR_FROM_IMAGE = "key_color_from_image";
    private ActivityImageColorPickerBinding binding;
    /**
     * View-sized snapshot of what the image view shows, rebuilt after each layout pass and sampled
     * by the touch listener.
     */
    Bitmap sourceBitmap;
    int selectedColor;

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.select_color);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initWidget() {
        binding.imgTransparentGrid.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    // Checkerboard behind the image with 10dp cells so transparent regions are
                    // visible; rebuilt on each layout pass.
                    int cellSize = (int) (getResources().getDisplayMetrics().density * 10);
                    Bitmap background = GraphicsUtils.createBlackWhiteBackground(
                            binding.imgTransparentGrid.getWidth(),
                            binding.imgTransparentGrid.getHeight(),
                            cellSize
                    );
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), background);
                    binding.imgTransparentGrid.setBackground(bitmapDrawable);
                }
        );
        // The caller has to place the image in the shared cache under this key before launching
        // the activity.
        Bitmap bitmap = Cache.getInstance().getBitmapCache().get("key_color_picker_image");
        binding.imageView.setImageBitmap(bitmap);
        binding.imageView.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // Drawing the view rather than the raw bitmap makes the snapshot match the
                    // on-screen scaling and position, so a touch at (x,y) in the view reads pixel
                    // (x,y).
                    sourceBitmap = Bitmap.createBitmap(binding.imageView.getWidth(), binding.imageView.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(sourceBitmap);
                    binding.imageView.draw(canvas);
                });

        binding.imageView.setOnTouchListener((v, event) -> {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touches outside the snapshot, such as a finger dragged past the view's edge, are
            // rejected.
            if (x < 0 || x >= sourceBitmap.getWidth() || y < 0 || y >= sourceBitmap.getHeight()) {
                return false;
            }
            if (sourceBitmap == null || sourceBitmap.isRecycled()) {
                return false;
            }
            int colorPixel = sourceBitmap.getPixel(x, y);
            // Fully transparent pixels are ignored, so the previous color stays selected.
            if (Color.alpha(colorPixel) == 0) {
                return false;
            }
            binding.layoutColorPicker.setBackgroundColor(colorPixel);
            selectedColor = colorPixel;
            // Consuming the event keeps later move events of the gesture coming, so dragging
            // updates the color continuously.
            return true;
        });
        // White is what Apply returns if no pixel has been picked.
        selectedColor = Color.WHITE;
        binding.layoutColorPicker.setBackgroundColor(Color.WHITE);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImageColorPickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        initWidget();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_color_picker, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_apply:
                Intent intent = new Intent();
                intent.putExtra(KEY_COLOR_FROM_IMAGE, selectedColor);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case android.R.id.home:
                getOnBackPressedDispatcher().onBackPressed();
                break;
        }
        return true;
    }
}
