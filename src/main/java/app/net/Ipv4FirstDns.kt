/*
 * Resolves through the system resolver and reorders the result IPv4 first; sortedBy is stable, so
 * each family keeps the resolver's order.
 */
package app.net

import okhttp3.Dns
import java.net.InetAddress

/**
 * The API client's host lookup: the system resolver, IPv4 addresses first.
 */
class Ipv4FirstDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        return Dns.SYSTEM.lookup(hostname).sortedBy { if (it is java.net.Inet4Address) 0 else 1 }
    }
}
