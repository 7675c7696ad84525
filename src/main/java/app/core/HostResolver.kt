/*
 * Contract for resolving a host name to addresses, with a SystemHostResolver default.
 */
package app.core

import java.net.InetAddress

import platform.SystemHostResolver

interface HostResolver {

  fun resolve(host: String): List<InetAddress>

  companion object {
    @JvmField
    val DEFAULT = SystemHostResolver()
  }
}
