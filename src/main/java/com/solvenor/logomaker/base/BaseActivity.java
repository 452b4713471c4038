package com.solvenor.logomaker.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Base of the app's plain screens: the content is drawn edge to edge and the root view set with
 * setContentView receives the window insets through handleInsets, which subclasses may override.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            handleInsets(v, insets);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Default: pads the root view by the system bars and the display cutout.
     */
    protected void handleInsets(View v, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }

    /**
     * Screens that need every horizontal drag (a full screen player) turn the back swipe off.
     */
    protected boolean isSwipeBackEnabled() {
        return true;
    }
}
