/*
 * Supplies the input view for a font-icon text input layout by inflating a single edit-text cell
 * layout.
 */
package com.pelnelio.scm.application.widget.text_input_layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import app.input.FontIconTextInputLayout

class SCMEditTextLayout(context: Context, attributeSet: AttributeSet?) : FontIconTextInputLayout(context, attributeSet) {
    override val inputView: View
        get() {
            // Every read of this property inflates a new view; attachToRoot is false, so the
            // caller decides where it is added.
            return LayoutInflater.from(context).inflate(R.layout.cell_input_edit_text, this, false)
        }
}
