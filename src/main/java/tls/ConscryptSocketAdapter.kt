/*
 * Lets the TLS layer handle Conscrypt sockets, for ALPN negotiation in particular, through
 * Conscrypt's static helpers. Support depends on ConscryptConfig.
 */
package tls

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import app.proto.ConscryptConfig
import app.protocol.filterProtocols

internal class ConscryptSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return when {
            // Sockets that Conscrypt does not recognise give null, not an error.
            matchesSocket(sslSocket) -> {
                Conscrypt.getApplicationProtocol(sslSocket)
            }
            else -> null
        }
    }

    override val isSupported: Boolean
        get() = ConscryptConfig.isSupported

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            // Session tickets are switched on together with ALPN, and only for matching sockets.
            Conscrypt.setUseSessionTickets(sslSocket, true)

            // Enable ALPN
            Conscrypt.setApplicationProtocols(sslSocket, protocols.filterProtocols().toTypedArray())
        }
    }

    companion object
}
