/*
 * Asks how to save a design: as an image or as a design that can be opened again. Each choice
 * runs its listener and closes the dialog. Built like ExitConfirmDialog: with() inflates the
 * content, the setters chain, show() creates and shows the dialog.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.logomaker.R;

public class SaveOptionDialogBuilder {
    private final AlertDialog.Builder builder;
    private final View contentView;
    private AlertDialog dialog;
    private View.OnClickListener saveImageListener;
    private View.OnClickListener saveDesignerListener;

    private SaveOptionDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_save_option_dialog, null);
        builder.setView(contentView);
        contentView.findViewById(R.id.tvSaveImage).setOnClickListener(v -> onChoice(v, saveImageListener));
        contentView.findViewById(R.id.tvSaveDesigner).setOnClickListener(v -> onChoice(v, saveDesignerListener));
    }

    public static SaveOptionDialogBuilder with(Context context) {
        return new SaveOptionDialogBuilder(context);
    }

    private void onChoice(View view, View.OnClickListener listener) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public SaveOptionDialogBuilder setOnSaveImageClick(View.OnClickListener listener) {
        this.saveImageListener = listener;
        return this;
    }

    public SaveOptionDialogBuilder setOnSaveDesignerClick(View.OnClickListener listener) {
        this.saveDesignerListener = listener;
        return this;
    }

    public void show() {
        dialog = builder.create();
        dialog.show();
    }
}
