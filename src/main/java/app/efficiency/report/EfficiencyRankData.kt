package app.efficiency.report

import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData.ListEnergyReportResultOne
import com.pelnelio.scm.module.efficiency.model.EfficiencyRankMappingData.ListEnergyReportResultTwo

/**
 * The efficiency rank reply: the user's monthly ranks and the neighbour comparison.
 */
class EfficiencyRankData {
    var resultOne: ArrayList<ListEnergyReportResultOne>? = null
    var resultTwo: ArrayList<ListEnergyReportResultTwo>? = null
}
