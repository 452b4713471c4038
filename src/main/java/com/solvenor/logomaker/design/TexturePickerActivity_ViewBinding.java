/*
 * Binds the RecyclerView found under R.id.recycleView into the activity's recyclerView field and
 * nulls that field on unbind().
 */
package com.solvenor.logomaker.design;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class TexturePickerActivity_ViewBinding implements Unbinder {
    private TexturePickerActivity target;

    @UiThread
    public TexturePickerActivity_ViewBinding(TexturePickerActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set for
        // the lookup to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TexturePickerActivity_ViewBinding(TexturePickerActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TexturePickerActivity target = this.target;
        // target doubles as the bound flag: null means unbind() already ran, so calling it again
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
