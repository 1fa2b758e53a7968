package app.smarthome.model

import com.google.gson.annotations.SerializedName

/**
 * The Honeywell tokens stored for the user (GetExistingToken).
 */
class RefreshTokenResult {
    @SerializedName("RefreshToken")
    var refreshToken: String? = null

    @SerializedName("AccessToken")
    var accessToken: String? = null
}
