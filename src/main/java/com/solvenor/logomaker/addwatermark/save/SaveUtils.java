package com.solvenor.logomaker.addwatermark.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.solvenor.logomaker.addwatermark.model.ExtWmDocument;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

/**
 * Renders saved photos. The watermark is drawn by an editor of the size the document was edited
 * at (or fitted to), so the full-size photo shows it in FREE, TILE or CROSS mode where the editor
 * did, scaled to the photo.
 */
public class SaveUtils {
    private static SaveUtils sInstance;
    private final Context context;

    private SaveUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SaveUtils getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new SaveUtils(context);
        }
        return sInstance;
    }

    public Bitmap renderFromDocument(ExtWmDocument document, Bitmap base, Bitmap watermark) {
        int editorWidth = document.editorWidth > 0 ? document.editorWidth : base.getWidth();
        int editorHeight = document.editorHeight > 0 ? document.editorHeight : base.getHeight();
        StickerView editor = new StickerView(context);
        editor.measure(View.MeasureSpec.makeMeasureSpec(editorWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(editorHeight, View.MeasureSpec.EXACTLY));
        editor.layout(0, 0, editorWidth, editorHeight);
        editor.loadDocument(document, new DrawableSticker(new BitmapDrawable(context.getResources(), watermark)), null);
        editor.setImage(base);
        return editor.createBitmap(base.getWidth(), base.getHeight());
    }
}
