/*
 * Module with a lateinit binding that must be set before it is read, plus a lookup of values by
 * head ID.
 */
package app.billing.modules

import com.google.android.gms.internal.measurement.k3_2
import com.pelnelio.scm.module.billing.model.UtilityBillDataSet
import app.layout.SectionViewsBinding

class UtilityBillModule : k3_2() {
	lateinit var presenter: SectionViewsBinding

	companion object {
		/**
		 * The first entry whose headId equals common wins; with no match or an empty list, the
		 * result is an empty string.
		 */
		fun findUtilityName(common: String, defaultUtilityDataSet: ArrayList<UtilityBillDataSet>): String {
			for (i in 0 until defaultUtilityDataSet.size) {
				if (common == defaultUtilityDataSet[i].headId) {
					return defaultUtilityDataSet[i].value
				}
			}
			return ""
		}
	}


}
