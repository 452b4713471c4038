/*
 * Binds the gallery fragment's RecyclerView and root LinearLayout from a supplied source view into
 * its mRecyclerView and layout_root fields, and clears both on unbind().
 */
package com.solvenor.logomaker.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class ArtGalleryFragment_ViewBinding implements Unbinder {
    private ArtGalleryFragment target;

    /**
     * There is no single-argument form, so the caller passes the view tree to search; either id
     * missing there throws.
     */
    @UiThread
    public ArtGalleryFragment_ViewBinding(ArtGalleryFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArtGalleryFragment target = this.target;
        // A null target means the bindings were already cleared, so a second call throws rather
        // than nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.layout_root = null;
    }
}
