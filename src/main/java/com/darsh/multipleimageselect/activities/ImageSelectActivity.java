/*
 * Shows the files of one album. loadImages fills the images list from queryMedia and hands it to
 * ImageAdapter. A tap uses its position to take an Image from that list and passes it to
 * BaseSelectActivity.pick, which adds it to the shared selection. Picks, and removals from the
 * selection strip, both end in onSelectionChanged, which has the adapter redraw that image. A
 * camera photo reloads the list.
 */
package com.darsh.multipleimageselect.activities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.darsh.multipleimageselect.adapters.ImageAdapter;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one album (the "album" extra), newest first, after the camera tile; a tap adds
 * the image to the selection once more.
 */
public class ImageSelectActivity extends BaseSelectActivity implements ImageAdapter.OnImageClickListener {
    private ImageAdapter imageAdapter;
    /**
     * onImageClick indexes this list by adapter position, so it must stay in the order it was
     * given to the adapter.
     */
    private final List<Image> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageAdapter = new ImageAdapter(this);
        imageAdapter.setOnImageClickListener(this);
        recyclerView.setAdapter(imageAdapter);
        loadImages();
    }

    private void loadImages() {
        images.clear();
        // With no "album" extra this passes null, which queryMedia treats as every file of the
        // type.
        try (Cursor cursor = queryMedia(getIntent().getStringExtra("album"))) {
            while (cursor != null && cursor.moveToNext()) {
                // Rows from the store start unselected; only a camera photo is built with
                // isSelected true, in BaseSelectActivity.
                images.add(new Image(cursor.getLong(0), cursor.getString(1), mediaPath(cursor.getLong(0)), false));
            }
        }
        imageAdapter.setImages(images);
    }

    @Override
    public void onCameraClick() {
        ImageSelectActivityPermissionsDispatcher.takePhotoWithPermissionCheck(this);
    }

    void takePhoto() {
        capture();
    }

    @Override
    protected void onPhotoTaken() {
        loadImages();
    }

    @Override
    public void onImageClick(int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            pick(images.get(position));
        }
    }

    @Override
    protected void onSelectionChanged(Image image) {
        // This is reached after a pick and after a removal from the strip; removal passes the
        // image taken out of the cache.
        imageAdapter.notifyImage(image);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ImageSelectActivityPermissionsDispatcher.onTakePhotoPermissionResult(this, requestCode, grantResults);
    }
}
