/*
 * Routes one CompoundButton checked-change callback to the behaviour of several different screens,
 * chosen by the integer type code given at construction. Each branch casts target to the type it
 * expects, so the type code and target must be paired correctly or the cast throws a
 * ClassCastException. Branches either sync message-category selection with filter chips, clear and
 * reselect a security question, show or hide a container, record a "1"/"0" response on a field
 * carried in the button's tag, write a preference, or send an analytics event.
 */
package app.listeners2

import android.widget.CompoundButton
import android.widget.LinearLayout
import app.adapters.ResponseChangeListener
import app.chooser.OptionItem
import app.config3.PreferenceHelper
import com.pelnelio.intellismart.mgvcl.databinding.FragmentQuietHoursBinding
import app.dynamicform.GarvaVioFragment
import app.form.GarvaVioField
import com.pelnelio.intellismart.mgvcl.databinding.FragmentMailingAddressBinding
import app.message.MessageFilterFragment
import app.model3.MessageCategory
import app.outage2.ViewHolder
import app.outage3.OutageMapFragment
import app.registration.RegistrationField
import app.settings.AppSettingsFragment
import app.ui.BaseFragment.Companion.trackUserBehaviour
import app.ui.util.hide
import app.ui.util.show
import com.google.android.material.chip.Chip
import com.pelnelio.scm.application.widget.SCMSwitchButton
import profile.SecurityQuestionDialogFragment
import registration.BillingFragment

/**
 * Shared checked-change listener; [type] selects which screen's behaviour runs on [target].
 */
class CheckedChangeListener(
    val target: Any, val type: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Any type other than 0 to 7 is handled as a FragmentMailingAddressBinding.
        when (type) {
            1 -> {
                val fragment = target as MessageFilterFragment
                val tag = button.tag
                if (tag is MessageCategory) {
                    tag.selected = isChecked
                    val categoryList: ArrayList<MessageCategory> = fragment.categories
                    // A categoryId of 0 marks the "all" category; toggling it sets every other
                    // category's selected flag and checks or unchecks each matching chip.
                    val isAllCategory = tag.categoryId == 0
                    if (isAllCategory) {
                        for (value in categoryList) {
                            if (value.categoryId != 0) {
                                value.selected = isChecked
                            }
                            val chip = fragment.filterView?.findViewWithTag<Chip>(value)
                            chip?.setChecked(isChecked)
                        }
                        trackUserBehaviour(
                            fragment, "Notifications", "Notification", "Click_Alldropdown_ViewOptions",
                            "NOT_01_01_13"
                        )
                    } else {
                        // Keep the "all" chip in sync with whether every other category is selected
                        var isAllSelected = true
                        // Walks the list backwards, so the "all" chip's state is the AND of the
                        // categories visited before it, that is those at higher indices. For a
                        // list [all, A, B] it visits B, then A, then all, giving A.selected and
                        // B.selected.
                        for (i in categoryList.size - 1 downTo 0) {
                            val category = categoryList.get(i)
                            if (category.categoryId == 0) {
                                val chip = fragment.filterView?.findViewWithTag<Chip>(category)
                                // The listener is detached before the programmatic setChecked and
                                // restored afterwards, so updating the "all" chip does not fire a
                                // checked-change callback.
                                chip?.setOnCheckedChangeListener(null)
                                chip?.setChecked(isAllSelected)
                                category.selected = isAllSelected
                                chip?.setOnCheckedChangeListener(
                                    fragment.categoryCheckListener.value as CompoundButton.OnCheckedChangeListener
                                )
                            } else {
                                isAllSelected = isAllSelected and category.selected
                            }
                        }
                    }
                }
            }
            2 -> {
                val fragment = target as SecurityQuestionDialogFragment
                // The question is replaced only on check, but the answer text is cleared on every
                // change, including unchecking.
                if (isChecked) {
                    fragment.selectedQuestion = button.tag as OptionItem
                }
                fragment.answerInputHelper?.applyText("")
                // Assigning the property to itself re-invokes its setter, if it declares one, with
                // the current value.
                fragment.selectedQuestion = fragment.selectedQuestion
            }
            3 -> {
                val binding = target as FragmentQuietHoursBinding
                if (isChecked) {
                    (binding.llEnableQuietHour as LinearLayout).show()
                } else {
                    (binding.llEnableQuietHour as LinearLayout).hide()
                }
            }
            4 -> {
                val holder = target as ViewHolder
                val listener = holder.statusHolder
                // Analytics are sent only when the holder has a statusHolder, which must be an
                // OutageMapFragment.
                if (listener != null) {
                    (listener as OutageMapFragment).trackAnalytics("Click_Weather_RadioButton", "OUT_01_03_10")
                }
            }
            5 -> {
                val fragment = target as BillingFragment
                val tag = button.tag
                val field = tag as RegistrationField
                if (isChecked) {
                    (fragment.binding.llDisclaimerContainer as LinearLayout).show()
                } else {
                    (fragment.binding.llDisclaimerContainer as LinearLayout).hide()
                }
                // The response is stored under the field's hint as "1" for checked and "0" for
                // unchecked.
                field.saveResponse(field.hint, if (isChecked) "1" else "0")
            }
            6 -> {
                val fragment = target as AppSettingsFragment
                val binding = fragment.binding!!
                // Only the imageHolder switch writes the preference; changes from any other button
                // are ignored.
                if (button == (binding.imageHolder as SCMSwitchButton)) {
                    PreferenceHelper.setPreference("NEWUSAGESENABBLED", isChecked)
                }
            }
            7 -> {
                val fragment = target as ResponseChangeListener
                val tag = button.tag
                val field = tag as GarvaVioField
                // Records "1" or "0" keyed by the field type's string form, then notifies the form
                // fragment so it can react to the new value.
                field.setResponse(field.fieldType.toString(), if (isChecked) "1" else "0")
                (fragment as GarvaVioFragment).onFormFieldChanged(field)
            }
            else -> {
                val binding = target as FragmentMailingAddressBinding
                // Reads button.isChecked rather than the parameter; both hold the same value while
                // the callback runs.
                val checked = button.isChecked
                val layout = binding.llTempMailingAddressesCheck
                if (checked) {
                    (layout as LinearLayout).show()
                } else {
                    (layout as LinearLayout).hide()
                }
            }
        }
    }
}
