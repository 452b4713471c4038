package com.solvenor.logomaker.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class GraphicsUtils {

    /**
     * The grey and white checkerboard drawn behind transparent designs.
     */
    public static Bitmap createBlackWhiteBackground(int width, int height, int cellSize) {
        width = Math.max(1, width);
        height = Math.max(1, height);
        cellSize = Math.max(1, cellSize);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        for (int y = 0; y < height; y += cellSize) {
            for (int x = (y / cellSize) % 2 * cellSize; x < width; x += 2 * cellSize) {
                canvas.drawRect(x, y, x + cellSize, y + cellSize, paint);
            }
        }
        return bitmap;
    }

    /**
     * Scales the bitmap down so that its longer side is at most maxSize; null when there is none.
     */
    public static Bitmap scaledBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSize) {
            return bitmap;
        }
        float scale = (float) maxSize / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public static float convertDpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
