/*
 * Exposes downloadReceipt to a WebView's JavaScript. It parses the argument as JSON, throwing
 * JSONException on malformed input, then dispatches event 6.
 */
package app.billing2

import android.webkit.JavascriptInterface
import event.EventBus
import org.json.JSONException
import org.json.JSONObject

class ReceiptJsBridge2(
) {
    @JavascriptInterface
    @Throws(JSONException::class)
    fun downloadReceipt(key: String) {
        val jsonObject = JSONObject(key)

        EventBus.dispatchEvent(6)
    }
}
