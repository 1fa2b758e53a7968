package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet

import androidx.annotation.StringRes

import com.braintreepayments.api.k_2

import app.ui.util.applyTextStyle

import androidx.appcompat.widget.AppCompatEditText

import androidx.core.view.ViewCompat

import styles.ViewStyleables

import app.ui.util.UiHelper

/**
 * Edit text whose text is set from a localization key and whose tint and cursor follow the theme.
 */
open class SCMEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet) : AppCompatEditText(context, attrs, 0) {

    init {
        if (!isInEditMode) {
            val array = context.obtainStyledAttributes(attrs, ViewStyleables.SCMEditText)
            val mlKey = array.getString(3)
            k_2.h("SCMEditText", "MLKey: $mlKey")
            setMLKey(mlKey)
            applyTextStyle(array)
            // Runs before recycle, since it reads the array.
            setBackgroundTintAndCursorColor(array)
            array.recycle()
        }
    }

    /**
     * Sets the text for the given localization key.
     */
    open fun setMLKey(localizedKey: String?) {
        UiHelper.setLocalizedText(this, localizedKey)
    }

    /**
     * a overloaded method of [.setMLKey]
     */
    open fun setMLKey(@StringRes resId: Int) {
        setMLKey(context.getString(resId))
    }

    /**
     * This method sets the cursor color and the background tint for the EditText based on the assigned
     * theme color.
     *
     * @param array typedArray where the style attributes are defined
     */
    private fun setBackgroundTintAndCursorColor(array: TypedArray?) {
        // A background drawable given in attribute 2 is left as is. Only when there is none, or no
        // array, is the background tinted with the theme color.
        if (array?.getDrawable(2) == null) {
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.parseColor(UiHelper.getThemeColor())))
        }
        // The cursor takes attribute 4 and falls back to the theme color.
        var cursorColor = Color.parseColor(UiHelper.getThemeColor())
        if (array != null) {
            cursorColor = array.getColor(4, cursorColor)
        }
        UiHelper.tintCursor(this, cursorColor)
    }

    companion object {}

    override fun setEnabled(enabled: Boolean) {
        UiHelper.setViewEnabledAlpha(this, enabled)
        super.setEnabled(enabled)
    }
}
