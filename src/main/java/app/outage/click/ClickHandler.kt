/*
 * Handles a click by running one of many screen-specific actions, chosen by the integer action
 * given at construction. Each branch casts target to the type that action expects, so the action
 * code and the target must be paired correctly or the cast throws. Branches variously close
 * activities with a result, hand a chosen item back through a fragment result, open selection
 * sheets and date pickers for registration fields, launch follow-up screens or send a logout
 * request. The registration branches read their model from the clicked view's tag and its
 * R.id.tag_item_content_view tag, and return without doing anything if either tag is missing or of
 * another type. No state is kept beyond the two constructor values.
 */
package app.outage.click

import account.paperless.ComponentHolder
import account.paperless.ServiceAccountFragment
import account.paperless.TextViewHolder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.request.AccountRequestFactory
import app.cache.sync.LabelHelper
import app.calendar.UsageCompareBottomSheet
import app.chooser.ItemSelectionBuilder2
import app.chooser.OptionItem
import app.util.StringUtils
import app.db.dao.DatePickerBinding
import app.dynamicform.FormDialogHelper
import app.efficiency.report.IntentFactory
import app.message.AttachmentController
import app.message.ControllerWrapper
import app.message.NotificationInboxFragment
import app.onboarding.PreLoginPageFiveFragment
import app.outage.address.ServiceAddressAdapter
import app.outage.address.ChooseAddressFragment
import app.payment.adapter.PaymentMethodHolder
import app.popup.PdfActionHelper
import profile.ProfileListAdapter
import app.altaza.CompareFragment
import app.altaza.UsageListener
import app.success.RegistrationSuccessFragment
import app.success.SuccessFragment
import app.success.SuccessListFragment
import app.tracking.ResultCallback
import app.ui.util.AppUtils
import app.ui.util.DialogUtils
import app.ui.util.SessionManager
import app.ui.util.UiHelper
import app.ui.util.hideKeyboard
import app.ui.util.isValidText
import app.ui.util.showDatePicker
import com.github.mikephil.charting.charts.CombinedChart
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.crypto.tink.internal.t_2
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.application.GlobalAccess
import com.pelnelio.scm.application.widget.SCMEditText
import com.pelnelio.scm.module.dashboard.view.DashboardActivity
import com.pelnelio.scm.module.outage.view.activities.OutageMapLegendActivity
import com.pelnelio.scm.module.outage.view.activities.OutageWeatherActivity
import com.pelnelio.scm.module.payment_method.view.NewPaymentMethodActivity
import app.callbacks2.SecurityQuestion
import app.callbacks2.ItemPickerBase
import java.util.Date
import login.help.ForgotUsernameSuccessFragment
import onboarding.tutorial.TutorialPageFiveFragment
import registration.CalendarModuleData
import registration.ContactTypeModuleData
import registration.DatePickerListener
import registration.FieldsFragment
import registration.FormFragment
import registration.ListFragment
import registration.SecurityQuestionAnswerListener
import registration.SecurityQuestionModuleData
import registration.SelectionResultListener
import registration.TabCountUpdater
import app.input.InputFieldController

/**
 * Click listener shared by several screens; [action] selects the behaviour applied to [target].
 */
