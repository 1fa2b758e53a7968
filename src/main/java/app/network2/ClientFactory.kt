/*
 * Function object that builds a new ApiClient from a context and optional pin data on every call.
 */
package app.network2

import android.content.Context

object ClientFactory : (Context, CertificatePinData?) -> ApiClient {
    override fun invoke(p1: Context, p2: CertificatePinData?): ApiClient = ApiClient(p1, p2)
}
