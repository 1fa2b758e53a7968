/*
 * Groups a total amount text with a list of bill rows, which starts empty.
 */
package com.pelnelio.scm.module.billing.model

class UtilityBillMapDataSet {
     var totalAmountValue: String  =""
    private var headerName: String?=""
    var utilityBillDataSetList: ArrayList<UtilityBillDataSet>?  = ArrayList()
}
