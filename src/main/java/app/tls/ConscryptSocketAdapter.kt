/*
 * Sets and reads ALPN protocols through the Conscrypt API for sockets that Conscrypt recognizes.
 * Availability comes from ConscryptAvailability.
 */
package app.tls

import app.platform.ConscryptAvailability
import app.support.PlatformSupport
import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt

internal class ConscryptSocketAdapter : SocketPlatform {
  override fun isSupported(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

  override fun isAvailable(): Boolean = ConscryptAvailability.isSupported

  override fun getApplicationProtocol(socket: SSLSocket): String? =
    if (isSupported(socket)) Conscrypt.getApplicationProtocol(socket) else null

  override fun configureProtocols(
    socket: SSLSocket,
    hostname: String,
    protocols: List<String>,
  ) {
    if (isSupported(socket)) {
      // Session tickets are turned on together with the protocol list each time protocols are set,
      // and only for Conscrypt sockets.
      Conscrypt.setUseSessionTickets(socket, true)
      Conscrypt.setApplicationProtocols(socket, PlatformSupport.protocolNames(protocols).toTypedArray())
    }
  }

  companion object {
    @JvmField
    val apiLevel = PlatformSupport(24, 0)

    @JvmField
    val instance = ConscryptSupport()
  }
}
