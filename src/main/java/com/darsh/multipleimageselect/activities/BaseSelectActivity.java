package com.darsh.multipleimageselect.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.darsh.multipleimageselect.R;
import com.darsh.multipleimageselect.adapters.SelectedImageAdapter;
import com.darsh.multipleimageselect.helpers.ImagesCache;
import com.darsh.multipleimageselect.models.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * What the album and image selection screens share: a grid (camera tile first) of the media store's
 * files of one media type (the "type" extra), the strip of the images picked so far (kept in
 * ImagesCache) with a delete button on each, the camera, and Done, which hands the picked images
 * back as the result (extra "images").
 */
public abstract class BaseSelectActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGES = "images";
    private static final int REQUEST_CAPTURE = 3000;
    protected RecyclerView recyclerView;
    private SelectedImageAdapter selectedImageAdapter;
    private Uri photoUri;
    private String photoName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView selectedView = findViewById(R.id.recyclerViewSelected);
        selectedView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        selectedImageAdapter = new SelectedImageAdapter(this);
        selectedImageAdapter.setOnClickDelImageListener(position -> {
            if (position >= 0) {
                Image image = ImagesCache.getInstance().getImages().remove(position);
                selectedImageAdapter.remove(position);
                onSelectionChanged(image);
            }
        });
        selectedView.setAdapter(selectedImageAdapter);
        findViewById(R.id.btnDone).setOnClickListener(v -> returnImages(new Intent()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The other selection screen may have changed the selection meanwhile.
        List<String> paths = new ArrayList<>();
        for (Image image : ImagesCache.getInstance().getImages()) {
            paths.add(image.path);
        }
        selectedImageAdapter.setImages(paths);
    }

    /** Whether one more image may be picked. */
    protected boolean I() {
        return true;
    }

    /** The media type listed: the "type" extra, images unless told. */
    protected int getMediaType() {
        return getIntent().getIntExtra("type", MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
    }

    /** One more image was asked for while I() refuses it. */
    protected void onPickRefused() {
    }

    /** Adds the image to the selection when I() allows it, else calls onPickRefused(). */
    protected void pick(Image image) {
        if (I()) {
            ImagesCache.getInstance().getImages().add(image);
            selectedImageAdapter.addImage(image.path);
            onSelectionChanged(image);
        } else {
            onPickRefused();
        }
    }

    protected void onSelectionChanged(Image image) {
    }

    /** Called once a photo taken with the camera is in the media store and picked. */
    protected void onPhotoTaken() {
    }

    /** Files of type getMediaType(), newest first, of one album (bucket) or, with null, of all: _id, name, bucket. */
    protected Cursor queryMedia(@Nullable String album) {
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + " = ?";
        String[] args = {String.valueOf(getMediaType())};
        if (album != null) {
            selection += " AND " + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " = ?";
            args = new String[]{args[0], album};
        }
        return getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME},
                selection, args, MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }

    protected static String mediaPath(long id) {
        return Uri.withAppendedPath(MediaStore.Files.getContentUri("external"), String.valueOf(id)).toString();
    }

    /** Has the camera app take a photo into a new media store image. */
    protected void capture() {
        photoName = "IMG_" + System.currentTimeMillis() + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, photoName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), REQUEST_CAPTURE);
    }

    /** Hands the selection back to the caller and closes. */
    protected void returnImages(Intent data) {
        data.putParcelableArrayListExtra(EXTRA_IMAGES, new ArrayList<>(ImagesCache.getInstance().getImages()));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && photoUri != null) {
            if (resultCode == RESULT_OK) {
                long id = Long.parseLong(photoUri.getLastPathSegment());
                pick(new Image(id, photoName, mediaPath(id), true));
                onPhotoTaken();
            } else {
                // No photo was taken: drop the empty item made for it.
                getContentResolver().delete(photoUri, null, null);
            }
            photoUri = null;
        } else if (resultCode == RESULT_OK && data != null && data.hasExtra(EXTRA_IMAGES)) {
            // A selection screen started from this one finished with Done.
            returnImages(data);
        }
    }
}
