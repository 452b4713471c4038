/*
 * Hosts a StickerView inside a ConstraintLayout, keeps the sticker area at the image's aspect
 * ratio and paints a checkerboard behind it to show transparency. The ratio starts from the
 * dimensionRatio attribute and is replaced by the loaded bitmap's size. Every invalidate reapplies
 * it through a ConstraintSet. The checkerboard is built once, on the first global layout of the
 * transparent layer, when that layer has a size. loadDocument sets the image first and defers the
 * sticker work to a task posted on the sticker view.
 */
package com.xiaopo.flying.sticker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.R;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.model.ImageRatio;
import com.xiaopo.flying.sticker.model.WmDocument;

import java.util.Locale;

public class AddWatermarkEditorView extends ConstraintLayout {
    private static final String TAG = AddWatermarkEditorView.class.getName();
    private static final String DEFAULT_RATIO = "1:1";

    private Bitmap bitmapBackground;
    private int viewWidth;
    private int viewHeight;

    private ImageRatio mImageRatio;
    private ConstraintSet constraintSet;
    private ConstraintLayout mRootView;
    private StickerView mStickerView;
    private LinearLayout mTransparentLayout;
    private Paint backgroundPaint = new Paint();
    private BitmapDrawable transparentGridDrawable;


    public AddWatermarkEditorView(Context context) {
        super(context);
        init(context, null);
    }

    public AddWatermarkEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddWatermarkEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.layout_add_watermark_editor, this);

        mStickerView = view.findViewById(R.id.stickerView);
        mRootView = view.findViewById(R.id.rootView);
        mTransparentLayout = view.findViewById(R.id.layout_transparent);

        constraintSet = new ConstraintSet();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddWatermakrEditor);

        String ratios = typedArray.getString(R.styleable.AddWatermakrEditor_dimensionRatio);
        typedArray.recycle();
        if (ratios == null || ratios.isEmpty()) {
            ratios = DEFAULT_RATIO;
        }

        // The attribute must be two integers joined by a colon, such as "4:3"; any other text
        // makes split or Integer.valueOf throw.
        String[] ratio = ratios.split(":");

        mImageRatio = new ImageRatio(Integer.valueOf(ratio[0]),
                Integer.valueOf(ratio[1]));

        // invalidate is overridden to call updateRatio, so this applies the starting ratio
        // straight away.
        invalidate();

        // The listener fires on every layout pass, but updateTransparentBackground returns early
        // once the drawable exists, so only the first measured size is used.
        mTransparentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    updateTransparentBackground();
                }
        );
    }

    public static Bitmap createBlackWhiteBackground(int w, int h, int inc){
        // A zero size falls back to 256 pixels so createBitmap never receives a zero dimension.
        if(w == 0) {
            w = 256;
        }

        if(h == 0) {
            h = 256;
        }

        // RGB_565 has no alpha channel, which the fully opaque pattern does not need.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.DITHER_FLAG);

        canvas.drawColor(Color.argb(0xff, 0xf8, 0xf8, 0xf8));
        paint.setColor(Color.argb(0xff, 0xd8, 0xd8, 0xd8));

        // checkerboard: two squares per (2 * inc) cell
        int x = 0;
        // Each 2*inc step paints the top-left and bottom-right squares dark over the light fill.
        // With inc 20, the cell at (0,0) gets dark squares at 0–20 and 20–40 on the diagonal.
        // Squares past the edge are clipped by the canvas. inc must be positive, or the loops
        // never advance.
        while (x < bitmap.getWidth()) {
            int y = 0;
            while (y < bitmap.getHeight()) {
                canvas.drawRect(x, y, x + inc, y + inc, paint);
                canvas.drawRect(x + inc, y + inc,
                                x + inc * 2, y + inc * 2, paint);
                y += inc * 2;
            }
            x += inc * 2;
        }

        return bitmap;
    }


    private void updateRatio() {
        // mImageRatio is assigned only after constraintSet is created in init, so any invalidate
        // that arrives earlier returns here before constraintSet is used.
        if (mImageRatio == null) {
            return;
        }

        String ratio = String.format(Locale.US, "%d:%d",
                mImageRatio.getWidthWeigth(),
                mImageRatio.getHeightWeigth());

        // Cloning the root's current constraints and changing only the sticker view's ratio keeps
        // every other constraint as it is.
        constraintSet.clone(mRootView);
        constraintSet.setDimensionRatio(R.id.stickerView, ratio);
        constraintSet.applyTo(mRootView);
    }

    private void updateTransparentBackground() {
        if(transparentGridDrawable != null){
            return;
        }

        // Recycles the previous bitmap, if any, before replacing it.
        if(bitmapBackground != null) {
            bitmapBackground.recycle();
        }

        int w = mTransparentLayout.getWidth();
        int h = mTransparentLayout.getHeight();
        // Squares are 10 density-independent pixels, for example 30 pixels at density 3.0, so the
        // pattern looks the same across screens.
        int inc = (int)(10.0f * getResources().getDisplayMetrics().density);

        bitmapBackground = createBlackWhiteBackground(w, h, inc);

        transparentGridDrawable = new BitmapDrawable(getResources(), bitmapBackground);
        mTransparentLayout.setBackground(transparentGridDrawable);
    }



    public ImageRatio getImageRatio() {
        return mImageRatio;
    }

    public StickerView getStickerView() {
        return mStickerView;
    }


    @Override
    public void invalidate() {
        super.invalidate();

        // Every invalidate, including those from onSizeChanged and loadDocument, also pushes the
        // current ratio into the constraints.
        updateRatio();
    }


    public void loadDocument(WmDocument document, Bitmap bitmap,
                             DrawableSticker engineSourceSticker,
                             StickerView.OnLoadDocumentFinish finish) {
        // Stickers stay hidden until the posted task has rebuilt the image and loaded the
        // document.
        mStickerView.showSticker(false);
        setImageBitmap(bitmap);
        invalidate();
        // Runs later on the sticker view's message queue. Inside the task the fixed image is
        // rebuilt before the document loads, then the watermark is recomputed and the stickers are
        // shown again.
        mStickerView.post(
                () -> {
                    mStickerView.rebuildFixedImage();
                    mStickerView.loadDocument(document,
                            engineSourceSticker, finish);
                    mStickerView.invalidateWatermark();
                    mStickerView.showSticker(true);
                }
        );
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Records the latest size; invalidate then reapplies the ratio.
        viewWidth = w;
        viewHeight = h;
        invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {

        // The bitmap must not be null. Its pixel size becomes the ratio, so 1920x1080 gives
        // "1920:1080", which takes effect on the next invalidate.
        mImageRatio = new ImageRatio(bitmap.getWidth(), bitmap.getHeight());

        mStickerView.setImage(bitmap);
    }

    public AddWatermarkEditorView setImageRatio(ImageRatio imageRatio) {
        // Only stores the ratio; call invalidate afterwards to apply it to the layout.
        mImageRatio = imageRatio;

        return this;
    }
}
