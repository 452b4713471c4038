/*
 * Inflates a small icon-and-label layout into itself and fills both from the XML attributes given
 * where the item is placed.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvenor.logomaker.R;

/**
 * One entry of a tool bar: an icon over a label, both set in the layout with toolIcon/toolText.
 */
public class ItemToolView extends FrameLayout {
    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.img)
    ImageView mImg;
    @BindView(R.id.rootView)
    LinearLayout mRootView;

    public ItemToolView(Context context) {
        // Delegating with null attributes leaves both the icon and the label empty.
        this(context, null);
    }

    public ItemToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_item_tool_view, this);
        // Binding right after inflating gives the fields their views before the attributes are
        // applied to them.
        ButterKnife.bind(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemToolView);
        mImg.setImageDrawable(a.getDrawable(R.styleable.ItemToolView_toolIcon));
        mTv.setText(a.getText(R.styleable.ItemToolView_toolText));
        // Releases the TypedArray after the last read; reading from it after this is not allowed.
        a.recycle();
    }
}
