/*
 * Receives view-model results for the first text-to-pay step and writes them into that fragment,
 * with kind choosing how the input is read. One branch takes a single chosen payment profile,
 * another takes a list and picks a default from it, and the last takes notification preferences
 * and prefills the phone field. Each branch first hides the progress dialog, and the two payment
 * branches then recompute whether the next button is enabled.
 */
package app.billing.textpay

import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.SCMButton
import notificationprefs.ContactPreference
import notificationprefs.NotificationCategory
import notificationprefs.NotificationPreferences
import app.layout.ButtonBarBinding
import app.collections.ListUtils
import app.model.contact.PaymentProfile
import app.ui.util.AppUtils
import app.ui.util.UiHelper
import app.ui.util.nullSafe

class ViewModelCallback(
    val fragment: EnrollTextToPayStepOneFragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                // A null input clears the selected method, which keeps the next button disabled.
                val profile = input as PaymentProfile?
                AppUtils.hideProgressDialog()
                fragment.selectedPaymentMethod = profile
                fragment.subtitleView?.setText(nullSafe(profile?.getDisplayText(false)))
                val self = fragment
                val binding = self.binding
                val text = (binding.buttonLayout as ButtonBarBinding).nextButton as SCMButton
                var enabled = false
                // Next is enabled only when a method is set, the subtitle no longer shows the
                // Select label, and a reminder has been chosen. If any of these is missing, the
                // button is disabled.
                if (self.selectedPaymentMethod != null) {
                    if (self.subtitleView?.text != self.getLabel(R.string.ML_Select) &&
                        self.reminderData != null
                    ) {
                        enabled = true
                    }
                }
                text.setEnabled(enabled)
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val list = input as List<PaymentProfile>
                AppUtils.hideProgressDialog()
                val self2 = fragment
                val dest = self2.pendingItems
                // pendingItems is replaced rather than merged, so it mirrors the latest list.
                dest.clear()
                dest.addAll(list)
                // An empty list leaves any earlier selection in place.
                if (dest.size > 0) {
                    var pm: PaymentProfile? = null
                    // The first profile that is both default and not expired is chosen. For
                    // example, given [non-default, default but expired, default and valid], the
                    // third is picked; if none qualifies, the selection becomes null.
                    for (item in dest) {
                        val obj = item as PaymentProfile
                        if (!obj.isDefault || obj.isExpired()) {
                            continue
                        }
                        pm = obj
                        break
                    }
                    self2.selectedPaymentMethod = pm
                }
                fragment.subtitleView?.setText(nullSafe(fragment.selectedPaymentMethod?.getDisplayText(false)))
                val self3 = fragment
                val binding2 = self3.binding
                val text2 = (binding2.buttonLayout as ButtonBarBinding).nextButton as SCMButton
                var enabled2 = false
                if (self3.selectedPaymentMethod != null) {
                    if (self3.subtitleView?.text != self3.getLabel(R.string.ML_Select) &&
                        self3.reminderData != null
                    ) {
                        enabled2 = true
                    }
                }
                text2.setEnabled(enabled2)
            }

            else -> {
                val prefs = input as NotificationPreferences
                AppUtils.hideProgressDialog()
                val self4 = fragment
                var category: NotificationCategory? = null
                // Only the first category named exactly "Billing" is used. Without one, the token
                // becomes an empty string.
                for (next in prefs.categories) {
                    if ((next as NotificationCategory).name == "Billing") {
                        category = next
                        break
                    }
                }
                val contactList = category?.contacts
                val contact = if (contactList != null) ListUtils.elementOrNull(contactList) as ContactPreference? else null
                val token = contact?.value ?: ""
                self4.token = token
                val inputField = fragment.phoneNumberInput
                // The token is shown through a ten-digit mask, the same one the review uses for
                // the phone.
                inputField?.setText(UiHelper.formatWithMask(token, "##########"))
            }
        }
    }
}
