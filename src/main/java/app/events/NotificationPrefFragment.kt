/*
 * Shows the notification preference menu for the current service address and sends each row to its
 * detail screen. onCreateView binds the layout by hand into binding. onViewCreated then sets which
 * rows show, wires their clicks and calls fetchNotificationPrefs, which asks the view model for
 * the saved preferences. Results come back through the observers set in observeViewModel, each
 * handled by a PrefResultHandler that writes settings and highUsageItems back into this fragment
 * and calls updateUi. openDetail reads both fields when it builds the detail arguments, so a row
 * opened before the results arrive passes settings as null or an empty list.
 */
package app.events

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.efficiency.report.GasAndWeatherMapper
import com.pelnelio.intellismart.mgvcl.databinding.NotificationPreffOptionFragmentBinding
import app.model2.MeterDetail
import app.notification.NotificationPreferenceViewModel
import app.resources.ResourceUtils
import app.ui.BaseFragment
import app.ui.ToolbarConfig
import app.ui.util.AppUtils2
import app.ui.util.DefaultOrder
import app.ui.util.ModuleHelper
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hide
import app.ui.util.isValidText
import app.ui.util.setForegroundHighlight
import app.ui.util.show
import app.ui.util.trimOrEmpty
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.widget.IconTextView
import com.pelnelio.scm.application.widget.SCMTextView
import androidx.lifecycle.ViewModelProvider
import login.help.ResponseObserver
import app.storage.ViewFinder
import notificationprefs.NotificationHelper
import notificationprefs.NotificationPreferences

class NotificationPrefFragment : BaseFragment() {
    lateinit var viewModel: NotificationPreferenceViewModel
    /**
     * Holds the last result from PrefResultHandler mode 0. It is null until that result arrives,
     * or when the result itself is null, and updateUi then shows quiet hours as not active.
     */
    var settings: NotificationPreferences? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through !!, so calling
     * updateUi or onViewCreated while it is null throws.
     */
    var binding: NotificationPreffOptionFragmentBinding? = null
    /**
     * Category passed in through the arguments; when it is "HighUsage", PrefResultHandler opens
     * that detail as soon as the high usage list is loaded.
     */
    var preferenceCategory: String = ""
    /**
     * Filled only by PrefResultHandler's high usage branch, which clears it first, and passed to
     * the detail module only for the "HighUsage" category.
     */
    val highUsageItems: ArrayList<MeterDetail> = ArrayList()
    /**
     * Computed once when the fragment is constructed, so unlike the check in updateUi it does not
     * follow a later change of address. Kotlin's nullable equals returns false for a null receiver
     * compared with "0", so with no address or no payment type this is true.
     */
    val hasBudgetBilling: Boolean =
        !SessionManager.getCurrentServiceAddress()?.defaultPaymentType.equals(
            "0",
            ignoreCase = false
        )

    override fun getToolbarConfig(): ToolbarConfig {
        val config = createToolbarWithBack(ModuleHelper.getModuleTitle("NOTIFICATION_PREFF"))
        config.resetMargin()
        return config
    }

    override fun observeViewModel() {
        // Both preference streams share PrefResultHandler; the second argument picks the branch, 0
        // for the preference result and 1 for the high usage list.
        viewModel.preferenceLiveData.observe(this, CallbackObserver(PrefResultHandler(this, 0)))
        viewModel.highUsageLiveData.observe(this, CallbackObserver(PrefResultHandler(this, 1)))
        viewModel.liveData.observe(this, ResponseObserver(this, 7))
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(NotificationPreferenceViewModel::class.java)
    }

    /**
     * Does nothing without a valid session and login data; a missing account number is sent as an
     * empty string rather than stopping the request.
     */
    fun fetchNotificationPrefs() {
        if (SessionManager.isSessionValid()) {
            SessionManager.getLoginData()?.let { auth ->
                val utilityAccountNumber =
                    SessionManager.getCurrentServiceAddress()?.utilityAccountNumber ?: ""
                val userId = auth.userId
                hideKeyboard()
                viewModel.fetchPreference(utilityAccountNumber, userId)
            }
        }
    }

    fun openDetail(category: String) {
        // Only the high usage row carries the loaded meter list; every other category gets a fresh
        // empty list, so other detail screens never receive highUsageItems.
        val arguments = if (category == "HighUsage") {
            GasAndWeatherMapper.buildPreferenceBundle(
                category,
                settings,
                highUsageItems
            )
        } else {
            GasAndWeatherMapper.buildPreferenceBundle(
                category,
                settings,
                ArrayList()
            )
        }
        // If no comm listener is attached the call is skipped and nothing opens.
        fragmentCommListener?.showModule(arguments, "PREF_DETAIL")
    }

