/*
 * Builds the ApiRequester, optionally with certificate pins, and stores it in DbUtil.apiRequester.
 * Callers set pinningEnabled, pinPattern and pins before they call build.
 */
package pinning

import android.content.Context
import app.network.ApiRequester
import app.network2.CertificatePinData
import app.util.DbUtil

class PinnedProviderBuilder(context: Context) {
    /**
     * Fixed at 1, so build always takes the only branch of its when.
     */
    private val providerType = 1
    var pinningEnabled = false
    var pinPattern: String? = null
    var pins: Array<String>? = null
    private val context: Context

    init {
        this.context = context
    }

    fun build(): ApiRequester {
        when (providerType) {
            1 -> {
                var certificatePinData: CertificatePinData? = null
                // With pinning off, the requester receives null pin data and the pattern and pins
                // are ignored.
                if (pinningEnabled) {
                    certificatePinData = CertificatePinData(
                        pinPattern
                            ?: throw IllegalStateException("Pin pattern can not be null as pinning is enabled."),
                        pins
                            ?: throw IllegalStateException("Pins can not be null as pinning is enabled.")
                    )
                }

                // Each call replaces the shared DbUtil.apiRequester with a new instance.
                DbUtil.apiRequester = ApiRequester(context, certificatePinData)
            }
        }

        // The requester is read back from DbUtil rather than from a local value.
        return DbUtil.apiRequester
            ?: throw IllegalStateException("Please choose valid data provider.")
    }
}
