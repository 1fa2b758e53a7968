package app.billing2

import account.paperless.NameEditFragment
import account.paperless.PhoneEditFragment
import account.phone.ChangePhoneDialog
import app.account.guest.GuestUserFragment
import app.billing.textpay.EnrollTextToPayStepOneFragment
import app.billing.history.BillingHistoryFilterFragment
import app.cache.sync.LanguageChangeListener
import app.callbacks2.ItemPickerBase
import app.screens.handlers.ChangePasswordDialog
import app.smarthome.SelectThermostatFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import login.help.ForgotUsernameFragment
import login.help.LoginHelpFragment
import login.help.LoginHelpFragment3
import android.view.View
import app.animation.AppDialog
import app.demandresponse.EnergyAssistanceFragment
import app.faq2.ClickDispatcher
import app.ui.DialogDismissClickListener
import com.pelnelio.intellismart.mgvcl.R
import app.menu.ItemListener
import app.menu.ScmMenuItem
import app.registration3.RegistrationFragment
import com.pelnelio.scm.module.browser.view.SCMBrowserActivity
import app.text.span.BottomSheetCollapsible
import app.ui.util.AlertDialogViews
import app.ui.util.hide
import app.ui.util.show
import password.ItemsListener
import profile.ProfileActionClickListener
import profile.ProfileFragment
import profile.SecurityQuestionDialogFragment

/**
 * Receives the outcome of a form validation for the screen in [owner]; [kind] names the screen.
 * Errors are already shown on the fields, so only a fully valid form acts, with the field values
 * in the order the fields were given.
 */
class ActionHandler(val owner: Any?, val kind: Int = 0) : ItemsListener, BottomSheetCollapsible, LanguageChangeListener,
    ItemListener {

    /**
     * The e-bill screen whose delivery dialog this handler serves; the owner must be one.
     */
    val value: LanneTraFragment
        get() = owner as LanneTraFragment

    override fun onItemsLoaded(items: ArrayList<*>) {
        when (kind) {
            5 -> (owner as ItemPickerBase).selected = false
        }
    }

    override fun onItemsCleared(items: ArrayList<*>) {
        val values = items.map { it?.toString() ?: "" }
        when (kind) {
            1 -> (owner as BillingHistoryFilterFragment).applyFilter()
            2 -> (owner as EnrollTextToPayStepOneFragment).changePage()
            // Fields are current, new and confirm.
            3 -> (owner as ChangePasswordDialog).changePassword(values[1], values[0])
            4 -> (owner as ChangePhoneDialog).savePhone()
            5 -> (owner as ItemPickerBase).selected = true
            // The answers are confirmed in a dialog, whose Continue checks the eligibility.
            6 -> (owner as EnergyAssistanceFragment).let { fragment ->
                val dialog = AppDialog(fragment.requireActivity(), R.style.NewDialog)
                dialog.setContentView(R.layout.energy_assistance_confirm_dialog)
                dialog.findViewById<View>(R.id.btnCancel)?.setOnClickListener(DialogDismissClickListener(dialog, 6))
                dialog.findViewById<View>(R.id.btnYes)?.setOnClickListener(ClickDispatcher(19, dialog, fragment))
                dialog.show()
            }
            7 -> (owner as GuestUserFragment).submitInvite()
            8 -> (owner as LoginActivity).validateAndLogin(values[0], values.getOrElse(1) { "" })
            9 -> (owner as ForgotUsernameFragment).createTwoFactorUser()
            10 -> (owner as LoginHelpFragment).submitLoginHelp(value(values, 0), value(values, 1), value(values, 2))
            11 -> (owner as LoginHelpFragment3).submitRequest(value(values, 0), value(values, 1), value(values, 2))
            12 -> (owner as SecurityQuestionDialogFragment).updateProfile()
            14 -> (owner as SelectThermostatFragment).fetchHoneywellToken(values[0])
            16 -> (owner as NameEditFragment).saveChanges()
            17 -> (owner as PhoneEditFragment).saveChanges()
        }
    }

    /**
     * Kind 1 on the level pay screen: the "show my amount" link opens the full level pay text.
     */
    override fun onSpanClick(widget: View, span: String) {
        when (kind) {
            1 -> {
                val fragment = owner as LevelPayFragment
                show(fragment.fullTextView)
                hide(fragment.showAmountView)
            }
        }
    }

    /**
     * Kind 1 on the login screen: a fingerprint sign-in that could not start; its message is shown.
     */
    fun onAuthResult(code: Int, message: String) {
        when (kind) {
            1 -> AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(message, owner as LoginActivity)
        }
    }

    /**
     * Kind 2 on the login screen: the labels of the chosen language are loaded; the screen drops its
     * progress.
     */
    override fun onComplete() {
        when (kind) {
            2 -> (owner as LoginActivity).refreshLocale()
        }
    }

    /**
     * Kind 3 is the registration help menu: FAQ and bill sample open the link that their form
     * field ("123", "61") holds, and the video tutorial ("60") is downloaded.
     */
    override fun onItemClick(scmMenuItem: ScmMenuItem) {
        when (kind) {
            3 -> {
                val fragment = owner as RegistrationFragment
                when (scmMenuItem.id) {
                    "FAQ" -> fragment.findFieldByName("123", true)?.let {
                        SCMBrowserActivity.openBrowser(fragment.requireContext(), it.value, scmMenuItem.label)
                    }
                    "BILL_SAMPLE" -> fragment.findFieldByName("61", true)?.let {
                        SCMBrowserActivity.openBrowser(fragment.requireContext(), it.value, scmMenuItem.label)
                    }
                    "VIDEO_TUTORIAL" -> fragment.findFieldByName("60", true)?.let {
                        fragment.downloadVideoTutorial(it.value)
                    }
                }
            }
            // Kind 2 is the profile's more menu: forget me ("12") asks the server to delete the personal data.
            2 -> if (scmMenuItem.id == "12") (owner as ProfileFragment).let { ProfileActionClickListener(it, 2).onClick(it.requireView()) }
        }
    }

    private fun value(values: List<String>, index: Int): String = values.getOrElse(index) { "" }
}
