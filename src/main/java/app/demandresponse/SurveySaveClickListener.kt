/*
 * Sends the survey answers, or on index 1 refreshes the survey adapter. Index 0 first checks that
 * each active question in savedSurveyData has at least one pending option whose name equals the
 * question's keyword, and it stops with an alert otherwise. It then joins the pending option
 * values into an OptionList markup string and posts it with the account fields. Index 1 is the
 * positive button of the save success dialog that SurveyObserver shows.
 */
package app.demandresponse

import android.view.View
import app.api.ApiRequestSender.Companion.sendWithFiles
import app.efficiency.report.FieldState
import app.ui.util.SessionManager
import app.ui.util.AlertDialogViews
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R
import java.util.ArrayList
import java.util.HashMap

class SurveySaveClickListener(private val fragment: SurveyQuestionFragment, private val caseIndex: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (caseIndex) {
            0 -> {
                val tempSource = StringBuilder()
                val pattern = "<Option><OptionID>"
                tempSource.append("<OptionList>")

                // every active question needs at least one selected option
                val savedData = fragment.savedSurveyData
                // If savedSurveyData is null the loop runs zero times, so the check passes and the
                // save goes ahead.
                for (j in 0  until (savedData?.entries?.size ?: 0)) {
                    if (fragment.savedSurveyData?.entries?.get(j)?.isActive == true) {
                        val tempFilterItems = ArrayList<FieldState>()
                        for (item in fragment.pendingItems) {
                            if (item.name == fragment.savedSurveyData?.entries?.get(j)?.keyword) {
                                tempFilterItems.add(item)
                            }
                        }
                        if (tempFilterItems.isNullOrEmpty()) {
                            fragment.activity?.let {
                                AlertDialogViews.DEFAULT_CONFIG.showAlertDialog(fragment.getLocalizedString( R.string.ML_Survey_validation),
                                    it,
                                )
                            }
                            // One unanswered active question is enough to stop the whole save, and
                            // nothing is sent.
                            return
                        }
                    }
                }

                // For pending values 7 and 9 the result is
                // <OptionList><Option><OptionID>7</OptionID></Option><Option><OptionID>9</OptionID></Option></OptionList>.
                // With no pending items it is just the empty OptionList element.
                for (item in fragment.pendingItems) {
                    tempSource.append(pattern + item.value + "</OptionID></Option>")
                }
                tempSource.append("</OptionList>")

                fragment.hideKeyboard()
                val api = fragment.viewModel.api
                val body = HashMap<String, String>()
                // With no service address, the account number and user ID are sent as empty
                // strings.
                body["AccountNumber"] = SessionManager.getServiceAddress()?.accountNumber ?: ""
                body["Mode"] = "1"
                body["LanguageCode"] = AppUtils2.getLanguageCode()
                tempSource.toString().let { body["OptionList"] = it }
                body["UserID"] = SessionManager.getServiceAddress()?.userID ?: ""
                api.sendWithFiles("https://api.example/API/Efficiency/ManageAccountOption", "SAVE_GET_SURVEY_QUESTION", body)
            }
            else -> {
                (fragment.surveyAdapter as SurveyAdapter?)?.onSurveyResult(true, true)            }
        }
    }
}
