package com.google.android.material.datepicker

import android.view.View
import app.billing2.PreLoginMakePaymentFragment
import app.ui.util.isValidText
import java.text.DecimalFormat

/**
 * Focus listener of the app's input fields, created as e_2(owner, kind). Kind 5: when the amount
 * field of PreLoginMakePaymentFragment loses focus, a changed amount is written with two decimals.
 */
class e_2(private val owner: Any, private val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (kind) {
            5 -> {
                if (hasFocus) return
                val fragment = owner as PreLoginMakePaymentFragment
                val text = fragment.amountField?.getRawText() ?: return
                if (text.isValidText() && text != fragment.lastValue) {
                    text.toDoubleOrNull()?.let { fragment.amountField?.applyText(DecimalFormat("0.00").format(it)) }
                    fragment.lastValue = fragment.amountField?.getRawText() ?: ""
                }
            }
        }
    }
}
