/*
 * Gets an image from the camera or the system photo picker, lets the user crop it with a rectangle
 * or oval and an optional fixed aspect ratio, and passes the result back through a shared bitmap
 * cache rather than the result intent. The "pick_method" extra chooses the source. With 1, the
 * default, the camera path goes through the permission dispatcher, writes to a temp file in the
 * app's pictures folder and loads that file into the crop view on return. With 0, the image-only
 * photo picker is launched. The temp path is saved across recreation so the result can still be
 * loaded and the camera is not launched twice. Back, cancelled picks and failed crops finish with
 * RESULT_CANCELED.
 */
package com.solvenor.logomaker.design;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.adapter.CropperRatioViewAdapter;
import com.solvenor.logomaker.adapter.RatioType;
import com.solvenor.logomaker.base.BaseActivity;
import com.solvenor.logomaker.databinding.ActivityArtImagePickerBinding;
import com.solvenor.logomaker.listener.CropperRatioListener;
import com.solvenor.logomaker.utils.Cache;
import com.solvenor.logomaker.utils.GraphicsUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ArtImagePickerActivity extends BaseActivity implements CropperRatioListener, View.OnClickListener {
    /**
     * Upper bound on width and height passed to getCroppedImage.
     */
    private static final int CROP_RESULT_IMAGE_MAX_SIZE = 1500;
    /**
     * Cache key for the final bitmap; after RESULT_OK the caller reads it from Cache's bitmap
     * cache, since the result intent is empty.
     */
    public static final String KEY_CROPPED_BITMAP = "key_cropped_bitmap";
    /**
     * Request code for the camera chooser started with startActivityForResult and matched in
     * onActivityResult.
     */
    private static final int RC_TAKE_PHOTO_FROM_CAMERA = 1;
    private static final String KEY_CURRENT_PHOTO_PATH = "key_current_photo_path";
    CropperRatioViewAdapter ratioAdapter;
    /**
     * Absolute path of the temp file the camera writes to; set by createImageFile, restored in
     * onCreate and read in onActivityResult.
     */
    private String mCurrentPhotoPath;
    private ActivityArtImagePickerBinding binding;
    private Bitmap cropBitmap = null;

    /**
     * Whatever the settings screen returns, the permission is checked again, which ends in the
     * camera or in onCameraPermissionDenied.
     */
    private final ActivityResultLauncher<Intent> settingLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            ArtImagePickerActivityPermissionsDispatcher.checkCameraPermissionAndTakePhoto(ArtImagePickerActivity.this);
                        }
                    });

    private final ActivityResultLauncher<PickVisualMediaRequest> pickMedia =
            registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
                // A null uri means the picker was closed without a choice, so the activity ends
                // cancelled.
                if (uri != null) {
                    binding.cropView.setImageUriAsync(uri);
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

    private void applyCropImage() {
        // The crop is limited to 1500 px on each side; a null crop ends the activity cancelled.
        Bitmap croppedBitmapOriginal = binding.cropView.getCroppedImage(CROP_RESULT_IMAGE_MAX_SIZE, CROP_RESULT_IMAGE_MAX_SIZE);
        if (croppedBitmapOriginal == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap resultBitmap;
        // With the oval shape the rectangular crop is turned into an oval bitmap; the rectangle
        // shape uses the crop as it is.
        if (binding.cropView.getCropShape() == CropImageView.CropShape.OVAL) {
            resultBitmap = CropImage.INSTANCE.toOvalBitmap(croppedBitmapOriginal);
            if (resultBitmap == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        } else {
            resultBitmap = croppedBitmapOriginal;
        }
        // The bitmap passes through GraphicsUtils.scaledBitmap with 1024 before it is cached; a
        // null result ends cancelled.
        Bitmap result = GraphicsUtils.scaledBitmap(resultBitmap, 1024);
        if (result == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The bitmap goes through the shared cache, not the intent, so the caller must read it
        // under KEY_CROPPED_BITMAP.
        Cache.getInstance().getBitmapCache().put(KEY_CROPPED_BITMAP, result);
        setResult(RESULT_OK);
        finish();
    }

    private File createImageFile() throws IOException {
        // The prefix is "JPEG_" plus the current time in yyyyMMdd_HHmmss form; createTempFile adds
        // extra characters and ".jpg" so names stay distinct.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
        // The path is recorded before returning so onActivityResult can open the file once the
        // camera has written it.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void init() {
        ratioAdapter = new CropperRatioViewAdapter(this);
    }

    private void initWidget() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvRatio.setLayoutManager(layoutManager);
        binding.rvRatio.setAdapter(ratioAdapter);
        binding.imgApply.setOnClickListener(this);
        binding.imgCancel.setOnClickListener(this);
        binding.tvRectangle.setOnClickListener(this);
        binding.tvOval.setOnClickListener(this);
        // Rectangle is the starting shape, which also sets the matching label colours.
        setCropShape(CropImageView.CropShape.RECTANGLE);

        // 0 picks from the gallery, 1 takes a photo with the camera
        int pickMode = getIntent().getIntExtra("pick_method", 1);
        switch (pickMode) {
            case 1: {
                // Goes through the dispatcher rather than takePhotoWithCamera, so the CAMERA
                // permission is checked or requested first. A restored photo path means the
                // camera was already launched before the activity was recreated.
                if (mCurrentPhotoPath == null) {
                    ArtImagePickerActivityPermissionsDispatcher.checkCameraPermissionAndTakePhoto(ArtImagePickerActivity.this);
                }
                break;
            }
            case 0: {
                // The picker is limited to images; its result arrives in the pickMedia callback.
                pickMedia.launch(new PickVisualMediaRequest.Builder()
                        .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                        .build()
                );
                break;
            }
        }
    }

    private void setCropShape(CropImageView.CropShape cropShape) {
        // The selected shape's label turns accent-coloured and the other turns black.
        binding.cropView.setCropShape(cropShape);
        switch (cropShape) {
            case RECTANGLE: {
                binding.tvRectangle.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                binding.tvOval.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                break;
            }
            case OVAL: {
                binding.tvOval.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                binding.tvRectangle.setTextColor(ContextCompat.getColor(this, android.R.color.black));
                break;
            }
        }
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.crop_image);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled here; the picker and settings results come through
        // their launchers.
        switch (requestCode) {
            case RC_TAKE_PHOTO_FROM_CAMERA: {
                if (resultCode == RESULT_OK) {
                    // The camera received a FileProvider URI, while the crop view reads the same
                    // file through a plain file URI.
                    binding.cropView.setImageUriAsync(Uri.fromFile(new File(mCurrentPhotoPath)));
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgApply: {
                applyCropImage();
                break;
            }
            case R.id.imgCancel: {
                // Goes through the back dispatcher, so the callback registered in onCreate
                // finishes with RESULT_CANCELED.
                getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case R.id.tvRectangle: {
                setCropShape(CropImageView.CropShape.RECTANGLE);
                break;
            }
            case R.id.tvOval: {
                setCropShape(CropImageView.CropShape.OVAL);
                break;
            }
        }
    }

    /**
     * Resets the crop view's layout size after a configuration change.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup.LayoutParams params = binding.cropView.getLayoutParams();
        // Reapplying the params with width MATCH_PARENT and height 0 makes the crop view lay out
        // again.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = 0;
        binding.cropView.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityArtImagePickerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (savedInstanceState != null) {
            // Restored before initWidget so a camera capture already in progress is not started a
            // second time.
            mCurrentPhotoPath = savedInstanceState.getString(KEY_CURRENT_PHOTO_PATH);
        }
        setupToolbar();
        init();
        initWidget();

        // Back, Up and the Cancel button all end here with RESULT_CANCELED, and no crop is made.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the camera result can still be loaded if the activity is recreated while the
        // camera app is open.
        outState.putString(KEY_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
        }
        return true;
    }

    @Override
    public void onRatioSelect(int position) {
        // Position 0 frees the aspect ratio; other positions fix the crop box to the entry's X:Y,
        // for example x 16 and y 9 gives a 16:9 box.
        if (position == 0) {
            binding.cropView.setFixedAspectRatio(false);
        } else {
            RatioType ratioType = ratioAdapter.getItemAt(position);
            binding.cropView.setAspectRatio(ratioType.getX(), ratioType.getY());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the dispatcher, which acts only on its own request code.
        ArtImagePickerActivityPermissionsDispatcher.handleCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Non-cancelable dialog: Settings opens this package's app details page through
     * settingLauncher, and Cancel finishes without calling setResult, so the caller gets the
     * default RESULT_CANCELED.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_settings)
                .setCancelable(false)
                .setMessage(R.string.camera_permission_is_required)
                .setPositiveButton(R.string.permission_settings, (dialog, which) -> {
                    Intent intent =
                            new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    settingLauncher.launch(intent);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .show();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void takePhotoWithCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                // A failed temp file ends the activity cancelled before the camera is started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.solvenor.add.watermark.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Shown in a chooser; the result returns under RC_TAKE_PHOTO_FROM_CAMERA.
                startActivityForResult(Intent.createChooser(takePictureIntent, getResources().getString(R.string.select_source)), RC_TAKE_PHOTO_FROM_CAMERA);
            }
        }
    }
}
