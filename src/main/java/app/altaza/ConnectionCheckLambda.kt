package app.altaza

import java.net.HttpURLConnection
import kotlin.jvm.internal.Ref

class ConnectionCheckLambda(val connectionRef: Ref.ObjectRef<*>) {
    /**
     * The element must be an HttpURLConnection, or the cast throws; a failed request throws
     * IOException.
     */
    fun run() {
        // Reading the response code makes the connection send the request.
        (connectionRef.element as HttpURLConnection).responseCode
        (connectionRef.element as HttpURLConnection).responseCode
        (connectionRef.element as HttpURLConnection).responseCode
    }
}
