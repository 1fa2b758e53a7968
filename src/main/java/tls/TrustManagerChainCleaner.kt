/*
 * Cleans a server certificate chain by passing it to X509TrustManagerExtensions.checkServerTrusted
 * with the hostname, and returns the chain that call produces. Equality and hashing follow the
 * identity of the wrapped trust manager.
 */
package tls

import android.net.http.X509TrustManagerExtensions
import app.storage.ViewFinder
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * A chain cleaner that delegates to [X509TrustManagerExtensions].
 */
internal class TrustManagerChainCleaner(
    private val trustManager: X509TrustManager,
    private val trustManagerExtensions: X509TrustManagerExtensions
) : ViewFinder() {
    override fun cleanChain(
        hostname: String,
        chain: List<Certificate>
    ): List<Certificate> {
        // This cast is unchecked; it only lets the list be passed on as X509Certificate values.
        chain as List<X509Certificate>

        try {
            return trustManagerExtensions.checkServerTrusted(
                chain.toTypedArray(),
                "RSA",
                hostname
            )
        } catch (ce: CertificateException) {
            // A rejected chain is rethrown as SSLPeerUnverifiedException, with the original
            // exception kept as its cause.
            val ssle = SSLPeerUnverifiedException(ce.message)
            ssle.initCause(ce)
            throw ssle
        }
    }

    override fun equals(other: Any?): Boolean {
        // Compares trust managers by reference, so two cleaners are equal only when they wrap the
        // same instance.
        return other is TrustManagerChainCleaner && other.trustManager === trustManager
    }

    override fun hashCode(): Int {
        // Identity hash, which matches the reference comparison in equals.
        return System.identityHashCode(trustManager)
    }
}
