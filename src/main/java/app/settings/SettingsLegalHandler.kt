/*
 * Handles two asynchronous results for the settings screen, choosing the branch by caseId. Case 0
 * takes a loaded settings payload, stores it on the owning fragment, and sets which payment,
 * language, touch-ID and save controls are visible or enabled based on hidden-item and read-right
 * checks. It then fills in the billing and language text and asks the owner to load its paperless
 * and payment options. Any other id takes a save message, records the chosen default payment type
 * on the selected address, pushes it from a background coroutine, and shows the message in an
 * alert. Both branches dismiss the progress indicator first.
 */
package app.settings

import android.view.View
import app.resources.ResourceUtils
import app.billing2.ActionHandler
import app.cache.sync.LabelHelper
import app.cache.sync.updateLabelValue
import app.coroutines.AppDispatchers
import app.coroutines.CoroutineScopes
import app.account2.SavedLists
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.hide
import app.ui.util.show
import kotlinx.coroutines.launch
import com.pelnelio.intellismart.mgvcl.R
import kotlin.jvm.internal.Lambda

/**
 * caseId picks the branch in invoke. owner is the fragment whose binding and state fields are read
 * and written, so it must still hold a view binding when a case-0 result arrives.
 */
class SettingsLegalHandler(
    private val owner: AppSettingsFragment,
    private val caseId: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        // Shared scratch value: case 0 fills it with the matching language description, and the
        // other branch fills it with the account number. Each branch keeps its initial value when
        // nothing matches.
        var ref = ""
        when (caseId) {
            // Settings data has been loaded
            0 -> {
                // The cast here allows null, but the non-null cast at 34 throws on a null result.
                val config = result as SavedLists?
                AppUtils2.dismissProgress()
                // When newUsagesEnabled is already set, the payload is not applied. The flag is
                // cleared and any pending option message is shown instead.
                if (!owner.newUsagesEnabled) {
                    owner.newUsagesEnabled = false
                    owner.paperlessConfig = config as SavedLists
                    val binding = owner.binding!!
                    binding.summaryLayout.show()
                    try {
                        // A row is shown only when both the hidden-item check and the EditOnly
                        // read right pass. That same right then decides whether the row is
                        // enabled.
                        if (ResourceUtils.isHiddenItem("MyAccount.Settings.ConfigPayment")
                            && AppUtils.hasReadRightForAddress("MyAccount.Settings.ConfigurePaymentIcon.EditOnly")
                        ) {
                            binding.configPaymentLayout.setVisibility(View.VISIBLE)
                            binding.configPaymentLayout.setEnabled(AppUtils.hasReadRightForAddress("MyAccount.Settings.ConfigurePaymentIcon.EditOnly"))
                        } else {
                            binding.configPaymentLayout.setVisibility(View.GONE)
                        }
                        if (ResourceUtils.isHiddenItem("MyAccount.Settings.Language")
                            && AppUtils.hasReadRightForAddress("MyAccount.Settings.Language.EditOnly")
                        ) {
                            binding.languageLayout.setVisibility(View.VISIBLE)
                            binding.languageLayout.setEnabled(AppUtils.hasReadRightForAddress("MyAccount.Settings.Language.EditOnly"))
                        } else {
                            binding.languageLayout.setVisibility(View.GONE)
                        }
                        if (!SessionManager.shouldHideTouchId()) {
                            binding.touchIdLayout.show()
                        } else {
                            binding.touchIdLayout.hide()
                        }
                        binding.saveButton.setEnabled(AppUtils.hasReadRightForAddress("MyAccount.Settings.SaveButton.EditOnly"))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val paperlessConfig = owner.paperlessConfig
                        // Each item overwrites the billing label, so the last item's startHour
                        // decides the text. A startHour of 0 means pay-as-you-go and any other
                        // value means monthly billing. For example, items with startHour 8 then 0
                        // end on pay-as-you-go.
                        if (paperlessConfig?.items != null && paperlessConfig?.items!!.size > 0) {
                            val size = owner.paperlessConfig?.items!!.size
                            for (index in 0 until size) {
                                val startHour = owner.paperlessConfig?.items!![index].startHour
                                if (startHour == 0) {
                                    binding.dateePanel.setText(LabelHelper.getResourceLabel(R.string.ML_PAY_AS_YOU_GO))
                                    binding.headerPanel.setVisibility(View.GONE)
                                } else {
                                    binding.dateePanel.setText(LabelHelper.getResourceLabel(R.string.ML_MONTHLY_BILLING))
                                    binding.headerPanel.setVisibility(View.VISIBLE)
                                    if (ResourceUtils.isHiddenItem("MyAccount.Settings.PaperlessBill")
                                        && AppUtils.hasReadRightForAddress("MyAccount.Settings.PaperlessBill.EditOnly")
                                    ) {
                                        binding.headerPanel.setEnabled(AppUtils.hasReadRightForAddress("MyAccount.Settings.PaperlessBill.EditOnly"))
                                        binding.headerPanel.setVisibility(View.VISIBLE)
                                    } else {
                                        binding.headerPanel.setVisibility(View.GONE)
                                    }
                                }
                                binding.headerPanel.setVisibility(View.GONE)
                            }
                        }
                        // Both loaders share the try with the billing loop, so an exception in
                        // that loop skips them.
                        owner.loadPaperlessOptions()
                        owner.loadPaymentOptions()
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                    }
                    val languageText = owner.binding!!.notesPanel
                    val languages = owner.paperlessConfig?.entries
                    val languageCode = AppUtils2.getLanguageCode()
                    // entries is dereferenced with !! outside any try, so a payload without
                    // entries throws here. Matching ignores case and the first match wins; for
                    // example, code "EN" matches an entry "en".
                    for (index in 0 until languages!!.size) {
                        if (languageCode.equals(languages[index].languageCode, true)) {
                            ref = languages[index].languageDescription
                            break
                        }
                    }
                    languageText.setText(ref)
                    owner.syncTouchIdSwitch()
                } else {
                    owner.newUsagesEnabled = false
                    val pendingOption = owner.pendingOption
                    if (pendingOption != null) {
                        val msg2 = pendingOption.message
                        if (msg2 != null) {
                            // The keyboard is hidden before the message appears. The message is
                            // shown only when both pendingOption and its message are non-null.
                            owner.hideKeyboard()
                            AppUtils2.showMessage(msg2, ActionHandler(owner, 0))
                        }
                    }
                }
            }
            // Settings have been saved; result is the message to show
            else -> {
                val msg = result as String?
                AppUtils2.dismissProgress()
                if (owner.sharingEnabled) {
                    val selectedPaymentOption = owner.selectedPaymentOption
                    // The title is compared case-sensitively with the localized monthly-billing
                    // label. A match gives "1"; any other title, or no selected option (a null
                    // title never equals the label), gives "0".
                    val defaultPaymentType = if ((selectedPaymentOption?.title).equals(owner.getLocalizedString(R.string.ML_MONTHLY_BILLING), false)) "1" else "0"
                    val entity = SessionManager.getSelectedAddress()
                    // The selected address is read twice, once to set the type and once for the
                    // account number, and each read is null-checked.
                    if (entity != null) {
                        entity.defaultPaymentType = defaultPaymentType
                    }
                    val entity2 = SessionManager.getSelectedAddress()
                    if (entity2 != null) {
                        val accountNumber = entity2.utilityAccountNumber
                        if (accountNumber != null) {
                            ref = accountNumber
                        }
                    }
                    // Runs on a new background scope and is not awaited, so the alert below may
                    // appear before the update finishes.
                    CoroutineScopes.create(AppDispatchers.background).launch { updateLabelValue(ref, defaultPaymentType) }
                }
                // msg!! throws if the save result is null. SettingsClickListener is bound to the
                // owner with case 3.
                AppUtils.showAlertDialog(msg!!, owner.requireActivity(), listener = SettingsClickListener(owner, 3))
            }
        }
    }
}
