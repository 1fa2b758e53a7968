/*
 * Inflates an input field from a layout picked through the view's attributes and attaches it. It
 * then reads an optional key string from styled attributes and keeps the inherited key when none
 * is set.
 */
package com.pelnelio.scm.application.widget.text_input_layout

import android.content.Context
import android.util.AttributeSet
import app.input.BaseTextInputLayout
import styles.ViewStyleables

class ExSCMEditText(context: Context, attributeSet: AttributeSet?) :
    BaseTextInputLayout(context, attributeSet) {
    override fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
        super.applyAttributes(context, attributeSet)
        val view = inflate(context, getLayoutId(context, attributeSet), null)
        addView(view)

        // Skipped in the layout editor preview, so the preview never reads these attributes.
        if (!isInEditMode) {
            val typedArray =
                context.obtainStyledAttributes(attributeSet, ViewStyleables.exScmEditTextAttrs, 0, 0)
            mlKey = typedArray.getString(0) ?: mlKey
            typedArray.recycle()
        }
    }


}
