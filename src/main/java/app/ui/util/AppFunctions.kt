package app.ui.util

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.cache.sync.LabelHelper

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

/**
 * The label text for a string resource, looked up by the resource text as its key.
 */
fun getMessageById(@StringRes id: Int): String = LabelHelper.getResourceLabel(id)

fun getLabelText(@StringRes id: Int): String = LabelHelper.getResourceLabel(id)

fun getLabelText(controlId: String): String = LabelHelper.resolveLabel(controlId)

/**
 * The label text for a control id (label key).
 */
fun getMessageByControlId(controlId: String): String = LabelHelper.resolveLabel(controlId)

fun hasReadRightForAddress(rightName: String): Boolean = AppUtils.hasReadRightForAddress(rightName)
