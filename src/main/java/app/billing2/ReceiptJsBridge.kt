/*
 * Exposes downloadReceipt to page script, which posts event 6 to EventBus.
 */
package app.billing2

import android.webkit.JavascriptInterface
import event.EventBus
import org.json.JSONException
import org.json.JSONObject

class ReceiptJsBridge {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun downloadReceipt(key: String) {
        // Malformed JSON throws here, so no event is sent.
        JSONObject(key)
        EventBus.dispatchEvent(6)
    }
}
