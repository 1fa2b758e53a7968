/*
 * Gson target for a reopen request reply, holding the server's numeric Status and its Message
 * text.
 */
package com.pelnelio.scm.module.services.model

import com.google.gson.annotations.SerializedName

data class ReopenRequestResponse(
    @SerializedName("Status") val status: Int,
    @SerializedName("Message") val message: String
) {
    companion object
}