class ClickHandler(
    val target: Any?,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> target as PeakUsageCellFragment
            1 -> target as ProjectedUsageCellFragment
            2 -> {
                val self = target as ForgotUsernameSuccessFragment
                val vm = self.viewModel
                // The view model is optional; when it is null, only the state update on the next
                // line runs.
                vm?.refresh()
                self.updateState(false, false)
            }
            3 -> {
                // The cast is to a nullable type, so a null target skips the sheet instead of
                // throwing.
                if ((target as ControllerWrapper?) != null) {
                    // The sheet is read from a static field on NotificationInboxFragment; when it
                    // is null, apply does nothing.
                    NotificationInboxFragment.emailFilterSheet?.apply {
                        expanded = true
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
            4 -> {
                (target as AttachmentController?)?.let { controller ->
                    val fragment = controller.fragment
                    // The tracking event is sent before the compose sheet is collapsed, and it is
                    // sent even when the fragment has no compose sheet.
                    fragment.trackEvent("Click_Email_ComposeEmail_Discard", "NOT_01_04_28")
                    fragment.composeEmailSheet?.apply {
                        expanded = true
                        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                }
            }
            5 -> {
                val self = target as ProfileListAdapter
                // The adapter's provider is cast to Activity because the logout dialog is shown
                // from an Activity.
                AppUtils.showLogoutDialog(self.provider as Activity)
            }
            6 -> {
                val self = target as OutageMapLegendActivity
                // The activity finishes with RESULT_OK and no data Intent.
                self.setResult(Activity.RESULT_OK, null)
                self.finish()
            }
            7 -> {
                val self = target as OutageWeatherActivity
                val result = Intent()
                // The extra is keyed by the activity's own name and carries the static
                // OutageWeatherActivity.resultData, so the caller must read it back under that
                // same key.
                result.putExtra("OutageWeatherActivity", OutageWeatherActivity.resultData)
                self.setResult(Activity.RESULT_OK, result)
                self.finish()
            }
            8 -> {
                val self = target as ChooseAddressFragment
                val binding = self.binding
                // This is a safe cast: any other adapter type gives null, and the branch then
                // falls through to the redraw.
                val adapter = binding.recyclerView.adapter as? ServiceAddressAdapter
                // Only the first item with flag set is considered. With no flagged item, or no
                // ServiceAddressAdapter, the list is only redrawn.
                val item = adapter?.items?.firstOrNull { it.flag }
                if (item != null) {
                    // Items of type 2 may only be picked once their model validates
                    val value = item.value
                    // Worked case: an item of type 1 is selectable at once. An item of type 2 is
                    // selectable only if its value is an ItemPickerBase whose isValid returns true
                    // for the list's context.
                    val canSelect = item.type != 2 ||
                        (value is ItemPickerBase &&
                            value.isValid(self.binding.recyclerView.context))
                    if (canSelect) {
                        // The chooser's caller (BaseFragment.openAddressChooser) listens for the
                        // "choose_address" fragment result; returning skips the redraw below,
                        // because the screen is being closed with the chosen item.
                        self.parentFragmentManager.setFragmentResult("choose_address", Bundle().apply { putSerializable("SELECTED_ITEM_KEY", item) })
                        // The result is stored before the pop, so it is already pending when the
                        // chooser leaves the back stack.
                        self.parentFragmentManager.popBackStack()
                        return
                    }
                }
                (binding.recyclerView as RecyclerView?)?.adapter?.notifyDataSetChanged()
            }
            9 -> {
                val self = target as PaymentMethodHolder
                self.configHolder?.let { config ->
                    val fragment = config.config
                    fragment.trackEvent(
                        "Account",
                        "Payment Information",
                        "Click_AddPaymentMethod_OpenPopup",
                        "ACC_01_01_46",
                        "",
                    )
                    val context = fragment.requireContext()
                    val customerType = AppUtils.getActiveCustomerType()
                    val bundle = Bundle()
                    // Fixed action, sub-action and payment-type codes are passed as extras
                    // together with the active customer type, and NewPaymentMethodActivity reads
                    // them from the bundle.
                    bundle.putInt("com.pelnelio.scm.EXTRA_ACTION", 1)
                    bundle.putInt("com.pelnelio.scm.EXTRA_SUB_ACTION", 3)
                    bundle.putInt("com.pelnelio.scm.PAYMENT_TYPE", 3)
                    bundle.putInt("com.pelnelio.scm.CUSTOMER_TYPE", customerType)
                    val intent = NewPaymentMethodActivity.createIntent(context, bundle)
                    // Launching through the fragment's activityResultLauncher sends the new
                    // activity's result back to that fragment's registered callback.
                    fragment.activityResultLauncher.launch(intent)
                }
            }
            10 -> {
                val self = target as TutorialPageFiveFragment
                val context = self.requireContext()
                // The dashboard is opened on its "HOME" entry with no extra data.
                self.startActivity(DashboardActivity.newIntent(context, "HOME", null))
            }
            11 -> {
                val self = target as PreLoginPageFiveFragment
                // The context is null when the fragment is detached, and in that case the
                // navigation is skipped.
                self.context?.let { UiHelper.navigateToLogin(it, null) }
            }
            12 -> {
                val adapterBase = target as FieldsFragment
                val data = v.tag as? CalendarModuleData ?: return
                val input = v.getTag(R.id.tag_item_content_view) as? InputFieldController ?: return
                v.hideKeyboard()
                val d1 = Date()
                val registrationData = data.registrationData
                // If the saved response holds valid text, it is parsed with the field's dateFormat
                // and preselected in the picker. Otherwise the picker opens on today, d1.
                val d2 = if (registrationData.savedResponse.value.isValidText())
                    AppUtils.parseDate(registrationData.savedResponse.value, registrationData.dateFormat)
                else d1
                val maximumDate: Date?
                val minimumDate: Date?
                if ("dob" == registrationData.key) {
                    maximumDate = Date()
                    minimumDate = null
                } else {
                    minimumDate = Date()
                    maximumDate = null
                }
                showDatePicker(
                    data.fragmentManager, DatePickerListener(registrationData, adapterBase, input),
                    registrationData.title, minimumDate, maximumDate, d2,
                )
            }
            13 -> {
                val fragment = target as ListFragment
                val data = v.tag as? ContactTypeModuleData ?: return
                val field = v.getTag(R.id.tag_item_content_view) as? InputFieldController ?: return
                v.hideKeyboard()
                // Each item's masterCode, as text, becomes the option id, and it is compared with
                // the saved value. For example, masterCode 5 matches the saved value "5".
                val options = fragment.items.map {
                    OptionItem(it.masterCode.toString(), it.typeName, "")
                }
                val registrationData = data.registrationData
                // This is null when nothing saved matches, and the sheet then opens with no
                // preselection.
                val item = options.firstOrNull { it.id == registrationData.savedResponse.value }
                val offlineBuilder = ItemSelectionBuilder2()
                offlineBuilder.pageTitle = registrationData.title
                offlineBuilder.configure(
                    options,
                    SelectionResultListener(data, field, 2),
                    item,
                )
                // fragmentManager!! throws if the fragment is no longer attached.
                offlineBuilder.show(fragment.fragmentManager!!)
            }
            14 -> {
                val self = target as FormFragment
                val data = v.tag as? SecurityQuestionModuleData ?: return
                val input = v.getTag(R.id.tag_item_content_view) as? InputFieldController ?: return
                v.hideKeyboard()
                val registrationData = data.registrationData
                // The prefix lists the allowed question ids for this field, separated by commas.
                // For example, "3,7" yields "3" and "7".
                val questionList = registrationData.prefix.split(",")
                // Questions already chosen elsewhere are hidden, except the one picked for this field
                val addressRecordList: MutableList<SecurityQuestion> = self.sectionHolder?.let { holder ->
                    val selectedId = AppUtils.parseSecurityQuestion(data.registrationData).questionId
                    // questionIds maps each question id to a count. If this field's current
                    // question is counted exactly once, its entry is removed, so it is no longer
                    // treated as taken.
                    holder.questionIds.run {
                        if (indexOfKey(selectedId) >= 0) {
                            val index = indexOfKey(selectedId)
                            if (index >= 0 && 1 == valueAt(index)) {
                                removeAt(index)
                            }
                        }
                    }
                    // An item is kept if its id is not in questionIds, or if it is the field's own
                    // selected question.
                    holder.items.filterTo(ArrayList()) {
                        (holder.questionIds.indexOfKey(it.id) >= 0 && it.id == selectedId) ||
                            holder.questionIds.indexOfKey(it.id) < 0
                    }
                } ?: ArrayList()
                val questionList2 = mutableListOf<SecurityQuestion>()
                // The nested loop keeps the prefix order and drops any id that has no matching
                // filtered question. With prefix "3,7" and question 7 taken elsewhere, only
                // question 3 remains.
                for (str2 in questionList) {
                    for (addressRecord in addressRecordList) {
                        if (str2 == addressRecord.id.toString()) {
                            questionList2.add(addressRecord)
                            break
                        }
                    }
                }
                val options = questionList2.map { OptionItem(it.id.toString(), it.name, "") }
                // The field's current question is preselected if it survived the filtering;
                // otherwise nothing is preselected.
                val option = options.firstOrNull {
                    it.id == AppUtils.parseSecurityQuestion(data.registrationData).questionId.toString()
                }
                // The TabCountUpdater is passed as an extra argument to configure, alongside the
                // answer listener.
                val tabCountUpdater = TabCountUpdater(self, data)
                val offlineBuilder = ItemSelectionBuilder2()
                offlineBuilder.pageTitle = registrationData.title
                offlineBuilder.configure(
                    options,
                    SecurityQuestionAnswerListener(data, input, self),
                    option,
                    tabCountUpdater,
                )
                offlineBuilder.show(self.fragmentManager!!)
            }
            15 -> {
                val menuPopup = target as PdfActionHelper
                // The popup menu is anchored to the end edge of its anchor view.
                menuPopup.showMenu(Gravity.END)
            }
            16 -> {
                val self = target as DatePickerBinding
                (self.editText as SCMEditText).requestFocus()
            }
            17 -> {
                val self = target as FormDialogHelper
                val message = LabelHelper.getLabel(R.string.ML_VALIDATION_FILE_EXTENSION)
                // requireActivity throws if the fragment has been detached before the click.
                DialogUtils.showAlertDialog(message, self.fragment.requireActivity())
            }
            18 -> {
                val self = target as FormDialogHelper
                val message = LabelHelper.getLabel(R.string.ML_VALIDATION_FILE_EXTENSION)
                DialogUtils.showAlertDialog(message, self.fragment.requireActivity())
            }
            19 -> {
                val self = target as SuccessFragment
                if (self.logOut) {
                    val requestHeaders: MutableMap<String, String> = HashMap()
                    val requestParams: MutableMap<String, String> = HashMap()
                    // The encrypted user id and the session token are joined by a colon. The
                    // result is Base64-encoded without line wraps and prefixed with "Basic ".
                    val userPass = StringUtils.concat(
                        SessionManager.getEncryptedUserId(),
                        ":",
                        SessionManager.getSessionToken(),
                    )
                    requestParams["SourceType"] = "1"
                    requestParams["Authorization"] = "Basic " + Base64.encodeToString(userPass.toByteArray(), Base64.NO_WRAP)
                    // The loader is shown before the request is sent, and ResultCallback(self, 8)
                    // receives the response.
                    self.showLoader()
                    GlobalAccess.instance?.apiClient?.let { apiClient ->
                        t_2.r(
                            apiClient,
                            "https://portal.example/API/UserLogin/Logout",
                            requestHeaders,
                            ResultCallback(self, 8),
                            "LOGOUT_TAG",
                            AccountRequestFactory(),
                            1,
                            requestParams,
                            false,
                            524,
                        )
                    }
                } else {
                    // When logOut is false, no request is made and the screen is closed directly.
                    self.closeScreen()
                }
                // The adapter is refreshed on both paths, whether or not a logout request was
                // sent.
                self.adapter?.refresh()
            }
            20 -> {
                val self = target as SuccessListFragment
                // The hosting activity is finished first, and then the home screen is asked to
                // refresh.
                self.activity?.finish()
                self.refreshHomeScreen()
            }
            22 -> {
                val self = target as RegistrationSuccessFragment
                self.closeScreen()
                // The view model is refreshed after the screen is closed; if it is null, the
                // refresh is skipped.
                self.viewModel?.refresh()
            }
            23 -> {
                (target as ComponentHolder?)?.let { session ->
                    session.source.trackEvent(
                        "Account",
                        "Account Information",
                        "Click_UnlinkKebab_OpenPopup",
                        "ACC_01_01_90",
                    )
                    // The tracking event is sent before the remove-account dialog opens.
                    session.source.showRemoveAccountDialog()
                }
            }
            24 -> {
                val holder = target as TextViewHolder
                // The holder's listener must be a ServiceAccountFragment. When it is null, nothing
                // is launched.
                holder.listener?.also {
                    val self = it as ServiceAccountFragment
                    // The Intent is built with an empty bundle and the "SERVICE_ACCOUNT_NEW" type,
                    // and the fragment's addAddressLauncher delivers its result.
                    self.addAddressLauncher.launch(
                        IntentFactory.buildIntent(
                            Bundle(),
                            self.requireActivity(),
                            "SERVICE_ACCOUNT_NEW",
                        ),
                    )
                }
            }
            else -> {
                // Any action value not matched above treats the target as a CompareFragment, and
                // binding!! throws if its view is gone.
                val self = target as CompareFragment
                (self.binding!!.usageChart as CombinedChart).h(null)
                val fragmentManager = self.childFragmentManager
                val mode = self.defaultMode
                val filterData = self.compareFilterData
                val listener = UsageListener(self)
                val sheet = UsageCompareBottomSheet()
                // The new sheet is stored in the static instance before it is shown, so other code
                // can reach it through UsageCompareBottomSheet.instance.
                UsageCompareBottomSheet.instance = sheet
                // The current mode, the listener and the filter data are all set before show, so
                // the sheet has them when it is created.
                sheet.selectedIndex = mode
                sheet.presenter = listener
                sheet.usageFilter = filterData
                sheet.show(fragmentManager, "UsageCompareDialogFragment")
            }
        }
    }
}
