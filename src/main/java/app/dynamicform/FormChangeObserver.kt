/*
 * Reacts to observed results for the dynamic form screen through one observer class, where the
 * integer type fixed at construction decides how onChanged reads the value and what it does with
 * the fragment. Each branch first dismisses the shared progress indicator, then updates fragment
 * state such as template lists, sections, child ids or tempItems. It then drives the next step:
 * fetchTemplateResponse, renderForm, onTemplateSelected, onFileSelected, or a success or failure
 * dialog. The value must be of the class the branch casts to, or the cast throws
 * ClassCastException. Failures (type 2) are routed first by request title and then by status code.
 */
package app.dynamicform

import androidx.lifecycle.Observer
import api.base.ErrorDetails
import api.login.UserSettingsApiClient
import app.account.guest.TagDispatcher
import app.billing2.CallbackDispatcher
import app.billing5.AppHelper2
import app.cache.sync.LabelHelper
import app.callbacks.ActivityActionListener
import app.clicks.ClickHandler
import app.data.models.PendingLists
import app.data.models.RecordData
import app.data.models.ServiceInfo
import app.data.models.ServiceTypes
import app.dialogs.showDialog
import app.form.FormContact
import app.form.FormList
import app.form.GarvaVioField
import app.form.SectionData
import app.screens.handlers.LogoutCallback
import app.success.SuccessInfoBuilder
import app.ui.BaseFragment
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import app.ui.util.isValidText
import com.pelnelio.intellismart.mgvcl.R
import event.EventBus
import notificationprefs.NotificationCategory
import notificationprefs.NotificationPreferences

/**
 * Keeps the fragment to update and the branch selector. Types 0 to 10 have their own branches; any
 * other value is handled as a contact request submission result carrying a FormContact.
 */
class FormChangeObserver(fragment: GarvaVioFragment, type: Int) : Observer<Any?> {
    val fragment: GarvaVioFragment
    val type: Int

    init {
        this.fragment = fragment
        this.type = type
    }

