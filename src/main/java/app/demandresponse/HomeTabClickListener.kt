/*
 * On click, takes the localized Home label, lowercases it with the default locale and then
 * capitalizes it, and writes the result both to the fragment's dwelling-type picker, when present,
 * and to the form state's home flag text.
 */
package app.demandresponse

import android.view.View
import app.cache.sync.LabelHelper
import app.efficiency.report.FlagState
import app.ui.util.capitalize
import com.pelnelio.intellismart.mgvcl.R
import java.util.Locale

class HomeTabClickListener(
    val fragment: EnergyAssistanceFormTwoFragment,
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.dwellingTypePicker?.applyText(
            LabelHelper.getResourceLabel(R.string.ML_Home).lowercase(Locale.getDefault()).capitalize()
        )
        (fragment.formState.homeFlag as FlagState).text =
            LabelHelper.getResourceLabel(R.string.ML_Home).lowercase(Locale.getDefault()).capitalize()
    }
}
