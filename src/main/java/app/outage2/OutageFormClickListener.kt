/*
 * Handles two actions on an outage row. Type 0 opens the dynamic form module with module name "2",
 * and any other type opens notification preferences.
 */
package app.outage2

import android.view.View
import app.outage3.OutageFragment2
import app.ui.util.UiHelper
import com.pelnelio.scm.module.notificationpreff.view.NotificationfPreffActivity
import com.pelnelio.scm.module.smart_form.view.GarvaVioActivity

class OutageFormClickListener(val owner: SecondaryViewHolder, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(type) {
            // Each branch reads a different holder field and casts it to OutageFragment2. A null
            // field makes the branch do nothing, while a non-null value of another type makes the
            // cast throw.
            0 -> {
                (owner.detailHolder as OutageFragment2?)?.apply {
                    val bundle = GarvaVioActivity.create(strFormId = "", fieldCombination = "", moduleName = "2", title = "")
                    UiHelper.openModule(requireContext(), "DYNAMIC_FORM_CONNECT_ME", bundle)
                }
            }
            else -> {
                (owner.statusHolder as OutageFragment2?)?.apply {
                    startActivity(NotificationfPreffActivity.createIntent(requireContext(), "NOTIFICATION_PREFF", null))
                }
            }
        }
    }
}
