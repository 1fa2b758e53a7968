/*
 * Refreshes the EBillEditFragment delivery views whenever a button's checked state changes. Every
 * variant does the same thing and ignores the new state.
 */
package app.billing2

import android.widget.CompoundButton

class CheckedChangeListener(
    val fragment: EBillEditFragment,
    val variant: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        when (variant) {
            0 -> {
                fragment.refreshDeliveryViews()
                return
            }
            else -> {
                fragment.refreshDeliveryViews()
                return
            }
        }
    }
}
