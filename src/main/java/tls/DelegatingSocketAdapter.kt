/*
 * Hands socket work to an adapter that selector creates lazily, from the first socket it matches.
 */
package tls

import javax.net.ssl.SSLSocket

internal class DelegatingSocketAdapter(private val selector: AccountInfoListener) : SocketAdapter {
    private var delegate: SocketAdapter? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return selector.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    /**
     * Always true, whatever the delegate or selector supports.
     */
    override val isSupported: Boolean
        get() = true

    override fun configureProtocols(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        findDelegate(sslSocket)?.configureProtocols(sslSocket, hostname, protocols)
    }

    /**
     * Synchronized so that concurrent callers create at most one delegate. Once set, the delegate
     * is returned for every later socket, even a socket the selector would not match.
     */
    @Synchronized fun findDelegate(sslSocket: SSLSocket): SocketAdapter? {
        if (delegate == null && selector.matchesSocket(sslSocket)) {
            delegate = selector.create(sslSocket)
        }

        return delegate
    }
}
