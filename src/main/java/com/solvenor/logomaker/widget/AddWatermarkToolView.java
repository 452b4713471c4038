/*
 * Shows three tool items (free, texture, cross) that act as a single-choice selector: tapping an
 * item tells the listener and then moves the highlight to that item. The generated binding class
 * assigns the three item fields and routes their clicks to the click handlers here. mCurrentTool
 * is the only selection state. setCurrentTool reads it to find which item to clear before painting
 * the new one, so the highlight and the state stay in step as long as every change goes through
 * that method.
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

public class AddWatermarkToolView extends LinearLayout {
    @BindView(R.id.itemFree)
    ItemToolView itemFree;
    @BindView(R.id.itemTexture)
    ItemToolView itemTexture;
    @BindView(R.id.itemCross)
    ItemToolView itemCross;

    private AddWatermarkToolViewListener mListener;
    /**
     * Read once in init and used for every highlight afterwards.
     */
    private int mIndicatorColor;
    /**
     * Starts as NONE, so no item is highlighted until the first tap or setCurrentTool call.
     */
    private Constants.AddWatermarkToolType mCurrentTool = Constants.AddWatermarkToolType.NONE;

    public AddWatermarkToolView(Context context) {
        super(context);
        init(context, null);
    }

    public AddWatermarkToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AddWatermarkToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is attached under this view, and binding must follow because the item fields
        // stay null until bind runs.
        View view = inflate(context, R.layout.add_watermark_tool_view, this);
        ButterKnife.bind(this, view);

        // colorPrimary is the fallback; when attrs is null (one-argument constructor) the default
        // is returned.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DesignToolView);
        int defaultColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mIndicatorColor = typedArray.getColor(R.styleable.DesignToolView_indicatorColor, defaultColor);
        typedArray.recycle();
    }

    public Constants.AddWatermarkToolType getCurrentTool() {
        return mCurrentTool;
    }

    public void noToolSelect() {
        setCurrentTool(Constants.AddWatermarkToolType.NONE);
    }

    @OnClick(R.id.itemCross)
    public void onItemCrossClick(View view) {
        // A repeat tap on the active tool is ignored, so the listener fires only on a change. The
        // listener runs before setCurrentTool, so getCurrentTool() inside the callback still
        // returns the previous tool.
        if (mCurrentTool == Constants.AddWatermarkToolType.CROSS) {
            return;
        }
        if (mListener != null) {
            mListener.onCrossClick();
        }
        setCurrentTool(Constants.AddWatermarkToolType.CROSS);
    }

    @OnClick(R.id.itemFree)
    public void onItemFreeClick(View view) {
        if (mCurrentTool == Constants.AddWatermarkToolType.FREE) {
            return;
        }
        if (mListener != null) {
            mListener.onFreeClick();
        }
        setCurrentTool(Constants.AddWatermarkToolType.FREE);
    }

    @OnClick(R.id.itemTexture)
    public void onItemTextureClick(View view) {
        if (mCurrentTool == Constants.AddWatermarkToolType.TEXTURE) {
            return;
        }
        if (mListener != null) {
            mListener.onTextureClick();
        }
        setCurrentTool(Constants.AddWatermarkToolType.TEXTURE);
    }

    /**
     * Clears the previously active item, then paints the new one. Example: going from FREE to
     * TEXTURE sets itemFree to transparent and itemTexture to mIndicatorColor. Passing NONE only
     * clears, since no case matches it. Unlike the click handlers, this method never calls the
     * listener and repaints even when the tool is unchanged.
     */
    public void setCurrentTool(Constants.AddWatermarkToolType toolType) {
        switch (mCurrentTool) {
            case FREE:
                itemFree.setBackgroundColor(Color.TRANSPARENT);
                break;
            case CROSS:
                itemCross.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TEXTURE:
                itemTexture.setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        mCurrentTool = toolType;
        switch (mCurrentTool) {
            case FREE:
                itemFree.setBackgroundColor(mIndicatorColor);
                break;
            case TEXTURE:
                itemTexture.setBackgroundColor(mIndicatorColor);
                break;
            case CROSS:
                itemCross.setBackgroundColor(mIndicatorColor);
                break;
        }
    }


    /**
     * Replaces any earlier listener; null is allowed because every handler checks before calling.
     */
    public void setAddWatermarkToolViewListener(AddWatermarkToolViewListener listener) {
        this.mListener = listener;
    }

    public interface AddWatermarkToolViewListener {
        void onFreeClick();

        void onCrossClick();

        void onTextureClick();
    }
}
