package com.pelnelio.scm.module.billing.model

import app.billing.PaymentDetails

/**
 * One e-bill enrolment row. As a PaymentDetails it keeps its row's JSON (jsonObject) and email,
 * which the e-bill edit dialog reads.
 */
class EBillData : PaymentDetails() {
    var accountNumber: String = ""
    var utilityType: String = ""
    var serviceAddressData: ServiceAddressData = ServiceAddressData()

    class ServiceAddressData {
        var street: String = ""
        var city: String = ""
        var state: String = ""
        var zipCode: String = ""
    }
}
