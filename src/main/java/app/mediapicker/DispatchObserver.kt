/*
 * Routes each value from a LiveData observable to a handler for one screen. Each DispatchObserver
 * holds a target object and an integer kind, and onChanged casts both the target and the value to
 * the types that kind selects, then calls a private extension function on the target. Kinds 0 to 2
 * update the media picker from loaded data or a selection, kind 8 shows a meter status string, and
 * every other kind handles an ErrorDetails failure. Each error handler first dismisses the shared
 * progress indicator and then picks a reaction from statusCode: 102 or 103 show an indefinite
 * snackbar with a retry action, 105 mostly installs or shows a no-connection listener, 401 shows a
 * session-expired dialog or fetches the user id again, and other codes show an alert or a failure
 * screen built with SuccessInfoBuilder, often chosen by error.title. Some handlers have no 105 or
 * 401 case, so those codes fall to their general branch.
 */
package app.mediapicker

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import api.base.ErrorDetails
import app.account.guest.TagDispatcher as GuestTagDispatcher
import app.account.guest.GuestUserFragment
import app.actions.DismissAction
import app.actions.ImageListProvider
import app.actions.MediaFolder
import app.actions.MediaItem
import app.actions.OpenAction
import api.login.UserSettingsApiClient
import app.auth.LoginRetryListener
import app.billing.Charge
import app.billing.PaymentSummary
import payment.location.PaymentLocationContainerFragment
import app.billing.textpay.EnrollTextToPayStepOneFragment
import app.billing.textpay.TextToPayFragment
import app.billing.textpay.TextToPayFragment2
import app.billing2.AutoPayEnrollFragment
import app.billing2.CallbackDispatcher
import app.billing2.CurrentBillFragment
import app.billing2.EnrollAutoPayStepOneFragment
import app.billing2.LevelPayFragment
import app.billing2.FinishActivityAction
import app.billing2.PayBillFragment
import app.billing2.PaymentClickListener2
import app.billing2.PendingTaskRunner
import app.billing2.PreLoginMakePaymentFragment
import app.billing2.PrePayBillStepOneFragment
import app.billing2.ScheduledPaymentsFragment
import app.billing2.UserLoginCallback
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.cache.sync.UtilityDataProvider
import app.demandresponse.AnnualGoalFragment
import app.demandresponse.EfficiencyDetailFragment
import app.demandresponse.EfficiencyRankFragment
import app.lannetra.ui.TagDispatcher
import electricvehicle.ElectricVehicleDetailFragment
import electricvehicle.ElectricVehicleFragment
import app.footprint.FilterClickListener
import app.footprint.FootPrintFragment
import login.help.ForgotUsernameFragment
import login.help.LoginHelpClickListener
import login.help.LoginHelpFragment
import login.help.UsernameHelpClickListener
import app.greenbutton.GreenButtonDownloadFragment
import app.login.LoginClickListener
import app.mfa.MfaAuthFragment
import app.mfa.MfaResponseClickListener
import app.mfa.MfaStep1Fragment
import app.retry.RetryClickListener
import app.screens.handlers.ActionClickListener
import app.screens.handlers.LogoutCallback
import app.screens.handlers.ChangePasswordDialog
import app.success.PaymentConfirmationDialog
import app.success.SuccessFragment
import app.success.SuccessInfoBuilder
import app.tracking.ResultCallback
import app.ui.DialogActionListener
import app.ui.ViewClickListener
import app.ui.animation.ClickDispatcher
import app.ui.BaseFragment.Companion.pendingRequestTag as lastErrorCode
import app.ui.BaseActivity.Companion.screenName
import app.ui.util.AlertDialogHelper
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.show
import com.google.android.material.snackbar.Snackbar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.mediapicker.ui.imagepicker.MediaPickerActivity
import com.pelnelio.scm.module.billing.view.BillingSummaryActivity
import com.pelnelio.scm.module.login.view.LoginActivity
import org.json.JSONArray

/**
 * Each instance pairs one target with a kind number, which fixes both the target's expected type
 * and the type of every value it receives; for example kind 4 expects a CurrentBillFragment target
 * and ErrorDetails values. A mismatch is not detected until onChanged runs, when the cast throws
 * ClassCastException. The class keeps no other state, so one instance can receive any number of
 * emissions.
 */
