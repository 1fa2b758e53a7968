/*
 * Gson model of per-category message counts, with one Int for each JSON key named in the
 * annotations.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

/**
 * Each property is a non-null Int, which makes it a primitive field, so a key missing from the
 * JSON leaves that count at 0 rather than null.
 */
data class ObjGetMessageCount(
        @SerializedName("Inbox")
    val inbox: Int,

        @SerializedName("Outage")
    val outage: Int,

        @SerializedName("DemandResponse")
    val demandResponse: Int,

        @SerializedName("Service")
    val service: Int,
        @SerializedName("Billing")
    val billing: Int,
        @SerializedName("ConnectMe")
        val connectMe: Int,
        @SerializedName("LoginIssues")
        val loginIssues: Int,
        @SerializedName("LeakAlert")
        val leakAlert: Int
) {
    companion object
}
