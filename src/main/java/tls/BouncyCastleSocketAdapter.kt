/*
 * Lets the TLS layer handle BouncyCastle JSSE sockets, for ALPN negotiation in particular. Sockets
 * are recognised with an is-check against BCSSLSocket. Support depends on BouncyCastleConfig.
 */
package tls

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import app.api.BouncyCastleConfig
import app.protocol.filterProtocols

internal class BouncyCastleSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return sslSocket is BCSSLSocket
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Unlike configureProtocols, this casts without checking matchesSocket first, so a
        // non-BouncyCastle socket throws ClassCastException.
        val socket = sslSocket as BCSSLSocket
        return when (val protocol = socket.applicationProtocol) {
            // A null or empty negotiated protocol both come back as null.
            null, "" -> null
            else -> {
                protocol
            }
        }
    }

    override val isSupported: Boolean
        get() = BouncyCastleConfig.isSupported

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            val bcSocket = sslSocket as BCSSLSocket
            // The parameters are changed and then assigned back to the socket.
            val parameters = bcSocket.parameters
            parameters.applicationProtocols = protocols.filterProtocols().toTypedArray()
            bcSocket.parameters = parameters
        }
    }

    companion object
}