    override fun onChanged(value: Any?) {
        when (type) {
            // Type 0, notification preferences: takes the first category whose id matches the
            // module, "Service" for the service module and "ConnectMe" for the connect-me module.
            // Any other module, or no match, leaves userProfile null. The template is fetched in
            // every case.
            0 -> {
                val prefs = value as NotificationPreferences
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                var category: NotificationCategory? = null
                if (form.moduleKey == "DYNAMIC_FORM_SERVICE") {
                    for (item in prefs.categories) {
                        if (item.categoryId == "Service") {
                            category = item
                            break
                        }
                    }
                } else if (form.moduleKey == "DYNAMIC_FORM_CONNECT_ME") {
                    for (item in prefs.categories) {
                        if (item.categoryId == "ConnectMe") {
                            category = item
                            break
                        }
                    }
                }
                run { form.userProfile = category }
                form.fetchTemplateResponse()
            }

            // Type 1: the value is a display URL and is passed directly to uploadAttachment.
            1 -> {
                val displayUrl = value as String
                AppUtils2.dismissProgress()
                fragment.uploadAttachment(displayUrl)
            }

            // Type 2, request failure: a failed GET_TEMPLATE_RESPONSE shows nothing and the form
            // still loads through prepareFormLoad. Every other title is handled by status code
            // below.
            2 -> {
                val error = value as ErrorDetails
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                val title = error.title
                if (title == "GET_TEMPLATE_RESPONSE") {
                    form.prepareFormLoad()
                } else {
                    when (error.statusCode) {
                        // Codes 102 and 103 show a snackbar with a localized retry label, with
                        // ClickHandler mode 4 holding the error for the retry. Nothing is shown
                        // when the fragment has no activity.
                        102, 103 -> {
                            val activity = form.activity
                            if (activity != null) {
                                AppHelper2.showActivitySnackbar(
                                    activity,
                                    error.message,
                                    -2,
                                    form.getLocalizedString(R.string.ML_Retry),
                                    ClickHandler(4, form, error)
                                )
                            }
                        }

                        // Code 105 registers a TagDispatcher built from the fragment and the error
                        // as the child fragment listener.
                        105 -> form.setChildFragmentListener(TagDispatcher(form, error, 15))
                        // For 401, a logged-in user gets the session expired dialog. A guest
                        // instead has the failed request title stored in pendingRequestTag, the
                        // keyboard hidden and a user id fetch started, whose CallbackDispatcher
                        // mode 10 keeps the error.
                        401 -> if (form.isLoggedIn) {
                            AlertDialogViews.DEFAULT_CONFIG.showSessionExpiredDialog(
                                form.requireActivity()
                            )
                        } else {
                            BaseFragment.pendingRequestTag = title.toString()
                            form.hideKeyboard()
                            UserSettingsApiClient(CallbackDispatcher(10, form, error)).fetchUserId()
                        }

                        else -> {
                            // For any other code, a failed GET_PREFERENCE is not shown and the
                            // template is fetched anyway. Every other title ends in the failure
                            // dialog below, after an analytics event if it matches one of the four
                            // save or submit requests.
                            if (title == "GET_PREFERENCE") {
                                form.fetchTemplateResponse()
                            } else {
                                // A failure event is sent only for a new form; a saved form that
                                // fails here sends no event. Each event picks its logged-in or
                                // guest label and code from isLoggedIn, and the topic is appended
                                // to the message.
                                if (title == "SAVE_CONNECT_ME_REQUEST" && !form.isSavedForm) {
                                    form.trackUserBehaviour(
                                        "Contact_Us",
                                        "ContactUs_Save",
                                        if (form.isLoggedIn)
                                            "Click_Save_SaveFormWithDetails_CM"
                                        else
                                            "Click_Save_SaveFormWithDetails_CM_Pre",
                                        if (form.isLoggedIn) "CON_01_02_15" else "CON_00_02_17",
                                        "Contact Us Save form event failed. Topic: " + form.templateName
                                    )
                                } else if (title == "SUBMIT_CONNECT_ME_REQUEST" && !form.isSavedForm) {
                                    form.trackUserBehaviour(
                                        "Contact_Us",
                                        "ContactUs_Submit",
                                        if (form.isLoggedIn)
                                            "Click_Submit_RedirectToSubmitMessage_CM"
                                        else
                                            "Click_Submit_RedirectToSubmitMessage_CM_Pre",
                                        if (form.isLoggedIn) "CON_01_02_18" else "CON_00_02_20",
                                        "Contact Us Request Submit failed. Topic: " + form.templateName
                                    )
                                } else if (title == "SAVE_SERVICE_REQUEST" && !form.isSavedForm) {
                                    form.trackUserBehaviour(
                                        "Services",
                                        "Move In, Move Out, Service Transfer, Others",
                                        if (form.isLoggedIn)
                                            "Click_Save_SaveFormWithDetails_SR"
                                        else
                                            "Click_Save_SaveFormWithDetails_SR_Pre",
                                        if (form.isLoggedIn) "SER_01_01_21" else "SER_00_02_22",
                                        "Service Request Save form event failed. Topic: " + form.templateName
                                    )
                                } else if (title == "SUBMIT_SERVICE_REQUEST" && !form.isSavedForm) {
                                    form.trackUserBehaviour(
                                        "Services",
                                        "RequestForm_Submit",
                                        if (form.isLoggedIn)
                                            "Click_Submit_RedirectToSubmitMessage"
                                        else
                                            "Click_Submit_RedirectToSubmitMessage_SR_Pre",
                                        if (form.isLoggedIn) "SER_01_02_28" else "SER_00_02_25",
                                        "Service Request Submit failed. " + form.templateName
                                    )
                                }

                                // Fills the failure screen arguments: failure icon label, failure
                                // colour with hasStatusColor set, localized failure label and the
                                // server's error message.
                                val info = SuccessInfoBuilder()
                                info.statusIconCode = LabelHelper.getResourceLabel(R.string.scm_failure)
                                info.statusColor = form.requireContext().getColor(R.color.scm_failure_color)
                                info.hasStatusColor = true
                                info.transactionStatusLabel = form.getLocalizedString(
                                    R.string.ML_FAILURE
                                )
                                info.transactionMessage = error.message

                                // The bundle is shown in the child fragment manager, with
                                // LogoutCallback mode 1 holding the error and the fragment.
                                val data = info.toBundle()
                                showDialog(
                                    form.childFragmentManager,
                                    data,
                                    LogoutCallback(error, form, 1)
                                )
                            }

                        }
                    }
                }
            }

            // Type 3, main template fields: smartForms is emptied and gets one FormList whose
            // children are the received fields, so any earlier forms are dropped.
            3 -> {
                val list = value as ArrayList<GarvaVioField>
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                run {
                    val forms = form.smartForms
                    forms.clear()
                    val formList = FormList()
                    val children = ArrayList<GarvaVioField>()
                    formList.children = children
                    children.addAll(list)
                    forms.add(formList)
                }
                // Rules from tempItems run only while isTemplateLoaded is false.
                // AdapterRefreshAction sets it after a refresh, and ItemSelectListener clears it
                // when a new topic is picked, so rules run once per topic.
                if (!form.isTemplateLoaded) {
                    form.applyRules(form.tempItems)
                }
                // Order matters here: rules first, then child form ids, then renderForm. Type 4
                // repeats the same tail.
                form.collectChildFormIds()
                form.renderForm()
            }

            // Type 4, a child form's template: the fields are stored under
            // selectedChildTemplateId, and any values saved earlier for that child id are removed.
            4 -> {
                val list = value as ArrayList<GarvaVioField>
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                run {
                    val templates = form.childFormTemplates
                    val templateId = form.selectedChildTemplateId
                    templates.put(templateId, list)
                }
                // The removal must use the id before the next line resets it to an empty string.
                // Swapped, the removal would target the empty-string key and the old values would
                // stay.
                run { form.childFormValues.remove(form.selectedChildTemplateId) }
                run { form.selectedChildTemplateId = "" }
                if (!form.isTemplateLoaded) {
                    form.applyRules(form.tempItems)
                }
                form.collectChildFormIds()
                form.renderForm()
            }

            // Type 5, section data: tempItems is cleared and refilled from entries, so null
            // entries leave it empty. The section index becomes promotionId before prepareFormLoad
            // reads the new state.
            5 -> {
                val sectionData = value as SectionData
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                run {
                    val items = form.tempItems
                    items.clear()
                    val entries = sectionData.entries
                    if (entries != null) {
                        items.addAll(entries)
                    }
                }
                run { form.promotionId = sectionData.index }
                form.prepareFormLoad()
            }

            // Type 6, submission with a server message: nothing but dismissing progress happens
            // when the fragment has no activity. Connect-me and service modules log a saved-form
            // or new-submission event with logged-in and guest variants. Event 11 is dispatched
            // only for a new connect-me submission from the ways-to-save flow. Other modules log
            // nothing but still get the alert.
            6 -> {
                val message = value as String
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                val activity = form.activity
                if (activity != null) {
                    if (form.moduleKey == "DYNAMIC_FORM_CONNECT_ME") {
                        if (form.isSavedForm) {
                            form.trackUserBehaviour(
                                "Contact_Us",
                                "Saved Forms",
                                if (form.isLoggedIn)
                                    "Click_Submit_RedirectToSubmitSavedFormMessage_CM"
                                else
                                    "Click_Submit_RedirectToSubmitSavedFormMessage_CM_Pre",
                                if (form.isLoggedIn) "CON_01_02_45" else "CON_00_02_29"
                            )
                        } else {
                            form.trackUserBehaviour(
                                "Contact_Us",
                                "ContactUs_Submit",
                                if (form.isLoggedIn)
                                    "Click_Submit_RedirectToSubmitMessage_CM"
                                else
                                    "Click_Submit_RedirectToSubmitMessage_CM_Pre",
                                if (form.isLoggedIn) "CON_01_02_18" else "CON_00_02_20",
                                "User has successfully submitted the contact us request. Topic:" + form.templateName
                            )
                            if (form.isFromWaysToSave) {
                                EventBus.dispatchEvent(11)
                            }
                        }
                    } else if (form.moduleKey == "DYNAMIC_FORM_SERVICE") {
                        if (form.isSavedForm) {
                            form.trackUserBehaviour(
                                "Services",
                                "Saved Forms",
                                if (form.isLoggedIn)
                                    "Click_Submit_RedirectToSubmitSavedFormMessage_SR-OT"
                                else
                                    "Click_Submit_RedirectToSubmitSavedFormMessage_SR",
                                if (form.isLoggedIn) "SER_01_02_66" else "SER_00_02_08"
                            )
                        } else {
                            form.trackUserBehaviour(
                                "Services",
                                "RequestForm_Submit",
                                if (form.isLoggedIn)
                                    "Click_Submit_RedirectToSubmitMessage"
                                else
                                    "Click_Submit_RedirectToSubmitMessage_SR_Pre",
                                if (form.isLoggedIn) "SER_01_02_28" else "SER_00_02_25",
                                "User has successfully submitted the service request. Topic: " + form.templateName
                            )
                        }
                    }
                    // The alert shows the server message, and its positive button runs
                    // ActivityActionListener mode 1 on the activity.
                    val alertDialogHolder = AlertDialogViews.DEFAULT_CONFIG
                    alertDialogHolder.showAlertDialog(
                        message,
                        activity,
                        positiveClickListener = ActivityActionListener(activity, 1)
                    )
                }
            }

            // Type 7, save succeeded: logs the save event for connect-me or service modules, with
            // event 11 for connect-me when isFromWaysToSave is set. It then shows the success
            // dialog with the saved title, the form-saved label and the server message.
            7 -> {
                val message = value as String
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                val formSavedLabel = form.getLocalizedString(R.string.ML_Form_saved)
                if (form.moduleKey == "DYNAMIC_FORM_CONNECT_ME") {
                    form.trackUserBehaviour(
                        "Contact_Us",
                        "ContactUs_Save",
                        if (form.isLoggedIn)
                            "Click_Save_SaveFormWithDetails_CM"
                        else
                            "Click_Save_SaveFormWithDetails_CM_Pre",
                        if (form.isLoggedIn) "CON_01_02_15" else "CON_00_02_17",
                        "User has successfully saved the contact us form. Topic: " + form.templateName
                    )
                    if (form.isFromWaysToSave) {
                        EventBus.dispatchEvent(11)
                    }
                } else if (form.moduleKey == "DYNAMIC_FORM_SERVICE") {
                    form.trackUserBehaviour(
                        "Services",
                        "Move In, Move Out, Service Transfer, Others",
                        if (form.isLoggedIn)
                            "Click_Save_SaveFormWithDetails_SR"
                        else
                            "Click_Save_SaveFormWithDetails_SR_Pre",
                        if (form.isLoggedIn) "SER_01_01_21" else "SER_00_02_22",
                        "User has successfully saved the service request form. Topic: " + form.templateName
                    )
                }
                val successTitle = form.getLocalizedString(R.string.ML_RequestSuccessfullySaved)
                form.showSuccessDialog(successTitle, formSavedLabel, message)
            }

            // Type 8, topic lists: completed becomes formSections, and pending replaces the
            // contents of the shared ServiceTypes.ids list.
            8 -> {
                val data = value as PendingLists
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                val sections = form.formSections
                sections.clear()
                sections.addAll(data.completed)
                // topicType is compared to "2" ignoring case. Both this check and the module check
                // set the same topic hint, so either condition gives the dropdown that hint, and
                // nothing happens while the dropdown is null.
                if (form.topicType.equals("2", true)) {
                    val dropdown = form.reasonDropdown
                    if (dropdown != null) {
                        dropdown.setHintText(form.getLocalizedString(R.string.ML_CONNECTME_Lbl_Topic))
                    }
                }
                if (form.moduleKey == "DYNAMIC_FORM_CONNECT_ME") {
                    val dropdown1 = form.reasonDropdown
                    if (dropdown1 != null) {
                        dropdown1.setHintText(form.getLocalizedString(R.string.ML_CONNECTME_Lbl_Topic))
                    }
                }
                run {
                    val ids = ServiceTypes.ids
                    ids.clear()
                    ids.addAll(data.pending)
                }
                // An empty list selects no template. Otherwise, a templateId accepted by
                // isValidText is looked up, and without one the first section is chosen.
                if (!sections.isEmpty()) {
                    val firstSection: RecordData = sections.first()
                    if (isValidText(form.templateId)) {
                        // Select the section whose count matches the saved template id, if any
                        var match: RecordData? = null
                        for (section in sections) {
                            // Compares as text, so templateId "12" matches a section whose count
                            // is 12. With no match nothing is selected; the first section is not
                            // used as a fallback.
                            if (section.count.toString() == form.templateId) {
                                match = section
                                break
                            }
                        }
                        if (match != null) {
                            form.onTemplateSelected(match)
                        }
                    } else {
                        form.onTemplateSelected(firstSection)
                    }
                }
                val topicDropdown = form.reasonDropdown
                if (topicDropdown != null) {
                    // The topic dropdown is enabled only with at least two topics and only on a
                    // new form. One topic, or a saved form, keeps it locked.
                    topicDropdown.setEnabled(sections.size > 1 && !form.isSavedForm)
                }
            }

            // Type 9, service submission succeeded: logs either the saved-form or the
            // new-submission service event, then shows the submitted dialog with the contact's
            // name and phone.
            9 -> {
                val info = value as FormContact
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                if (form.isSavedForm) {
                    form.trackUserBehaviour(
                        "Services",
                        "Saved Forms",
                        if (form.isLoggedIn)
                            "Click_Submit_RedirectToSubmitSavedFormMessage_SR-OT"
                        else
                            "Click_Submit_RedirectToSubmitSavedFormMessage_SR",
                        if (form.isLoggedIn) "SER_01_02_66" else "SER_00_02_08"
                    )
                } else {
                    form.trackUserBehaviour(
                        "Services",
                        "RequestForm_Submit",
                        if (form.isLoggedIn)
                            "Click_Submit_RedirectToSubmitMessage"
                        else
                            "Click_Submit_RedirectToSubmitMessage_SR_Pre",
                        if (form.isLoggedIn) "SER_01_02_28" else "SER_00_02_25",
                        "User has successfully submitted the service request. Topic: " + form.templateName
                    )
                }
                form.showSuccessDialog(
                    form.getLocalizedString(R.string.ML_RequestSuccessfullySubmitted),
                    info.name,
                    info.phone
                )
            }

            // Type 10, child list: pendingChildIds is replaced, and each entry's description is
            // overwritten with its position, e.g. the third entry gets "2". FormClickListener and
            // ItemSelectListener use these descriptions as option ids.
            10 -> {
                val names = value as ArrayList<ServiceInfo>
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                val children = form.pendingChildIds
                children.clear()
                children.addAll(names)
                children.forEachIndexed { index, child ->
                    child.description = index.toString()
                }
                run {
                    // The last entry is selected by default. An empty list passes a new blank
                    // ServiceInfo rather than null.
                    val last = children.lastOrNull()
                    form.onFileSelected(if (last !== null) last else ServiceInfo())
                }
            }

            else -> {
                // Any other type, contact submission succeeded: logs the saved-form or
                // new-submission contact event, and dispatches event 11 for a new submission from
                // ways-to-save. It then shows the submitted dialog with the contact's name and
                // phone.
                val info = value as FormContact
                AppUtils2.dismissProgress()
                val form: GarvaVioFragment = fragment
                run {
                    val email = info.email
                    if (email != "Rebates") {
                        email == "Programs"
                    }
                }
                if (form.isSavedForm) {
                    form.trackUserBehaviour(
                        "Contact_Us",
                        "Saved Forms",
                        if (form.isLoggedIn)
                            "Click_Submit_RedirectToSubmitSavedFormMessage_CM"
                        else
                            "Click_Submit_RedirectToSubmitSavedFormMessage_CM_Pre",
                        if (form.isLoggedIn) "CON_01_02_45" else "CON_00_02_29"
                    )
                } else {
                    form.trackUserBehaviour(
                        "Contact_Us",
                        "ContactUs_Submit",
                        if (form.isLoggedIn)
                            "Click_Submit_RedirectToSubmitMessage_CM"
                        else
                            "Click_Submit_RedirectToSubmitMessage_CM_Pre",
                        if (form.isLoggedIn) "CON_01_02_18" else "CON_00_02_20",
                        "User has successfully submitted the contact us request. Topic:" + form.templateName
                    )
                    if (form.isFromWaysToSave) {
                        EventBus.dispatchEvent(11)
                    }
                }
                val successTitle: String = form.getLocalizedString(R.string.ML_RequestSuccessfullySubmitted)
                form.showSuccessDialog(successTitle, info.name, info.phone)
            }
        }
    }
}
