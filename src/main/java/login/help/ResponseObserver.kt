/*
 * Turns a failed API result into the on-screen response for one of many screens. The constructor
 * pairs a host fragment with an integer kind. onChanged switches on that kind, casts the fragment
 * to the matching type and then branches on the ErrorDetails status code. Most branches follow one
 * pattern: dismiss the shared progress indicator, offer an indefinite Retry snackbar that re-runs
 * the screen's load call, register a reload callback for no-connection, show the session-expired
 * dialog on 401, and otherwise show an alert or a failure result screen built by
 * SuccessInfoBuilder. Kind 3 instead receives a String and opens a module, and the last branch
 * routes by request title before it looks at status codes.
 */
package login.help

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import account.paperless.MailingAddressFragment
import account.paperless.NameEditFragment
import account.paperless.PhoneEditFragment
import account.paperless.ServiceAccountFragment
import api.base.ErrorDetails
import api.login.UserSettingsApiClient
import app.billing2.CallbackDispatcher
import app.billing5.AppHelper2
import app.billing5.CryptoJsonHelper
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.clicks.TrackRequestDetailFragment
import app.dialog.MaintenanceDialog
import app.efficiency.report.CampaignMapper
import app.events.NotificationPrefFragment
import app.message.MessageDetailFragment
import app.message.NotificationInboxFragment
import app.outage3.OutageFragment
import app.payment2.CardDetailFragment
import app.payment2.ManagePaymentMethodFragment
import app.altaza.DemandResponseUsageFragment
import app.altaza.UsageOverviewFragment
import app.settings.AppSettingsFragment
import app.smarthome.SelectThermostatFragment
import app.success.SuccessInfoBuilder
import app.tracking.ResultCallback
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.show
import app.ui.util.unboxInt
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import config.isSmartEnabled
import menu.MenuFragment
import menu.MyAccountFragment
import navigation.FragmentLauncher
import profile.ProfileFragment
import app.ui.BaseFragment.Companion.pendingRequestTag

/**
 * Handles API error results for several screens; [kind] selects which fragment [owner] is.
 * Status codes: 102/103 offer a retry, 105 means no connection, 401 means the session expired.
 */
class ResponseObserver(val owner: Fragment, val kind: Int) : Observer<Any> {

