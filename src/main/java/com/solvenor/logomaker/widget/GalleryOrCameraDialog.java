/*
 * Builds a two-choice image-source dialog through chained calls: with() inflates and binds the
 * layout, the setters store a message or listeners, and show() opens it. Both tap handlers dismiss
 * the dialog first and then pass the tapped image view to their listener; a listener left unset
 * makes the tap only close the dialog. Each instance wraps the one AlertDialog made in its
 * constructor.
 */
package com.solvenor.logomaker.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvenor.logomaker.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Asks whether an image comes from the camera or the gallery. A choice closes the dialog, then
 * runs its listener.
 */
public class GalleryOrCameraDialog {
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.imgCamera)
    ImageView imgCamera;
    @BindView(R.id.imgGallery)
    ImageView imgGallery;

    private final AlertDialog dialog;
    private View.OnClickListener onCameraClick;
    private View.OnClickListener onGalleryClick;

    private GalleryOrCameraDialog(Context context) {
        // Inflated without a parent because the AlertDialog supplies the window it is shown in.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gallery_or_camera, null);
        // Binding happens in the constructor, so setMessage can be called right after with().
        ButterKnife.bind(this, view);
        dialog = new AlertDialog.Builder(context).setView(view).create();
    }

    public static GalleryOrCameraDialog with(Context context) {
        return new GalleryOrCameraDialog(context);
    }

    public GalleryOrCameraDialog setMessage(int resId) {
        tvMessage.setText(resId);
        return this;
    }

    public GalleryOrCameraDialog setOnCameraClick(View.OnClickListener listener) {
        onCameraClick = listener;
        return this;
    }

    public GalleryOrCameraDialog setOnGallerylick(View.OnClickListener listener) {
        onGalleryClick = listener;
        return this;
    }

    public GalleryOrCameraDialog setOnDismiss(DialogInterface.OnDismissListener listener) {
        // Set on the dialog itself, so it runs for every close, including the dismiss done by a
        // choice.
        dialog.setOnDismissListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

    @OnClick(R.id.imgCamera)
    void onCameraClick(View view) {
        // The dialog is already closing when the listener runs, so the listener can open a camera
        // or gallery screen without this dialog staying on top.
        dialog.dismiss();
        if (onCameraClick != null) onCameraClick.onClick(view);
    }

    @OnClick(R.id.imgGallery)
    void onGalleryClick(View view) {
        dialog.dismiss();
        if (onGalleryClick != null) onGalleryClick.onClick(view);
    }
}
