/*
 * A menu button made of an image and a label, configured from the XML attributes mmbImage and
 * mmbText. Each constructor inflates the layout into this view and binds it before the attributes
 * are read.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvenor.logomaker.R;

public class MainMenuButton extends LinearLayout{
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.layout_root)
    ConstraintLayout layout_root;

    public MainMenuButton(Context context) {
        super(context);
        init(context,null);
    }

    public MainMenuButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MainMenuButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);

    }
    private void init(Context context, AttributeSet attrs) {

        // Passing this as root attaches the inflated layout as a child of this view.
        View view = inflate(context, R.layout.layout_main_mn_button, this);

        ButterKnife.bind(this,view);
        // With null attrs, as from the one-argument constructor, every lookup returns its default
        // value.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.MainMenuButton);
        // -1 means no image was given, and the layout's image stays.
        int imageId = typedArray.getResourceId(R.styleable.MainMenuButton_mmbImage,-1);
        if(imageId!=-1){
            mImageView.setImageResource(imageId);
        }

        // getResourceId returns the default when mmbText is absent or is not a resource reference,
        // so the label falls back to the app name.
        mTextView.setText(typedArray.getResourceId(R.styleable.MainMenuButton_mmbText, R.string.app_name));
        // The TypedArray must not be read after recycle.
        typedArray.recycle();

    }


}
