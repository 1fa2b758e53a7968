package radiogroup

import com.pelnelio.scm.application.widget.flexbox_radiogroup.FlexBoxRadioGroup

/**
 * Told when the checked button of a [FlexBoxRadioGroup] changes; -1 means none is checked.
 */
fun interface CheckedChangeListener {
    fun onCheckedChanged(group: FlexBoxRadioGroup, checkedId: Int)
}
