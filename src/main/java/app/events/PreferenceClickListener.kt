/*
 * Click handler for the notification preference screen, with the action picked by the index it is
 * built with. Index 0 validates the form before saving: high-usage threshold fields go through a
 * FormValidator whose callback writes into a shared flag, then each enabled channel's items go
 * through their pickers. A failed check refreshes the four channel adapters. Otherwise, changed
 * channel switches or a pending text/IVR state bring up the consent dialog, and only after that is
 * the save sent as high-usage settings or as plain preferences. Other indices cancel, retry, go
 * back or confirm a disagreement.
 */
package app.events

import android.view.View
import com.pelnelio.intellismart.mgvcl.R
import kotlin.jvm.internal.Ref
import notificationprefs.NotificationHelper
import app.resources.ResourceUtils
import app.ui.BaseFragment
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.ui.util.isValidText
import app.ui.util.trimOrEmpty
import password.FieldValidation
import password.FormValidator

class PreferenceClickListener(private val `$owner`: NotificationPreferenceFragment, private val `$idx`: Int) : View.OnClickListener {
  @Override
  public override fun onClick(v: View) {
      when (`$idx`) {
          0 -> {
              // A Ref holder lets ThresholdValidationCallback and the channel loops below share
              // one flag; it starts true and any failing check turns it false.
              val isPreferenceValid = Ref.BooleanRef()
              isPreferenceValid.element = true

              if (`$owner`.isHighUsageEnabled) {
                  val validator = FormValidator(`$owner`.requireContext())
                  validator.listener = ThresholdValidationCallback(`$owner`, isPreferenceValid)

                  val validations = ArrayList<FieldValidation>(0)

                  val etKwh = `$owner`.chfInput
                  // isInitialized records whether any threshold field has text; it starts from the
                  // chfInput field and each channel can only turn it from false to true, never
                  // back.
                  `$owner`.isInitialized = etKwh?.getRawText().trimOrEmpty().isValidText()

                  // A threshold counts once any field of a metered service holds a value
                  `$owner`.channelTypes.forEach { channel ->
                      when (channel) {
                          "W" -> {
                              // Worked case: channels "E" and "W" with only the gallon field
                              // filled leave it false after chfInput and E, then W sets it true.
                              if (`$owner`.isInitialized.not()) {
                                  `$owner`.isInitialized = (`$owner`.hcChfInput?.getRawText().trimOrEmpty().isValidText()) ||
                                          (`$owner`.gallonInput?.getRawText().trimOrEmpty().isValidText())
                              }
                              // Each present field's validation manager is collected whether or
                              // not it holds text, so empty fields are still validated.
                              `$owner`.gallonInput?.validationManager?.let { validations.add(it) }
                              `$owner`.hcChfInput?.validationManager?.let { validations.add(it) }
                          }

                          "G" -> {
                              if (`$owner`.isInitialized.not()) {
                                  `$owner`.isInitialized = `$owner`.ccLInput?.getRawText().trimOrEmpty().isValidText()
                              }
                              `$owner`.ccLInput?.validationManager?.let { validations.add(it) }
                          }

                          "E" -> {
                              if (`$owner`.isInitialized.not()) {
                                  `$owner`.isInitialized = (`$owner`.kwhInput?.getRawText().trimOrEmpty().isValidText())
                              }
                              `$owner`.kwhInput?.validationManager?.let { validations.add(it) }
                          }
                      }
                  }

                  etKwh?.validationManager?.let { validations.add(it) }
                  // The callback's verdict is written into isPreferenceValid, the same flag the
                  // channel checks below combine with.
                  validator.setValidations(validations)
              }

              // Each channel block checks its items only when its first item has data or that
              // channel's switch is on.
              if (ResourceUtils.isHiddenItem("MyAccount.Settings.Email")) {
                  `$owner`.emailItems.let { items ->
                      if (items[0].data.isNotEmpty() || `$owner`.binding.switchEmailNotification.isChecked) {
                          // showPicker runs before the &&, so every item is still checked after an
                          // earlier one fails; a single false keeps the flag false.
                          items.forEach { item -> isPreferenceValid.element = item.showPicker(v.context) && isPreferenceValid.element }
                      }
                  }
              }

              if (NotificationHelper.isTextEnabled(`$owner`.selectedPreferenceCategory)) {
                  `$owner`.textItems.let { items ->
                      if (items[0].data.isNotEmpty() || `$owner`.binding.switchTextNotification.isChecked) {
                          items.forEach { item -> isPreferenceValid.element = item.showPicker(v.context) && isPreferenceValid.element }
                      }
                  }
              }

              if (NotificationHelper.isIvrEnabled(`$owner`.selectedPreferenceCategory)) {
                  `$owner`.ivrItems.let { items ->
                      if (items[0].data.isNotEmpty() || `$owner`.binding.switchIVRNotification.isChecked) {
                          items.forEach { item -> isPreferenceValid.element = item.showPicker(v.context) && isPreferenceValid.element }
                      }
                  }
              }

              if (ResourceUtils.isHiddenItem("Notification.Whatsapp")) {
                  `$owner`.whatsAppItems.let { items ->
                      if (items[0].data.isNotEmpty() || `$owner`.binding.switchWhatsAppNotification.isChecked) {
                          items.forEach { item -> isPreferenceValid.element = item.showPicker(v.context) && isPreferenceValid.element }
                      }
                  }
              }

              // On failure the four adapters are refreshed and no save or dialog starts.
              if (isPreferenceValid.element.not()) {
                  `$owner`.emailPreferenceAdapter.notifyDataSetChanged()
                  `$owner`.textPreferenceAdapter.notifyDataSetChanged()
                  `$owner`.ivrPreferenceAdapter.notifyDataSetChanged()
                  `$owner`.whatsAppPreferenceAdapter.notifyDataSetChanged()
              } else if (`$owner`.binding.switchTextNotification.isChecked != `$owner`.textChecked ||
                      `$owner`.binding.switchIVRNotification.isChecked != `$owner`.ivrChecked ||
                      `$owner`.binding.switchWhatsAppNotification.isChecked != `$owner`.whatsAppChecked ||
                      ((`$owner`.isPending.not() ||
                              ((NotificationHelper.isTextEnabled(`$owner`.selectedPreferenceCategory) ||
                                      NotificationHelper.isIvrEnabled(`$owner`.selectedPreferenceCategory))).not())
                              ).not()) {
                  // Reached when a text, IVR or WhatsApp switch differs from its stored state, or
                  // when isPending is set and text or IVR is enabled for the selected category;
                  // e.g. an unchanged form with isPending false skips the dialog and saves.
                  `$owner`.showTcpaDialog()
              } else if (`$owner`.isHighUsageEnabled) {
                  `$owner`.sendHighUsageSettings()
              } else {
                  `$owner`.savePreferences()
              }
          }

          1 -> {
              // Cancel is recorded for analytics before leaving the screen.
              BaseFragment.trackUserBehaviour(`$owner`, "Account", "Notification Preferences",
                     "Click_CancelButton_CancelProcess_NotificationPreferences",
                      "ACC_01_04_64")
              `$owner`.goBack()
          }

          2 -> {
              // Marks the high-usage edit as continuing, then takes the same save route as a valid
              // form.
              `$owner`.isEditingHighUsage = true
              if (`$owner`.isHighUsageEnabled) {
                  `$owner`.sendHighUsageSettings()
              } else {
                  `$owner`.savePreferences()
              }
          }

          3 -> {
              // Disagree confirmation: OK builds listener 7, which clears isEditingHighUsage and
              // saves; Cancel builds listener 8, which falls to else and reopens the consent
              // dialog.
              AlertDialogHelper.showAlertDialog(`$owner`.getLocalizedString(R.string.ML_DisagreeConfirmation),
                      `$owner`.requireActivity(),
                      positiveButtonText = `$owner`.getLocalizedString(R.string.ML_Others_Span_OK),
                      positiveListener = PreferenceClickListener(`$owner`, 7),
                      negativeButtonText = `$owner`.getLocalizedString(R.string.ML_OTP_Btn_Cancel),
                      negativeListener = PreferenceClickListener(`$owner`, 8))
          }

          4 -> {
              // Retry action used by the error snackbar in PreferenceObserver.
              `$owner`.savePreferences()
          }

          5 -> {
              `$owner`.goBack()
          }

          6 -> {
              `$owner`.goBack()
          }

          7 -> {
              `$owner`.isEditingHighUsage = false
              `$owner`.savePreferences()
          }

          else -> {
              `$owner`.showTcpaDialog()
          }
      }

  }
}
