package app.ui.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * The current app language code, e.g. "EN".
 */
val language: String
    get() = AppUtils2.getLanguageCode()

fun getLanguageCode(): String = AppUtils2.getLanguageCode()

fun dismissProgress() = AppUtils2.dismissProgress()

fun Context.showProgress() = AppUtils2.showProgress(this)

fun getColor(@ColorRes color: Int): Int = AppUtils2.getColor(color)

fun getStringResource(@StringRes id: Int): String = AppUtils2.getStringResource(id)
