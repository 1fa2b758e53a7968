/*
 * Makes a FlexboxLayout act as a radio group. Each RadioButton added gets an id if it has none,
 * plus a CheckedChangeHandler bound to this group. A button added already checked unchecks the
 * previously checked button, with protectFromCheckedChange true meanwhile, and then becomes
 * checkedId. setCheckedId stores the id and tells the listener.
 */
package com.pelnelio.scm.application.widget.flexbox_radiogroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import app.listeners.CheckedChangeHandler
import com.google.android.flexbox.FlexboxLayout
import radiogroup.CheckedChangeListener

/**
 * A radio group whose buttons wrap like a flexbox: checking one button unchecks the one checked
 * before it.
 */
class FlexBoxRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FlexboxLayout(context, attrs) {

    // Id of the checked button, -1 when none is.
    @JvmField var checkedId: Int = -1

    // Set while the previous button is being unchecked.
    @JvmField var protectFromCheckedChange: Boolean = false

    private var onCheckedChangeListener: CheckedChangeListener? = null

    val checkedRadioButtonId: Int
        get() = checkedId

    fun setOnCheckedChangeListener(listener: CheckedChangeListener?) {
        onCheckedChangeListener = listener
    }

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child is RadioButton) {
            // An id is needed because checkedId and findViewById track buttons by it.
            if (child.id == View.NO_ID) {
                child.id = View.generateViewId()
            }
            child.setOnCheckedChangeListener(CheckedChangeHandler(this))
            if (child.isChecked) {
                protectFromCheckedChange = true
                if (checkedId != -1) {
                    (findViewById<View>(checkedId) as? RadioButton)?.isChecked = false
                }
                protectFromCheckedChange = false
                // Runs before super.addView, so the listener hears about the button before it is
                // in the layout.
                setCheckedId(this, child.id)
            }
        }
        super.addView(child, index, params)
    }

    companion object {
        @JvmStatic
        fun setCheckedId(group: FlexBoxRadioGroup, id: Int) {
            group.checkedId = id
            group.onCheckedChangeListener?.onCheckedChanged(group, id)
        }
    }
}
