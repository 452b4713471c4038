/*
 * A sticker that shows text. resizeText lays the text out again with the current font, size,
 * alignment and shadow, and makes the sticker's box the text's size plus a margin that leaves room
 * for the shadow, so the box follows the text. The box can be filled behind the text with a colour
 * or a repeated texture bitmap, at its own alpha. The typeface is kept with its index in the font
 * list and its file name, which a saved design records.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * Setters other than setAlpha only store values, so resizeText must run after changing text, font,
 * size, alignment or shadow before the layout, width, height and margin that draw and the size
 * getters use reflect them. draw applies the sticker's matrix, fills the box per the background
 * style, then draws the layout inset by the margin. setAlpha is the only setter that also pushes
 * its value onto the text paint at once.
 */
public class TextSticker extends Sticker {

    public enum TEXT_BG_STYLE {
        NONE, COLOR, TEXTURE, IMAGE, BACKGROUND
    }

    private TextPaint textPaint;
    private Paint bgPaint;
    private StaticLayout staticLayout;

    private String text = "";
    private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
    private int textColor = Color.BLACK;
    private float textSize;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * Stays -1 until the two-argument setTypeface gives an index.
     */
    private int typeFaceIndex = -1;
    private String typeFaceName = "";
    private int typeFaceType = Typeface.NORMAL;
    private int shadowColor = Color.BLACK;
    /**
     * Zero means no shadow layer is set on the paint.
     */
    private int shadowRadius;
    private int alpha = 255;

    private TEXT_BG_STYLE bgStyle = TEXT_BG_STYLE.NONE;
    private int bgColor = Color.WHITE;
    private int bgAlpha = 255;
    private Bitmap bgBitmap;

    private int width;
    private int height;
    private int margin;

    public TextSticker(Context context) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Default size is 32 sp in pixels; on a display with a scaled density of 3 this gives 96
        // px.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics());
        // Built here so the layout and box exist before the first draw or size query.
        resizeText();
    }

    /** Re-lays the text out and sets the box to its measured size. */
    public void resizeText() {
        // Combines the chosen family with the style from setTypeFaceType on every resize.
        textPaint.setTypeface(Typeface.create(typeface, typeFaceType));
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAlpha(alpha);
        // A radius of zero or below clears any shadow left from an earlier resize.
        if (shadowRadius > 0) {
            textPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        } else {
            textPaint.clearShadowLayer();
        }

        String content = text == null ? "" : text;
        float lineWidth = 0;
        // The -1 limit keeps trailing empty lines; they measure 0, so the widest line still sets
        // the width.
        for (String line : content.split("\n", -1)) {
            lineWidth = Math.max(lineWidth, textPaint.measureText(line));
        }
        // Rounding up keeps the widest line from wrapping, and the floor of 1 gives empty text a
        // positive width.
        int layoutWidth = Math.max(1, (int) Math.ceil(lineWidth));
        staticLayout = StaticLayout.Builder.obtain(content, 0, content.length(), textPaint, layoutWidth)
                .setAlignment(textAlign)
                .setIncludePad(true)
                .build();
        // The margin leaves room for the shadow; with a 96 px size and radius 4 it is 4 + 12 = 16,
        // so the box is 32 px wider and taller than the layout.
        margin = shadowRadius + (int) Math.ceil(textSize / 8f);
        width = layoutWidth + 2 * margin;
        height = Math.max(1, staticLayout.getHeight()) + 2 * margin;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(getDrawMatrix());
        // The fill covers the whole box, margin included, since it comes before the translate;
        // IMAGE, BACKGROUND, NONE, or TEXTURE without a bitmap draw no fill here.
        if (bgStyle == TEXT_BG_STYLE.COLOR) {
            // The paint is shared between styles, so a texture shader from an earlier draw must be
            // cleared.
            bgPaint.setShader(null);
            bgPaint.setColor(bgColor);
            bgPaint.setAlpha(bgAlpha);
            canvas.drawRect(0, 0, width, height, bgPaint);
        } else if (bgStyle == TEXT_BG_STYLE.TEXTURE && bgBitmap != null) {
            // A new shader is made on each draw, so a changed bitmap shows without further calls.
            bgPaint.setShader(new BitmapShader(bgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            bgPaint.setAlpha(bgAlpha);
            canvas.drawRect(0, 0, width, height, bgPaint);
        }
        // Insets the text by the margin on both axes, leaving the shadow room on every side.
        canvas.translate(margin, margin);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Drawable getDrawable() {
        // Text stickers have no drawable, and setDrawable ignores its argument.
        return null;
    }

    @Override
    public TextSticker setDrawable(@NonNull Drawable drawable) {
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    public Layout.Alignment getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(Layout.Alignment textAlign) {
        this.textAlign = textAlign;
    }

    /** Takes a saved alignment name, such as "ALIGN_CENTER". */
    public void setTextAlign(String textAlign) {
        // Enum valueOf throws IllegalArgumentException for an unknown name and
        // NullPointerException for null.
        this.textAlign = Layout.Alignment.valueOf(textAlign);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTypeface(Typeface typeface) {
        // Null falls back to the default typeface so resizeText always has one.
        this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
    }

    public void setTypeface(Typeface typeface, int index) {
        setTypeface(typeface);
        this.typeFaceIndex = index;
    }

    public int getTypeFaceIndex() {
        return typeFaceIndex;
    }

    public String getTypeFaceName() {
        return typeFaceName;
    }

    public void setTypefaceName(String typeFaceName) {
        this.typeFaceName = typeFaceName == null ? "" : typeFaceName;
    }

    /** The typeface style, such as Typeface.NORMAL or Typeface.BOLD. */
    public void setTypeFaceType(int typeFaceType) {
        this.typeFaceType = typeFaceType;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public int getAlpha() {
        return alpha;
    }

    @NonNull
    @Override
    public TextSticker setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        this.alpha = alpha;
        // Also applied to the paint now; resizeText sets it again from the stored value.
        textPaint.setAlpha(alpha);
        return this;
    }

    public TEXT_BG_STYLE getBgStyle() {
        return bgStyle;
    }

    public void setBgStyle(TEXT_BG_STYLE bgStyle) {
        this.bgStyle = bgStyle;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public Bitmap getBgBitmap() {
        return bgBitmap;
    }

    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    /** The copy has its own paints and layout; the texture bitmap is shared, as it is never drawn on. */
    @Override
    public TextSticker clone() throws CloneNotSupportedException {
        TextSticker sticker = (TextSticker) super.clone();
        sticker.textPaint = new TextPaint(textPaint);
        sticker.bgPaint = new Paint(bgPaint);
        // The copied layout was built with the original's text paint, so it is rebuilt with the
        // copy's own.
        sticker.resizeText();
        return sticker;
    }
}
