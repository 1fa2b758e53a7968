/*
 * Switch that sets localized text and text style from its styled attributes and aligns to the end
 * for the AR language code. It recolors the thumb and track every time the checked state changes.
 * The thumb stays white in both states, and the track uses the theme color when checked and a
 * light grey when not.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import com.pelnelio.intellismart.mgvcl.R
import androidx.appcompat.widget.SwitchCompat
import styles.ViewStyleables
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.applyTextStyle

class SCMSwitchButton(context: Context, attrs: AttributeSet) : SwitchCompat(context, attrs) {
    init {
        if (!isInEditMode) {
            val typedArray =
                context.obtainStyledAttributes(attrs, ViewStyleables.SCMSwitchButton)
            val mlKey = typedArray.getString(3)
            setMLKey(mlKey)
            applyTextStyle(typedArray)
            typedArray.recycle()

            // Only the exact code "AR" matches, and gravity END replaces any gravity set in the
            // layout.
            if (AppUtils2.getLanguageCode() == "AR") {
                gravity = Gravity.END
            }
        }
    }

    fun setMLKey(mlKey: String?) {
        UiHelper.setLocalizedText(this, mlKey)
    }

    fun setMLKey(id: Int) {
        val mlKey = context.getString(id)
        setMLKey(mlKey)
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        try {
            val thumbColor =
                if (checked) resources.getColor(R.color.white) else resources.getColor(
                    R.color.white
                )
            val trackColor =
                if (checked) Color.parseColor(UiHelper.getThemeColor()) else resources.getColor(R.color.md_grey_400)
            // MULTIPLY blends the color with the drawable's own pixels, so white areas take the
            // color fully. Any exception here is printed, and the checked state set above stays in
            // place.
            thumbDrawable.setColorFilter(thumbColor, PorterDuff.Mode.MULTIPLY)
            trackDrawable.setColorFilter(trackColor, PorterDuff.Mode.MULTIPLY)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
