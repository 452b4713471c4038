/*
 * Builds and shows a non-cancelable dialog that asks for a folder name, checks it against a
 * pattern and hands a valid name to a submit listener. with() creates a fresh instance, inflates
 * and binds the content view, and stores the instance in sInstance. The setters configure it and
 * return this for chaining. show() must come last because the dialog field is created only
 * there, and both buttons dismiss through that field.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvenor.logomaker.R;

import java.util.regex.Pattern;

public class CreateFolderDialog {
    private static CreateFolderDialog sInstance;
    AlertDialog dialog;
    AlertDialog.Builder builder;
    View contentView;
    @BindView(R.id.edtFolderName)
    EditText edtFolderName;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvInvalidName)
    TextView tvInvalid;
    OnSubmitListener submitListener;
    View.OnClickListener cancelListener;

    private CreateFolderDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        // Back presses and outside taps do not close it; only the two buttons do.
        builder.setCancelable(false);
    }

    private void inflateView() {
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(builder.getContext());
            contentView = inflater.inflate(R.layout.layout_create_folder_dialog, null);
            builder.setView(contentView);
        }
        // A view can have only one parent, so any earlier parent is removed before the dialog adds
        // it.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        ButterKnife.bind(this, contentView);
        // INVISIBLE hides the error hint but keeps its space, so the layout does not jump when it
        // appears.
        tvInvalid.setVisibility(View.INVISIBLE);
    }

    public static CreateFolderDialog with(Context context) {
        // Replaces any earlier instance.
        sInstance = new CreateFolderDialog(context);
        sInstance.inflateView();
        return sInstance;
    }

    /**
     * The cancel listener runs before the dialog is dismissed.
     */
    @OnClick(R.id.btnCancel)
    void onCancelClick(View view) {
        if (cancelListener != null) {
            cancelListener.onClick(view);
        }
        dialog.dismiss();
    }


    @OnClick(R.id.btnCreate)
    void onSubmitClick(View view) {
        String folderName = edtFolderName.getText().toString();
        // The name must start with an ASCII letter or digit, followed by any characters except * /
        // > < ? | and colon. Example: "My Logos 2" passes, while "a:b", "_old" and the empty
        // string fail.
        if (Pattern.compile("^([a-zA-Z0-9][^*/><?\\|:]*)$").matcher(folderName).matches()) {
            if (submitListener != null) {
                // The text is passed exactly as typed, with no trimming.
                submitListener.onSubmit(edtFolderName.getText().toString());
            }
            dialog.dismiss();
        } else {
            // Invalid input keeps the dialog open, shows the hint and selects the text so the next
            // keystrokes replace it.
            tvInvalid.setVisibility(View.VISIBLE);
            edtFolderName.selectAll();
        }
    }

    public CreateFolderDialog setOnCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public CreateFolderDialog setOnSubmitListener(OnSubmitListener listener) {
        this.submitListener = listener;
        return this;
    }

    public CreateFolderDialog setTile(int stringRes) {
        mTvTitle.setText(builder.getContext().getResources().getString(stringRes));
        return this;
    }

    public CreateFolderDialog setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public void show() {
        dialog = builder.create();
        // Removes the default title bar; tvTitle in the content view shows the title instead.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        if (sInstance == this) {
            sInstance = null;
        }
    }

    public interface OnSubmitListener {
        void onSubmit(String folderName);
    }
}
