/*
 * Shows a saved image whose path arrives in the launching intent, drawn over a generated
 * checkerboard so transparent areas stay visible, and offers home, share and back actions from the
 * toolbar. onCreate inflates the view binding, sets up the toolbar and grid before loading the
 * preview, and shows a rating dialog until the user has rated. Home and back both pass through the
 * interstitial ad helper, whose callback does the actual navigation. Sharing copies the image into
 * the cache directory and sends it through a FileProvider URI, with mIsSharing blocking repeat
 * taps until onResume or a failed step clears it.
 */
package com.solvenor.logomaker.mydesign;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import com.lanbenix.tormezo.InterstitialUtil;
import com.lanbenix.ratemodule.RateDialog;
import com.bumptech.glide.Glide;
import com.solvenor.logomaker.App;
import com.solvenor.logomaker.MainMenuActivity;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.databinding.ActivityLogoDetailsBinding;
import com.solvenor.logomaker.utils.GraphicsUtils;
import com.solvenor.logomaker.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;

public class LogoDetailsActivity extends BaseActivity {

    public static final String KEY_GO_HOME = "key_go_home";
    private String mFilePath;
    private ActivityLogoDetailsBinding binding;
    /**
     * True from the start of share until the user returns in onResume or a share step bails out; a
     * second share call is ignored meanwhile.
     */
    private boolean mIsSharing = false;

    /**
     * Returns quietly when there is no intent or the path is missing or empty, leaving the preview
     * blank; mFilePath keeps any non-empty path even when the file does not exist, so share checks
     * existence again itself.
     */
    private void initFromExtra() {
        try {
            if (getIntent() == null) {
                return;
            }
            mFilePath = getIntent().getStringExtra("key_media_path");
            if (mFilePath == null || mFilePath.isEmpty()) {
                return;
            }
            File file = new File(mFilePath);
            if (file.exists()) {
                Glide.with(this).load(file).into(binding.imagePreview);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWidget() {
        setSupportActionBar(binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.my_creation);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
        // The listener is never removed, so the checkerboard bitmap is rebuilt on every layout
        // pass at the view's current size.
        binding.imageTransparentGrid.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    // Ten density-independent pixels per cell, e.g. density 3.0 gives 30-pixel
                    // squares.
                    int gridSize = (int) (10 * getResources().getDisplayMetrics().density);
                    Bitmap bitmap = GraphicsUtils.createBlackWhiteBackground(binding.imageTransparentGrid.getWidth(), binding.imageTransparentGrid.getHeight(), gridSize);
                    binding.imageTransparentGrid.setImageBitmap(bitmap);
                });
    }

    private void onHomeClick() {
        InterstitialUtil.getInstance().showInterstitialAd(this, () -> {
            Intent intent = new Intent(LogoDetailsActivity.this, MainMenuActivity.class);
            // NEW_TASK with CLEAR_TASK leaves the main menu as the only activity in a fresh task,
            // so back from there cannot return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }

    private void showFeedback() {
        RateDialog.Companion
                .with(this, "com.solvenor.add.watermark", () -> {
                    App.skipNextAppOpen();
                    SharedPreferencesUtils.getInstance(this).putRated(true);
                    return Unit.INSTANCE;
                })
                .showDialog();
    }

    private void toApp(String pk) {
        Uri uri = Uri.parse("market://details?id=" + pk);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        goToMarket.setPackage("com.android.vending");
        App.skipNextAppOpen();
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pk)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initWidget and initFromExtra, since both reach its views.
        binding = ActivityLogoDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initWidget();
        initFromExtra();
        if (!SharedPreferencesUtils.getInstance(this).getRated()) {
            showFeedback();
        }

        // Tied to this activity's lifecycle, so the callback is dropped when it is destroyed; back
        // waits for the ad flow before finishing.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                InterstitialUtil.getInstance().showInterstitialAd(LogoDetailsActivity.this, () -> {
                    finish();
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_creation_result, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_home) {
            onHomeClick();
        } else if (id == R.id.item_share) {
            share(mFilePath);
        } else if (id == android.R.id.home) {
            // Sends the toolbar arrow through the same ad-then-finish callback as the system back
            // gesture.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the share chooser lands here, which re-enables sharing.
        mIsSharing = false;
    }

    public void share(String filePath) {
        if (mIsSharing || filePath == null) {
            return;
        }
        mIsSharing = true;
        File selectedFile = new File(filePath);
        if (!selectedFile.exists()) {
            mIsSharing = false;
            return;
        }
        // A directory path is taken to hold the image under the name watermark.png.
        if (selectedFile.isDirectory()) {
            selectedFile = new File(selectedFile, "watermark.png");
        }
        if (!selectedFile.exists()) {
            mIsSharing = false;
            return;
        }

        // Copy the file into the cache directory and share the copy
        File cacheFile = new File(getCacheDir(), "share_watermark.png");
        try (InputStream in = new FileInputStream(selectedFile);
             OutputStream out = new FileOutputStream(cacheFile)) {
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of stream; the loop also stops on a zero-length read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mIsSharing = false;
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        // Lets the receiving app open the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this,
                "com.solvenor.add.watermark.provider", cacheFile));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.a_photo));
        intent.putExtra(Intent.EXTRA_TEXT, "Photo made by\n https://play.google.com/store/apps/details?id=com.solvenor.add.watermark");

        // Null means no installed app accepts an image/png send, so the flag is cleared to allow
        // another attempt.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Leaving for the chooser would otherwise trigger an app-open ad on return.
            App.skipNextAppOpen();
            startActivity(Intent.createChooser(intent, getString(R.string.share_with)));
        } else {
            mIsSharing = false;
        }
    }
}
