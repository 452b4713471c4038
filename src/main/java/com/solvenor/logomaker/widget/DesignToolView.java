/*
 * The designer's tool bar: five tool items (background, art, text, effect, image) that act as a
 * single-choice selector, built like AddWatermarkToolView. A tap tells the listener and moves the
 * highlight to that item; the generated binding class assigns the item fields and routes the
 * clicks to the handlers here.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.logomaker.R;
import com.solvenor.logomaker.common.Constants;

public class DesignToolView extends LinearLayout {
    @BindView(R.id.itemBackground)
    ItemToolView itemBackground;
    @BindView(R.id.itemArt)
    ItemToolView itemArt;
    @BindView(R.id.itemText)
    ItemToolView itemText;
    @BindView(R.id.itemEffect)
    ItemToolView itemEffect;
    @BindView(R.id.itemImage)
    ItemToolView itemImage;

    /**
     * Null until setDesignToolViewListener is called; taps then still move the highlight but
     * notify no one.
     */
    private DesignToolViewListener mListener;
    /**
     * Colour painted behind the selected item, taken from the indicatorColor attribute, else
     * colorPrimary.
     */
    private int mIndicatorColor;
    /**
     * Starting at NONE means no item is highlighted until the first tap or setCurrentTool call.
     */
    private Constants.DesignToolType mCurrentTool = Constants.DesignToolType.NONE;

    public DesignToolView(Context context) {
        super(context);
        // With a null AttributeSet, obtainStyledAttributes yields no values, so the indicator
        // colour falls back to colorPrimary.
        init(context, null);
    }

    public DesignToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = inflate(context, R.layout.design_tool_view, this);
        // Binding must come before any tap or setCurrentTool call, because itemOf returns these
        // fields.
        ButterKnife.bind(this, view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DesignToolView);
        mIndicatorColor = typedArray.getColor(R.styleable.DesignToolView_indicatorColor, ContextCompat.getColor(context, R.color.colorPrimary));
        // Releases the TypedArray once the only value needed has been read.
        typedArray.recycle();
    }

    public Constants.DesignToolType getCurrentTool() {
        return mCurrentTool;
    }

    public void noToolSelect() {
        // Clears the highlight without calling the listener, unlike a tap.
        setCurrentTool(Constants.DesignToolType.NONE);
    }

    @OnClick(R.id.itemBackground)
    public void onItemBackgroundClick(View view) {
        // A tap on the tool already selected does nothing: no callback and no repaint.
        if (mCurrentTool == Constants.DesignToolType.BACKGROUND) {
            return;
        }
        // The listener runs while mCurrentTool still holds the previous tool, so getCurrentTool
        // inside the callback returns the old value, e.g. NONE on the first tap.
        if (mListener != null) {
            mListener.onBackgroundClick();
        }
        setCurrentTool(Constants.DesignToolType.BACKGROUND);
    }

    @OnClick(R.id.itemArt)
    public void onItemArtClick(View view) {
        if (mCurrentTool == Constants.DesignToolType.ART) {
            return;
        }
        if (mListener != null) {
            mListener.onArtClick();
        }
        setCurrentTool(Constants.DesignToolType.ART);
    }

    @OnClick(R.id.itemText)
    public void onItemTextClick(View view) {
        if (mCurrentTool == Constants.DesignToolType.TEXT) {
            return;
        }
        if (mListener != null) {
            mListener.onTextClick();
        }
        setCurrentTool(Constants.DesignToolType.TEXT);
    }

    @OnClick(R.id.itemEffect)
    public void onItemEffectClick(View view) {
        if (mCurrentTool == Constants.DesignToolType.EFFECT) {
            return;
        }
        if (mListener != null) {
            mListener.onEffectClick();
        }
        setCurrentTool(Constants.DesignToolType.EFFECT);
    }

    @OnClick(R.id.itemImage)
    public void onItemImageClick(View view) {
        if (mCurrentTool == Constants.DesignToolType.IMAGE) {
            return;
        }
        if (mListener != null) {
            mListener.onImageClick();
        }
        setCurrentTool(Constants.DesignToolType.IMAGE);
    }

    /**
     * Clears the previously active item, then paints the new one; NONE only clears.
     */
    public void setCurrentTool(Constants.DesignToolType toolType) {
        // Clearing comes first so that, when toolType equals the current tool, the item is made
        // transparent and then repainted, ending highlighted.
        ItemToolView old = itemOf(mCurrentTool);
        if (old != null) {
            old.setBackgroundColor(Color.TRANSPARENT);
        }
        mCurrentTool = toolType;
        // For NONE, itemOf returns null, so the old item is cleared and nothing new is painted.
        ItemToolView current = itemOf(mCurrentTool);
        if (current != null) {
            current.setBackgroundColor(mIndicatorColor);
        }
    }

    private ItemToolView itemOf(Constants.DesignToolType toolType) {
        // Maps each tool type to its bound item; any other value, including NONE, gives null.
        switch (toolType) {
            case BACKGROUND:
                return itemBackground;
            case ART:
                return itemArt;
            case TEXT:
                return itemText;
            case EFFECT:
                return itemEffect;
            case IMAGE:
                return itemImage;
            default:
                return null;
        }
    }

    /**
     * Passing null stops further callbacks while the highlight keeps working.
     */
    public void setDesignToolViewListener(DesignToolViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Each method runs once per change to its tool, just before the highlight moves.
     */
    public interface DesignToolViewListener {
        void onBackgroundClick();

        void onArtClick();

        void onTextClick();

        void onEffectClick();

        void onImageClick();
    }
}
