/*
 * Turns analytics action-type keys into a short label and a longer sentence describing the action,
 * and looks up a module name from master data. The two text functions take the same kind of key
 * and a fallback value and are meant to be used together for one event: resolveActionLabel gives
 * the headline, resolveActionMessage the detail. Each entry in the message table either returns a
 * fixed sentence, returns fallback untouched, or puts fallback into a sentence template.
 * getModuleName is separate: it runs a suspending lookup and blocks until it finishes. None of
 * these functions keeps state of its own, so they can be called in any order.
 */
package app.proto

import app.cache.sync.LabelHelper
import app.cache.sync.getMasterServiceName
import app.util.StringUtils
import kotlinx.coroutines.runBlocking
import com.pelnelio.intellismart.mgvcl.R
import app.coroutines.AppDispatchers

/**
 * Analytics action texts, and module names read from the master data table.
 */
abstract class WireDecoders {
    companion object {
        /**
         * Returns the short label for an action key by exact, case-sensitive string match, so a
         * key differing only in letter case falls to the else branch and yields an empty string,
         * never null, for unknown keys. Payment and enrollment result keys such as
         * Click_Submit_PaymentSuccessOrDeclineScreen or Click_Update_UnEnrollFromAutoPay return
         * fallback as passed, so those can be null; every other listed key ignores fallback.
         * Several keys share one label, for example the four reopen-case keys all give "Reopen
         * Case". The two tables are separate, so Click_Enroll_EnrollInLevelPay is matched here but
         * hits the empty-string branch of resolveActionMessage.
         */
        @JvmStatic
        fun resolveActionLabel(actionType: String, fallback: String?): String? = when (actionType) {
            "Click_Enroll_AutoPaySucessorDeclineScreen" -> fallback
            "Click_EnrollButton_OpenContactUsForm" -> "Enroll Button"
            "Click_Save_SaveFormWithDetails_CM" -> "Contact Us Form Saved"
            "Click_Staricon_SaveEmail" -> "Save Email"
            "Click_SubmitButton_GuestUserInvited" -> "Guest Invitation sent"
            "Click_AllMail_OpenAllMailfolder" -> "All Mail folder"
            "Click_Rebates_OpenRebatesTab" -> "Open Rebates Tab"
            "Click_WaysToSaveOverviewText_OpenRebatesTab" -> "Open Ways to Save Overview"
            "Click_Water_DownloadGreenButtonData" -> "Export Green Button data - Water"
            "Click_Gas_DownloadGreenButtonData" -> "Export Green Button data - Gas"
            "Click_Categoryselected_CateogoryUpdate" -> "Category Dropdown"
            "Click_Sent_Opensentfolder" -> "Sent folder"
            "Click_ReportOutage_FormFillingToReportAnOutage" -> "Report Outage"
            "Click_Submit_RedirectToSubmitMessage_CM" -> "Contact Us Request Submit"
            "Click_Weather_RadioButton" -> "Weather Overlay"
            "Click_BackToSavingTipsText_OpenSavingTipsLandingScreen" -> "User redirects  to saving Tips Landing Page"
            "Click_Save_SaveFormWithDetails_CM_Pre" -> "Contact Us Form Saved"
            "Click_SubmitButton_UpdateUsernameAndLogout" -> "Update Username"
            "Click_ProceedButton_SubmitsRequestAndLogout" -> "Profile deletion request submitted"
            "Click_OutagePinsOutageMap_ShowingOutageDetails_Close" -> "Close Outage Detail Section"
            "Click_SubmitButton_DownloadFile" -> "User data downloaded"
            "Click_LikeText_IncreaseLikeCount_ST" -> "Like Count"
            "Click_RegisterButton_RegistrationSuccessfull" -> "Registration"
            "Click_SubmitButton_SubmitForgotUsernameProcess" -> "Forgot Username"
            "Click_Save_SaveFormWithDetails_SR_Pre" -> "Services Form Saved"
            "Click_BackToEducationalTipsText_OpenEducationalTipsLandingScreen" -> "back to educational tips icon"
            "Click_SliderReopen_ReopenResolvedCase_CM" -> "Reopen Case"
            "Click_SliderReopen_ReopenResolvedCase_SR" -> "Reopen Case"
            "Click_ForwardIcon_OpenDetailedView_ET" -> "forward icon"
            "Click_ForwardIcon_OpenDetailedView_ST" -> "forward icon"
            "Click_SaveButton_SaveNickname" -> "Nickname Updated"
            "Click_Continue_RemoveGuestUser" -> "Guest user removed"
            "Click_SubmitButton_UpdatePasswordAndLogout" -> "Change Password"
            "Click_Map_Terrain" -> "Map View"
            "Click_ForwardIcon_OpenDetailedView_Programs" -> "forward icon"
            "Click_Update_UnEnrollFromTextToPay" -> fallback
            "Click_MapLegends_ShowingDifferentMap" -> "Map Legends"
            "Click_Programs_OpenProgramsTab" -> "Open Programs"
            "Click_Email_ComposeEmail_Reply" -> "Reply Compose Email"
            "Click_ContinueButton_AccountUnlinked" -> "Removed an Existing Account"
            "Click_SaveButton_EnrolledPaper/Paperless" -> "Billtype updated"
            "Click_Submit_PaymentSuccessOrDeclineScreen" -> fallback
            "Click_Email_ComposeEmail_Discard" -> "Delete Compose Email"
            "Click_SliderReopenButton_ReopenResolvedCase_CM_Pre" -> "Reopen Case"
            "Click_BackToProgramsText_OpenProgramsLandingScreen" -> "Back to Program icon"
            "Click_PaperlessBillCheckbox_OptedInPaperlessBill" -> "Bill Preference"
            "Click_Submit_RedirectToSubmitMessage_CM_Pre" -> "Contact Us Request Submit"
            "Click_SetBudget_SetBillBudget" -> "Budget my Bill - click SET BUDGET button"
            "Click_Signin_SCMLogin" -> "Sign in"
            "Click_Allcheckbox_selectallitems" -> "Select All Items"
            "Click_SubmitButton_SubmitProblemSigningInProcess" -> "Problem Signing In"
            "Click_SliderReopenButton_ReopenResolvedCase_SR_Pre" -> "Reopen Case"
            "Click_Trash_OpenTrashfolder" -> "Trash folder"
            "Click_SubmitButton_UpdatePrimaryEmail" -> "Updated Primary Email address"
            "Click_Update_UnEnrollFromAutoPay" -> fallback
            "Click_Email_OpenEmail" -> "Open Email"
            "Click_Reply_Composemail" -> "ReplyEmail"
            "Click_SetNotificationPreference_OpenNotificationPrefrefences" -> "SetPreferences"
            "Click_Submit_RedirectToSubmitMessage_SR_Pre" -> "Services Request Submit"
            "Click_Email_ComposeEmail_ChooseFile" -> "Add Attachment"
            "Click_Email_Back" -> "Back button"
            "Click_Email_Save" -> "user can save the email."
            "Click_Refreshicon_Refreshemail" -> "refresh email"
            "Click_Email_Delete_Continue" -> "Continue deleting email"
            "Click_ListView_City" -> "ListViewCity"
            "Click_SubmitButton_SaveForm" -> "About my home form submission"
            "Click_Map_Sattelite" -> "Sattelite View"
            "Click_SubmitButton_AccountLinked" -> "Linked a new account"
            "Click_NotificationCheckbox_OptedInE-Notifications" -> "Email alerts subscription"
            "Click_EnrollButton_OpenContactUsForm_Programs" -> "Enroll Button"
            "Click_OutagePinsOutageMap_ShowingOutageDetails" -> "Outage Map"
            "Click_AddButton_AddPaymentMethod" -> "New Payment method added"
            "Click_RemoveButton_RemovePaymentMethod" -> "Click_RemoveButton_RemovePaymentMethod"
            "Click_MakeDefaultButton_UpdateDefaultAccount" -> "Default Service Address Set"
            "Click_LikesText_IncreaseLikeCount_Programs" -> "Like Count"
            "Click_Submit_PayBillSuccessDeclineScreen" -> fallback
            "Click_BackToRebatesText_OpenRebateLandingScreen" -> "Back to rebate icon"
            "Click_Enroll_EnrollInLevelPay" -> "Level Pay Enrollment"
            "Click_UpdateButton_UpdateMailingAddress" -> "Mailing address updated"
            "Click_ForwardIcon_OpenDetailedView" -> "forward icon"
            "Click_SliderCommentSend_CommentsSent_CM_Pre" -> "Comment Posted"
            "Click_Categorydropdown_ViewCatogories" -> "Category Dropdown"
            "Click_SearchbycountryorZipcode_Seachresultsshowninmap" -> "Search By City/Zip"
            "Click_Enroll_TextToPaySucessorDeclineScreen" -> fallback
            "Click_EducationalTips_OpenEducationalTipsTab" -> "Open Educational Tips"
            "Click_Saved_OpenSavedfolder" -> "Saved folder"
            "Click_MapView" -> "Close ListView"
            "Click_Power_DownloadGreenButtonData" -> "Export Green Button data - Electric"
            "Click_CurrentOutages_SearchResultsShowingGrid" -> "Current Outage"
            "Click_SaveButton_SavePreferences_QuietHours" -> "Updated quiet hours"
            "Click_ListView_ZipCode" -> "ListViewZipCode"
            "Click_SaveButton_UpdatePrimaryPhoneDetails" -> "Updated Primary Contact Number"
            "Click_Email_ComposeEmail_Delete" -> "Close Compose Email"
            "Click_OFF_TurnOnNotification" -> "Budget My Bill - click OFF button"
            "Click_ON_TurnOffNotification" -> "Budget My Bill - click ON button"
            "Click_SliderCommentSend_CommentsSent_SR_Pre" -> "Comment Posted"
            "Click_AddTipCheckbox_ShowCheckedBox_STDetailed" -> "ST Detail"
            "Click_LikeText_IncreaseLikeCount_Programs" -> "Like Count"
            "Click_SavingTips_OpenSavingTipsTab" -> "Open Saving Tips"
            "Click_Email_Delete_Cancel" -> "Reverse back from deleting the email."
            "Click_AddButton_AddPaymentMethod_BankAcount" -> "New Payment method added"
            "Click_AddTipButton_AddSelectedTipsToGoals_ST" -> "Display tips in annual goals"
            "Click_LikesText_IncreaseLikeCount" -> "Like in Detail Page"
            "Click_PLannedOutages_SearchResultsShowingGrid" -> "Planned Outage"
            "Click_Email_Delete" -> "Delete Email"
            "Click_Deleteicon_DeletesEmails" -> "Delete Email"
            "Click_SaveButton_UpdateSecondaryPhoneDetails" -> "Updated Secondary Contact Number"
            "Click_SaveButton_SavePreferences" -> "Updated notification preference"
            "Click_SubmitButton_UpdateSecondaryEmail" -> "Updated Secondary Email Address"
            "Click_ManageOutageNotifications_ConfiguringNotificationsForOutage" -> "Manage Outage Notification"
            else -> ""
        }

        /**
         * Returns the descriptive sentence for an action key, using the same exact-match rule and
         * the same empty-string result for unknown keys as resolveActionLabel. Entries fall into
         * three kinds: a fixed sentence that ignores fallback, fallback returned unchanged (form
         * saves, case reopen, comments and payment results), or a template whose brace token, such
         * as {Nickname} or {Account Number}, is handed together with fallback to
         * StringUtils.replacePlaceholder. So the meaning of fallback depends on the key: for
         * Click_SaveButton_SaveNickname it is the new nickname, for
         * Click_SubmitButton_AccountLinked the account number, and for the payment-result keys the
         * entire message.
         */
        @JvmStatic
        fun resolveActionMessage(actionType: String, fallback: String?): String? = when (actionType) {
            "Click_Enroll_AutoPaySucessorDeclineScreen" -> fallback
            "Click_EnrollButton_OpenContactUsForm" -> "User successfully redirect to contact us rebate form"
            "Click_Save_SaveFormWithDetails_CM" -> fallback
            "Click_Staricon_SaveEmail" -> "User saves an email"
            "Click_SubmitButton_GuestUserInvited" -> "User has successfully sent an invitation to a guest"
            "Click_AllMail_OpenAllMailfolder" -> "User views all the mails."
            "Click_Rebates_OpenRebatesTab" -> "User has successfully land on the rebate tab"
            "Click_WaysToSaveOverviewText_OpenRebatesTab" -> "User is able to see the Rebate Tab by default"
            "Click_Water_DownloadGreenButtonData" -> LabelHelper.mlPasswordKeys.let {
                // Chooses between the all-meters sentence and the per-meter template by comparing
                // fallback with the localized label for R.string.ML_Notification_Services_All.
                // Kotlin == on strings is null-safe equals, so a matching text, not the same
                // object, is enough; a null fallback goes to the else branch unless the looked-up
                // label is also null. Example: if fallback equals that localized label, the result
                // is the fixed "Water data for all meters" sentence; if fallback is a meter
                // number, that number and the {Meter Number} token go to replacePlaceholder. The
                // result of the if is the value of the let block.
                if (fallback == LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All))
                    "User has exported Green Button - Water data for all meters"
                else
                    StringUtils.replacePlaceholder("User has exported Green Button - Water data for {Meter Number}", "{Meter Number}", fallback, false)
            }
            "Click_Gas_DownloadGreenButtonData" -> LabelHelper.mlPasswordKeys.let {
                // Same choice as the water entry: a fallback equal to the localized all-services
                // label gives the fixed gas all-meters sentence, and any other value, including
                // null when the label is not null, is paired with the {Meter Number} token in the
                // gas template.
                if (fallback == LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All))
                    "User has exported Green Button - Gas data for all meters"
                else
                    StringUtils.replacePlaceholder("User has exported Green Button - Gas data for {Meter Number}", "{Meter Number}", fallback, false)
            }
            "Click_Categoryselected_CateogoryUpdate" -> "User has updated category"
            "Click_Sent_Opensentfolder" -> "User views the mails that are sent"
            "Click_ReportOutage_FormFillingToReportAnOutage" -> "User is able to report an Outage."
            "Click_Submit_RedirectToSubmitMessage_CM" -> fallback
            "Click_Weather_RadioButton" -> "When the Weather toggle is on then the weather information will be displayed on the map for the Utility’s Geographical area. If the Loop is enabled then, a layer of Rain, Frozen and snow will be displayed along with weather information is that specific area is impacted due to these conditions."
            "Click_BackToSavingTipsText_OpenSavingTipsLandingScreen" -> "User redirects  to saving Tips Landing Page"
            "Click_Save_SaveFormWithDetails_CM_Pre" -> fallback
            "Click_SubmitButton_UpdateUsernameAndLogout" -> StringUtils.replacePlaceholder("User has updated the username to {username}", "{username}", fallback, false)
            "Click_ProceedButton_SubmitsRequestAndLogout" -> "User has submited a Delete profile request."
            "Click_OutagePinsOutageMap_ShowingOutageDetails_Close" -> "User can close the Outage Detail view of the Outage map."
            "Click_SubmitButton_DownloadFile" -> "User has downloaded the personal data."
            "Click_LikeText_IncreaseLikeCount_ST" -> "User can view the increased like count for the saving  tip"
            "Click_RegisterButton_RegistrationSuccessfull" -> "User has successfully completed the Registration."
            "Click_SubmitButton_SubmitForgotUsernameProcess" -> "User has submited Forgot Username request."
            "Click_Save_SaveFormWithDetails_SR_Pre" -> fallback
            "Click_BackToEducationalTipsText_OpenEducationalTipsLandingScreen" -> "User redirects to educational tip landing page"
            "Click_SliderReopen_ReopenResolvedCase_CM" -> fallback
            "Click_SliderReopen_ReopenResolvedCase_SR" -> fallback
            "Click_ForwardIcon_OpenDetailedView_ET" -> "User is successfully land on the educational tip details page"
            "Click_ForwardIcon_OpenDetailedView_ST" -> "User is able to open the saving tip detail page successfully"
            "Click_SaveButton_SaveNickname" -> StringUtils.replacePlaceholder("User has successfully updated the nickname to {Nickname}", "{Nickname}", fallback, false)
            "Click_Continue_RemoveGuestUser" -> "User has successfully removed the  guest user"
            "Click_SubmitButton_UpdatePasswordAndLogout" -> "User has updated the password successfully"
            "Click_Map_Terrain" -> "User can see the Map view."
            "Click_ForwardIcon_OpenDetailedView_Programs" -> "User is  successfully lands on program detail page"
            "Click_Update_UnEnrollFromTextToPay" -> fallback
            "Click_MapLegends_ShowingDifferentMap" -> "User is able to see all the map legends of the Outage Map."
            "Click_Programs_OpenProgramsTab" -> "User has successfully opened the programs tab"
            "Click_Email_ComposeEmail_Reply" -> "User can reply the composed mail."
            "Click_ContinueButton_AccountUnlinked" -> StringUtils.replacePlaceholder("User has successfully unlinked an account {Account Number}", "{Account Number}", fallback, false)
            "Click_SaveButton_EnrolledPaper/Paperless" -> StringUtils.replacePlaceholder("User has successfully updated the bill type to {Bill type}", "{Bill type}", fallback, false)
            "Click_Submit_PaymentSuccessOrDeclineScreen" -> fallback
            "Click_Email_ComposeEmail_Discard" -> "user can delete the composed email."
            "Click_SliderReopenButton_ReopenResolvedCase_CM_Pre" -> fallback
            "Click_BackToProgramsText_OpenProgramsLandingScreen" -> "User  is successfully redirect to Program Landig page"
            "Click_PaperlessBillCheckbox_OptedInPaperlessBill" -> StringUtils.replacePlaceholder("User has opted for {Bill type} bill", "{Bill type}", fallback, false)
            "Click_Submit_RedirectToSubmitMessage_CM_Pre" -> fallback
            "Click_SetBudget_SetBillBudget" -> "User set the budget for bill"
            "Click_Signin_SCMLogin" -> "User has successfully logged in."
            "Click_Allcheckbox_selectallitems" -> "User can select all the items"
            "Click_SubmitButton_SubmitProblemSigningInProcess" -> "User has submited Problem Signing In request."
            "Click_Trash_OpenTrashfolder" -> "User views the mails that are moved to trash"
            "Click_SubmitButton_UpdatePrimaryEmail" -> StringUtils.replacePlaceholder("User has updated the primary email address to {Primary email address}", "{Primary email address}", fallback, false)
            "Click_Update_UnEnrollFromAutoPay" -> fallback
            "Click_Email_OpenEmail" -> "User opens an email"
            "Click_Reply_Composemail" -> "User reply to the email"
            "Click_SetNotificationPreference_OpenNotificationPrefrefences" -> "User can open Setprefrerences."
            "Click_Submit_RedirectToSubmitMessage_SR_Pre" -> fallback
            "Click_Email_ComposeEmail_ChooseFile" -> "user can attach the file in the email while replying."
            "Click_Email_Back" -> "User can move back to original screen."
            "Click_Email_Save" -> "Save Email"
            "Click_Refreshicon_Refreshemail" -> "User refresh the emails"
            "Click_Email_Delete_Continue" -> "user can continue deleting email."
            "Click_ListView_City" -> "User can see the list of Outages in the list view City wise"
            "Click_SubmitButton_SaveForm" -> "User has successfully submitted the about my home form"
            "Click_Map_Sattelite" -> "User can see the Sattelite View."
            "Click_SubmitButton_AccountLinked" -> StringUtils.replacePlaceholder("User has successfully linked a new account {Account Number}", "{Account Number}", fallback, false)
            "Click_NotificationCheckbox_OptedInE-Notifications" -> "User has subscribed for all email alerts"
            "Click_EnrollButton_OpenContactUsForm_Programs" -> "User shall be redirect to contact us form"
            "Click_OutagePinsOutageMap_ShowingOutageDetails" -> "User is able to see all the details of the Outage on the Outage Map."
            "Click_AddButton_AddPaymentMethod" -> StringUtils.replacePlaceholder("User has successfully linked {payment method} to their profile", "{payment method}", fallback, false)
            "Click_RemoveButton_RemovePaymentMethod" -> StringUtils.replacePlaceholder("User has successfully removed a {payment method}", "{payment method}", fallback, false)
            "Click_MakeDefaultButton_UpdateDefaultAccount" -> "User has marked a service address as the default address"
            "Click_LikesText_IncreaseLikeCount_Programs" -> "User can view the increased like count for program"
            "Click_Submit_PayBillSuccessDeclineScreen" -> fallback
            "Click_BackToRebatesText_OpenRebateLandingScreen" -> "user redirect back to Rebate Landing Page"
            "Click_UpdateButton_UpdateMailingAddress" -> StringUtils.replacePlaceholder("User has successfully updated the mailing address to {Mailing address}", "{Mailing address}", fallback, false)
            "Click_ForwardIcon_OpenDetailedView" -> "User is able to open the Rebate detail page successfully"
            "Click_SliderCommentSend_CommentsSent_CM_Pre" -> fallback
            "Click_SearchbycountryorZipcode_Seachresultsshowninmap" -> "User has searched a location using City/ZIp ."
            "Click_Enroll_TextToPaySucessorDeclineScreen" -> fallback
            "Click_EducationalTips_OpenEducationalTipsTab" -> "User is successfully lands on the Educational tips page"
            "Click_Saved_OpenSavedfolder" -> "User views the mails that are saved"
            "Click_MapView" -> "User can close the ListView"
            "Click_Power_DownloadGreenButtonData" -> LabelHelper.mlPasswordKeys.let {
                // Same choice for electric data; the key is Click_Power_DownloadGreenButtonData,
                // while the sentence says Electric. A fallback matching the localized all-services
                // label gives the all-meters sentence, and anything else is passed with the {Meter
                // Number} token to replacePlaceholder.
                if (fallback == LabelHelper.getResourceLabel(R.string.ML_Notification_Services_All))
                    "User has exported Green Button - Electric data for all meters"
                else
                    StringUtils.replacePlaceholder("User has exported Green Button - Electric data for {Meter Number}", "{Meter Number}", fallback, false)
            }
            "Click_CurrentOutages_SearchResultsShowingGrid" -> "User sees Current Outage details in his service territory"
            "Click_SaveButton_SavePreferences_QuietHours" -> "User has successfully updated the quiet hours."
            "Click_ListView_ZipCode" -> "User can see the list of Outages in the list view ZipCode wise"
            "Click_SaveButton_UpdatePrimaryPhoneDetails" -> StringUtils.replacePlaceholder("User has updated the primary contact number to {Primarycontactnumber}", "{Primarycontactnumber}", fallback, false)
            "Click_Email_ComposeEmail_Delete" -> "User can close the composed email."
            "Click_OFF_TurnOnNotification" -> "User opted out of Budget My Bill Notifications"
            "Click_ON_TurnOffNotification" -> "User opted for Budget My Bill Notifications"
            "Click_SliderCommentSend_CommentsSent_SR_Pre" -> fallback
            "Click_AddTipCheckbox_ShowCheckedBox_STDetailed" -> "User can view the  details of saving Tip  from the annual goal page"
            "Click_LikeText_IncreaseLikeCount_Programs" -> "User can view the increased like count for program"
            "Click_SavingTips_OpenSavingTipsTab" -> "User is successfully lands on the saving tips page"
            "Click_Email_Delete_Cancel" -> "User can reverse back from deleting the email."
            "Click_AddButton_AddPaymentMethod_BankAcount" -> StringUtils.replacePlaceholder("User has successfully linked {payment method} to their profile", "{payment method}", fallback, false)
            "Click_AddTipButton_AddSelectedTipsToGoals_ST" -> "User can see the added tips in the annual goals module"
            "Click_LikesText_IncreaseLikeCount" -> "User is able to see the increased Like count  of rebate"
            "Click_PLannedOutages_SearchResultsShowingGrid" -> "User sees Planned Outage details in his service territory"
            "Click_Email_Delete" -> "User can delete the mail present in the inbox."
            "Click_Deleteicon_DeletesEmails" -> "User deletes an email"
            "Click_SaveButton_UpdateSecondaryPhoneDetails" -> StringUtils.replacePlaceholder("User has updated the secondary contact number to {secondary contact number}", "{secondary contact number}", fallback, false)
            "Click_SaveButton_SavePreferences" -> "User has successfully updated the notification preference"
            "Click_SubmitButton_UpdateSecondaryEmail" -> StringUtils.replacePlaceholder("User has updated the secondary email address to {Secondary email address}", "{Secondary email address}", fallback, false)
            "Click_ManageOutageNotifications_ConfiguringNotificationsForOutage" -> "User is able to manage outage notifications."
            else -> ""
        }

        /**
         * Calls getMasterServiceName on AppDispatchers.io inside runBlocking, so non-suspending
         * callers, including Java, get a plain return value. The calling thread is blocked until
         * the lookup finishes, so a call from the main thread stalls it for the whole lookup, and
         * an exception thrown by the lookup is thrown again here to the caller. The String? result
         * is whatever getMasterServiceName returns for moduleId, passed through unchanged.
         */
        @JvmStatic
        fun getModuleName(moduleId: String): String? = runBlocking(AppDispatchers.io) { getMasterServiceName(moduleId) }
    }
}
