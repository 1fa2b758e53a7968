/*
 * Mutable result object for a utility bill: two insertion-ordered maps of bill data sets, summary
 * strings, a status and a no-bill flag. Every field starts with a default (empty strings, empty
 * maps, status "1") until a caller assigns values.
 */
package com.pelnelio.scm.module.billing.network

import com.pelnelio.scm.module.billing.model.UtilityBillMapDataSet

class UtilityBillingResponse {
    private val SUCCESS = "1"

    /**
     * LinkedHashMap keeps entries in the order they were put, so iteration follows insertion
     * order; the type allows null although it starts empty.
     */
    var completeMapList: LinkedHashMap<String, UtilityBillMapDataSet>? = LinkedHashMap()

    var onlyShowedItemMapList: LinkedHashMap<String, UtilityBillMapDataSet>? = LinkedHashMap()

    var billDueDate: String = ""

    var billToDate: String = ""

    var inVoiceNumber: String = ""

    var totalAmountDue: String = ""

    /**
     * Starts as the SUCCESS value "1", so a response nobody updates reads as successful.
     */
    var responseStatus: String = SUCCESS

    private val isExpiry = false

    var noDillDataMessage: String = ""

    var billingPeriod: String = ""

    var billingDate: String = ""

    var meterStatus: String = ""

    // Marks whether no bill was generated
    var isNoBillGenerated = false
        set(value) {
            field = value
        }

}
