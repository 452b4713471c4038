/*
 * Lets the user edit a colour in ColorPickerView with the alpha slider on. An incoming KEY_COLOR
 * string seeds the view, and the Apply button returns the current colour, formatted by
 * toColorString, under the same key before finishing.
 */
package com.solvenor.logomaker.design;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.jaredrummler.android.colorpicker.ColorPickerView;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseActivity;

import java.util.Locale;

/**
 * Picks the background colour. KEY_COLOR comes in as a colour string such as "#ff2196f3" and goes
 * back with RESULT_OK as "#AARRGGBB", always eight digits, so Color.parseColor reads it.
 */
public class ColorPickerActivity extends BaseActivity {
    public static final String KEY_COLOR = "KEY_COLOR";
    private ColorPickerView colorPickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.activity_color_picker, null));
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.select_color);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        colorPickerView = findViewById(R.id.colorPickerView);
        // With the slider shown, the user can change the alpha byte, which toColorString writes as
        // the first two hex digits.
        colorPickerView.setAlphaSliderVisible(true);
        String color = getIntent().getStringExtra(KEY_COLOR);
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // callers must send a readable colour or no extra at all.
            colorPickerView.setColor(Color.parseColor(color));
        }
        findViewById(R.id.btnApply).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.putExtra(KEY_COLOR, toColorString(colorPickerView.getColor()));
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * %08X prints the int as unsigned hex padded to eight digits. For example, 0xFF2196F3 gives
     * "#FF2196F3", and fully transparent black (0) gives "#00000000". Locale.US keeps the output
     * independent of the device locale.
     */
    static String toColorString(int color) {
        return String.format(Locale.US, "#%08X", color);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }
}
