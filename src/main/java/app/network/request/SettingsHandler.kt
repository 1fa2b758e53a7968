package app.network.request

import api.base.ResponseParser
import api.model.ApiResponse

class SettingsHandler : ResponseParser() {
    /**
     * Tags other than the two below fall through to a status-code error, so each new request tag
     * needs its own branch here.
     */
    override fun parseResponse(
        response: String,
        statusCode: Int,
        tag: String,
    ): ApiResponse = when (tag) {
        "GET_SETTINGS_TAG" -> parseTaggedResponse(
            response, statusCode,
            ::parseSettings, ""
        )

        "SAVE_SETTINGS_TAG" -> parseTaggedResponse(
            response, statusCode,
            ::parseStatusDetailResponse, ""
        )

        else -> errorForStatusCode(statusCode, response)
    }
}