    fun updateUi() {
        // Quiet hours text has three outcomes: no quiet hours gives the not active text, and valid
        // from and to times give the template. Quiet hours with a missing time leave the label as
        // it was.
        if (settings?.quietHours == null) {
            binding!!.tvQuietHours.setText(getLocalizedString(R.string.ML_NotActive))
        }
        settings?.quietHours?.let { quietHours ->
            if (quietHours.fromTime.isValidText() && quietHours.toTime.isValidText()) {
                binding!!.tvQuietHours.setText(
                    getString(
                        R.string.quiet_hours_template,
                        quietHours.fromTime,
                        quietHours.toTime
                    )
                )
            }
        }
        // The icon takes the button colour only when enabled is exactly true; false and a missing
        // value both fall back to the theme border colour.
        if (settings?.quietHours?.quietHoursEnabled == true) {
            binding!!.icQuietHours.setTextColor(Color.parseColor(UiHelper.getButtonColor()))
        } else {
            binding!!.icQuietHours.setTextColor(
                AppUtils2.resolveThemeColor(
                    requireContext(),
                    R.attr.scmBorderColor
                )
            )
        }
        // Read again on each call, unlike hasBudgetBilling. The pay-as-you-go label appears only
        // for a payment type of exactly "0", so with no address the billing label is shown.
        if (SessionManager.getCurrentServiceAddress()?.defaultPaymentType.equals(
                "0",
                ignoreCase = false
            )
        ) {
            binding!!.billingtv.setText(getLocalizedString(R.string.ML_PAY_AS_YOU_GO))
        } else {
            binding!!.billingtv.setText(getLocalizedString(R.string.ML_DASHBOARD_Lbl_Billing))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.notification_preff_option_fragment, container, false)
        // Each required child is looked up in turn; the id of the first one missing is reported.
        var missingId = R.id.billingtv
        // run lets any missing view skip the binding. The return inside it leaves onCreateView
        // itself, so reaching the throw below means a lookup failed; if llDR is absent, for
        // example, missingId still holds R.id.llDR and the message names that resource.
        run {
            val billingtv = ViewFinder.findChildViewById<SCMTextView>(view, missingId) ?: return@run
            missingId = R.id.clQuietHours
            val clQuietHours = ViewFinder.findChildViewById<ConstraintLayout>(view, missingId) ?: return@run
            missingId = R.id.icMoreQuietHours
            val icMoreQuietHours = ViewFinder.findChildViewById<IconTextView>(view, missingId) ?: return@run
            missingId = R.id.icQuietHours
            val icQuietHours = ViewFinder.findChildViewById<IconTextView>(view, missingId) ?: return@run
            missingId = R.id.lblQuietHours
            val lblQuietHours = ViewFinder.findChildViewById<SCMTextView>(view, missingId) ?: return@run
            missingId = R.id.llBillingPayments
            val llBillingPayments = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llBudget
            val llBudget = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llConnectMe
            val llConnectMe = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llDR
            val llDR = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llHighUsageAlert
            val llHighUsageAlert = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llLeakAlert
            val llLeakAlert = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llOutageNotifications
            val llOutageNotifications = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llPPI
            val llPPI = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.llServices
            val llServices = ViewFinder.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.tvQuietHours
            val tvQuietHours = ViewFinder.findChildViewById<SCMTextView>(view, missingId) ?: return@run
            // The root is cast to CoordinatorLayout, so the layout's top view must be of that type
            // or this throws a ClassCastException.
            val newBinding = NotificationPreffOptionFragmentBinding(
                view as CoordinatorLayout,
                billingtv,
                clQuietHours,
                icMoreQuietHours,
                icQuietHours,
                lblQuietHours,
                llBillingPayments,
                llBudget,
                llConnectMe,
                llDR,
                llHighUsageAlert,
                llLeakAlert,
                llOutageNotifications,
                llPPI,
                llServices,
                tvQuietHours
            )
            binding = newBinding
            return newBinding.root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding!! use after this throws until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireArguments().getInt("com.pelnelio.scm.EXTRA_METER_TYPE")
        // The category is removed once read so that it acts only once. When the view is created
        // again from the same arguments, preferenceCategory becomes empty and the high usage
        // detail is not opened on its own again.
        if (requireArguments().containsKey("com.pelnelio.scm.EXTRA_PREFERENCE_CATEGORY")) {
            val category = requireArguments().getString("com.pelnelio.scm.EXTRA_PREFERENCE_CATEGORY", "")
            preferenceCategory = category
            requireArguments().remove("com.pelnelio.scm.EXTRA_PREFERENCE_CATEGORY")
        } else {
            preferenceCategory = ""
        }
        val viewBinding = binding!!
        // Each row shows when its flag is true and hides otherwise; for the resource items this
        // means a true isHiddenItem result shows the row.
        setGroupVisible(
            viewBinding.clQuietHours,
            NotificationHelper.isQuietHoursEnabled
        )
        setGroupVisible(
            viewBinding.llOutageNotifications,
            ResourceUtils.isHiddenItem("Notification.Outages")
        )
        setGroupVisible(
            viewBinding.llBillingPayments,
            ResourceUtils.isHiddenItem("Notification.Billing")
        )
        // Connect me shows if either of its two items returns true.
        setGroupVisible(
            viewBinding.llConnectMe,
            ResourceUtils.isHiddenItem("Notification.ConnectMe") ||
                    ResourceUtils.isHiddenItem("Notification.ContactUs")
        )
        setGroupVisible(
            viewBinding.llServices,
            ResourceUtils.isHiddenItem("Notification.Services")
        )
        setGroupVisible(
            viewBinding.llLeakAlert,
            ResourceUtils.isHiddenItem("Notification.LeakAlert")
        )
        setGroupVisible(
            viewBinding.llDR,
            ResourceUtils.isHiddenItem("Notification.DR")
        )
        // High usage shows only when three things hold: the usage configuration item returns true,
        // the trimmed meter type is valid text, and the address's selectedIndex is not in
        // DefaultOrder.DEFAULT_ORDER.
        setGroupVisible(
            viewBinding.llHighUsageAlert,
            ResourceUtils.isHiddenItem("MyAccount.Settings.ConfigUsage") &&
                    SessionManager.getCurrentServiceAddress()?.meterType
                        ?.trimOrEmpty()
                        .isValidText() &&
                    !DefaultOrder.DEFAULT_ORDER
                        .contains(SessionManager.getCurrentServiceAddress()?.selectedIndex)
        )
        // Budget is hidden for pay-as-you-go addresses, whatever its resource item returns.
        setGroupVisible(
            viewBinding.llBudget,
            if (hasBudgetBilling) {
                ResourceUtils.isHiddenItem("Billing.BudgetMyBill")
            } else {
                false
            }
        )
        // updateUi runs before the fetch, so on a first view creation settings is still null and
        // quiet hours reads as not active until the results come back.
        updateUi()
        val clickBinding = binding!!
        // Every row gets the same highlight and a click route; quiet hours is the only one
        // navigateTo sends to AlertTypeClickListener.
        clickBinding.clQuietHours.setForegroundHighlight()
        clickBinding.clQuietHours.setOnClickListener { navigateTo(Constants.QUIET_HOURS) }
        clickBinding.llBillingPayments.setForegroundHighlight()
        clickBinding.llBillingPayments.setOnClickListener { navigateTo(Constants.BILLING_PAYMENTS) }
        clickBinding.llOutageNotifications.setForegroundHighlight()
        clickBinding.llOutageNotifications.setOnClickListener { navigateTo(Constants.NOTIFICATION_OUTAGES) }
        clickBinding.llBudget.setForegroundHighlight()
        clickBinding.llBudget.setOnClickListener { navigateTo(Constants.NOTIFICATION_BUDGET_MYBILL) }
        clickBinding.llDR.setForegroundHighlight()
        clickBinding.llDR.setOnClickListener { navigateTo(Constants.NOTIFICATION_DR) }
        clickBinding.llConnectMe.setForegroundHighlight()
        clickBinding.llConnectMe.setOnClickListener { navigateTo(Constants.CONNECT_ME) }
        clickBinding.llServices.setForegroundHighlight()
        clickBinding.llServices.setOnClickListener { navigateTo(Constants.NOTIFICATION_SERVICES) }
        clickBinding.llLeakAlert.setForegroundHighlight()
        clickBinding.llLeakAlert.setOnClickListener { navigateTo(Constants.NOTIFICATION_LEAK_ALERT) }
        clickBinding.llHighUsageAlert.setForegroundHighlight()
        // High usage bypasses navigateTo and opens its detail directly, so it is the row that
        // passes the loaded highUsageItems.
        clickBinding.llHighUsageAlert.setOnClickListener { openDetail("HighUsage") }
        clickBinding.llPPI.setForegroundHighlight()
        // This row has no visibility rule above, so it keeps the visibility set in the layout.
        clickBinding.llPPI.setOnClickListener { navigateTo("Save and Gift") }
        // The fetch comes last, after the rows are wired, so results arriving through the
        // observers find the binding in place.
        fetchNotificationPrefs()
    }

    /**
     * Quiet hours is handed to AlertTypeClickListener with the current view; any other target
     * string is treated as a detail category for openDetail.
     */
    fun navigateTo(target: String) {
        if (target == Constants.QUIET_HOURS) {
            AlertTypeClickListener(this, 0).onClick(requireView())
        } else {
            openDetail(target)
        }
    }

    /**
     * A null group is ignored instead of failing.
     */
    private fun setGroupVisible(group: ViewGroup?, isVisible: Boolean) {
        if (isVisible) {
            group?.show()
        } else {
            group?.hide()
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
