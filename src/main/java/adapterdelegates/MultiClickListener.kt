/*
 * One click listener serves four unrelated views, choosing its behaviour from kind and casting the
 * untyped owner, binding, callback and payload to the types that branch expects. Kinds 0 and 2
 * toggle an option row's selection and pass the item on. Kind 1 sorts a DrEventListFragment's
 * campaign events by the checked radio button and closes the sort dialog. Any other kind opens a
 * date or time picker for a form field. Callers must pass arguments that match the kind, or the
 * casts throw ClassCastException.
 */
package adapterdelegates

import app.adapters.DateRangeValidator
import app.adapters.TimePickerListener
import android.app.TimePickerDialog
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.FragmentManager
import app.layout.ViewSwitcherBinding
import app.chooser.ActionInterface
import app.chooser.OptionItem
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMTextView
import app.animation.AppDialog
import app.efficiency.report.DrEvent
import app.efficiency.report.EventTab
import app.demandresponse.DrEventListFragment
import app.chooser2.EvOptionViewHolder
import app.footprint.FootPrintCallback
import app.option.OptionBase
import app.chooser2.OptionChooserDialog
import app.form.GarvaVioField
import app.input.InputFieldController
import animation.AnimationHolder
import comparators.IndexComparator
import app.ui.util.SelectionListener
import app.ui.util.parseDateOrToday
import app.ui.util.AppUtils
import app.ui.util.getMessageByControlId
import app.ui.util.isValidText
import app.ui.util.showDatePicker
import app.ui.util.trimOrEmpty
import java.util.Calendar
import java.util.Date

