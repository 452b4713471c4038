package com.lanbenix.languagepicker.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.DialogFragment
import com.lanbenix.languagepicker.R
import com.lanbenix.languagepicker.model.LanguageModel
import java.util.Locale

/**
 * Lists the languages the app offers; the one picked becomes the app's language (AppCompat's
 * per-app locale, which recreates the open screens), then [onPicked] is told.
 */
class LanguagePickerDialog : DialogFragment() {

    private var onPicked: ((LanguageModel) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val current = AppCompatDelegate.getApplicationLocales()[0]?.language ?: Locale.getDefault().language
        val checked = LANGUAGES.indexOfFirst { it.code == current }
        return AlertDialog.Builder(requireContext(), theme)
            .setTitle(R.string.lp_choose_language)
            .setSingleChoiceItems(LANGUAGES.map { it.name }.toTypedArray(), checked) { dialog, which ->
                val language = LANGUAGES[which]
                dialog.dismiss()
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language.code))
                onPicked?.invoke(language)
            }
            .create()
    }

    companion object {
        /** The languages that the app has its strings in (res/values, res/values-es). */
        val LANGUAGES = listOf(
            LanguageModel("en", "English"),
            LanguageModel("es", "Español"),
        )

        fun newInstance(@StyleRes theme: Int, onPicked: (LanguageModel) -> Unit): LanguagePickerDialog =
            LanguagePickerDialog().apply {
                setStyle(STYLE_NORMAL, theme)
                this.onPicked = onPicked
            }
    }
}
