/*
 * Collects two listeners through chained setters and, in show(), builds a titled list dialog with
 * two items whose tap calls the matching listener. The order of the items fixes the mapping, so
 * the items array and the index check in the click handler must change together.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.logomaker.R;

/**
 * Asks where to save: the default folder "Watermark" or a new folder (named next in
 * CreateFolderDialog).
 */
public class SaveLocationDialog {
    /**
     * A builder is kept rather than a dialog; the dialog is only made in show().
     */
    private final AlertDialog.Builder builder;
    private View.OnClickListener createListener;
    private View.OnClickListener defaultListener;

    private SaveLocationDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static SaveLocationDialog with(Context context) {
        return new SaveLocationDialog(context);
    }

    public SaveLocationDialog setOnCreateClick(View.OnClickListener listener) {
        createListener = listener;
        return this;
    }

    public SaveLocationDialog setOnDefaultClick(View.OnClickListener listener) {
        defaultListener = listener;
        return this;
    }

    public SaveLocationDialog setOnCancel(DialogInterface.OnCancelListener listener) {
        // Runs when the dialog is cancelled, such as by back or a tap outside, not when an item is
        // picked.
        builder.setOnCancelListener(listener);
        return this;
    }

    public void show() {
        Context context = builder.getContext();
        // Index 0 is the default folder and index 1 the new folder; the click handler sends 0 to
        // defaultListener and any other index to createListener.
        CharSequence[] items = {context.getString(R.string.default_folder), context.getString(R.string.create_folder)};
        builder.setTitle(R.string.save_location)
                .setItems(items, (dialog, which) -> {
                    View.OnClickListener listener = which == 0 ? defaultListener : createListener;
                    if (listener != null) {
                        // The dialog's list view stands in as the clicked View, because the item
                        // callback gives only an index.
                        listener.onClick(((AlertDialog) dialog).getListView());
                    }
                })
                .show();
    }
}
