package app.clicks

import api.base.ErrorDetails
import app.cache.sync.LabelHelper
import app.dialogs.showDialog
import app.success.SuccessInfoBuilder
import app.ui.BaseFragment
import app.ui.listeners.ClickDispatcher
import app.ui.util.AppUtils2
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.billing5.AppHelper2
import android.os.Bundle
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity

/**
 * Keys of the form screen that a saved form opens in: its title and its template, and the
 * callFor the saved forms screen was opened with.
 */
const val NEXT_SCREEN_TITLE = GarvaVioActivity.KEY_TITLE
const val NEXT_SCREEN_DOC_TYPE = GarvaVioActivity.KEY_TEMPLATE_ID
const val CALL_FOR = "com.pelnelio.scm.CALL_FOR"

/**
 * Screens that the saved forms screen opens, by the module id that UiHelper.openModule knows.
 */
enum class ScreenMapping(val screenName: String) {
    SERVICE_NEW_REQUEST_FORM("DYNAMIC_FORM_SERVICE")
}

/**
 * One answer of the saved forms screen: its data, its text (for a String answer), and the tag of
 * the request that loads the saved list again after it (none before sign-in, where no list shows).
 */
class RequestResult<T>(val data: T?, val message: String?, val requestTag: String?)

/**
 * A failed request of the saved forms screen; requestTag is the failed request's own tag, which
 * handleRequestTag sends again.
 */
class RequestFailure(val error: ErrorDetails) {
    val requestTag: String? get() = error.title
}

/**
 * Reads one value of a ServiceViewModel stream: an ErrorDetails (the view model's liveData) goes to
 * [onError], anything else to [onSuccess]. The loader is dismissed either way.
 */
fun <T> SavedServiceFragment.handleResult(
    value: T?,
    onSuccess: (RequestResult<T>) -> Unit,
    onError: (RequestFailure) -> Unit = { showRequestError(it.error) }
) {
    AppUtils2.dismissProgress()
    if (value is ErrorDetails) {
        onError(RequestFailure(value))
    } else {
        val reloadTag = if (SessionManager.isSessionValid()) "SERVICE_GET_SAVED_FORM_TAG" else null
        onSuccess(RequestResult(value, value as? String, reloadTag))
    }
}

/**
 * Codes 102 and 103 get a snackbar whose Retry sends the request again (ClickDispatcher kind 27);
 * any other code shows the failure dialog with the server's message.
 */
fun SavedServiceFragment.showRequestError(error: ErrorDetails) {
    when (error.statusCode) {
        102, 103 -> activity?.let {
            AppHelper2.showActivitySnackbar(
                it, error.message, BaseTransientBottomBar.LENGTH_INDEFINITE,
                getLocalizedString(R.string.ML_Retry), ClickDispatcher(27, this, error)
            )
        }
        else -> {
            val info = SuccessInfoBuilder()
            info.statusIconCode = LabelHelper.getLabel(R.string.scm_failure)
            info.statusColor = requireContext().getColor(R.color.scm_failure_color)
            info.hasStatusColor = true
            info.transactionStatusLabel = getLocalizedString(R.string.ML_FAILURE)
            info.transactionMessage = error.message
            showDialog(childFragmentManager, info.toBundle(), null)
        }
    }
}

/**
 * A short snackbar with [message]; nothing shows without an activity.
 */
fun BaseFragment.showSnackMsg(message: String?) {
    activity?.let { AppHelper2.showActivitySnackbar(it, message ?: "", -1) }
}

/**
 * Opens the module [screenName] over this screen, which stays on the back stack.
 */
fun BaseFragment.openScreenWithBackStack(screenName: String, bundle: Bundle?) {
    UiHelper.openModule(requireContext(), screenName, bundle)
}

/**
 * Records the request's success under [screenName] and [action], and shows the success dialog.
 */
fun BaseFragment.openSuccessScreen(screenName: String, action: String) {
    trackUserBehaviour(screenName, screenName, action, "")
    val info = SuccessInfoBuilder()
    info.transactionStatusLabel = getLocalizedString(R.string.ML_SUCCESS)
    info.transactionMessage = getLocalizedString(R.string.LBL_REQ_SUCCESS)
    showDialog(childFragmentManager, info.toBundle(), null)
}
