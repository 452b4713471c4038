package com.lanbenix.languagepicker.model

/** A language the app can be shown in: its BCP 47 tag and its own name for itself. */
data class LanguageModel(val code: String, val name: String)
