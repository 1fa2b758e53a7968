/*
 * Maps a failed request back to the screen that sent it. The integer mode chosen at construction
 * decides which screen type the target is cast to. run then calls that screen's reload or resubmit
 * method, often only when the error's title matches a known request tag. Error handlers build
 * instances, for example GuestUsersObserver with mode 0, and the ActionCallback runs them later.
 */
package app.account.guest

import api.base.ErrorDetails
import app.dialog.ActionCallback
import app.payment2.BankDetailFragment
import app.payment2.CardDetailFragment
import app.payment2.ManagePaymentMethodFragment
import app.payment2.PaymentMethodFragment
import app.clicks.SavedServiceFragment
import app.clicks.ServiceRequestFragment
import app.clicks.TrackRequestDetailFragment
import app.clicks.TrackRequestFragment
import app.events.QuietHoursFragment
import app.outage3.OutageFragment
import app.settings.AppSettingsFragment
import app.dynamicform.GarvaVioFragment
import app.smarthome.SelectThermostatFragment
import app.smarthome.SmartHomeFragment
import account.paperless.MailingAddressFragment
import account.paperless.ServiceAccountDetailFragment
import account.paperless.ServiceAccountFragment
import app.ui.BaseFragment
import profile.ProfileFragment
import com.pelnelio.scm.module.login.view.LoginActivity
import com.pelnelio.scm.module.splash.view.SplashActivity

// Hands the tag of a failed request back to the screen that sent it, so that screen can repeat it.
class TagDispatcher(
    private val target: Any,
    private val details: ErrorDetails,
    private val mode: Int
) : ActionCallback {

    /**
     * Builds the same instance with the arguments in another order, for callers that pass the mode
     * first and have a BaseFragment target.
     */
    constructor(mode: Int, details: ErrorDetails, target: BaseFragment) : this(target, details, mode)

    override fun run() {
        // The target is cast without a check, so pairing a mode with a different screen type
        // throws ClassCastException when run. Modes 0 to 20 are listed, and any other value is
        // treated as ServiceAccountFragment.
        when (mode) {
            0 -> {
                val g = target as GuestUsersFragment
                // Only the guest list load is repeated; other tags are ignored.
                if (details.title == "GET_GUEST_USERS_TAG") {
                    g.loadGuestUsers()
                }
            }
            1 -> {
                val g = target as GuestUserFragment
                g.handleApiResponse(details.title)
            }
            2 -> {
                val g = target as LoginActivity
                // Modes 2 and 18 assert the title is non-null, so a null title throws here.
                g.dispatchRequest(details.title!!)
            }
            3 -> {
                val fragment = target as ProfileFragment
                fragment.onTagResult(details.title)
            }
            4 -> {
                // Titles other than these two do nothing.
                if (details.title == "UPDATE_PREFERENCE") {
                    val g = target as QuietHoursFragment
                    g.savePreferences()
                } else if (details.title == "GET_TIMEZONES") {
                    val g = target as QuietHoursFragment
                    g.fetchAccountSettings()
                }
            }
            5 -> {
                (target as OutageFragment).loadByTag(details.title)
            }
            6 -> {
                val g = target as BankDetailFragment
                g.dispatchApiResult(details.title)
            }
            7 -> {
                val g = target as CardDetailFragment
                (g.binding!!.tetContent as buttonbar.ButtonBarBinding).btnSubmit.performClick()
            }
            8 -> {
                val g = target as PaymentMethodFragment
                if (details.title == "GET_PAYMENT_METHOD_TAG") {
                    // Retries with the card number the fragment currently holds.
                    g.updateCardNumber(g.cardNumber)
                }
            }
            9 -> {
                val g = target as ManagePaymentMethodFragment
                if (details.title == "GET_PAYMENT_METHOD_TAG") {
                    g.refreshPaymentMethods()
                }
            }
            10 -> {
                if (details.title == "GET_SERVICE_TOPIC") {
                    val g = target as ServiceRequestFragment
                    g.hideKeyboard()
                    // The two topic tags call different view-model fetches, and both hide the
                    // keyboard first.
                    g.serviceViewModel.fetchServiceTopics()
                } else if (details.title == "GET_CONNECT_ME_TOPIC") {
                    val g = target as ServiceRequestFragment
                    g.hideKeyboard()
                    g.serviceViewModel.fetchTopics("0")
                }
            }
            11 -> {
                val g = target as SavedServiceFragment
                g.handleRequestTag(details.title)
            }
            12 -> {
                val g = target as TrackRequestDetailFragment
                if (details.title == "SERVICE_TRACKING_DETAILS_TAG") {
                    g.fetchTrackDetails()
                }
            }
            13 -> {
                val g = target as TrackRequestFragment
                g.handleRequestTag(details.title)
            }
            14 -> {
                val g = target as AppSettingsFragment
                if (details.title == "GET_SETTINGS_TAG") {
                    g.fetchAccountSettings()
                } else if (details.title == "SAVE_SETTINGS_TAG") {
                    // Saving is retried with the fragment's sharing flag as read at run time, not
                    // the value at the moment of failure.
                    g.saveAddressProfile(g.sharingEnabled)
                }
            }
            15 -> {
                val g = target as GarvaVioFragment
                g.onApiResponse(details.title)
            }
            16 -> {
                val g = target as SelectThermostatFragment
                if (details.title == "GET_HONEYWELL_TOKEN_NET") {
                    g.hideKeyboard()
                    val validator = g.pinValidator
                    // The token request is repeated only when the PIN validator and its text are
                    // both present; otherwise this retry does nothing.
                    if (validator != null) {
                        val editable = validator.editText.text
                        val pin = editable?.toString()
                        if (pin != null) {
                            g.fetchHoneywellToken(pin)
                        }
                    }
                } else if (details.title == "GET_THERMOSTAT_URL") {
                    g.hideKeyboard()
                    g.fetchThermostatUrl()
                }
            }
            17 -> {
                val g = target as SmartHomeFragment
                g.handleRequest(details.title)
            }
            18 -> {
                val g = target as SplashActivity
                g.dispatchRequestFallback(details.title!!)
            }
            19 -> {
                val g = target as MailingAddressFragment
                g.onApiResponse(details.title)
            }
            20 -> {
                val g = target as ServiceAccountDetailFragment
                g.handleAction(details.title)
            }
            else -> {
                // Fallback for every mode not listed above.
                val g = target as ServiceAccountFragment
                g.handleResultTag(details.title)
            }
        }
    }
}
