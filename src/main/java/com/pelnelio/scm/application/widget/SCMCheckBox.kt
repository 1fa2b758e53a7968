package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatCheckBox

import com.braintreepayments.api.k_2
import com.pelnelio.intellismart.mgvcl.R

import app.ui.util.applyTextStyle

import styles.ViewStyleables

import app.ui.util.UiHelper
import app.ui.util.resolveThemeColor

import androidx.core.widget.CompoundButtonCompat

/**
 * Check box whose text is set from a localization key and whose colors follow the theme.
 */
class SCMCheckBox @JvmOverloads constructor(
        context: Context, attrs: AttributeSet) : AppCompatCheckBox(context, attrs) {
    /**
     * Sets the text for the given localization key.
     */
    fun setMLKey(localizedKey: String?) {
        UiHelper.setLocalizedText(this, localizedKey)
    }

    /**
     * a overloaded method of [.setMLKey]
     */
    fun setMLKey(@StringRes resId: Int) {
        setMLKey(context.getString(resId))
    }

    /**
     * This method sets the tint of the check box for its checked and unchecked states.
     *
     * @param array typedArray where the style attributes are defined
     */
    private fun setCheckedAndUnCheckedColor(array: TypedArray?) {
        // The checked tint defaults to the theme color and the unchecked tint to the scmArrowColor
        // theme attribute; attributes 3 and 6 override them.
        var checkedTextColor = Color.parseColor(UiHelper.getThemeColor())
        if (array != null) {
            checkedTextColor = array.getColor(
                    3, checkedTextColor)
        }
        var checkedBoxColor = if (array != null) {
            array.getColor(
                    6, resolveThemeColor(context, R.attr.scmArrowColor))
        } else {
            resolveThemeColor(context, R.attr.scmArrowColor)
        }
        // When attribute 5 is false, both states take attribute 4, or the theme color without it,
        // so the box looks the same checked or unchecked.
        if (array != null && !array.getBoolean(5, true)) {
            checkedTextColor = array.getColor(4,
                    Color.parseColor(UiHelper.getThemeColor()))
            checkedBoxColor = array.getColor(4,
                    Color.parseColor(UiHelper.getThemeColor()))
        }
        // Colors match the state lists by index: first unchecked, then checked.
        CompoundButtonCompat.setButtonTintList(this, ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked),
                        intArrayOf(android.R.attr.state_checked)
                ),
                intArrayOf( /*UnChecked*/
                        checkedBoxColor,
                        /*Checked*/
                        checkedTextColor

                )
        ))
    }

    override fun setEnabled(enabled: Boolean) {
        UiHelper.setViewEnabledAlpha(this, enabled)
        super.setEnabled(enabled)
    }

    init {
        if (!isInEditMode) {
            val array = context.obtainStyledAttributes(attrs, ViewStyleables.SCMCheckBox)
            val mlKey = array.getString(2)
            k_2.h("SCMCheckBox", "MLKey: $mlKey")
            setMLKey(mlKey)
            applyTextStyle(array)
            // Runs before recycle, since it reads the array.
            setCheckedAndUnCheckedColor(array)
            array.recycle()
            isAllCaps = false
            if (UiHelper.isThemeColor(currentTextColor)) {
                UiHelper.setThemeTextColors(this)
            }
        }
    }
}
