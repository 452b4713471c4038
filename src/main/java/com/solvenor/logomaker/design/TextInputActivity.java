/*
 * Shows a text field, prefilled from the launching intent when it carries text, and returns the
 * entered text as the result when the user applies it. Empty text is refused with a toast. The
 * bottom padding follows the keyboard so the field stays visible above it.
 */
package com.solvenor.logomaker.design;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.databinding.ActivityTextInputBinding;

public class TextInputActivity extends BaseActivity {
    public static final String KEY_TEXT = "key_text";
    private ActivityTextInputBinding binding;

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.input_text);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    protected void handleInsets(View v, @NonNull WindowInsetsCompat insets) {
        // Bottom padding is the larger of the system bar and keyboard insets: with a 48-pixel bar
        // and a 900-pixel keyboard it is 900, and when the keyboard is hidden its inset is 0, so
        // the bar inset is used.
        Insets inset = insets.getInsets(
                WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
        v.setPadding(inset.left, inset.top, inset.right, Math.max((inset.bottom), imeInsets.bottom));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTextInputBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupToolbar();
        // Prefills only when the extra is present; otherwise the field starts empty.
        if (getIntent().hasExtra(KEY_TEXT)) {
            binding.editText.setText(getIntent().getStringExtra(KEY_TEXT));
        }
        // Focuses the field on open so typing can start right away.
        binding.editText.requestFocus();
        binding.editText.performClick();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_text_input, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.item_apply) {
            // isEmpty checks only the length, so text made of spaces alone is accepted.
            if (binding.editText.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.lb_please_input_text), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra(KEY_TEXT, binding.editText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (itemId == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        // Returns true for every item, including ones not matched above.
        return true;
    }
}
