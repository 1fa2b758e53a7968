/*
 * Checks one form field against selection and input state held by a BankDetailFragment, picking
 * the rule from the integer type given at construction. Types 1 to 3 compare an entry field with
 * its confirmation field, types 4 and 5 only need a selection to exist, and types 0 and else
 * compare the text with a table item.
 */
package app.payment2

import app.error2.ErrorResult
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import com.pelnelio.scm.module.smart_form.model.AutoCompleteTableItemData

class FieldValidator(fragment: BankDetailFragment, message: String, type: Int) : ErrorResult(message) {

    private val owner: BankDetailFragment = fragment
    private val validationType: Int = type

    /**
     * Only the default branch ignores case when comparing with the item; type 0 compares the
     * trimmed state code exactly and also needs isValidText to pass.
     */
    override fun isValid(text: String): Boolean = when (validationType) {
        0 -> {
            val selectedItem: AutoCompleteTableItemData? = owner.selectedTableItem
            isValidText(text) && selectedItem != null &&
                selectedItem.stateCode.trimOrEmpty() == text.trimOrEmpty()
        }
        // Passes when routing and confirmation match ignoring case, or when the confirmation is
        // still empty, so an unfilled confirmation is not flagged here.
        1 ->
            owner.routingNumberInput?.editText?.text.toString()
                .equals(owner.confirmRoutingInput?.editText?.text.toString(), ignoreCase = true)
                    || owner.confirmRoutingInput?.editText?.text.toString().equals("", ignoreCase = true)
        // Uses the same match as type 1 but passes when the routing field itself is empty instead.
        2 ->
            owner.routingNumberInput?.editText?.text.toString()
                .equals(owner.confirmRoutingInput?.editText?.text.toString(), ignoreCase = true)
                    || owner.routingNumberInput?.editText?.text.toString().equals("", ignoreCase = true)
        // Passes when the account number matches its confirmation ignoring case, or when the
        // account number is empty.
        3 ->
            owner.bankAccountInput?.editText?.text.toString()
                .equals(owner.confirmBankAccountInput?.editText?.text.toString(), ignoreCase = true)
                    || owner.bankAccountInput?.editText?.text.toString().equals("", ignoreCase = true)
        4 -> owner.selectedAccountType != null
        5 -> owner.selectedOwnership != null
        else -> {
            // Text that fails isValidText is still accepted when it equals the previous item's
            // trimmed name, for example "Main St " against "main st".
            val pendingItem: AutoCompleteTableItemData? = owner.previousTableItem
            isValidText(text) || (pendingItem != null &&
                pendingItem.name.trimOrEmpty().equals(text.trimOrEmpty(), ignoreCase = true))
        }
    }
}
