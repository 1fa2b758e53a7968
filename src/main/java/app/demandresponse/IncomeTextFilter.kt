package app.demandresponse

import android.text.Editable
import android.text.TextWatcher
import app.efficiency.report.FlagState

/**
 * Writes the typed text of one unearned-income field into the form's answers: 0 income type,
 * 1 person receiving, any other index the gross amount.
 */
class IncomeTextFilter(private val fragment: EnergyAssistanceFormFragment, private val index: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val slot = when (index) {
            0 -> fragment.formState.stateOne
            1 -> fragment.formState.stateTwo
            else -> fragment.formState.pending
        }
        (slot as FlagState).text = s?.toString().orEmpty()
    }
}
