package adapterdelegates

import adapter.ListItem
import com.pelnelio.scm.module.billing.model.PrePaidPaymentSummaryData

/**
 * One prepaid payment summary row of the billing history.
 */
class PrePaidSummaryModuleData : ListItem {
    var data: PrePaidPaymentSummaryData? = null
}
