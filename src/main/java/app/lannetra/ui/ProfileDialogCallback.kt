/*
 * Receives the value entered in the EditFieldDialog opened by ProfileActionHandler and sends it,
 * together with the dialog's key and flag, as a bill delivery update for the fragment's
 * selectedItem.
 */
package app.lannetra.ui

import androidx.fragment.app.DialogFragment

class ProfileDialogCallback(
    val fragment: MyProfileFragment
) : FieldCallback {

    override fun deliver(
        value: String?,
        field: Boolean,
        key: String?,
        dialogFragment: DialogFragment
    ) {
        with(fragment) {
            // selectedItem is read when the dialog delivers its value, not when it opened. If it
            // is null by then, !! throws NullPointerException.
            val accountNumber = selectedItem!!.accountNumber
            val customerNumber = selectedItem!!.customerNumber

            hideKeyboard()
            myProfileViewModel.updateBillDelivery(
                accountNumber,
                customerNumber,
                value,
                key,
                field
            )
        }
    }
}
