/*
 * Handles check changes for three kinds of control, chosen by switchWidget, and what hintField and
 * token must be depends on that choice. Case 0 updates a button bar's accessibility announcement
 * and status text. Case 1 saves a checkbox as "1" or "0" and may log a notification opt-in event.
 * Any other value saves a radio choice, then rebuilds, refreshes or tracks through the owner
 * paired with the selection. Each case casts its arguments, so a mismatched pairing throws
 * ClassCastException on the first check change.
 */
package app.billing.dashboard

import adapter.ListItem
import android.widget.CompoundButton
import app.registration3.RegistrationFragment
import app.ui.util.getStringResource
import app.ui.util.parseIntOrDefault
import account.paperless.AddServiceAddressFragment
import com.pelnelio.intellismart.mgvcl.R
import app.registration.RegistrationField
import app.layout.ButtonBarBinding
import login.help.ForgotUsernameFragment2
import registration.CheckChangedModuleData
import registration.RadioModuleData

// Shared check listener; switchWidget selects which of the three handlers runs.
internal class PaperlessCheckListener(
    private val switchWidget: Int,
    private val hintField: Any?,
    private val token: ListItem,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(v: CompoundButton, isChecked: Boolean) {
        when (switchWidget) {
            0 -> {
                // In this case hintField must be a ButtonBarBinding and token a
                // LoginProblemFragment.
                val saved = hintField as ButtonBarBinding
                val item = token as LoginProblemFragment
                saved.switchButton.announceForAccessibility(item.announce)
                // The text names the action the next toggle would take: the turn-off string while
                // checked, the turn-on string while unchecked.
                saved.statusText.setText(if (isChecked) getStringResource(R.string.turn_off_paperless_bill) else getStringResource(R.string.turn_on_paperless_bill))
            }
            1 -> {
                val field = hintField as RegistrationField
                val moduleData = token as CheckChangedModuleData

                // Saves under the field's own hint as well as its key, "1" when checked and "0"
                // when not, before any tracking runs.
                field.saveResponse(field.hint, if (isChecked) "1" else "0")
                // With no listener set, only the saved value changes and nothing is tracked.
                moduleData.onCheckChangedListener?.let { listener ->
                    val fragment = listener.fragment

                    val notifInfo =
                        fragment.findFieldByKey("NotificationPreference")?.savedResponse

                    // The preference's second part is parsed with default 0, so a missing field or
                    // unparsable text counts as 0. For example, "1" with the box checked logs the
                    // event, while "1" unchecked or null checked logs nothing.
                    if (parseIntOrDefault(
                            0,
                            notifInfo?.second
                        ) == 1
                    ) {
                        if (isChecked) {
                            fragment.trackEventSimple(
                                "Register Page 4",
                                "Click_NotificationCheckbox_OptedInE-Notifications",
                                "REG_00_01_22"
                            )
                        }
                    }
                }
            }
            else -> {
                val field = hintField as RegistrationField
                val moduleData = token as RadioModuleData
                // Each radio button carries its own RegistrationField in its tag, and that field's
                // hint and value are what the group field stores; the button being unchecked saves
                // nothing.
                val selected = v.tag as RegistrationField
                if (isChecked) {
                    field.saveResponse(selected.hint, selected.value)
                }

                // Runs only for the newly checked button. The index decides which type owner is
                // cast to, and any index other than 0 or 1 expects AddServiceAddressFragment.
                if (isChecked) moduleData.onSelectionChanged.let { (index, owner ) ->
                    when (index) {
                        0 -> {
                            (owner as ForgotUsernameFragment2).rebuildItems()
                        }
                        1 -> {
                            (owner as RegistrationFragment).run {
                                // The step is redrawn before either tracking check reads the saved
                                // responses.
                                showCurrentStep(false)

                                val response =
                                    findFieldByKey("PaperlessBill")?.savedResponse

                                // The paperless check reads the first part of the saved pair,
                                // while the notification check below reads the second; a missing
                                // field parses as 0.
                                val bixingIntValue = parseIntOrDefault(
                                    0,
                                    response?.first
                                )
                                if (bixingIntValue == 1) {
                                    // The second part of the same PaperlessBill pair becomes the
                                    // tracked ID, or an empty string when the field or response is
                                    // absent.
                                    val bixingId = findFieldByKey("PaperlessBill")?.savedResponse?.second ?: ""
                                    trackRegistrationPage(
                                        "Register Page 4",
                                        "Click_PaperlessBillCheckbox_OptedInPaperlessBill",
                                        "REG_00_01_23",
                                        bixingId
                                    )
                                }

                                val notifInfo =
                                    findFieldByKey("NotificationPreference")?.savedResponse

                                if (parseIntOrDefault(
                                        0,
                                        notifInfo?.second
                                    ) == 1
                                ) {
                                    // Tracked with an empty ID and independently of the paperless
                                    // event, so one selection can log both.
                                    trackRegistrationPage(
                                        "Register Page 4",
                                        "Click_NotificationCheckbox_OptedInE-Notifications",
                                        "REG_00_01_22",
                                        ""
                                    )
                                }
                            }
                        }else -> {
                            (owner as AddServiceAddressFragment).refreshAdapterItems()
                        }
                    }
                }
            }
        }
    }
}