class MultiClickListener(val owner: Any?, val binding: Any?, val callback: Any?, val payload: Any?, val kind: Int) : View.OnClickListener {
	override fun onClick(view: View?) {
		when (kind) {
			0 -> (owner as OptionViewHolder).let { holder ->
				val binding = binding as ViewSwitcherBinding
				val listener = callback as ActionInterface?
				val item = payload as OptionItem
				// The row is toggled first and every child view then copies its new state, so an
				// unselected row becomes selected with its radio button checked.
				holder.itemView.isSelected = !holder.itemView.isSelected
				(binding.actionButton as AppCompatRadioButton).isChecked = (holder.itemView.isSelected)
				(binding.detailHolder as SCMTextView).isSelected = holder.itemView.isSelected
				(binding.lastItem as SCMTextView).isSelected = holder.itemView.isSelected
				// The listener is optional; the selection still changes when it is null.
				listener?.onItemSelected(item)
				Unit
			}
			// Here owner is the RadioGroup holding the sort choice, binding is the fragment and
			// callback is the dialog to close.
			1 -> {
			val fragment = binding as DrEventListFragment
			val listener = callback as AppDialog
				val selectedTab = payload as EventTab
				// If owner is null or no listed button is checked, nothing is sorted and the
				// dialog stays open.
				when ((owner as RadioGroup?)?.checkedRadioButtonId) {
					 R.id.rdBtnAtZ -> {
						 val data = fragment.campaignData
						if (data != null && data.items.size > 0) {
							// selectedPosition records the chosen sort as 1 to 4, in the order of
							// the four buttons.
							fragment.selectedPosition =  1
							// sortWith reorders the fragment's campaign list in place, so its
							// stored data keeps the new order.
							data.items.sortWith(IndexComparator(9))
							fragment.showEvents(data.items)
							listener.dismiss()
						} else listener.dismiss()
					 }
					 R.id.rdBtnZtA -> {
						 val data = fragment.campaignData
						if (data != null && data.items.size > 0) {
							fragment.selectedPosition =  2
							data.items.sortWith(IndexComparator(9))
							if (data.items.size > 1) {
								// The JVM sort is stable, so items that tie under comparator 12
								// keep the order they had after comparator 9.
								data.items.sortWith(IndexComparator(12))
							}
							fragment.showEvents(data.items)
							listener.dismiss()
						} else listener.dismiss()
					 }
					 R.id.rdBtnNewToOld -> {
						 fragment.selectedPosition =  3
						// Only tab ordinals 0 and 2 are handled; on any other tab selectedPosition
						// becomes 3 but nothing is sorted or dismissed.
						when (selectedTab.ordinal) {
							0 -> {
								val data = fragment.campaignData
								if (data != null && data.items.size > 0) {
									data.items.sortWith(IndexComparator(11))
									fragment.showEvents(data.items)
									listener.dismiss()
								} else listener.dismiss()
							}
							2 -> {
								val data = fragment.campaignData
								if (data != null && data.items.size > 0) {
									data.items.sortWith(IndexComparator(10))
									fragment.showEvents(data.items)
									listener.dismiss()
								} else listener.dismiss()
							}
						}
					 }
					 R.id.rdBtnOldToNew -> {
						 fragment.selectedPosition =  4
						when (selectedTab.ordinal) {
							0 -> {
								val data = fragment.campaignData
								if (data != null && data.items.size > 0) {
									data.items.sortWith(IndexComparator(11))
									// reversed() builds a new list, so campaignData stays in
									// ascending order while only the shown copy is reversed.
									val activatedList = data.items.reversed() as MutableList<DrEvent>
									fragment.showEvents(activatedList)
									listener.dismiss()
								} else listener.dismiss()
							}
							2 -> {
								val data = fragment.campaignData
								if (data != null && data.items.size > 0) {
									data.items.sortWith(IndexComparator(10))
									val activatedList = data.items.reversed() as MutableList<DrEvent>
									fragment.showEvents(activatedList)
									listener.dismiss()
								} else listener.dismiss()
							}
						}
					 }
				}
			}
			// Same toggle as kind 0, but the item is forwarded through
			// OptionChooserDialog.toggleSelection.
			2 -> (owner as EvOptionViewHolder).let { holder ->
				val binding = binding as AnimationHolder
				val listener = callback as FootPrintCallback?
				val item = payload as OptionBase
				holder.itemView.isSelected = !holder.itemView.isSelected
				binding.tvEVOptionTitle.isSelected = holder.itemView.isSelected
				if (listener != null) {
					(listener as OptionChooserDialog).toggleSelection(item)
				}
				Unit
			}
			else -> {
				// Here binding is the form field, callback the input controller and payload the
				// FragmentManager that hosts the picker.
				val binding = binding as GarvaVioField
				val controller = callback as InputFieldController
				val existing = payload as FragmentManager
				val spec = binding.fieldSpec
				val pickDate = spec?.isDatePicker ?: false
				val inputText = binding.response.value
				if (pickDate) {
					// The latest date is today plus endDateOffset days, so an offset of 30 gives a
					// date 30 days ahead.
					val end = if (spec?.hasEndDate ?: false) {
						val calendar = Calendar.getInstance().also { it.add(Calendar.DATE, spec?.endDateOffset ?: 0) }
						calendar.time
					} else null
					val start = if (spec?.hasStartDate ?: false) Date() else null
					// A valid existing answer is parsed with the app's date pattern and
					// preselected in the picker.
					val selected = if (isValidText(inputText)) {
						parseDateOrToday(inputText, AppUtils.getDateFormatPattern())
					} else null
					// pickDate is true only when spec is non-null, so the fieldSpec!! passed to
					// DateRangeValidator holds here.
					showDatePicker(
						existing,
						SelectionListener(controller, 5),
						getMessageByControlId(trimOrEmpty(spec?.controlId)),
						end,
						start,
						selected,
						DateRangeValidator(binding.fieldSpec!!)
					)
				} else {
					// The same pattern is used to parse the current text and to format the chosen
					// time, so both agree.
					val pattern = if (spec?.is24Hour ?: false) "HH:mm" else "h:mm aa"
					val calendar = Calendar.getInstance()
					if (isValidText(inputText)) {
						calendar.time = parseDateOrToday(inputText, pattern)
					} else {
						// An empty field opens the picker at 13:00 today.
						calendar[Calendar.HOUR_OF_DAY] = 13
						calendar[Calendar.MINUTE] = 0
					}
					val listener = TimePickerListener(calendar, pattern, controller)
					val style = R.style.ThemeOverlay_Material3_MaterialTimePicker
					val hour = calendar[Calendar.HOUR_OF_DAY]
					val minute = calendar[Calendar.MINUTE]
					val is24Hour = spec?.is24Hour ?: false
					TimePickerDialog(controller.context, style, listener, hour, minute, is24Hour).apply {
						// The window background is cleared to transparent before the dialog is
						// shown.
						window!!.setBackgroundDrawableResource(android.R.color.transparent)
						show()
					}
				}
			}
		}
	}
}
