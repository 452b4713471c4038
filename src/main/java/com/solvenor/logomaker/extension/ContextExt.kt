/*
 * Shows a message as a short Toast from any Context with one call.
 */
package com.solvenor.logomaker.extension

import android.content.Context
import android.widget.Toast

fun Context.showToast(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
