package handlers

import api.model.ApiResponse
import app.api.ApiRequestSender
import pinning.ResultCallback

/**
 * The result listener that a sender hands to its requests. Kind 1: the result goes on, under its
 * tag, to the listener the sender was made with.
 */
class RequestResultHandler(private val host: Any, private val kind: Int) : ResultCallback {
    override fun onResult(tag: String?, response: ApiResponse) {
        when (kind) {
            1 -> (host as ApiRequestSender).listener.onResult(tag, response)
        }
    }
}
