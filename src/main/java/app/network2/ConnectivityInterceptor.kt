package app.network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.pelnelio.scmretrofit.NoNetworkAvalibleException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Fails a call before it is sent when the phone has no Wi-Fi, cellular or Ethernet network (the
 * test the no-connection dialog's retry makes); ApiCallback reports it as code 105.
 */
class ConnectivityInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!isConnected(context)) throw NoNetworkAvalibleException()
        return chain.proceed(chain.request())
    }

    companion object {
        /** Only Wi-Fi, cellular or Ethernet count as connected. */
        fun isConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
            return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        }
    }
}
