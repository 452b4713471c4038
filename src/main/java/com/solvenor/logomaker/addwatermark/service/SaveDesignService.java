/*
 * Runs a background batch that renders each cached watermark document onto its source image and
 * writes the result as a JPEG into a public Pictures subfolder. An ACTION_START_SERVICE intent
 * captures the editor dimensions and the target folder, then startSave takes a snapshot of the
 * documents and processes them one at a time on a single worker thread. Each step reports to the
 * UI through local broadcasts (action_start, action_update, action_done, action_failed,
 * action_finish), and the saved paths collected in resultPaths travel with the final one. A
 * progress notification appears only after a separate ACTION_SHOW_NOTIFY intent, and only then
 * does a completion notification follow.
 */
package com.solvenor.logomaker.addwatermark.service;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solvenor.logomaker.App;
import com.solvenor.logomaker.R;
import com.solvenor.logomaker.addwatermark.model.ExtWmDocument;
import com.solvenor.logomaker.common.Constants;
import com.solvenor.logomaker.addwatermark.save.SaveUtils;
import com.solvenor.logomaker.model.watermarkfile.SavedWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.TemplateWatermarkFile;
import com.solvenor.logomaker.model.watermarkfile.WatermarkFile;
import com.solvenor.logomaker.mydesign.MyAlbumActivity;
import com.solvenor.logomaker.utils.AppUtil;
import com.solvenor.logomaker.utils.Cache;
import com.solvenor.logomaker.utils.DateTimeUtils;
import com.solvenor.logomaker.utils.InternalFileUtils;
import com.solvenor.logomaker.utils.LogEventUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaveDesignService extends Service {
    private static final String TAG = SaveDesignService.class.getName();
    /**
     * A private copy of the cached documents taken in startSave, so later changes to the cache
     * don't affect the running batch.
     */
    private List<ExtWmDocument> documentList;
    public static final String ACTION_START_SERVICE = "START_SERVICE";
    public static final String ACTION_SHOW_NOTIFY = "SHOW_NOTIFY";
    public static final String ACTION_SAVE_VIDEO = "SAVE_VIDEO";
    private NotificationCompat.Builder builder;
    /**
     * Absolute paths of the files saved in this run. The worker thread fills it, and finishSave
     * hands a copy to the finish broadcast.
     */
    private final List<String> resultPaths = new ArrayList<>();
    public static final String KEY_SAVE_PATH = "save_path";
    public static final String KEY_VIDEO_PATH = "video_path";
    public static final String KEY_EDITOR_W = "editor_w";
    public static final String KEY_EDITOR_H = "editor_h";
    public static final String KEY_EDITOR_RATIO = "editor_ratio";
    /**
     * Editor bounds used to size documents that were never opened in the editor. They default to
     * 720 x 720 with ratio 1 when the intent leaves them out.
     */
    private int editorW, editorH;
    private float editorRatio;

    /**
     * total is the size of the batch. current counts only successful saves, so after a failure it
     * trails the loop index.
     */
    private int total;
    private int current;
    private boolean cancel;
    /**
     * Volatile because the main thread sets it and the worker thread reads it in onUpdate and
     * showFinishNotification.
     */
    private volatile boolean showNotification = false;
    /**
     * Keeps finishSave from broadcasting and notifying more than once per run. startSave resets it
     * to false.
     */
    private boolean isFinished = false;
    private String savePath;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                // Reads every parameter before startSave, because the worker thread reads these
                // fields while it renders.
                case ACTION_START_SERVICE:
                    LogEventUtil.logEvent(this, "START_SERVICE");
                    editorW = intent.getIntExtra(KEY_EDITOR_W, 720);
                    editorH = intent.getIntExtra(KEY_EDITOR_H, 720);
                    editorRatio = intent.getFloatExtra(KEY_EDITOR_RATIO, 1);
                    savePath = intent.getStringExtra(KEY_SAVE_PATH);
                    startSave();
                    break;
                // Only the first request builds the progress notification. Later requests are
                // ignored until the service instance goes away.
                case ACTION_SHOW_NOTIFY:
                    if (!showNotification) {
                        LogEventUtil.logEvent(this, "SHOW_NOTIFY");
                        showNotification();
                        showNotification = true;
                    }
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void finishSave() {
        // The event is logged even on a repeated call, because the logging comes before the guard.
        LogEventUtil.logEvent(this, "finish_save");
        if (isFinished) {
            return;
        }
        isFinished = true;
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Removes the progress notification (id 1). The completion notification uses id 2, so it
        // is not removed by this.
        notificationManagerCompat.cancel(1);
        stopSelf();
        Intent intent = new Intent();
        intent.setAction("action_finish");
        // A copy is sent so the broadcast carries a fixed list of the paths saved up to this
        // point.
        intent.putStringArrayListExtra("result_path", new ArrayList<>(resultPaths));

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        showFinishNotification();
    }

    private void startSave() {
        // Takes a snapshot of the documents and resets all per-run state before the worker starts.
        documentList = new ArrayList<>(Cache.getInstance().getDocuments());
        resultPaths.clear();
        total = documentList.size();
        current = 0;
        cancel = false;
        isFinished = false;
        // A single thread processes the documents strictly in order. shutdown right after submit
        // lets the queued task finish but accepts no further work.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
                    int i = 0;
                    for (ExtWmDocument document : documentList) {
                        // action_start is broadcast for the current index before the cancel check,
                        // so the UI sees a start even for the item where the loop stops.
                        onStartTask(i, total);
                        if (cancel) {
                            break;
                        }

                        try {
                            // Blocks this worker thread until Glide has decoded the full source
                            // image. For that reason this code must not run on the main thread.
                            Bitmap bitmap = Glide.with(this)
                                    .asBitmap()
                                    .load(document.image.path)
                                    .submit()
                                    .get();

                            // Fits the image's aspect ratio inside the editor bounds. Example with
                            // bounds 720 x 720 and ratio 1: a 1920x1080 image has a ratio of about
                            // 1.78, which is greater than 1, so it gets width 720 and height
                            // (int)(720 / 1.78) = 405. A 1080x1920 image has a ratio of 0.5625, so
                            // it gets height 720 and width 405.
                            if (!document.wasOpenInEditor){
                                // calc editor size
                                float docRatio = bitmap.getWidth() * 1f / bitmap.getHeight();
                                if (docRatio > editorRatio) {
                                    document.editorWidth = editorW;
                                    document.editorHeight = (int) (document.editorWidth / docRatio);
                                } else {
                                    document.editorHeight = editorH;
                                    document.editorWidth = (int) (document.editorHeight * docRatio);
                                }
                            }
                            renderAndSaveDocument(document, bitmap, i);
                            // current is incremented only on success, so on the progress
                            // notification it counts saved images, not attempted ones.
                            onUpdate(++current);
                            onDoneTask(i);

                        } catch (ExecutionException | InterruptedException | RuntimeException e) {
                            onFailedTask(i);
                            e.printStackTrace();
                        }
                        i++;
                    }

                    // Runs once the loop ends, whether it completed or broke out on cancel, and
                    // sends every path saved up to that point.
                    finishSave();
                }
        );
        executor.shutdown();
    }

    private void renderAndSaveDocument(ExtWmDocument document, Bitmap baseBitmap, int i) throws ExecutionException, InterruptedException {
        WatermarkFile wmFile = document.wmFile;
        String fileName = document.image.name;
        // Removes everything from the first dot onward, so "beach.edit.png" becomes "beach". A
        // name without a dot stays as it is.
        if (fileName.indexOf('.') != -1) {
            fileName = fileName.substring(0, fileName.indexOf('.'));
        }
        Bitmap wmBitmap;
        File watermarkFile;
        // Template and saved watermark files keep their image as watermark.png inside their
        // directory. Any other kind loads its dir path directly as the image.
        if (wmFile instanceof TemplateWatermarkFile || wmFile instanceof SavedWatermarkFile) {
            if (!cancel) {
                // Loads the watermark scaled down to fit within MAX_WATERMARK_SIZE on both sides
                // while keeping its aspect ratio (CENTER_INSIDE).
                wmBitmap = Glide.with(this).asBitmap()
                        .apply(RequestOptions.overrideOf(Constants.MAX_WATERMARK_SIZE, Constants.MAX_WATERMARK_SIZE)
                                .downsample(DownsampleStrategy.CENTER_INSIDE))
                        .load(wmFile.dir.getPath() + "/watermark.png").submit().get();
                Bitmap finalBitmap = SaveUtils.getInstance(this).renderFromDocument(document, baseBitmap, wmBitmap);
                // The loop index prefix keeps names distinct when two images share a base name and
                // the timestamp string is the same.
                String saveName = i + "_" + fileName + "_watermark_" + DateTimeUtils.getInstance().getCurrentDateTimeString() + ".jpg";
                watermarkFile = saveImage(finalBitmap, saveName);

                // Asks the media scanner to index the new file so that gallery apps can show it.
                Intent intent = new Intent(
                        "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(watermarkFile));
                sendBroadcast(intent);
                // If saveImage returned null, getAbsolutePath throws here, and the
                // RuntimeException catch in startSave reports the document as failed.
                resultPaths.add(watermarkFile.getAbsolutePath());
            }
        } else {
            if (!cancel) {
                wmBitmap = Glide.with(this).asBitmap()
                        .apply(RequestOptions.overrideOf(Constants.MAX_WATERMARK_SIZE, Constants.MAX_WATERMARK_SIZE)
                                .downsample(DownsampleStrategy.CENTER_INSIDE))
                        .load(wmFile.dir.getPath()).submit().get();
                Bitmap finalBitmap = SaveUtils.getInstance(this).renderFromDocument(document, baseBitmap, wmBitmap);
                String saveName = i + "_" + fileName + "_watermark_" + DateTimeUtils.getInstance().getCurrentDateTimeString() + ".jpg";
                watermarkFile = saveImage(finalBitmap, saveName);

                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.fromFile(watermarkFile)));
                resultPaths.add(watermarkFile.getAbsolutePath());
            }
        }
    }

    private void onDoneTask(int i) {
        Intent intent = new Intent();
        intent.setAction("action_done");
        intent.putExtra("id", i);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void onFailedTask(int i) {
        Intent intent = new Intent();
        intent.setAction("action_failed");
        intent.putExtra("id", i);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void onStartTask(int current, int total) {
        Intent intent = new Intent();
        intent.setAction("action_start");
        intent.putExtra("total", total);
        intent.putExtra("id", current);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The progress bar uses the argument i, while the broadcast's id uses the current field.
     * startSave passes the same value for both.
     */
    private void onUpdate(int i) {
        Intent intent = new Intent();
        intent.setAction("action_update");
        intent.putExtra("total", total);
        intent.putExtra("id", current);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (showNotification) {
            // Converts the count into a percentage of 100. For example, i = 3 and total = 4 give
            // (int)(0.75 * 100) = 75.
            builder.setProgress(100, (int) (i * 1.0f / total * 100), false);
            builder.setContentText(
                    String.format(Locale.US, "%d / %d", current, total)
            );
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            // Updates are skipped silently when the notification permission is not granted, but
            // the local broadcast has already gone out.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationManagerCompat.notify(1, builder.build());
            }
        }
    }

    private void showNotification() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Stores the builder in a field so onUpdate can change its progress and text in place
        // under id 1.
        builder = new NotificationCompat.Builder(this, App.SAVE_CHANNEL_ID);
        builder.setContentTitle(getResources().getString(R.string.app_name))
                .setContentText(getResources().getString(R.string.saving))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setPriority(Notification.PRIORITY_HIGH);
        builder.setProgress(100, 0, false);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManagerCompat.notify(1, builder.build());
        }

    }

    private void showFinishNotification() {
        // Shown only if a progress notification was requested earlier, so a run nobody watched
        // from the notification stays silent.
        if (showNotification) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            // Replaces the shared builder. This is safe only because finishSave runs after the
            // last onUpdate.
            builder = new NotificationCompat.Builder(this, App.SAVE_CHANNEL_ID);

            Intent resultIntent = new Intent(this, MyAlbumActivity.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds MyAlbumActivity's parent activities to the back stack, so going back from the
            // album screen passes through them.
            stackBuilder.addNextIntentWithParentStack(resultIntent);
            // From Android S on, a PendingIntent must declare whether it is mutable, so
            // FLAG_IMMUTABLE is added there.
            int flag = AppUtil.isAndroid_S_AndAbove() ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, flag);

            builder.setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.applY_watermark_finish))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setOnlyAlertOnce(true)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .addAction(R.drawable.ic_folder_open_white_36dp, getResources().getString(R.string.view), pendingIntent);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                notificationManagerCompat.notify(2, builder.build());
            }
        }
    }

    private File saveImage(Bitmap bitmap, String saveName) {
        // From Android Q on, the image goes through MediaStore under Pictures/savePath. Older
        // versions write the file directly into the public Pictures directory.
        if (AppUtil.isAndroid_Q_AndAbove()) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, saveName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + savePath);
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // If the stream cannot be opened, the IOException path returns null. A null bitmap
            // also returns null, and in that case the MediaStore row has already been inserted.
            try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    // The returned File only rebuilds the path under the public Pictures
                    // directory. Nothing on this branch writes to or checks that File itself.
                    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), savePath + File.separator + saveName);
                }
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File dir = new File(pictures, savePath);
            // mkdir creates only the last directory level, so a savePath that contains separators
            // needs its parent folders to exist already.
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdir();
            }
            File imageFile = new File(dir, saveName);
            try {
                InternalFileUtils.getInstance(this).saveBitmapToJPEGFile(imageFile, bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // imageFile is returned only when the write succeeded; a failed write gives null.
            return imageFile;
        }
    }
}
