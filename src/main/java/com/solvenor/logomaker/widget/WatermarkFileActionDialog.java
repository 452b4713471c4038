/*
 * The actions offered on one watermark of the My watermark lists: choose, edit, save as PNG, view
 * and delete. Each allowX shows or hides its row; a tap closes the dialog and runs the row's
 * listener.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.logomaker.R;

public class WatermarkFileActionDialog {
    /**
     * The content view is made once, so allow and listener calls made before show() act on the
     * rows the dialog will display.
     */
    private final AlertDialog.Builder builder;
    private final View contentView;
    /**
     * Assigned only in show(); the row handlers read it when tapped, which can only happen once
     * the dialog is showing.
     */
    private AlertDialog dialog;

    private WatermarkFileActionDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_watermark_file_action_dialog, null);
        builder.setView(contentView);
    }

    public static WatermarkFileActionDialog with(Context context) {
        return new WatermarkFileActionDialog(context);
    }

    private WatermarkFileActionDialog allow(int id, boolean allow) {
        // GONE removes the row from the layout so the rows left close up; a row never passed to
        // allow keeps the visibility set in its layout.
        contentView.findViewById(id).setVisibility(allow ? View.VISIBLE : View.GONE);
        return this;
    }

    private WatermarkFileActionDialog setOnClick(int id, View.OnClickListener listener) {
        // Each call replaces any earlier listener on that row.
        contentView.findViewById(id).setOnClickListener(v -> {
            // Closes the dialog before the action, so an action such as delete runs with the
            // dialog already gone.
            dialog.dismiss();
            // The listener is called as given, so callers must pass a non-null one.
            listener.onClick(v);
        });
        return this;
    }

    public WatermarkFileActionDialog allowChoose(boolean allow) {
        return allow(R.id.tvChoose, allow);
    }

    public WatermarkFileActionDialog allowEdit(boolean allow) {
        return allow(R.id.tvEdit, allow);
    }

    public WatermarkFileActionDialog allowSavePNG(boolean allow) {
        return allow(R.id.tvSavePNG, allow);
    }

    public WatermarkFileActionDialog allowView(boolean allow) {
        return allow(R.id.tvView, allow);
    }

    public WatermarkFileActionDialog allowDelete(boolean allow) {
        return allow(R.id.tvDelete, allow);
    }

    public WatermarkFileActionDialog setOnChooseListener(View.OnClickListener listener) {
        return setOnClick(R.id.tvChoose, listener);
    }

    public WatermarkFileActionDialog setOnEditClick(View.OnClickListener listener) {
        return setOnClick(R.id.tvEdit, listener);
    }

    public WatermarkFileActionDialog setOnSavePNGClick(View.OnClickListener listener) {
        return setOnClick(R.id.tvSavePNG, listener);
    }

    public WatermarkFileActionDialog setOnViewClick(View.OnClickListener listener) {
        return setOnClick(R.id.tvView, listener);
    }

    public WatermarkFileActionDialog setOnDeleteClick(View.OnClickListener listener) {
        return setOnClick(R.id.tvDelete, listener);
    }

    /**
     * The dialog is created only here, so every allow and listener call made earlier is reflected;
     * returning this lets the caller keep the instance.
     */
    public WatermarkFileActionDialog show() {
        dialog = builder.create();
        dialog.show();
        return this;
    }
}
