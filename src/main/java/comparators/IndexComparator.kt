package comparators

import app.model.contact.PaymentProfile
import com.pelnelio.scm.module.outage.model.OutageLatLngData

/**
 * Kind 17 orders outage points by their OrderBy value. Kinds 18 and 19 order payment profiles:
 * 18 newest first, 19 the default profile first; 19 runs last, so 18 orders only its ties.
 */
class IndexComparator(private val kind: Int) : Comparator<Any?> {

    override fun compare(o1: Any?, o2: Any?): Int {
        return when (kind) {
            17 -> (o1 as OutageLatLngData).orderBy.compareTo((o2 as OutageLatLngData).orderBy)
            18 -> (o2 as PaymentProfile).parseCreatedDate().compareTo((o1 as PaymentProfile).parseCreatedDate())
            19 -> (o2 as PaymentProfile).isDefault.compareTo((o1 as PaymentProfile).isDefault)
            else -> 0
        }
    }
}
