/*
 * Keeps a chip group in step when one of its chips is checked or unchecked, then passes the change
 * on to the chip's own listener; only type 0 acts.
 */
package app.listeners2

import android.widget.CompoundButton
import chipgroup.ChipGroupDelegate
import com.google.android.gms.internal.measurement.p3_2
import com.google.android.material.chip.Chip

/**
 * The type of CheckedChangeListener that copies material's chip-group check handling, moved out
 * unchanged; nothing in the app creates it.
 */
class CheckedChangeListenerLibraryKinds(
    val target: Any, val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                val chip = target as Chip
                val delegate = chip.x
                delegate?.let {
                    val d = it as ChipGroupDelegate
                    val group = d.group as p3_2
                    // Checking goes to group.a with the chip, unchecking to group.f with the chip
                    // and group.b; e is called only when that call returns true.
                    if (if (isChecked) group.a(chip) else group.f(chip, group.b)) {
                        (d.group as p3_2).e()
                    }
                }
                // Runs after the group step, whether or not x was null.
                val listener = chip.w
                listener?.onCheckedChanged(button, isChecked)
            }
        }
    }
}
