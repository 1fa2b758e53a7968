/*
 * Inflates the same input field as the editable variant, then turns its inner edit text into
 * display-only text by removing the cursor, clicks, focus and the key listener. It then reads an
 * optional key string from styled attributes. All of this runs only outside the layout editor
 * preview.
 */
package com.pelnelio.scm.application.widget.text_input_layout

import android.content.Context
import android.util.AttributeSet
import app.input.BaseTextInputLayout
import styles.ViewStyleables
import com.pelnelio.intellismart.mgvcl.R

class ExSCMTextView(context: Context, attributeSet: AttributeSet?) :
    BaseTextInputLayout(context, attributeSet) {
    override fun applyAttributes(context: Context, attributeSet: AttributeSet?) {
        super.applyAttributes(context, attributeSet)
        val view = inflate(context, getLayoutId(context, attributeSet), null)
        addView(view)

        if (!isInEditMode) {
            // The lookup comes after addView because the inner edit text is in this view's tree
            // only once the inflated layout is attached. If the layout has no view with this id,
            // nothing changes.
            findViewById<SCMInputEditText>(R.id.edNormalEditText)?.apply {
                if (!isInEditMode) {
                    isCursorVisible = false
                    isLongClickable = false
                    isClickable = false
                    isFocusable = false
                    isSelected = false
                    // With no key listener, key presses produce no text input.
                    keyListener = null
                }
            }
        }

        if (!isInEditMode) {
            val typedArray =
                context.obtainStyledAttributes(attributeSet, ViewStyleables.exScmTextViewAttrs, 0, 0)
            mlKey = typedArray.getString(0) ?: mlKey
            typedArray.recycle()
        }
    }

}
