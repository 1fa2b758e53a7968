/*
 * Mutable holder whose string fields all start empty and whose JSON object stays null until a
 * caller assigns one.
 */
package com.pelnelio.scm.module.billing.network

import org.json.JSONObject

class CurrentBillPDFData {
    companion object

    var AccountNumber: String = ""

    var UtilityAccountNumber: String = ""

    var FileName: String = ""

    var BillDuration: String = ""

    var FilePath: String = ""

    var jsonObject: JSONObject? = null
}
