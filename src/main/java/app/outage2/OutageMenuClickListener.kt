/*
 * Dispatches outage map menu actions by type. 0 opens the map legend, 1 opens the weather screen,
 * 2 opens the report-outage form, and any other value opens notification preferences. Types 0 and
 * 1 first highlight a view from the holder, while the other types log an analytics event first.
 * Each branch casts a different holder field to OutageMapFragment and does nothing when that field
 * is null.
 */
package app.outage2

import android.content.Intent
import android.view.View
import app.outage3.OutageMapFragment
import app.ui.util.setForegroundHighlight
import com.pelnelio.intellismart.mgvcl.R
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity
import com.pelnelio.scm.module.outage.view.activities.OutageMapLegendActivity
import com.pelnelio.scm.module.outage.view.activities.OutageWeatherActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity
import android.os.Bundle
import app.ui.util.UiHelper

class OutageMenuClickListener(val viewHolder: ViewHolder, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type) {
            0 -> {
                // When footer is null the highlight is skipped, but the legend still opens as long
                // as detailHolder is set.
                viewHolder.footer?.let(::setForegroundHighlight)
                (viewHolder.detailHolder as OutageMapFragment?)?.apply {
                    val intent = Intent(requireActivity(), OutageMapLegendActivity::class.java)
                    // The legend is started through the fragment's permissionLauncher2 rather than
                    // startActivity, so any result goes to that launcher.
                    permissionLauncher2.launch(intent)
                }
            }
            1 -> {
                viewHolder.actionRow?.let(::setForegroundHighlight)
                (viewHolder.statusHolder as OutageMapFragment?)?.apply {
                    val activity = requireActivity()
                    // The fragment's animateOverlay flag is passed twice: in the bundle under
                    // OutageWeatherActivity's simple class name, and in OutageWeatherActivity's
                    // static animateOverlay field, which is set before the intent is built.
                    val animated = animateOverlay
                    val buddle = Bundle().apply { putBoolean(OutageWeatherActivity::class.java.simpleName, animated) }
                    OutageWeatherActivity.animateOverlay = animated
                    val intent = OutageWeatherActivity.createIntent(activity, buddle)
                    settingsLauncher.launch(intent)
                }
            }
            2 -> {
                (viewHolder.badgeHolder as OutageMapFragment?)?.apply {
                    trackAnalytics("Click_ReportOutage_FormFillingToReportAnOutage", "OUT_01_03_07")
                    // The form title is the localized Report Outage label, with the English text
                    // used when that label is empty.
                    val bundle = GarvaVioActivity.create(
                        strFormId = "",
                        fieldCombination = "",
                        moduleName = "2",
                        title = getLocalizedString(R.string.ML_Outage_span_Report_Outage).ifEmpty { "Report Outage" }
                    )

                    UiHelper.openModule(requireContext(), "DYNAMIC_FORM_CONNECT_ME", bundle)
                }
            }
            else -> {
                (viewHolder.extraHolder as OutageMapFragment?)?.apply {
                    trackAnalytics("Click_ManageOutageNotifications_ConfiguringNotificationsForOutage", "OUT_01_03_08")
                    startActivity(NotificationfPreffActivity.createIntent(requireContext(), "NOTIFICATION_PREFF", null))
                }
            }
        }
    }
}
