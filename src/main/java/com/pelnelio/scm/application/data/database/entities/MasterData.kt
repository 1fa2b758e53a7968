/*
 * Gson-mapped record of a master id, a service name and last-updated text, each empty by default;
 * toString joins the three with single spaces.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class MasterData {

    @SerializedName("MasterID")
    var masterID = ""

    @SerializedName("ServiceName")
    var serviceName = ""

    @SerializedName("LastUpdated")
    var lastUpdated = ""

    override fun toString(): String {
        return this.masterID + " " + this.serviceName + " " + this.lastUpdated
    }
}
