/*
 * Handles LiveData values for an EnergyAssistanceFragment, with number choosing the branch. Number
 * 0 treats the value as Buckets and appends its hints, values and errors to the fragment's bill,
 * household size and income option lists. Any other number parses the value as a JSON string and
 * checks the Status of the first LIHEAP message. A status of 1 opens the form activity at
 * FORM_ONE; any other status shows a common message dialog. Both branches dismiss the progress
 * indicator right after the cast.
 */
package app.demandresponse

import androidx.lifecycle.Observer
import app.chooser.OptionItem2
import app.efficiency.report.Buckets
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import app.ui.util.DialogUtils
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.efficiency.view.EnergyAssistanceFormActivity
import org.json.JSONArray
import org.json.JSONObject

class SurveyResultObserver(val fragment: EnergyAssistanceFragment, val number: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (number) {
            0 -> {
                val incomelist=t as Buckets
                AppUtils2.dismissProgress()
                val hintList=incomelist.hints
                // A null list gives size 0, so the loop is skipped and nothing is added.
                val hintListSize=hintList?.size?:0
                for (i in 0 until hintListSize) {
                    // Appends rather than replaces, so each delivery adds to whatever the list
                    // already holds.
                    fragment.billList.add(OptionItem2(hintList?.get(i)?.title ?: "",hintList?.get(i)?.content ?: ""))
                }

                val householdList=incomelist.values
                val valuesListSize=householdList?.size?:0
                for (i in 0 until valuesListSize) {
                    // Pairs name with value, whereas the errors loop below puts value first and
                    // key second.
                    fragment.householdSizeList.add(OptionItem2(householdList?.get(i)?.name ?: "",householdList?.get(i)?.value ?: ""))
                }

                val errorList=incomelist.errors
                val errorListSize=errorList?.size?:0
                for (i in 0 until errorListSize) {
                    fragment.incomeList.add(OptionItem2(errorList?.get(i)?.value ?: "",errorList?.get(i)?.key ?: ""))
                }
            }
            else -> {
                val accountlist=t as String
                AppUtils2.dismissProgress()
                val jsonObject = JSONObject(accountlist)
                // The response must contain a non-empty objListLIHEAPMessage array, and only its
                // first object is read.
                val jsonArrayMessage: JSONArray = jsonObject.optJSONArray("objListLIHEAPMessage")
                val status = jsonArrayMessage.getJSONObject(0).optString("Status")
                jsonArrayMessage.getJSONObject(0).optString("Message")
                val rebateProgramList: JSONArray? = jsonObject.optJSONArray("RebateProgram")
                // An absent Status reads as an empty string, which falls to the alert branch.
                if(status.equals("1", ignoreCase = true)){
                    val intent = fragment.activity?.let { activity ->
                        EnergyAssistanceFormActivity.createIntent(activity, "FORM_ONE", null)
                    }
                    // When the fragment is detached, intent is null and nothing starts.
                    if (intent != null) {
                        fragment.startActivity(intent)
                    }
                } else {
                    // The alert is shown only while an activity is attached.
                    fragment.activity?.also{activity->
                        DialogUtils.alertDialog.showAlertDialog(
                            AppUtils.formatText(fragment.getString(R.string.Common_Message)),
                            activity
                        )
                    }
                }
            }
        }
    }
}
