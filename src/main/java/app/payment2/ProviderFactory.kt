/*
 * Builds or fetches one object per kind code, on demand, from the single captured target, so one
 * class serves as many different lazy providers. Each invoke branch casts target to the type its
 * kind expects, so a mismatched pairing fails with a ClassCastException at call time. Kinds 17, 18
 * and every unlisted kind, 13 and 16 among them, return peer certificates through
 * getPeerCertificates, which switches on the same kind.
 */
package app.payment2

import app.api4.AttachmentApiClient
import app.billing2.ChartLabelFormatter
import app.download.DownloadManager2
import app.download.DownloadProvider
import app.media2.ActivityResultDispatcher
import app.network.request.SettingsClient
import app.network2.ApiClient
import app.parse.NeighbourCompareClient
import app.parsing.SavedFormRequest
import app.adapters.CityZipAutoCompleteView
import app.altaza.CompareFragment
import app.altaza.DemandResponseUsageFragment
import app.services2.SavedFormAdapterDelegate
import app.services2.SavedFormModule
import app.services3.ServiceViewModel
import app.smarthome2.SmartHomeViewModel
import app.thermostat.request.RequestBuilder
import app.usage.viewmodel.UsageViewModel
import app.viewmodel.SettingsLegalViewModel
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.pelnelio.scm.module.payment_method.view.PaymentMethodActivity
import com.pelnelio.scm.module.pdfviewer.view.PDFViewerActivity
import com.pelnelio.scm.module.splash.view.SplashActivity
import garvavio.GarvaVioViewModel
import java.security.cert.X509Certificate
import okhttp3.internal.connection.RealConnection
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import javax.net.ssl.SSLPeerUnverifiedException

internal class ProviderFactory(
    private val target: Any?,
    private val kind: Int
) : Function0<Any?> {

    /**
     * Reads certificates three ways: kind 17 takes target as a ready list, kind 18 calls target as
     * a function, and any other kind asks a RealConnection for its handshake.
     */
    fun getPeerCertificates(): List<X509Certificate> {
        when (kind) {
            17 -> return target as List<X509Certificate>
            18 -> try {
                val input = target as Function0<List<X509Certificate>>
                return input()
            } catch (e: SSLPeerUnverifiedException) {
                return emptyList()
            }
            else -> {
                val handshake = (target as RealConnection).handshake()
                // A null handshake makes the !! throw a NullPointerException.
                return handshake!!.peerCertificates
                    .map { it as X509Certificate }
            }
        }
    }

    override fun invoke(): Any {
        return when (kind) {
            0 -> ActivityResultDispatcher(target as PaymentMethodActivity, 12)
            1 -> ActivityResultDispatcher(target as PDFViewerActivity, 13)
            2 -> DownloadProvider(target as DownloadManager2)
            3 -> SavedFormModule((target as SavedFormAdapterDelegate).context)
            4 -> SavedFormRequest(target as ServiceViewModel)
            5 -> SettingsClient(target as SettingsLegalViewModel)
            6 -> AttachmentApiClient(target as CityZipAutoCompleteView)
            7 -> AttachmentApiClient(target as GarvaVioViewModel)
            8 -> RequestBuilder(target as SmartHomeViewModel)
            // Kind 9 only triggers a request on the splash activity for its side effect and
            // returns Unit instead of a new object.
            9 -> {
                val act = target as SplashActivity
                act.dispatchRequest("GET_MASTER_URL_TAG")
                Unit
            }
            10 -> ChartLabelFormatter(target as CompareFragment, 3)
            11 -> ChartLabelFormatter(target as DemandResponseUsageFragment, 4)
            12 -> NeighbourCompareClient(target as UsageViewModel)
            14 -> {
                // The shared Retrofit: the fixed base URL (it must end in "/"), the app's OkHttp
                // client and a Gson converter.
                val client = (target as ApiClient).okHttpClientProvider.get() as OkHttpClient
                Retrofit.Builder()
                    .baseUrl("https://api.example/SCM_Development-api/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    // Answers and failures come back on the main thread, as Retrofit brings them
                    // on a phone (under the JVM it calls back on OkHttp's threads).
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .build()
            }
            // Kind 15 hands back target's iterator, calling iterator() anew on every invoke.
            15 -> (target as Iterable<*>).iterator()
            // Kinds 17 and 18 reach the same method, which switches on kind again to pick how
            // certificates are read.
            17 -> getPeerCertificates()
            18 -> getPeerCertificates()
            else -> getPeerCertificates()
        }
    }
}
