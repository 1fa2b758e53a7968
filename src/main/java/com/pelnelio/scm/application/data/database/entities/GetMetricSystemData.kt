/*
 * Key-value pair that Gson reads; position has no SerializedName, so it maps by its field name.
 */
package com.pelnelio.scm.application.data.database.entities

import com.google.gson.annotations.SerializedName

class GetMetricSystemData {

    @JvmField
    var position: Int = 0

    @SerializedName("Key")
    var key: String = ""

    @SerializedName("Value")
    var value: String = ""

    /**
     * Gives the key, one space, then the value.
     */
    override fun toString(): String {
        return key + " " + value
    }
}
