package efficiencyclicks

import android.content.Intent
import android.view.View
import app.demandresponse.ItemHolder
import app.efficiency.report.ReportItem
import com.pelnelio.scm.module.efficiency.view.EfficiencyActivity

/**
 * Clicks on the efficiency cards. Kind 4 is the savings goal card's detail button and opens the
 * annual goal screen; kind 5 is a row of the efficiency list and opens the row's module.
 */
class EfficiencyClickListener(private val kind: Int, private val listener: Any, private val data: Any) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            4 -> {
                val intent = Intent(v.context, EfficiencyActivity::class.java)
                intent.putExtra("com.pelnelio.scm.KEY_MODULE_ID", "ANNUAL_GOAL")
                v.context.startActivity(intent)
            }
            else -> {
                val fragment = (listener as ItemHolder).item
                fragment.fragmentCommListener?.showModule(null, (data as ReportItem).itemId)
            }
        }
    }
}