class DispatchObserver(
    val target: Any,
    val kind: Int
) : Observer<Any?> {

    /**
     * Called with each emitted value. The parameter is nullable, but every branch uses a non-null
     * cast, so the source must not emit null; a null value makes the cast throw instead of being
     * skipped. Adding a new target means adding a kind number, a branch here and a handler below
     * together.
     */
    override fun onChanged(e: Any?) {
        when (kind) {
            // Kinds 0 to 2 carry loaded media or a selection for the media picker screens; kind 8
            // carries a String; every other kind carries an ErrorDetails from a failed request.
            0 -> (target as FolderFragment).onFoldersLoaded(e as ImageListProvider)
            1 -> (target as MediaFragment).onMediaLoaded(e as ImageListProvider)
            // The element type of the list is unchecked here; the handler reads only whether it is
            // empty.
            2 -> (target as MediaPickerActivity).onSelectionChanged(e as ArrayList<*>)
            3 -> (target as BillingSummaryActivity).onBillingError(e as ErrorDetails)
            4 -> (target as CurrentBillFragment).onPaymentError(e as ErrorDetails)
            5 -> (target as AutoPayEnrollFragment).onEnrollError(e as ErrorDetails)
            6 -> (target as EnrollAutoPayStepOneFragment).onPaymentMethodError(e as ErrorDetails)
            7 -> (target as LevelPayFragment).onEnrollmentError(e as ErrorDetails)
            // Kind 8 is the only branch whose value is a String; it goes to the pre-login payment
            // form.
            8 -> (target as PreLoginMakePaymentFragment).onMeterStatusChanged(e as String)
            9 -> (target as PayBillFragment).onPaymentResult(e as ErrorDetails)
            10 -> (target as PrePayBillStepOneFragment).onEventError(e as ErrorDetails)
            11 -> (target as ScheduledPaymentsFragment).onScheduledListError(e as ErrorDetails)
            12 -> (target as PaymentLocationContainerFragment).onFailure(e as ErrorDetails)
            13 -> (target as TextToPayFragment).onTextToPayError(e as ErrorDetails)
            14 -> (target as EnrollTextToPayStepOneFragment).onRetryError(e as ErrorDetails)
            15 -> (target as TextToPayFragment2).onError(e as ErrorDetails)
            16 -> (target as ChangePasswordDialog).onError(e as ErrorDetails)
            17 -> (target as MfaStep1Fragment).onError(e as ErrorDetails)
            18 -> (target as MfaAuthFragment).onError(e as ErrorDetails)
            19 -> (target as FootPrintFragment).onError(e as ErrorDetails)
            20 -> (target as AnnualGoalFragment).onError(e as ErrorDetails)
            21 -> (target as EfficiencyRankFragment).onError(e as ErrorDetails)
            22 -> (target as EfficiencyDetailFragment).onError(e as ErrorDetails)
            23 -> (target as ElectricVehicleDetailFragment).onError(e as ErrorDetails)
            24 -> (target as ElectricVehicleFragment).onError(e as ErrorDetails)
            25 -> (target as GreenButtonDownloadFragment).onError(e as ErrorDetails)
            26 -> (target as GuestUserFragment).onError(e as ErrorDetails)
            27 -> (target as LoginActivity).onError(e as ErrorDetails)
            // Kind 28 is the last value matched explicitly; every other kind, including negative
            // numbers and anything above 29, falls to the final branch and must therefore be used
            // with a LoginHelpFragment target.
            28 -> (target as ForgotUsernameFragment).onError(e as ErrorDetails)
            else -> (target as LoginHelpFragment).onError(e as ErrorDetails)
        }
    }

    /**
     * Rebuilds the folder list from a load result. ok is true only when state is a DismissAction,
     * and the progress wheel shows only for an OpenAction, so any other state hides the list, the
     * empty view and the wheel together. binding must be non-null, so the fragment's view must
     * exist when the value arrives, or the !! throws.
     */
    private fun FolderFragment.onFoldersLoaded(items: ImageListProvider) {
        val b = binding!!
        val s = items.state
        val ok = s is DismissAction
        val data = items.items
        if (ok && data.isNotEmpty()) {
            // Group the media items by bucket, keeping the order in which buckets first appear
            val buckets = LinkedHashMap<Long, MediaFolder>()
            // Example: items in buckets 7, 3, 7 produce two folders in the order 7 then 3, with
            // folder 7 holding two items; each folder takes its name from the first item seen in
            // its bucket, and later names for the same id are ignored.
            for (img in data) {
                val id = img.bucketId
                val f = buckets[id] ?: MediaFolder(id, img.bucketName, ArrayList<MediaItem>()).also { buckets[id] = it }
                f.items.add(img)
            }
            // Copying the map values gives the adapter an indexable snapshot that keeps the
            // first-seen bucket order.
            val list = ArrayList(buckets.values)
            // The adapter's own list object is refilled in place rather than replaced, and
            // clearing it first stops folders from an earlier load from being kept alongside the
            // new ones.
            folderAdapter.items.apply { clear(); addAll(list) }
            folderAdapter.notifyDataSetChanged()
            b.recyclerView.visibility = View.VISIBLE
        } else {
            // When the load is still running, has not finished or returned nothing, only
            // visibility changes; the adapter keeps the folders it held before.
            b.recyclerView.visibility = View.GONE
        }
        // The empty view appears only for a finished load that returned no items; while loading it
        // stays hidden even though the list is empty.
        b.emptyView.visibility = if (ok && data.isEmpty()) View.VISIBLE else View.GONE
        b.progressWheel.visibility = if (s is OpenAction) View.VISIBLE else View.GONE
    }

    /**
     * Shows the media grid for one folder or for all media: when bucketId is null every loaded
     * item is shown, otherwise only items whose bucketId matches. The state rules match the folder
     * list: DismissAction means loaded, OpenAction shows the progress wheel, and binding must be
     * non-null.
     */
    private fun MediaFragment.onMediaLoaded(items: ImageListProvider) {
        val b = binding!!
        val s = items.state
        val ok = s is DismissAction
        val data = items.items
        if (ok) {
            val filterId = bucketId
            // Example: with bucketId 3 and items in buckets 3, 7, 3, result holds the two bucket-3
            // items in their original order; with no filter the loaded list is used as it is.
            val result = if (filterId == null) data else ArrayList<MediaItem>().apply { for (it in data) if (it.bucketId == filterId) add(it) }
            // If filtering leaves nothing, the grid is hidden, but the adapter keeps its previous
            // items.
            if (result.isNotEmpty()) {
                mediaAdapter.items.apply { clear(); addAll(result) }
                mediaAdapter.notifyDataSetChanged()
                b.recyclerView.visibility = View.VISIBLE
            } else {
                b.recyclerView.visibility = View.GONE
            }
        } else {
            b.recyclerView.visibility = View.GONE
        }
        // The empty view tests the unfiltered data, so when the filter matches nothing but other
        // buckets have items, both the grid and the empty view stay hidden.
        b.emptyView.visibility = if (ok && data.isEmpty()) View.VISIBLE else View.GONE
        b.progressWheel.visibility = if (s is OpenAction) View.VISIBLE else View.GONE
    }

    /**
     * Shows the toolbar's done text when the picker config forces it or at least one item is
     * selected, and hides it again when the selection becomes empty; config must be set before the
     * first selection value arrives, or the !! throws.
     */
    private fun MediaPickerActivity.onSelectionChanged(selected: ArrayList<*>) {
        val toolbar = binding.toolbar
        val showDone = config!!.alwaysShowDoneButton || selected.isNotEmpty()
        toolbar.doneText.visibility = if (showDone) View.VISIBLE else View.GONE
    }

    /**
     * Handles billing summary failures on the activity itself, so it uses the activity's
     * supportFragmentManager rather than a child fragment manager. For 102 and 103 the snackbar's
     * retry action is a ClickDispatcher that holds this activity and the failed error; for 105 a
     * TagDispatcher built from the same pair goes to the no-connection dialog; any code other than
     * 102, 103, 105 and 401 shows the server message in an alert.
     */
    private fun BillingSummaryActivity.onBillingError(error: ErrorDetails) {
        // Progress is dismissed before any branch runs, so the indicator from the failed request
        // is gone whichever message follows.
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                AppHelper2.showActivitySnackbar(
                    this, error.message, Snackbar.LENGTH_INDEFINITE, getLocalizedString(R.string.ML_Retry),
                    ClickDispatcher(8, this, error)
                )
            }
            105 -> {
                val retryDispatcher = TagDispatcher(this, error, 3)
                val supportFragmentManager = supportFragmentManager
                UiHelper.showNoConnectionDialog(supportFragmentManager, retryDispatcher)
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(this)
            }
            else -> {
                AlertDialogHelper.showAlertDialog(error.message, this)
            }
        }
    }

    /**
     * Handles failures of the current-bill screen's several requests. For codes outside 102, 103,
     * 105 and 401, error.title names the failed request and picks the reaction: some titles reset
     * their data to empty and keep the screen working, and the rest end on the failure screen. A
     * null title matches none of the named cases and so reaches the failure screen.
     */
    private fun CurrentBillFragment.onPaymentError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                // activity is null when the fragment is detached; the snackbar is then skipped and
                // nothing else reports the error.
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ClickDispatcher(10, this, error)
                    )
                }
            }
            105 -> {
                // For 105 no dialog is shown here; the fragment is given a TagDispatcher holding
                // itself, the error and the number 5 through setChildFragmentListener.
                setChildFragmentListener(TagDispatcher(this, error, 5))
            }
            // requireActivity throws when the fragment is detached, unlike the snackbar branch,
            // which checks activity first.
            401 -> AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            else -> {
                val title = error.title
                if (title.equals("GET_PREPAID_BILL")) {
                    // A failed prepaid-bill fetch is replaced by an empty PaymentSummary and the
                    // adapter is rebuilt, so the screen still renders without prepaid data.
                    accountInfo = PaymentSummary()
                    setupRecyclerAdapter()
                } else if (title.equals("PAYMENT_EXTENSION")) {
                    AlertDialogHelper.showAlertDialog(error.message, requireActivity())
                } else if (title.equals("GET_AUTOPAY")) {
                    // A failed autopay fetch leaves utilityBills empty and still starts the
                    // scheduled-payments request, so the chain of loads goes on past this failure.
                    utilityBills = ArrayList()
                    hideKeyboard()
                    viewModel.getScheduledPayments()
                } else if (title.equals("GET_SCHEDULED_PAYMENT_LIST")) {
                    // initialLoadPending is set before the adapter is rebuilt with an empty
                    // scheduled list, so the flag is already true when setupRecyclerAdapter runs.
                    initialLoadPending = true
                    scheduledPaymentsList = ArrayList()
                    setupRecyclerAdapter()
                } else if (title.equals("IS_CARD_EXPIRY_DATA")) {
                    // When the card-expiry fetch fails, SessionManager.hasNoServiceAddress decides
                    // the next step: true runs the card-expiry check again through the billing
                    // repository, false loads the bill details instead.
                    if (SessionManager.hasNoServiceAddress()) {
                        hideKeyboard()
                        viewModel.getBillingRepo().checkCardExpiry()
                    } else {
                        loadBillDetails()
                    }
                } else if (!(title.equals("GET_PAYMENT_METHOD_TAG") && error.errorCodeString == "SCM008")) {
                    // The failure screen is built field by field (failure icon label, failure
                    // colour, localized failure label and the server message) and then shown in
                    // the child fragment manager from a Bundle.
                    val info = SuccessInfoBuilder()
                    info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                    info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                    info.hasStatusColor = true
                    info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                    info.transactionMessage = error.message
                    SuccessFragment.show(childFragmentManager, info.toBundle())
                }
            }
        }
    }

    /**
     * Handles failures of the text-to-pay enrollment step. Its retry actions are built without the
     * fragment or the error: the snackbar uses ViewClickListener(5), and for 105 a new AppHelper2
     * instance becomes the child-fragment listener.
     */
    private fun EnrollTextToPayStepOneFragment.onRetryError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ViewClickListener(5)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(AppHelper2())
            }
            401 -> AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            else -> {
            }
        }
    }

    /**
     * Handles autopay enrollment failures. For any code outside 102, 103, 105 and 401 the failure
     * screen is shown; an ENROLL_AUTOPAY title first records an enrollment-failed analytics event,
     * so that event is logged only for that request.
     */
    private fun AutoPayEnrollFragment.onEnrollError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ClickDispatcher(11, this, error)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 6))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                if (error.title == "ENROLL_AUTOPAY") {
                    trackUserBehaviour(
                        "Billing", "Auto Payment",
                        "Click_Enroll_AutoPaySucessorDeclineScreen", "BIL_01_02_20",
                        "Auto Pay enrollment failed", "Auto Pay enrollment event failed"
                    )
                }
                val info = SuccessInfoBuilder()
                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                info.hasStatusColor = true
                info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                info.transactionMessage = error.message
                SuccessFragment.show(childFragmentManager, info.toBundle())
            }
        }
    }

    /**
     * Handles failures on the first autopay step. A failed GET_PAYMENT_METHOD_TAG request shows no
     * failure screen; bindData() runs instead, and every other title shows the failure screen.
     */
    private fun EnrollAutoPayStepOneFragment.onPaymentMethodError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ClickDispatcher(12, this, error)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 7))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                when (error.title) {
                    "GET_PAYMENT_METHOD_TAG" -> bindData()
                    else -> {
                        val info = SuccessInfoBuilder()
                        info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                        info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                        info.hasStatusColor = true
                        info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                        info.transactionMessage = error.message
                        SuccessFragment.show(childFragmentManager, info.toBundle())
                    }
                }
            }
        }
    }

    /**
     * Handles level-pay enrollment failures. For general errors it shows the server message and
     * then disables whichever enroll action is visible, so that action cannot be pressed again
     * from this screen.
     */
    private fun LevelPayFragment.onEnrollmentError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ClickDispatcher(13, this, error)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 8))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                AlertDialogHelper.showAlertDialog(error.message, requireActivity())
                val binding = binding
                // btnEnroll is checked first: if both buttons are visible only btnEnroll is
                // disabled, and if neither is visible nothing changes.
                if (binding.btnEnroll.visibility == View.VISIBLE) {
                    binding.btnEnroll.isEnabled = false
                } else if (binding.btnUnEnroll.visibility == View.VISIBLE) {
                    binding.btnUnEnroll.isEnabled = false
                }
            }
        }
    }

    /**
     * Shows the meter status text in the pre-login payment form. amountText is updated even when
     * the value fails isValidText. Valid text is shown in green only when it exactly equals the
     * localized Connected label, and any other valid text is shown in red; invalid text only sets
     * the no-meter-status hint.
     */
    private fun PreLoginMakePaymentFragment.onMeterStatusChanged(amount: String) {
        amountText = amount
        if (isValidText(amount)) {
            meterStatusField?.setTextValue(amount)
            if (amountText == LabelHelper.getResourceLabel(R.string.ML_Connected)) {
                meterStatusField?.editText?.setTextColor(AppUtils2.getColor(R.color.meter_green))
            } else {
                meterStatusField?.editText?.setTextColor(AppUtils2.getColor(R.color.meter_red))
            }
        } else {
            meterStatusField?.setHintText(LabelHelper.getResourceLabel(R.string.ML_No_Meter_Status))
        }
    }

    /**
     * Handles payment submission failures. For 401 with an invalid session, the failed request's
     * title is stored in lastErrorCode, a companion-level value shared by all fragments, before
     * the user id fetch starts, so it is already set when UserLoginCallback number 0 runs; with a
     * valid session 401 shows the session-expired dialog.
     */
    private fun PayBillFragment.onPaymentResult(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ClickDispatcher(14, this, error)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 9))
            }
            401 -> {
                when {
                    !SessionManager.isSessionValid() -> {
                        // The string template turns a null title into the text "null" rather than
                        // leaving the tag null.
                        lastErrorCode = "${error.title}"
                        hideKeyboard()
                        UserSettingsApiClient(UserLoginCallback(this, 0)).fetchUserId()
                    }
                    else -> AlertDialogHelper.showSessionExpiredDialog(requireActivity())
                }
            }
            else -> {
                when {
                    // Error code SCM001 on one of the four payment titles asks the user to confirm
                    // instead of failing. The payment confirmation dialog is dismissed first so
                    // the two dialogs do not stack, and the yes and no answers go to
                    // PaymentClickListener2 with 0 and 1.
                    error.errorCodeString == "SCM001" &&
                        (error.title == "WALLET_PAYMENT" ||
                            error.title == "MAKE_PAYMENT" ||
                            error.title == "ONE_TIME_PAYMENT" ||
                            error.title == "MAKE_SCHEDULED_PAYMENT") -> {
                        PaymentConfirmationDialog.dismissDialog()
                        AlertDialogHelper.showAlertDialog(
                            error.message, requireActivity(),
                            title = getLocalizedString(R.string.ML_Confirmation),
                            positiveButtonText = getLocalizedString(R.string.ML_EFFICIENCY_Yes),
                            positiveListener = PaymentClickListener2(this, 0),
                            negativeButtonText = getLocalizedString(R.string.ML_CustomerRegistration_rdb_Poolno),
                            negativeListener = PaymentClickListener2(this, 1)
                        )
                    }
                    // SCM002 is checked only for WALLET_PAYMENT and ONE_TIME_PAYMENT; MAKE_PAYMENT
                    // or MAKE_SCHEDULED_PAYMENT with SCM002 falls to the general branch below.
                    // This branch logs the failed payment with the bill amount and then shows a
                    // declined screen. Its review items come from a Charge that holds the API
                    // error text as its unit, and its message is the declined label, a space and
                    // the payment status name, or only the label and a space when status is null.
                    error.errorCodeString == "SCM002" && (error.title == "WALLET_PAYMENT" || error.title == "ONE_TIME_PAYMENT") -> {
                        trackUserBehaviour(
                            "Billing", "Pre Login", "Click_Submit_PayBillSuccessDeclineScreen",
                            "BIL_01_02_47", "Make Payment event failed",
                            "Payment of Amount " + UiHelper.formatNumber(2, billAmount) + "  was failed."
                        )
                        PaymentConfirmationDialog.dismissDialog()
                        val charge = Charge()
                        charge.unit = error.apiErrorMessage
                        val info = SuccessInfoBuilder()
                        info.items = buildReviewItems(charge)
                        info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                        info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                        info.hasStatusColor = true
                        info.transactionStatusLabel = getLocalizedString(R.string.ML_PaymentDeclined)
                        info.transactionMessage = (
                            getLocalizedString(R.string.ML_YourPayment_Declined) + " " +
                                (payBill.status?.name ?: "")
                        )
                        // The declined screen gets FinishActivityAction number 3, while the
                        // general failure screen below gets number 4, so the two outcomes hand
                        // different numbers to the follow-up action.
                        SuccessFragment.show(childFragmentManager, info.toBundle(), FinishActivityAction(this, 3))
                    }
                    else -> {
                        // The analytics event is recorded for three payment titles only;
                        // MAKE_SCHEDULED_PAYMENT and titles that are not payments show the failure
                        // screen without it.
                        if (error.title == "WALLET_PAYMENT" ||
                            error.title == "ONE_TIME_PAYMENT" ||
                            error.title == "MAKE_PAYMENT"
                        ) {
                            trackUserBehaviour(
                                "Billing", "Pre Login", "Click_Submit_PayBillSuccessDeclineScreen",
                                "BIL_01_02_47", "Make Payment event failed",
                                "Payment of Amount " + UiHelper.formatNumber(2, billAmount) + "  was failed."
                            )
                        }
                        PaymentConfirmationDialog.dismissDialog()
                        val info = SuccessInfoBuilder()
                        info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                        info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                        info.hasStatusColor = true
                        info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                        info.transactionMessage = error.message
                        SuccessFragment.show(childFragmentManager, info.toBundle(), FinishActivityAction(this, 4))
                    }
                }
            }
        }
    }

    /**
     * Handles failures on the first pre-pay step. Its 401 handling is the same as the pay-bill
     * screen's (store the title in lastErrorCode, hide the keyboard, fetch the user id again) but
     * uses UserLoginCallback number 1; other general codes show the failure screen.
     */
    private fun PrePayBillStepOneFragment.onEventError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ClickDispatcher(15, this, error)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 10))
            }
            401 -> {
                when {
                    !SessionManager.isSessionValid() -> {
                        lastErrorCode = "${error.title}"
                        hideKeyboard()
                        UserSettingsApiClient(UserLoginCallback(this, 1)).fetchUserId()
                    }
                    else -> AlertDialogHelper.showSessionExpiredDialog(requireActivity())
                }
            }
            else -> {
                val info = SuccessInfoBuilder()
                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                info.hasStatusColor = true
                info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                info.transactionMessage = error.message
                SuccessFragment.show(childFragmentManager, info.toBundle())
            }
        }
    }

    /**
     * Handles failures of the scheduled-payments screen. A failed GET_SCHEDULED_PAYMENT_LIST
     * request empties adapterItems and repopulates, so the list is redrawn with no entries instead
     * of showing a failure screen; any other title shows the failure screen.
     */
    private fun ScheduledPaymentsFragment.onScheduledListError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ViewClickListener(3)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(AppHelper2())
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                if (error.title == "GET_SCHEDULED_PAYMENT_LIST") {
                    adapterItems.clear()
                    populateAdapter()
                } else {
                    val info = SuccessInfoBuilder()
                    info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                    info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                    info.hasStatusColor = true
                    info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                    info.transactionMessage = error.message
                    SuccessFragment.show(childFragmentManager, info.toBundle())
                }
            }
        }
    }

    /**
     * Handles payment-location failures. Its 401 path differs from the other payment screens:
     * fetchUserId gets a CallbackDispatcher that also holds the failed error, not only the
     * fragment.
     */
    private fun PaymentLocationContainerFragment.onFailure(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ClickDispatcher(26, this, error)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 11))
            }
            401 -> {
                when {
                    !SessionManager.isSessionValid() -> {
                        lastErrorCode = "${error.title}"
                        hideKeyboard()
                        UserSettingsApiClient(CallbackDispatcher(1, this, error)).fetchUserId()
                    }
                    else -> AlertDialogHelper.showSessionExpiredDialog(requireActivity())
                }
            }
            else -> {
                val info = SuccessInfoBuilder()
                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                info.hasStatusColor = true
                info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                info.transactionMessage = error.message
                SuccessFragment.show(childFragmentManager, info.toBundle())
            }
        }
    }

    /**
     * Handles text-to-pay failures. Every general error shows the failure screen, and a
     * SET_TEXT_TO_PAY title first records the enrollment-failed event.
     */
    private fun TextToPayFragment.onTextToPayError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ViewClickListener(4)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(AppHelper2())
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                if (error.title == "SET_TEXT_TO_PAY") {
                    trackUserBehaviour(
                        "Billing", "Text to Pay",
                        "Click_Enroll_TextToPaySucessorDeclineScreen", "BIL_01_02_29",
                        "Text to Pay enrollment failed", "Text to Pay enrollment event failed"
                    )
                }
                val info = SuccessInfoBuilder()
                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                info.hasStatusColor = true
                info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                info.transactionMessage = error.message
                SuccessFragment.show(childFragmentManager, info.toBundle())
            }
        }
    }

    /**
     * Handles failures of the text-to-pay status screen without showing a failure screen. A failed
     * GET_TEXT_TO_PAY fetch is treated as not enrolled: the enrolled layout is hidden and the
     * unenrolled one shown, with the enroll button visible only when AppUtils grants the read
     * right for the given key. A failed un-enroll records an analytics event and shows nothing.
     */
    private fun TextToPayFragment2.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ViewClickListener(6)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(AppHelper2())
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                when (error.title) {
                    "GET_TEXT_TO_PAY" -> {
                        binding.enrolled.llEnrolled.hide()
                        binding.unenrolled.clUnEnrolledTextToPay.show()
                        if (AppUtils.hasReadRightForAddress("TextToPay.EnrollButton.EditOnly")) {
                            binding.unenrolled.btnEnroll.show()
                        } else {
                            binding.unenrolled.btnEnroll.hide()
                        }
                    }
                    "UN_ENROLLED_TEXT_TO_PAY" -> {
                        trackUserBehaviour(
                            "Billing", "Text to Pay",
                            "Click_Update_UnEnrollFromTextToPay", "BIL_01_02_33",
                            "Text to Pay unenrollment failed", "Text to Pay enrollment event  failed"
                        )
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Handles change-password failures inside a dialog. Its labels come from LabelHelper rather
     * than getLocalizedString, 105 opens the no-connection dialog directly in the child fragment
     * manager, and the failure screen is given a LogoutCallback built from the error and this
     * dialog as its follow-up action.
     */
    private fun ChangePasswordDialog.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        LabelHelper.getResourceLabel(R.string.ML_Retry), ActionClickListener(this, 4)
                    )
                }
            }
            105 -> {
                val childFragmentManager = childFragmentManager
                UiHelper.showNoConnectionDialog(childFragmentManager, TagDispatcher(error, this, 12))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                val info = SuccessInfoBuilder()
                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                info.hasStatusColor = true
                info.transactionStatusLabel = LabelHelper.getResourceLabel(R.string.ML_FAILURE)
                info.transactionMessage = error.message
                SuccessFragment.show(childFragmentManager, info.toBundle(), LogoutCallback(error, this, 0))
            }
        }
    }

    /**
     * Handles failures of the first MFA step. There is no 401 case, so 401 reaches the general
     * branch and is shown as an alert with MfaResponseClickListener on its button.
     */
    private fun MfaStep1Fragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        LabelHelper.getResourceLabel(R.string.ML_Retry), MfaResponseClickListener(this, error)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 13))
            }
            else -> {
                // When the fragment is detached the general branch returns without showing
                // anything. The placeholders are replaced case-sensitively: "Call
                // {CustomerServiceNumber}" becomes "Call " followed by
                // AppUtils.getFormattedAccountNumber(), and the two number placeholders get that
                // value while the two email placeholders get AppUtils.getAccountNumber().
                val currentActivity = activity ?: return
                // Fill the customer service placeholders of the server message
                val msg = error.message
                    .replace("{CustomerServiceNumber}", AppUtils.getFormattedAccountNumber(), false)
                    .replace("<Customer service number>", AppUtils.getFormattedAccountNumber(), false)
                    .replace("{CustomerServiceEmail}", AppUtils.getAccountNumber(), false)
                    .replace("{Customer Service Email Address}", AppUtils.getAccountNumber(), false)
                AlertDialogHelper.showAlertDialog(
                    msg, currentActivity, positiveListener = MfaResponseClickListener(error, this)
                )
            }
        }
    }

    /**
     * Handles OTP submission failures. There is no 401 case, so 401 counts as a failed attempt
     * like any other general error. Each general error clears the entered passcode and increments
     * pendingMode, and a CreateOTP failure also sets resendInProgress back to false.
     */
    private fun MfaAuthFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        LabelHelper.getResourceLabel(R.string.ML_Retry), ClickDispatcher(29, this, error)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 14))
            }
            else -> {
                if (error.title == "CreateOTP") {
                    resendInProgress = false
                }
                pendingMode++
                binding.passCodeView.clearText()
                // The limit is maxAttempttoSubmitOTP from the utility data, or 2 when that is
                // unavailable. Example with limit 2: if pendingMode was 2 before this error it
                // becomes 3, exceeds the limit, and the MULTI_AUTH_FAILED module is requested;
                // from 0 or 1 it becomes 1 or 2 and only an alert is shown.
                if (pendingMode > (UtilityDataProvider.getUtilityData()?.maxAttempttoSubmitOTP ?: 2)) {
                    // arguments is reused when present, so IS_RESEND and MULTI_FACT_AUTH are
                    // written into the fragment's own arguments Bundle; a fresh Bundle is used
                    // only when there are none. If fragmentCommListener is null, no module is
                    // shown.
                    val bundle = arguments ?: Bundle()
                    bundle.putBoolean("IS_RESEND", false)
                    bundle.putInt("MULTI_FACT_AUTH", multiFactorAuthType)
                    fragmentCommListener?.showModule(bundle, "MULTI_AUTH_FAILED")
                } else {
                    val activity = activity
                    if (activity != null) {
                        AlertDialogHelper.showAlertDialog(
                            error.message, activity,
                            positiveListener = DialogActionListener(this, error, activity, 3)
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles failures of FootPrintFragment. The title is read once and passed to
     * RetryClickListener(9, this, title), so the retry gets the request name rather than the whole
     * error. A SEARCH_FOOTPRINT failure ignores the server message and shows a localized
     * no-footprint message whose button goes to FilterClickListener(this, 2); every other general
     * error goes to showError.
     */
    private fun FootPrintFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        val title = error.title
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), RetryClickListener(9, this, title)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 16))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                if (title.equals("SEARCH_FOOTPRINT")) {
                    val str_err = getLocalizedString(R.string.ML_Footprint_ErrMsg_NoFootprint)
                    AlertDialogHelper.showAlertDialog(
                        str_err, requireActivity(), positiveListener = FilterClickListener(this, 2)
                    )
                } else {
                    showError(error)
                }
            }
        }
    }

    /**
     * Follows the common pattern: the snackbar retries through RetryClickListener(10, error,
     * this), 105 goes through TagDispatcher number 18, 401 shows the session dialog, and anything
     * else shows the failure screen with the server message.
     */
    private fun AnnualGoalFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), RetryClickListener(10, error, this)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 18))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                val info = SuccessInfoBuilder()
                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                info.hasStatusColor = true
                info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                info.transactionMessage = error.message
                SuccessFragment.show(childFragmentManager, info.toBundle())
            }
        }
    }

    /**
     * A GetEfficiencyRank failure shows the server message in a plain alert whose button goes to
     * ViewClickListener(10), and nothing is shown when the fragment is detached; other general
     * errors show the failure screen.
     */
    private fun EfficiencyRankFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), RetryClickListener(15, error, this)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 21))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                if (error.title == "GetEfficiencyRank") {
                    activity?.let {
                        AlertDialogHelper.showAlertDialog(error.message, it, positiveListener = ViewClickListener(10))
                    }
                } else {
                    val info = SuccessInfoBuilder()
                    info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                    info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                    info.hasStatusColor = true
                    info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                    info.transactionMessage = error.message
                    SuccessFragment.show(childFragmentManager, info.toBundle())
                }
            }
        }
    }

    /**
     * Same shape as the annual-goal handler, with RetryClickListener number 20 and TagDispatcher
     * number 24.
     */
    private fun EfficiencyDetailFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), RetryClickListener(20, error, this)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 24))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                val info = SuccessInfoBuilder()
                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                info.hasStatusColor = true
                info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                info.transactionMessage = error.message
                SuccessFragment.show(childFragmentManager, info.toBundle())
            }
        }
    }

    /**
     * A GET_ELECTRIC_VEHICLE failure shows nothing beyond dismissing progress; other general
     * errors show the failure screen.
     */
    private fun ElectricVehicleDetailFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), RetryClickListener(26, error, this)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 28))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                if (error.title != "GET_ELECTRIC_VEHICLE") {
                    val info = SuccessInfoBuilder()
                    info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                    info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                    info.hasStatusColor = true
                    info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                    info.transactionMessage = error.message
                    SuccessFragment.show(childFragmentManager, info.toBundle())
                }
            }
        }
    }

    /**
     * Before looking at the status code, every failure switches the screen to its no-vehicles
     * state: the list and add button are hidden and the empty layout is shown. binding must be
     * non-null, or the !! throws.
     */
    private fun ElectricVehicleFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        val b = binding!!
        b.btnAddEV.hide()
        b.btnAddEV.hide()
        b.rcvElectricVehicle.hide()
        b.clNoElectricVehicles.root.show()
        // updateAddButtonVisibility runs after the hide calls, so whatever it sets is the add
        // button's final visibility.
        updateAddButtonVisibility()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), RetryClickListener(27, error, this)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(TagDispatcher(this, error, 29))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                // As in the detail handler, a GET_ELECTRIC_VEHICLE failure adds no message on top
                // of the empty state.
                if (error.title != "GET_ELECTRIC_VEHICLE") {
                    val info = SuccessInfoBuilder()
                    info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                    info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                    info.hasStatusColor = true
                    info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                    info.transactionMessage = error.message
                    SuccessFragment.show(childFragmentManager, info.toBundle())
                }
            }
        }
    }

    /**
     * There is no 105 case, so 105 reaches the general branch and the server message is shown as
     * an alert; both the alert and the snackbar are skipped when the fragment is detached.
     */
    private fun GreenButtonDownloadFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ViewClickListener(13)
                    )
                }
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                activity?.let {
                    AlertDialogHelper.showAlertDialog(error.message, it)
                }
            }
        }
    }

    /**
     * GuestTagDispatcher is app.account.guest.TagDispatcher, a different class from the
     * TagDispatcher used by the other 105 cases; it is built here with the number 1.
     */
    private fun GuestUserFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), RetryClickListener(29, error, this)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(GuestTagDispatcher(this, error, 1))
            }
            401 -> {
                AlertDialogHelper.showSessionExpiredDialog(requireActivity())
            }
            else -> {
                val info = SuccessInfoBuilder()
                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                info.statusColor = requireContext().getColor(R.color.scm_failure_color)
                info.hasStatusColor = true
                info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
                info.transactionMessage = error.message
                SuccessFragment.show(childFragmentManager, info.toBundle())
            }
        }
    }

    /**
     * Handles login failures on the activity. For 401 with an invalid session it stores the title
     * in BaseActivity's companion-level screenName, shows progress again, and fetches the user id
     * with ResultCallback number 2; with a valid session it shows the session-expired dialog.
     */
    private fun LoginActivity.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                AppHelper2.showActivitySnackbar(
                    this, error.message, Snackbar.LENGTH_INDEFINITE,
                    getLocalizedString(R.string.ML_Retry), LoginRetryListener(3, this, error)
                )
            }
            105 -> {
                val retryDispatcher = GuestTagDispatcher(this, error, 2)
                val supportFragmentManager = supportFragmentManager
                UiHelper.showNoConnectionDialog(supportFragmentManager, retryDispatcher)
            }
            401 -> {
                when {
                    !SessionManager.isSessionValid() -> {
                        screenName = "${error.title}"
                        AppUtils2.showProgress(this)
                        UserSettingsApiClient(ResultCallback(this, 2)).fetchUserId()
                    }
                    else -> AlertDialogHelper.showSessionExpiredDialog(this)
                }
            }
            else -> {
                // General errors show the server message, with LoginClickListener(this, 8) on the
                // positive button.
                AlertDialogHelper.showAlertDialog(
                    error.message,
                    this,
                    positiveListener = LoginClickListener(this, 8)
                )
            }
        }
    }

    /**
     * Handles forgot-username failures. Its 401 case stores the title in lastErrorCode and fetches
     * the user id again without checking whether the session is valid. General errors depend on
     * title and severity, and the when tests run in order, so severities 3 and 4 are handled
     * before the catch-all GET_TFA_LOGIN_HELP case, which only tracks a screen event.
     */
    private fun ForgotUsernameFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), ViewClickListener(15)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(AppHelper2())
            }
            401 -> {
                lastErrorCode = "${error.title}"
                hideKeyboard()
                UserSettingsApiClient(ResultCallback(this, 3)).fetchUserId()
            }
            else -> {
                when {
                    error.title == "GET_TFA_LOGIN_HELP" && error.severity == 3 -> {
                        val menu = menuData
                        // The recovery dialog path needs menuData and a forgotUserNameFlowType of
                        // 0; otherwise the server message is shown with
                        // UsernameHelpClickListener(this, 2) on its button.
                        if (menu != null && menu.forgotUserNameFlowType == 0) {
                            // The message holds a JSON array of lines
                            val jsonArray = JSONArray(error.apiErrorMessage)
                            // apiErrorMessage must parse as a JSON array, or the JSONArray
                            // constructor throws JSONException. Entries are joined by newlines
                            // with none before the first or after the last: ["Line A", 5] gives
                            // "Line A\n5", because optString turns each entry into text.
                            val errorMsg = StringBuilder()
                            for (i in 0 until jsonArray.length()) {
                                if (i == 0) {
                                    errorMsg.append(jsonArray.optString(i))
                                } else {
                                    errorMsg.append("\n")
                                    errorMsg.append(jsonArray.optString(i))
                                }
                            }
                            // The recovery dialog gets the joined lines instead of error.message.
                            showRecoveryDialog(errorMsg.toString())
                        } else {
                            AlertDialogHelper.showAlertDialog(
                                error.message, requireActivity(),
                                positiveListener = UsernameHelpClickListener(this, 2)
                            )
                        }
                    }
                    // Severity 4 shows only the server message, and nothing when the fragment is
                    // detached.
                    error.title == "GET_TFA_LOGIN_HELP" && error.severity == 4 -> {
                        activity?.let {
                            AlertDialogHelper.showAlertDialog(error.message, it)
                        }
                    }
                    error.title == "GET_TFA_LOGIN_HELP" -> {
                        trackScreenEvent()
                    }
                    else -> {
                        activity?.let {
                            AlertDialogHelper.showAlertDialog(error.message, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles login-help failures. For 105 it installs PendingTaskRunner(this, 1) as the
     * child-fragment listener. For 401, like the forgot-username screen, it stores the title in
     * lastErrorCode and fetches the user id without a session check. Everything else is a plain
     * alert.
     */
    private fun LoginHelpFragment.onError(error: ErrorDetails) {
        AppUtils2.dismissProgress()
        when (error.statusCode) {
            102, 103 -> {
                activity?.let {
                    AppHelper2.showActivitySnackbar(
                        it, error.message, Snackbar.LENGTH_INDEFINITE,
                        getLocalizedString(R.string.ML_Retry), LoginHelpClickListener(this, 3)
                    )
                }
            }
            105 -> {
                setChildFragmentListener(PendingTaskRunner(this, 1))
            }
            401 -> {
                lastErrorCode = "${error.title}"
                hideKeyboard()
                UserSettingsApiClient(ResultCallback(this, 4)).fetchUserId()
            }
            else -> {
                activity?.let {
                    AlertDialogHelper.showAlertDialog(error.message, it)
                }
            }
        }
    }
}
