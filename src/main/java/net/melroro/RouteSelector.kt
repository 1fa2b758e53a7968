package net.melroro

import java.net.InetSocketAddress
import java.net.Proxy
import net.http.Address
import net.http.Call
import net.http.EventListener
import net.http.ProxySelector

/**
 * Tracks the proxies and pending routes to try when connecting to an address.
 */
class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    call: RealCall,
    val eventListener: EventListener,
) {
    val call: Call = call

    /* State for negotiating the next proxy to use. */
    var proxies: List<Proxy> = listOf()
    /**
     * Index into proxies of the next one to try; it reaches proxies.size once all have been tried.
     */
    var nextProxyIndex: Int

    /* State for negotiating the next socket address to use. */
    var inetSocketAddresses = listOf<InetSocketAddress>()

    val pendingRoutes = ArrayList<Any>()

    init {
        // Proxies are chosen once, when the selector is built.
        proxies = ProxySelector(this, null, address.url, 2).selectProxies()
        nextProxyIndex = 0
    }

    /** Returns true if there are proxies or pending routes left to try. */
    fun hasMoreRoutes(): Boolean {
        // True while an untried proxy or a pending route is left.
        return nextProxyIndex < proxies.size || pendingRoutes.isNotEmpty()
    }
}
