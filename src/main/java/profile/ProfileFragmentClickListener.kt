/*
 * Handles clicks for the security-question dialog, and the integer passed at construction picks
 * the action. Type 5 retries the profile update, and types 2 and 3 only close the dialog. Type 4
 * copies the chosen question and answer into the profile held by the listener's fragment,
 * refreshes that list row and then closes. Type 1 puts the question and answer fields under a
 * FormValidator that reports to ActionHandler(fragment, 12). Type 0 opens a question picker whose
 * result goes to ViewModelObserver(fragment, 5); any other type does nothing.
 */
package profile

import android.view.View
import app.billing.textpay.ViewModelObserver
import app.billing2.ActionHandler
import app.cache.sync.LabelHelper
import app.chooser.ItemSelectionBuilder2
import app.ui.util.parseIntOrDefault
import com.pelnelio.intellismart.mgvcl.R
import password.FormValidator

class ProfileFragmentClickListener(private val fragment: SecurityQuestionDialogFragment, private val type: Int):
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            5 ->//retry
            {
                fragment.updateProfile()
            }
            4 ->
            {
                val listener = fragment.listener
                if (listener != null) {
                    val primarySecurity = fragment.isPrimary
                    val questionItem = fragment.selectedQuestion
                    // A null selection or id is handed to parseIntOrDefault with 0 as the default.
                    val questionId = parseIntOrDefault(0,  questionItem?.getId())
                    // With no answer helper the answer becomes an empty string rather than null.
                    val answer = fragment.answerInputHelper?.getRawText() ?: ""
                    val question = fragment.selectedQuestion?.title ?: ""

                    val update = listener.fragment
                    // The primary flag decides which of the two question slots is written; if
                    // profile is null, the safe calls skip all three writes.
                    if (primarySecurity) {
                        update.profile?.securityQuestionId = questionId
                        update.profile?.hintsAns = answer
                        update.profile?.securityQuestion = question
                    } else {
                        update.profile?.securityQuestionId2 = questionId
                        update.profile?.hintsAns2 = answer
                        update.profile?.securityQuestion2 = question
                    }

                    // 8: first security question, 9: second security question
                    val mode = if (!primarySecurity) 9 else 8
                    update.updateListItem(question, mode, "")
                }
                // The dialog closes whether or not a listener was set.
                fragment.dismissDialog()
            }
            3, 2 -> {

                fragment.dismissDialog()
            }
            1 -> {
                val fieldValidator = FormValidator(view.context)
                fieldValidator.listener = ActionHandler(fragment, 12)
                // Both input helpers must be non-null here, or the !! operators throw.
                fieldValidator.setFields(
                    *arrayOf(fragment.questionInputHelper!!.validationManager, fragment.answerInputHelper!!.validationManager)
                )
            }
            0 -> {
                val listener = ViewModelObserver(fragment, 5)
                val hintsDialog = ItemSelectionBuilder2()
                hintsDialog.pageTitle = LabelHelper.getResourceLabel(R.string.ML_Register_Lbl_SecurtyQustn)
                hintsDialog.buttonTitle = LabelHelper.getResourceLabel(R.string.ML_UserRegistration_Btn_Next)

                // The current selection is passed along with the question list.
                hintsDialog.configure(
                    fragment.questionItems,
                    listener,
                    fragment.selectedQuestion
                )
                // requireActivity throws if the fragment is not attached.
                hintsDialog.show(fragment.requireActivity().supportFragmentManager)
            }
        }
    }

}
