/*
 * Holds one row of bill dashboard data as mutable text, number and flag fields, all starting
 * empty, zero or false. The custom getters only return the stored value.
 */
package com.pelnelio.scm.module.billing.model

class UtilityBillDataSet {
    var value: String = ""
    var imagePath: String? = ""
        get() = field

    var headerName: String? = ""
        get() = field

    var imageToolTipTextKey: String? = ""
        get() = field

    var ImageLinkPath: String? = ""
        get() = field

    var headerType: String? = ""
        get() = field

    /**
     * The flag is kept as text: it is empty by default and markShown sets it to "1", the only
     * change this class makes by itself.
     */
    var isShow: String = ""

    fun markShown() {
        isShow = "1"
    }

    var section: String? = ""
    var Dbvalue: String? = ""
    var colorCode: String? = ""
        get() = field

    var sortOrder: String? = ""
        get() = field

    var headId: String? = ""
    var isRecurringPayment: Boolean = false
        get() = field

    var lastRechargeAmount: String? = ""
        get() = field

    var billingId: String? = ""
    var billingDate: String? = ""
    var toDate: String? = ""
        get() = field

    /**
     * These amounts are Doubles starting at 0.0, unlike the text amount fields.
     */
    var lastPaymentAmount: Double = 0.0
    var lastPaymentDBDate: String? = ""
        get() = field

    var lastPaymentDate: String? = ""
    var lastRechargeAmountDB: Double = 0.0
        get() = field

    var lastRechargeDate: String? = ""
        get() = field


    var showBugetBillNotif_OnBillDashboard: Boolean = false
}
