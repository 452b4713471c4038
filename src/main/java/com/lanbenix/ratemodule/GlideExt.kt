/*
 * Two extension functions load a drawable resource through Glide and place it in one
 * compound-drawable slot of the text view, at the start or at the top. Loading is asynchronous:
 * the drawable is set in onResourceReady, not when the function returns.
 */
package com.lanbenix.ratemodule

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

fun AppCompatTextView.loadStartDrawable(
    context: Context,
    @DrawableRes drawableRes: Int,
){
    // Glide.with(context) ties the request to that context's lifecycle.
    Glide.with(context).load(drawableRes).into(object :
        CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            // The relative setter makes start follow RTL layout; the other three slots are cleared
            // to null.
            this@loadStartDrawable.setCompoundDrawablesRelativeWithIntrinsicBounds(resource, null, null, null)
        }
        // Empty, so a cleared load leaves whatever drawable was last set on the view.
        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}

fun AppCompatTextView.loadTopDrawable(
    context: Context,
    @DrawableRes drawableRes: Int,
){
    Glide.with(context).load(drawableRes).into(object :
        CustomTarget<Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            // Top slot only, sized to the drawable's intrinsic bounds; other slots become null.
            this@loadTopDrawable.setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null)
        }
        override fun onLoadCleared(placeholder: Drawable?) {}
    })
}
