package com.pelnelio.scm.module.billing.model

class EBillData {
    var accountNumber: String = ""
    var utilityType: String = ""
    var email: String = ""
    var serviceAddressData: ServiceAddressData = ServiceAddressData()

    class ServiceAddressData {
        var street: String = ""
        var city: String = ""
        var state: String = ""
        var zipCode: String = ""
    }
}
