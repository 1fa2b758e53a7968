/*
 * Clears the owner's routing info and refreshes the bank name on every edit. When the text reaches
 * exactly nine characters, subAction is not 4 and the other routing input has text, it builds a
 * FormValidator with a same-kind ClickAction as its listener; kind 0 reads the confirm input and
 * validates the routing-number manager, and kind 1 does the reverse.
 */
package app.payment2

import android.text.Editable
import android.text.TextWatcher
import password.FormValidator

class TextChangeWatcher(
    private val owner: BankDetailFragment,
    private val kind: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Both branches match, and routingInfo is cleared before the refresh call runs.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                owner.routingInfo = null
                owner.updateBankNameFromRouting()
            }
            else -> {
                owner.routingInfo = null
                owner.updateBankNameFromRouting()
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {
                if (s != null && s.length == 9 && owner.subAction != 4) {
                    val input = owner.confirmRoutingInput
                    val inputVal = input?.editText?.text.toString()
                    if (inputVal.isNotEmpty()) {
                        val fv = FormValidator(owner.context)
                        fv.listener = ClickAction(owner, 0)
                        // The listener is assigned before setFields, so it is already in place
                        // when the fields are handed over.
                        fv.setFields(owner.routingNumberInput!!.validationManager)
                    }
                }
            }
            else -> {
                if (s != null && s.length == 9 && owner.subAction != 4) {
                    val input = owner.routingNumberInput
                    val inputVal = input?.editText?.text.toString()
                    if (inputVal.isNotEmpty()) {
                        val fv = FormValidator(owner.context)
                        fv.listener = ClickAction(owner, 1)
                        fv.setFields(owner.confirmRoutingInput!!.validationManager)
                    }
                }
            }
        }
    }
}
