/*
 * Builds a yes/no confirmation dialog with a title and a message, calls an optional listener for
 * the chosen answer and then dismisses. with() creates a new instance, inflates and binds the
 * layout, and stores the instance in sInstance. The setters write straight into the bound text
 * views and return this for chaining. show() creates and shows the dialog, so it must follow
 * the setters and come before any button click.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.logomaker.R;

public class ExitConfirmDialog {
    private static ExitConfirmDialog sInstance;
    AlertDialog dialog;
    AlertDialog.Builder builder;
    View contentView;
    /**
     * The message view is bound through the edtFolderName id inside layout_exit_confirm_dialog.
     */
    @BindView(R.id.edtFolderName)
    TextView mTvMessage;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    View.OnClickListener yesListener;
    View.OnClickListener noListener;

    private ExitConfirmDialog(Context context) {
        // The builder keeps its default cancelable setting, so back or an outside tap closes the
        // dialog without calling either listener.
        builder = new AlertDialog.Builder(context);
    }

    /**
     * A view can have only one parent, so any earlier parent is removed before binding.
     */
    private void inflateView() {
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(builder.getContext());
            contentView = inflater.inflate(R.layout.layout_exit_confirm_dialog, null);
            builder.setView(contentView);
        }
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        ButterKnife.bind(this, contentView);
    }

    public static ExitConfirmDialog with(Context context) {
        sInstance = new ExitConfirmDialog(context);
        sInstance.inflateView();
        return sInstance;
    }

    /**
     * btnCancel acts as the "no" button; its listener runs before the dismiss.
     */
    @OnClick(R.id.btnCancel)
    void onNoClick(View view) {
        if (noListener != null) {
            noListener.onClick(view);
        }
        dialog.dismiss();
    }


    /**
     * btnCreate acts as the "yes" button; its listener runs before the dismiss.
     */
    @OnClick(R.id.btnCreate)
    void onYesClick(View view) {
        if (yesListener != null) {
            yesListener.onClick(view);
        }
        dialog.dismiss();
    }

    public ExitConfirmDialog setOnNoClick(View.OnClickListener listener) {
        this.noListener = listener;
        return this;
    }

    public ExitConfirmDialog setOnYesClick(View.OnClickListener listener) {
        this.yesListener = listener;
        return this;
    }

    /**
     * The resource id is resolved through the builder's context.
     */
    public ExitConfirmDialog setTile(int stringRes) {
        mTvTitle.setText(builder.getContext().getResources().getString(stringRes));
        return this;
    }

    public ExitConfirmDialog setMessage(int stringRes) {
        mTvMessage.setText(builder.getContext().getResources().getString(stringRes));
        return this;
    }

    public ExitConfirmDialog setMessage(String message) {
        mTvMessage.setText(message);
        return this;
    }

    public ExitConfirmDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    /**
     * The save-draft box starts checked and is hidden unless shown here.
     */
    public ExitConfirmDialog showSaveDraft(boolean show) {
        contentView.findViewById(R.id.cbSaveDraft).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public ExitConfirmDialog setOnSaveDraftCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        ((CheckBox) contentView.findViewById(R.id.cbSaveDraft)).setOnCheckedChangeListener(listener);
        return this;
    }

    public ExitConfirmDialog setCheckedText(String text) {
        ((CheckBox) contentView.findViewById(R.id.cbSaveDraft)).setText(text);
        return this;
    }

    public void show() {
        // Each call creates a new dialog from the builder, and the buttons dismiss whichever one
        // was created last.
        inflateView();
        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
