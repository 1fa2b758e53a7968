/*
 * A Serializable FAQ entry whose fields Gson fills from the SrNo, FAQ and Answer JSON keys.
 */
package com.pelnelio.scm.module.contact_support.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FaqData : Serializable {
    @SerializedName("SrNo")
    var srNo: Int = 0

    @SerializedName("FAQ")
    var faq: String = ""

    @SerializedName("Answer")
    var answer: String = ""
}
