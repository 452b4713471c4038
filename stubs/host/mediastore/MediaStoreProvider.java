/*
 * Stand-in for Android's system media provider (authority "media"), which Robolectric does not
 * have. It keeps an SQLite index of the media files and the files themselves under the emulated
 * external storage, so that what one job saves through MediaStore the next one lists. It serves
 * only what the app uses: insert (DISPLAY_NAME, MIME_TYPE, RELATIVE_PATH, IS_PENDING or DATA),
 * query (any projection, selection and order over the columns below), update, delete (row and
 * file) and openFile, on content://media/<volume>/{images,video,audio}/media[/id] and
 * content://media/<volume>/file[/id]; content://media/<volume>/images/thumbnails answers queries
 * (empty: no thumbnails are made). A media file written by path under the shared storage root gets
 * its row when a collection is queried. Register it with MediaStoreProvider.install(context).
 */
package host.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteDatabase db;

    /**
     * Creates the provider and registers it for the "media" authority in Robolectric's resolver.
     */
    public static MediaStoreProvider install(Context context) {
        MediaStoreProvider provider = new MediaStoreProvider();
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        info.exported = true;
        provider.attachInfo(context, info);
        try {
            Class.forName("org.robolectric.shadows.ShadowContentResolver")
                    .getMethod("registerProviderInternal", String.class, ContentProvider.class)
                    .invoke(null, MediaStore.AUTHORITY, provider);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the media provider stand-in runs under Robolectric only", e);
        }
        return provider;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " _display_name TEXT, title TEXT, mime_type TEXT, relative_path TEXT,"
                + " bucket_display_name TEXT, bucket_id INTEGER, volume_name TEXT DEFAULT 'external_primary',"
                + " is_pending INTEGER DEFAULT 0, media_type INTEGER DEFAULT 0, date_added INTEGER,"
                + " date_modified INTEGER, datetaken INTEGER, _size INTEGER DEFAULT 0,"
                + " duration INTEGER, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0)");
        // Images.Thumbnails: no thumbnails are made here, so it stays empty and a reader opens the image.
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, image_id INTEGER, kind INTEGER,"
                + " width INTEGER, height INTEGER)");
        return true;
    }

    /**
     * The shared storage root that the public folders (Pictures, Movies) are in; under Robolectric
     * this is not Environment.getExternalStorageDirectory().
     */
    private static File storageRoot() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
    }

    /** media_type of a collection: images 1, audio 2, video 3; -1 for the file collection. */
    private static int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        switch (kind) {
            case "images":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "audio":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            case "video":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case "file":
                return -1;
            default:
                throw new IllegalArgumentException("unknown media uri " + uri);
        }
    }

    /** The row id of an item uri, or -1 for a collection. */
    private static long itemId(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int idIndex = "file".equals(segments.get(1)) ? 2 : 3;
        return segments.size() > idIndex ? Long.parseLong(segments.get(idIndex)) : -1;
    }

    /** The uri's own condition, followed by the caller's selection. */
    private static String where(Uri uri, String selection, boolean hidePending) {
        List<String> parts = new ArrayList<>();
        int type = mediaType(uri);
        if (type >= 0) {
            parts.add("media_type=" + type);
        }
        long id = itemId(uri);
        if (id >= 0) {
            parts.add("_id=" + id);
        } else if (hidePending) {
            parts.add("is_pending=0");
        }
        if (!TextUtils.isEmpty(selection)) {
            parts.add("(" + selection + ")");
        }
        return TextUtils.join(" AND ", parts);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if ("thumbnails".equals(uri.getLastPathSegment())) {
            return db.query("thumbnails", projection, selection, selectionArgs, null, null, sortOrder);
        }
        if (itemId(uri) < 0) {
            indexFilesWrittenByPath(storageRoot());
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE);
        return builder.query(db, projection, where(uri, selection, true), selectionArgs,
                null, null, sortOrder);
    }

    /**
     * Like the system provider on Android 11 and later, gives a row to each image, video or audio
     * file that an app wrote by path under the shared storage root (apps' own Android/ folders
     * aside) and that has none yet.
     */
    private void indexFilesWrittenByPath(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (!new File(storageRoot(), "Android").equals(file)) {
                    indexFilesWrittenByPath(file);
                }
                continue;
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (mime == null || !(mime.startsWith("image/") || mime.startsWith("video/") || mime.startsWith("audio/"))) {
                continue;
            }
            try (Cursor c = db.query(TABLE, new String[]{"_id"}, "_data=?", new String[]{file.getAbsolutePath()}, null, null, null)) {
                if (c.moveToFirst()) {
                    continue;
                }
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            insert(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
        }
    }

    @Override
    public String getType(Uri uri) {
        long id = itemId(uri);
        if (id < 0) {
            return null;
        }
        try (Cursor c = db.query(TABLE, new String[]{"mime_type"}, "_id=" + id, null, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int type = mediaType(uri);
        ContentValues row = new ContentValues(values);
        File file;
        if (row.containsKey(MediaStore.MediaColumns.DATA)) {
            file = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        } else {
            String relativePath = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            if (relativePath == null) {
                relativePath = type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? Environment.DIRECTORY_MOVIES
                        : type == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO ? Environment.DIRECTORY_MUSIC
                        : type == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE ? Environment.DIRECTORY_PICTURES
                        : Environment.DIRECTORY_DOWNLOADS;
            }
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            file = uniqueFile(new File(storageRoot(), relativePath),
                    TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name);
        }
        File dir = file.getParentFile();
        try {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
            //noinspection ResultOfMethodCallIgnored
            file.createNewFile();
        } catch (IOException e) {
            return null;
        }
        String root = storageRoot().getAbsolutePath() + "/";
        String dirPath = dir.getAbsolutePath();
        String name = file.getName();
        if (!row.containsKey(MediaStore.MediaColumns.MIME_TYPE)) {
            row.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
        }
        String mime = row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        if (type < 0) {
            type = mime == null ? 0 : mime.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : mime.startsWith("video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    : mime.startsWith("audio/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO : 0;
        }
        long now = System.currentTimeMillis();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        row.put(MediaStore.MediaColumns.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put(MediaStore.MediaColumns.RELATIVE_PATH, dirPath.startsWith(root) ? dirPath.substring(root.length()) + "/" : dirPath + "/");
        row.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
        row.put(MediaStore.MediaColumns.BUCKET_ID, dirPath.toLowerCase().hashCode());
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        row.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000);
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000);
        row.put(MediaStore.MediaColumns.DATE_TAKEN, now);
        long id = db.insert(TABLE, null, row);
        if (id < 0) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    /** Like the system provider, "a.png" becomes "a (1).png" when the name is taken. */
    private static File uniqueFile(File dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, base + " (" + n + ")" + ext);
        }
        return file;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(TABLE, values, where(uri, selection, false), selectionArgs);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection, false);
        String[] args = selectionArgs == null || selectionArgs.length == 0 ? null : selectionArgs;
        try (Cursor c = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, where, args, null, null, null)) {
            while (c.moveToNext()) {
                //noinspection ResultOfMethodCallIgnored
                new File(c.getString(0)).delete();
            }
        }
        int count = db.delete(TABLE, where, args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        long id = itemId(uri);
        String path = null;
        try (Cursor c = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA}, "_id=" + id, null, null, null, null)) {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        }
        if (path == null) {
            throw new FileNotFoundException("no media item " + uri);
        }
        if (mode.contains("w")) {
            ContentValues modified = new ContentValues();
            modified.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
            db.update(TABLE, modified, "_id=" + id, null);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
