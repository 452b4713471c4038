/*
 * Binds the four view fields of MyDesignImageActivity by id through Utils.findRequiredViewAsType,
 * which fails if a view is missing or of another type, and clears them again in unbind. The
 * one-argument constructor searches the activity window's decor view. Unbinding works once; a
 * second call throws IllegalStateException because target is already null.
 */
package com.solvenor.logomaker.mydesign;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class MyDesignImageActivity_ViewBinding implements Unbinder {
    private MyDesignImageActivity target;

    @UiThread
    public MyDesignImageActivity_ViewBinding(MyDesignImageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDesignImageActivity_ViewBinding(MyDesignImageActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.layout_root = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layout_root'", ConstraintLayout.class);
        target.layout_message = Utils.findRequiredViewAsType(source, R.id.layout_empty_message, "field 'layout_message'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDesignImageActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.layout_root = null;
        target.layout_message = null;
    }
}
