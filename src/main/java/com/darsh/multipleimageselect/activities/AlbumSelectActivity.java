/*
 * Lists the device's media of the chosen type grouped by album. loadAlbums walks the cursor from
 * queryMedia(null), which holds every matching file newest first, and keeps the first path seen
 * for each bucket name as that album's cover. Layout, selection strip and camera come from
 * BaseSelectActivity. After a camera photo is stored and picked, onPhotoTaken runs loadAlbums
 * again so that a new bucket or a newer cover shows up.
 */
package com.darsh.multipleimageselect.activities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.darsh.multipleimageselect.adapters.AlbumAdapter;
import com.darsh.multipleimageselect.helpers.ImagesCache;
import com.darsh.multipleimageselect.models.Album;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The first selection screen: the camera tile, then one tile per album (a media store bucket,
 * shown by its newest file). It starts a new selection; a subclass opens an album in onAlbumClick.
 */
public class AlbumSelectActivity extends BaseSelectActivity implements AlbumAdapter.OnAlbumClickListener {
    private AlbumAdapter albumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start empties the shared selection; a screen recreated with saved state
        // keeps what was already picked.
        if (savedInstanceState == null) {
            ImagesCache.getInstance().getImages().clear();
        }
        albumAdapter = new AlbumAdapter(this);
        albumAdapter.setOnAlbumClickListener(this);
        recyclerView.setAdapter(albumAdapter);
        loadAlbums();
    }

    private void loadAlbums() {
        // Insertion order is kept, so albums appear in the order of their newest file, with the
        // album holding the newest file first.
        Map<String, String> covers = new LinkedHashMap<>();
        try (Cursor cursor = queryMedia(null)) {
            // A null cursor skips the loop and leaves an empty album list; try-with-resources does
            // not close a null resource.
            while (cursor != null && cursor.moveToNext()) {
                // Index 2 is the bucket name and index 0 the _id, following the projection order
                // in queryMedia.
                String bucket = cursor.getString(2);
                // Rows without a bucket are dropped, and containsKey keeps only the first, newest
                // row: rows Camera id 9, Camera id 4, Screenshots id 7 give Camera with file 9 and
                // Screenshots with file 7.
                if (bucket != null && !covers.containsKey(bucket)) {
                    covers.put(bucket, mediaPath(cursor.getLong(0)));
                }
            }
        }
        List<Album> albums = new ArrayList<>();
        for (Map.Entry<String, String> entry : covers.entrySet()) {
            albums.add(new Album(entry.getKey(), entry.getValue()));
        }
        albumAdapter.setAlbums(albums);
    }

    @Override
    public void onCameraClick() {
        // The camera is opened through the dispatcher's permission check rather than by calling
        // capture directly.
        AlbumSelectActivityPermissionsDispatcher.openCameraWithPermissionCheck(this);
    }

    void openCamera() {
        capture();
    }

    @Override
    protected void onPhotoTaken() {
        loadAlbums();
    }

    @Override
    public void onAlbumClick(String bucketName) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result must reach the dispatcher, or the pending camera request never
        // continues.
        AlbumSelectActivityPermissionsDispatcher.onOpenCameraPermissionResult(this, requestCode, grantResults);
    }
}
