/*
 * Radio button that, outside the layout editor, reads its styled attributes once at construction
 * to set localized text, text style and a checked/unchecked button tint, then switches to theme
 * text colors when its text color matches the theme. The key-based text setters and the enabled
 * override go through UiHelper, so text and dimming follow the same rules as the other widgets.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import com.braintreepayments.api.k_2
import androidx.core.widget.CompoundButtonCompat
import styles.ViewStyleables
import app.ui.util.UiHelper
import app.ui.util.applyTextStyle

class SCMRadioButton(context: Context, attrs: AttributeSet) :
    androidx.appcompat.widget.AppCompatRadioButton(context, attrs) {
    init {
        // In edit mode none of the styled attributes are read, so the preview shows a plain
        // AppCompat radio button.
        if (!isInEditMode) {
            val typedArray =
                context.obtainStyledAttributes(attrs, ViewStyleables.SCMRadioButton)
            val mlKey = typedArray.getString(2)
            k_2.h("SCMRadioButton", "MLKey: $mlKey")
            setMLKey(mlKey)
            // Both helpers read from typedArray, so they must run before recycle below; reading a
            // recycled TypedArray throws.
            applyTextStyle(typedArray)
            setCheckedAndUnCheckedColor(typedArray)
            typedArray.recycle()
            // This check runs after the text style is applied, so a style that sets the theme
            // color also switches the view to the theme text colors.
            if (UiHelper.isThemeColor(currentTextColor)) {
                UiHelper.setThemeTextColors(this)
            }
        }
    }

    fun setMLKey(mlKey: String?) {
        UiHelper.setLocalizedText(this, mlKey)
    }

    /**
     * The string resource's value is used as the localization key, not as the displayed text.
     */
    fun setMLKey(id: Int) {
        val mlKey = context.getString(id)
        setMLKey(mlKey)
    }

    /**
     * Builds a two-state tint. The unchecked color comes from index 6 and the checked color from
     * index 3, and both default to the theme color. When boolean index 5 is false (its default is
     * true), both states take the index 4 color, so checked and unchecked look the same.
     */
    private fun setCheckedAndUnCheckedColor(typedArray: TypedArray?) {
        var checkedColor = Color.parseColor(UiHelper.getThemeColor())
        if (typedArray != null) checkedColor = typedArray.getColor(
            3,
            checkedColor
        )
        var unCheckedTintColor = Color.parseColor(UiHelper.getThemeColor())
        if (typedArray != null) unCheckedTintColor = typedArray.getColor(
            6,
            unCheckedTintColor
        )
        if (typedArray != null && !typedArray.getBoolean(5, true)) {
            checkedColor = typedArray.getColor(
                4,
                Color.parseColor(UiHelper.getThemeColor())
            )
            unCheckedTintColor = typedArray.getColor(
                4,
                Color.parseColor(UiHelper.getThemeColor())
            )
        }
        // ColorStateList picks the first state set that matches, so an unchecked button takes the
        // first color and a checked one the second.
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ),
            intArrayOf(
                unCheckedTintColor,
                checkedColor
            )
        )
        CompoundButtonCompat.setButtonTintList(this, colorStateList)
    }

    override fun setEnabled(enabled: Boolean) {
        UiHelper.setViewEnabledAlpha(this, enabled)
        super.setEnabled(enabled)
    }
}
