/*
 * Looks up the single EditText of a TextInputActivity by id, stores it in the activity's editText
 * field, and clears that field again on unbind().
 */
package com.solvenor.logomaker.design;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvenor.logomaker.R;

public class TextInputActivity_ViewBinding implements Unbinder {
    private TextInputActivity target;

    @UiThread
    public TextInputActivity_ViewBinding(TextInputActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TextInputActivity_ViewBinding(TextInputActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent under source or is not an EditText,
        // naming the field in its message.
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TextInputActivity target = this.target;
        // Throws on a repeated unbind(), since the first call nulled target before clearing the
        // field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
    }
}
