/*
 * Builds a dialog that back presses and outside taps cannot dismiss, showing a progress bar and a
 * message from its own layout. The message can be set with the chained setText overloads before
 * create or show, or changed later through the returned TextView.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.solvenor.logomaker.R;

public class LoadingDialogBuilder extends AlertDialog.Builder {
    private ProgressBar progressBar;
    private View rootView;
    private TextView tv_progress;

    public LoadingDialogBuilder(Context context) {
        super(context);
        init();
        initView();
    }

    private void init() {
        this.setCancelable(false);
    }

    private void initView() {

        // A null parent is passed because setView hands the view to the dialog, which attaches it
        // itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_progress_dialog, null);
        progressBar = rootView.findViewById(R.id.progress_bar);
        tv_progress = rootView.findViewById(R.id.tv_progress_text);
        setView(rootView);
    }

    /**
     * Both setText overloads return this, so they chain with the other builder calls.
     */
    public LoadingDialogBuilder setText(String text) {
        tv_progress.setText(text);
        return this;
    }
    public LoadingDialogBuilder setText(@StringRes int text) {
        tv_progress.setText(text);
        return this;
    }

    /**
     * Lets a caller change the message while the dialog is already showing.
     */
    public TextView getProgressTextView() {
        return tv_progress;
    }
}
