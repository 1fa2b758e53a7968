/*
 * Receives results for the Green Button screen, and its kind decides what the result holds. Kind 0
 * gets the meter list and rebuilds the fragment's choices. Kind 1 gets a flag stored as firstLoad.
 * Any other kind gets an error message, shown in a dialog whose button finishes the activity
 * through GreenButtonClickListener.
 */
package app.greenbutton

import app.billing5.AppHelper2
import app.model2.MeterInfo
import app.ui.util.AppUtils
import app.ui.util.AppUtils2
import com.pelnelio.intellismart.mgvcl.R

class GreenButtonResultHandler(
    val fragment: GreenButtonDownloadFragment,
    val kind: Int
): Function1<Any?, Unit> {

    override fun invoke(result: Any?): Unit {
        when (kind) {
            // Meter list loaded
            0 -> {
                // Unchecked cast; the result must be an ArrayList of MeterInfo for this kind.
                val meters = result as ArrayList<MeterInfo>
                AppUtils2.dismissProgress()
                // Replaces the previous list, so a repeated load leaves no stale meters behind.
                fragment.selectableMeters.clear()
                fragment.selectableMeters.addAll(meters)
                if (fragment.selectableMeters.size > 1) {
                    // Extra "All" entry, marked AMI only when every meter is
                    val meter = MeterInfo.CREATOR.create(null)
                    // With one AMI and one non-AMI meter, any() finds the non-AMI one, so "All" is
                    // not AMI and a download asks for "MO" data.
                    meter.isAmi = !fragment.selectableMeters.any { !it.isAmi }
                    meter.meterNumber = fragment.getLocalizedString(R.string.ML_Notification_Services_All)
                    // Put at index 0, so "All" becomes the default selection below.
                    fragment.selectableMeters.add(0, meter)
                }
                // An empty list leaves no selection, and the download click then only shows the
                // select-meter alert.
                fragment.selectedMeter = if (fragment.selectableMeters.isNotEmpty()) fragment.selectableMeters[0] else null
                fragment.updateUi()
            }
            1 -> {
                val allPresent = result as Boolean
                AppUtils2.dismissProgress()
                fragment.firstLoad = allPresent
            }
            else -> {
                val error = result as String
                AppUtils2.dismissProgress()
                // The snackbar shows only while firstLoad is false, then firstLoad is set so later
                // errors skip it. The dialog appears every time.
                if (!fragment.firstLoad) {
                    AppHelper2.showActivitySnackbar(
                        fragment.requireActivity(),
                        fragment.getLocalizedString(R.string.ML_NoteDataForwholeDateRangeDownloaded)
                    )
                    fragment.firstLoad = true
                }
                AppUtils.showAlertDialog(message = error,
                    activity = fragment.requireActivity(),
                    positiveClickListener = GreenButtonClickListener(
                        fragment,
                        6
                    ))
            }
        }
        return Unit
    }
}