    /**
     * Kind 4 handles errors for the message detail screen, where every recovery path calls
     * loadMessageDetail again.
     */
    private fun handleSupportResponse(response: Any) {
        // The bare cast smart-casts response for the rest of the method. A value that is not
        // ErrorDetails throws ClassCastException here, before any UI is touched.
        response as ErrorDetails
        // The local owner shadows the property with the concrete type. If kind 4 was paired with
        // another fragment type, this cast throws.
        val owner = (this.owner as MessageDetailFragment)
        // The progress indicator is dismissed first so that no branch below leaves it showing
        // under a dialog or snackbar.
        AppUtils2.dismissProgress()
        when (response.statusCode) {
            // The elvis return inside the argument list exits the whole method when the fragment
            // has no activity, so a detached fragment gets no snackbar. The indefinite length
            // keeps the snackbar up until it is dismissed.
            102, 103 ->
                AppHelper2.showActivitySnackbar(owner.activity
                    ?: return,
                    response.message,
                    Snackbar.LENGTH_INDEFINITE,
                    owner.getLocalizedString(R.string.ML_Retry),
                    {
                        owner.loadMessageDetail()
                    })

            // Nothing is retried immediately here: the fragment is handed a callback that reloads
            // the detail, and setChildFragmentListener decides when that callback fires, not this
            // class.
            105 -> {
                owner.setChildFragmentListener {
                    owner.loadMessageDetail()
                }
            }

            // This 401 path only shows the dialog and starts no user id lookup, unlike kind 0.
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            401 -> {
                AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())
            }

            else -> {
                // Any other status, such as 110 or a server code, becomes a failure result screen.
                // The builder gets the failure icon label, the failure color with hasStatusColor
                // set, the failure label and the server's message, and is then flattened to a
                // Bundle for the child fragment manager.
                val successVO = SuccessInfoBuilder().apply {
                    this.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                    this.statusColor = owner.requireContext().getColor(R.color.scm_failure_color)
                    this.hasStatusColor = true
                    this.transactionStatusLabel = LabelHelper.getResourceLabel(R.string.ML_FAILURE)
                    this.transactionMessage = response.message
                }.toBundle()
                FragmentLauncher.showSuccessScreen(owner.childFragmentManager, successVO)
            }
        }
    }

    /**
     * Kind 2 handles errors for the menu screen. Retry and reconnect both refetch the notification
     * count.
     */
    private fun handleMailResponse(response: Any) {
        response as ErrorDetails
        val owner = (this.owner as MenuFragment)
        AppUtils2.dismissProgress()
        when (response.statusCode) {
            102, 103 ->
                AppHelper2.showActivitySnackbar(owner.activity
                    ?: return,
                    response.message,
                    Snackbar.LENGTH_INDEFINITE,
                    owner.getLocalizedString(R.string.ML_Retry),
                    { owner.fetchNotificationCount() })

            105 -> {
                owner.setChildFragmentListener {
                    owner.fetchNotificationCount()
                }
            }

            401 -> {
                AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())
            }

            else -> if (response.title == "GET_MAIL_COUNT_TAG") {
                // A failed count request is absorbed silently: the count is reset to 0 and the
                // subtitle is redrawn, so the inbox shows zero instead of an alert. Every other
                // title falls through to the alert below.
                owner.inboxCount = 0
                owner.updateInboxSubtitle()
            } else {
                // activity?.let skips the alert when the fragment is detached, where
                // requireActivity would throw instead.
                owner.activity?.let {
                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(response.message, it)
                }
            }
        }
    }

    /**
     * Kind 3 is the only kind whose payload is a String rather than ErrorDetails, and it never
     * looks at a status code. It opens the module for the menu item the user picked, and passes
     * the string along only for the two about-my-home and about-my-business items.
     */
    private fun handleTemplateSelected(response: Any) {
        response as String
        val owner = this.owner as MyAccountFragment
        AppUtils2.dismissProgress()

        // selectedItem must be set before this observer fires; otherwise the !! throws
        // NullPointerException.
        val clickedItemForAboutMyHome = owner.selectedItem!!

        // The chosen bundle is stored on the fragment as well as passed on. For example, itemId
        // ABOUT_MY_BUSINESS yields createBundle(response, title), while any other itemId resets
        // the field to null.
        owner.savedInstanceState = if (clickedItemForAboutMyHome.itemId == "ABOUT_MY_HOME" || clickedItemForAboutMyHome.itemId == "ABOUT_MY_BUSINESS") {
            GarvaVioActivity.createBundle(response, owner.selectedItem!!.title)
        } else null

        // Opens the module by itemId with the bundle just stored on the fragment, which may be
        // null.
        UiHelper.openModule(owner.requireContext(), owner.selectedItem!!.itemId,
            owner.savedInstanceState
        )
    }

    /**
     * Kind 1 handles errors for the maintenance dialog, where every recovery re-runs retryLogin.
     * This method has no 401 branch, so an expired session shows the plain alert from the else
     * branch.
     */
    private fun handleBillingResponse(response: Any) {
        response as ErrorDetails
        val owner = (this.owner as MaintenanceDialog)
        AppUtils2.dismissProgress()
        when (response.statusCode) {
            102, 103 -> {
                // This snackbar takes requireActivity, so a detached dialog throws here instead of
                // returning as the ?: return guard does in the other kinds. Its Retry label comes
                // from LabelHelper, not from the fragment.
                AppHelper2.showActivitySnackbar(owner.requireActivity(),
                    response.message,
                    Snackbar.LENGTH_INDEFINITE,
                    LabelHelper.getResourceLabel(R.string.ML_Retry),
                    { owner.retryLogin() })
            }

            105 -> {

                // On no connection, the shared no-connection dialog is shown on the activity's
                // fragment manager with retryLogin as its callback, instead of the child listener
                // the other screens use. Nothing is shown when the dialog has no activity.
                owner.activity?.let {
                    UiHelper.showNoConnectionDialog(it.supportFragmentManager) { owner.retryLogin() }
                }

            }

            else -> {
                // Every other status, 401 included, becomes a plain alert with the server message.
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                    response.message, owner.requireActivity()
                )
            }
        }
    }

    /**
     * Kind 0 handles errors for LoginHelpFragment3. Reconnect and retry reload the graph data, and
     * 401 starts a user id lookup instead of showing the expired-session dialog.
     */
    private fun handleHomeResponse(response: Any) {
        response as ErrorDetails
        val owner = (this.owner as LoginHelpFragment3)
        AppUtils2.dismissProgress()

        when (response.statusCode) {

            // The 105 case is listed before 102/103, but each case tests a distinct value, so the
            // order of these branches has no effect.
            105 -> owner.setChildFragmentListener {
                owner.loadGraphData()
            }


            102, 103 ->
                AppHelper2.showActivitySnackbar(owner.activity
                    ?: return,
                    response.message,
                    Snackbar.LENGTH_INDEFINITE,
                    owner.getLocalizedString(R.string.ML_Retry),
                    {
                        owner.loadGraphData()
                    })
            // pendingRequestTag is a companion field on BaseFragment, so it outlives this
            // observer. title.toString() turns a null title into the text "null", not an empty
            // string.
            401 -> {
                // Remember the failed request, then log in again
                pendingRequestTag = response.title.toString()
                owner.hideKeyboard()
                // The lookup is not awaited here. Its result goes to a ResultCallback holding the
                // owner and the number 5, and the tag saved above is all that is kept of the
                // failed request.
                UserSettingsApiClient(ResultCallback(owner, 5)).fetchUserId()

            }

            else -> owner.activity?.let {
                // Other statuses show the message in an alert, but only while the fragment has an
                // activity.
                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(response.message, it)
            }

        }
    }

    /**
     * Dispatches on kind. Kinds 0 to 4 go to the private handlers above, kinds 5 to 18 are handled
     * inline, and every other value, negative ones included, falls to the usage overview branch at
     * the end. Each branch casts both t and owner, so a kind paired with the wrong fragment type
     * throws ClassCastException.
     */
    override fun onChanged(t: Any) {
        when (kind) {
            0 -> handleHomeResponse(t)
            1 -> handleBillingResponse(t)
            2 -> handleMailResponse(t)
            3 -> handleTemplateSelected(t)
            4 -> handleSupportResponse(t)
            // Kind 5 handles errors for the notification inbox; retry and reconnect call
            // loadMessages.
            5 -> {
                t as ErrorDetails
                val owner = (this.owner as NotificationInboxFragment)
                AppUtils2.dismissProgress()
                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.loadMessages() })

                    105 -> owner.setChildFragmentListener {
                        owner.loadMessages()
                    }

                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())

                    // Status 107 only hides the keyboard, and only when isneedReload is true.
                    // Otherwise it does nothing, showing no dialog or result screen.
                    107 -> if (owner.isneedReload) owner.hideKeyboard()


                    else -> {
                        // All remaining statuses show the same failure result screen as
                        // handleSupportResponse, through FragmentLauncher.
                        val successVO: Bundle =
                            SuccessInfoBuilder().apply {
                                this.statusIconCode =
                                    LabelHelper.getResourceLabel(R.string.scm_failure)
                                this.statusColor =
                                    owner.requireContext().getColor(R.color.scm_failure_color)
                                this.hasStatusColor = true
                                this.transactionStatusLabel =
                                    LabelHelper.getResourceLabel(R.string.ML_FAILURE)
                                this.transactionMessage = t.message
                            }.toBundle()

                        FragmentLauncher.showSuccessScreen(owner.childFragmentManager, successVO)
                    }
                }
            }

            // Kind 6 handles errors for the profile screen. Retry and reconnect both pass the
            // failed request's title to onTagResult, so the title, not a fixed call, selects the
            // recovery path.
            6 -> {
                val response = t as ErrorDetails
                val owner = (this.owner as ProfileFragment)
                AppUtils2.dismissProgress()

                when (response.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            response.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.onTagResult(response.title) })


                    105 -> owner.setChildFragmentListener {
                        owner.onTagResult(response.title)
                    }

                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                        owner.requireActivity()
                    )

                    else -> {
                        // Status 110 on one of the three listed tags gets an alert whose positive
                        // button calls renewCookie. For example, statusCode 110 with
                        // SET_USERNAME_TAG takes that path, while 110 with any other title, or
                        // another status on those tags, gets the plain alert.
                        if ((response.title == "UPDATE_PRIMARY_EMAIL_TAG" || response.title == "SET_PHONE_EMAIL_TAG" || response.title == "SET_USERNAME_TAG") && response.statusCode == 110) {
                            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                                response.message,
                                owner.requireActivity(),
                                positiveButtonListener = { owner.renewCookie() })
                        } else {
                            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                                response.message, owner.requireActivity()
                            )
                        }
                    }
                }
            }

            // Kind 7 handles errors for the notification preference screen. Its failure label
            // comes from the fragment's getLocalizedString rather than LabelHelper.
            7 -> {
                val response = t as ErrorDetails
                val owner = (this.owner as NotificationPrefFragment)
                AppUtils2.dismissProgress()

                when (response.statusCode) {
                    102, 103 ->
                        owner.activity?.let {
                            // Only a GET_PREFERENCE failure offers Retry. A retryable failure of
                            // any other request is handed to the fragment's showError, and neither
                            // happens when the fragment has no activity.
                            if (response.title == "GET_PREFERENCE") AppHelper2.showActivitySnackbar(
                                it,
                                response.message,
                                Snackbar.LENGTH_INDEFINITE,
                                owner.getLocalizedString(R.string.ML_Retry),
                                { owner.fetchNotificationPrefs() }) else owner.showError(
                                response
                            )
                        }


                    105 -> {
                        owner.setChildFragmentListener {
                            owner.fetchNotificationPrefs()
                        }
                    }

                    401 -> {
                        AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())
                    }
                    else -> {
                        val successVO =
                            SuccessInfoBuilder().apply {
                                this.statusIconCode =
                                    LabelHelper.getResourceLabel(R.string.scm_failure)
                                this.statusColor =
                                    owner.requireContext().getColor(R.color.scm_failure_color)
                                this.hasStatusColor = true
                                this.transactionStatusLabel =
                                    owner.getLocalizedString((R.string.ML_FAILURE))
                                this.transactionMessage = response.message
                            }.toBundle()
                        FragmentLauncher.showSuccessScreen(owner.childFragmentManager, successVO)
                    }
                }
            }

            // Kind 8 handles errors for the outage screen, where every recovery goes through
            // loadByTag with the failed title.
            8 -> {
                val response = t as ErrorDetails
                val owner = (this.owner as OutageFragment)
                AppUtils2.dismissProgress()
                // Read once and shared by the retry lambda, the reconnect callback and the 401
                // tag.
                val title = response.title

                when (response.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            response.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.loadByTag(title) })

                    105 -> {

                        owner.setChildFragmentListener { owner.loadByTag(title) }

                    }

                    // On 401, when SessionManager reports the session invalid, the tag is saved
                    // and a user id lookup starts with ResultCallback(owner, 7). When it reports
                    // the session valid, the expired-session dialog is shown instead.
                    401 -> if (!SessionManager.isSessionValid()) {
                        pendingRequestTag = title.toString()
                        owner.hideKeyboard()
                        UserSettingsApiClient(
                            ResultCallback(owner, 7)
                        ).fetchUserId()
                    } else {
                        AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())
                    }

                    else -> {
                        val successVO: Bundle =
                            SuccessInfoBuilder().apply {
                                this.statusIconCode =
                                    LabelHelper.getResourceLabel(R.string.scm_failure)
                                this.statusColor =
                                    owner.requireContext().getColor(R.color.scm_failure_color)
                                this.hasStatusColor = true
                                this.transactionStatusLabel =
                                    owner.getLocalizedString(R.string.ML_FAILURE)
                                this.transactionMessage = response.message
                            }.toBundle()
                        FragmentLauncher.showSuccessScreen(owner.childFragmentManager, successVO)
                    }
                }
            }

            // Kind 9 handles errors for the card detail screen. Retry and reconnect pass this
            // whole ErrorDetails back to deleteCard.
            9 -> {
                val response = t as ErrorDetails
                val owner = (this.owner as CardDetailFragment)
                AppUtils2.dismissProgress()
                when (response.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            response.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.deleteCard(response) })


                    105 -> owner.setChildFragmentListener {
                        owner.deleteCard(response)
                    }

                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                        owner.requireActivity()
                    )

                    else -> owner.activity?.let {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(response.message, it)
                    }
                }
            }

            // Kind 10 handles errors for the payment method list; retry and reconnect call
            // refreshPaymentMethods.
            10 -> {
                t as ErrorDetails
                val owner = this.owner as ManagePaymentMethodFragment
                AppUtils2.dismissProgress()
                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.refreshPaymentMethods() })
                    105 -> {
                        owner.setChildFragmentListener {
                            owner.refreshPaymentMethods()
                        }
                    }
                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())
                    else -> {
                        // Remaining statuses are routed by title. A failed method list is replaced
                        // by an empty list, so the screen shows no methods instead of an alert.
                        // Autopay and scheduled payment failures are dropped without any UI, and
                        // any other title gets the alert. These returns leave onChanged, which has
                        // nothing after this point.
                        when (t.title) {
                            "GET_PAYMENT_METHOD_TAG" -> {
                                owner.updatePaymentList(ArrayList())
                                return
                            }
                            "GET_AUTOPAY", "GET_SCHEDULED_PAYMENT_LIST" -> return
                            else -> {
                                owner.activity?.let {
                                    AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(t.message, it)
                                }
                            }
                        }
                    }
                }
            }

            // Kind 11 handles errors for the request tracking detail screen; retry and reconnect
            // call fetchTrackDetails.
            11 -> {
                t as ErrorDetails
                val owner = this.owner as TrackRequestDetailFragment

                AppUtils2.dismissProgress()

                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            {
                                owner.fetchTrackDetails()
                            })

                    105 -> owner.setChildFragmentListener { owner.fetchTrackDetails() }


                    // On 401, the fragment's isLive flag picks the path. When it is false, the tag
                    // is saved and the user id lookup starts with a CallbackDispatcher carrying
                    // the number 8, the owner and this ErrorDetails. When it is true, the
                    // expired-session dialog is shown.
                    401 -> if (!owner.isLive)

                    {
                        pendingRequestTag = t.title.toString()
                        owner.hideKeyboard()

                        UserSettingsApiClient(
                            CallbackDispatcher(8, owner, t))
                            .fetchUserId()

                    } else
                        AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())


                    else -> {
                        val successVO: Bundle =
                            SuccessInfoBuilder().apply {
                                this.statusIconCode =
                                    LabelHelper.getResourceLabel(R.string.scm_failure)
                                this.statusColor =
                                    owner.requireContext().getColor(R.color.scm_failure_color)
                                this.hasStatusColor = true
                                this.transactionStatusLabel =
                                    owner.getLocalizedString(R.string.ML_FAILURE)
                                this.transactionMessage = t.message


                            }.toBundle()

                        // The failure screen here goes through CampaignMapper with a fresh
                        // CryptoJsonHelper, whereas kinds 4, 5, 7 and 8 use FragmentLauncher.
                        CampaignMapper.showSuccessScreen(
                            owner.childFragmentManager, successVO, CryptoJsonHelper()
                        )
                    }
                }
            }

            // Kind 12 handles errors for the app settings screen. Retry and reconnect call
            // fetchAccountSettings, and other statuses show a CampaignMapper failure screen built
            // inline.
            12 -> {
                t as ErrorDetails
                val owner = this.owner as AppSettingsFragment

                AppUtils2.dismissProgress()

                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            {
                                owner.fetchAccountSettings()
                            })

                    105 -> owner.setChildFragmentListener { owner.fetchAccountSettings() }


                    401 ->
                        AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())


                    else ->
                        CampaignMapper.showSuccessScreen(
                            owner.childFragmentManager, SuccessInfoBuilder().apply {
                                this.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                                this.statusColor =
                                    owner.requireContext().getColor(R.color.scm_failure_color)
                                this.hasStatusColor = true
                                this.transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                                this.transactionMessage = t.message
                            }.toBundle(), CryptoJsonHelper()
                        )
                }
            }
            // Kind 13 handles errors for the thermostat selection screen.
            13 -> {
                t as ErrorDetails
                val owner = this.owner as SelectThermostatFragment

                AppUtils2.dismissProgress()

                when (t.statusCode) {
                    // The Retry action here runs an empty lambda, so tapping it starts no request;
                    // only the 105 path calls fetchThermostatUrl.
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { })

                    105 -> owner.setChildFragmentListener { owner.fetchThermostatUrl() }


                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                        owner.requireActivity()
                    )


                    else -> CampaignMapper.showSuccessScreen(
                        owner.childFragmentManager, SuccessInfoBuilder().apply {
                            this.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                            this.statusColor =
                                owner.requireContext().getColor(R.color.scm_failure_color)
                            this.hasStatusColor = true
                            this.transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                            this.transactionMessage = t.message
                        }.toBundle(), CryptoJsonHelper()
                    )
                }

            }
            // Kind 14 handles errors for the mailing address screen. Retry and reconnect give
            // onApiResponse the failed title, with orEmpty turning a null title into an empty
            // string.
            14 -> {
                t as ErrorDetails
                val owner = this.owner as MailingAddressFragment
                AppUtils2.dismissProgress()
                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.onApiResponse(t.title.orEmpty()) })
                    105 -> owner.setChildFragmentListener {
                        owner.onApiResponse(t.title.orEmpty())
                    }
                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(owner.requireActivity())
                    else -> {
                        // Other statuses show a plain alert through requireActivity, which throws
                        // if the fragment is detached.
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(
                            t.message,
                            owner.requireActivity()
                        )
                    }
                }
            }

            // Kind 15 handles errors for the service account screen; retry and reconnect reload
            // customer info, and other statuses get the CampaignMapper failure screen.
            15 -> {
                t as ErrorDetails
                val owner = this.owner as ServiceAccountFragment

                AppUtils2.dismissProgress()
                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.loadCustomerInfo() })
                    105 -> owner.setChildFragmentListener { owner.loadCustomerInfo() }


                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                        owner.requireActivity()
                    )


                    else -> CampaignMapper.showSuccessScreen(
                        owner.childFragmentManager, SuccessInfoBuilder().apply {
                            this.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                            this.statusColor =
                                owner.requireContext().getColor(R.color.scm_failure_color)
                            this.hasStatusColor = true
                            this.transactionStatusLabel = owner.getLocalizedString(R.string.ML_FAILURE)
                            this.transactionMessage = t.message
                        }.toBundle(), CryptoJsonHelper()
                    )
                }
            }

            // Kind 16 handles errors for the name edit screen, and retry calls saveChanges again.
            // This kind has no 105 branch, so a no-connection status lands in the plain alert.
            16 -> {
                t as ErrorDetails
                val owner = this.owner as NameEditFragment
                AppUtils2.dismissProgress()
                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            LabelHelper.getResourceLabel(R.string.ML_Retry),
                            { owner.saveChanges() })


                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                        owner.requireActivity()
                    )


                    else -> owner.activity?.let {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(t.message, it)
                    }
                }
            }

            // Kind 17 repeats kind 16 for the phone edit screen. It likewise has no 105 branch,
            // and its Retry label also comes from LabelHelper.
            17 -> {
                t as ErrorDetails
                val owner = this.owner as PhoneEditFragment

                AppUtils2.dismissProgress()
                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            LabelHelper.getResourceLabel(R.string.ML_Retry),
                            { owner.saveChanges() })


                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                        owner.requireActivity()
                    )


                    else -> owner.activity?.let {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(t.message, it)
                    }
                }
            }

            // Kind 18 handles errors for the demand response usage screen; retry and reconnect
            // call fetchDemandResponseData.
            18 -> {
                t as ErrorDetails
                val owner = this.owner as DemandResponseUsageFragment

                AppUtils2.dismissProgress()
                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.fetchDemandResponseData() })

                    105 -> owner.setChildFragmentListener { owner.fetchDemandResponseData() }

                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                        owner.requireActivity()
                    )


                    else -> {
                        // For other statuses, the alert is skipped only when the failed request is
                        // GET_DEMAND_RESPONSE, and renderUsageData runs in both cases.
                        if (t.title != "GET_DEMAND_RESPONSE") owner.activity?.let {
                            AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(t.message, it)
                        }
                        owner.renderUsageData()
                    }
                }
            }
            else -> {
                // Any kind not listed above, negative or 19 and up, is treated as the usage
                // overview screen. This branch routes by request title first and reaches the
                // status-code handling only for titles that do not return early.
                t as ErrorDetails
                val owner = this.owner as UsageOverviewFragment

                AppUtils2.dismissProgress()
                val title = t.title
                // A failed net usage or generation request shows no error. If the selected filter
                // wants weather and the data set has at least one layer, the date range is rebuilt
                // from those layers and weather is fetched. Either way the method returns here, so
                // these titles never reach the status handling below.
                if (title == "GET_NET_USAGE" || title == "GET_GENERATION") {
                    if (owner.usageFilterData.getSelectedFilter().showWeather && owner.usageDataSet.layers.size.unboxInt() != 0) {
                        owner.updateDateRange(owner.usageDataSet.layers)
                        owner.fetchWeatherData()
                    }
                    return
                }
                when (title) {
                    "GET_WEATHER_DATA" -> {
                        // A failed weather request still renders the chart and shows no error.
                        owner.renderUsageChart()
                        return
                    }

                    "https://api.utility.example/API/Usage/GetUsageGeneration" -> {
                        // When the title equals the generation request URL, rates visibility is
                        // refreshed, interval data is requested and the chart is rendered, and
                        // then the method returns.
                        owner.updateRatesVisibility()
                        owner.fetchUsageInterval()
                        owner.renderUsageChart()
                        return
                    }

                    "GET_USAGE_RATES" -> {
                        // A failed rates request shows the no-data text and hides both rate
                        // charts, then falls through to the status handling. For example, status
                        // 500 ends with only the no-data text, while 102 adds a Retry snackbar.
                        // binding must be non-null here.
                        owner.binding!!.tvNoUsageRatesData.show()
                        owner.binding!!.usageRatesChart.hide()
                        owner.binding!!.usageRatesChartWater.hide()
                    }

                    "GET_ELECTRIC", "GET_MINUTE",
                    "GET_WATER", "GET_GAS",
                    "GET_NET_USAGE" ->
                        owner.renderUsageChart()

                    "GET_DEMAND_ELECTRIC", "GET_DEMAND_WATER" -> {
                        // Demand and projected titles render and return. The meter titles just
                        // above them render and then continue into the status handling, so they
                        // can also get a snackbar, a reconnect callback or an alert.
                        owner.renderUsageChart()
                        return
                    }
                    "GET_PROJECTED_ELECTRIC", "GET_PROJECTED_WATER", "GET_PROJECTED_GAS" -> {
                        owner.renderUsageChart()
                        return
                    }

                    "GET_USAGE" -> {
                        // With smart features enabled, a failed usage request triggers a
                        // UtilityDataProvider refresh, a new interval request and a rates
                        // visibility update, and nothing else.
                        if (isSmartEnabled()) {
                            owner.usageFilterData
                            UtilityDataProvider.refresh()
                            owner.fetchUsageInterval()
                            owner.updateRatesVisibility()
                            return
                        }

                        // Otherwise the chart is refreshed through the weather request when the
                        // filter shows weather, or is rendered directly when it does not.
                        if (owner.usageFilterData.getSelectedFilter().showWeather) owner.fetchWeatherData()
                        else {
                            AppUtils2.dismissProgress()
                            owner.renderUsageChart()
                        }


                        val mBinding = owner.binding!!
                        // The rates area depends on defaultMode. Mode 4 hides both the rates card
                        // and the link. Modes 1, 2 and 3 show only the link when the login data
                        // enables electric, gas or water rates respectively, and wire textNinth to
                        // the matching opener. Every other case shows the rates card and requests
                        // current rates. For example, mode 2 with isGasRatesEnabled false shows
                        // the card and calls fetchCurrentRates.
                        val currentMode = owner.defaultMode
                        if (currentMode == 4) {
                            mBinding.cvUsageRates.hide()
                            mBinding.cvRatesLink.hide()
                        } else {
                            // The == true comparison treats a null getLoginData result as rates
                            // disabled, because the safe call makes the whole left side null.
                            if (currentMode == 1 && SessionManager.getLoginData()?.isElectricRatesEnabled == true) {
                                mBinding.cvUsageRates.hide()
                                mBinding.cvRatesLink.show()
                                mBinding.textNinth.setOnClickListener {
                                    owner.openElectricRates()
                                }
                            } else if (owner.defaultMode == 2 && SessionManager.getLoginData()?.isGasRatesEnabled == true) {
                                mBinding.cvUsageRates.hide()
                                mBinding.cvRatesLink.show()
                                mBinding.textNinth.setOnClickListener {
                                    owner.openGasRates()
                                }
                            } else if (owner.defaultMode == 3 && SessionManager.getLoginData()?.isWaterRatesEnabled == true) {
                                mBinding.cvUsageRates.hide()
                                mBinding.cvRatesLink.show()
                                mBinding.textNinth.setOnClickListener {
                                    owner.openWaterRates()
                                }
                            } else {
                                mBinding.cvUsageRates.show()
                                mBinding.cvRatesLink.hide()
                                owner.fetchCurrentRates()
                            }
                        }
                        // GET_USAGE always returns, so a failed usage request never shows the
                        // snackbar or alert below.
                        return
                    }
                }

                // Reached for GET_USAGE_RATES, the meter titles that render and continue, and any
                // title not listed above; retry and reconnect call reloadUsageData.
                when (t.statusCode) {
                    102, 103 ->
                        AppHelper2.showActivitySnackbar(owner.activity
                            ?: return,
                            t.message,
                            Snackbar.LENGTH_INDEFINITE,
                            owner.getLocalizedString(R.string.ML_Retry),
                            { owner.reloadUsageData() })

                    105 -> owner.setChildFragmentListener { owner.reloadUsageData() }

                    401 -> AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                        owner.requireActivity()
                    )

                    else -> if (title != "GET_USAGE_RATES") owner.activity?.let {
                        AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(t.message, it)
                    }
                }

            }
        }
    }
}
