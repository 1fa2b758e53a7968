/*
 * Open text view that, outside edit mode, applies a localized text key and text style from styled
 * attributes and switches to theme text colors when its text color matches the theme. It also adds
 * a foreground highlight to clickable views. For the AR language code it aligns text to the view
 * start unless gravity is exactly one of the centering values. The vertical text view inherits all
 * of this setup.
 */
package com.pelnelio.scm.application.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.braintreepayments.api.k_2
import androidx.appcompat.widget.AppCompatTextView
import styles.ViewStyleables
import app.ui.util.AppUtils2
import app.ui.util.UiHelper
import app.ui.util.setForegroundHighlight
import app.ui.util.applyTextStyle

open class SCMTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

        if (!isInEditMode) {
            val typedArray =
                context.obtainStyledAttributes(attrs, ViewStyleables.SCMTextView)
            val mlKey = typedArray.getString(2)
            k_2.h("SCMTextView", "MLKey: $mlKey")

            setMLKey(mlKey)
            applyTextStyle(typedArray)
            typedArray.recycle()

            if (UiHelper.isThemeColor(currentTextColor)) {
                UiHelper.setThemeTextColors(this)
            }

            // This covers views made clickable in XML; setOnClickListener below covers views that
            // are given a listener later.
            if (this.isClickable) {
                setForegroundHighlight()
            }

            if (AppUtils2.getLanguageCode() == "AR") {
                // Gravity is compared for equality, so a combined value such as CENTER_HORIZONTAL
                // or TOP does not match and still gets view-start alignment.
                if (gravity != Gravity.CENTER &&
                    gravity != Gravity.CENTER_HORIZONTAL &&
                    gravity != Gravity.CENTER_VERTICAL
                ) {
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                }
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

    override fun setEnabled(enabled: Boolean) {
        UiHelper.setViewEnabledAlpha(this, enabled)
        super.setEnabled(enabled)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)

        // A null listener leaves any highlight that was already applied in place.
        if (listener != null) {
            setForegroundHighlight()
        }
    }
}
