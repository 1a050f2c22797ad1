/*
 * Reads and sets ALPN protocols on Bouncy Castle sockets. Socket support is a type check, and
 * availability comes from BouncyCastleAvailability.
 */
package app.tls

import app.platform.BouncyCastleAvailability
import app.support.PlatformSupport
import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket

internal class BouncyCastleSocketAdapter : SocketPlatform {
  override fun isSupported(socket: SSLSocket): Boolean = socket is BCSSLSocket

  override fun isAvailable(): Boolean = BouncyCastleAvailability.checker.isSupported()

  override fun getApplicationProtocol(socket: SSLSocket): String? {
    // The cast is unchecked, so callers must pass only sockets for which isSupported is true, or a
    // ClassCastException is thrown.
    val protocol = (socket as BCSSLSocket).applicationProtocol
    return if (protocol == null || protocol == "") null else protocol
  }

  override fun configureProtocols(
    socket: SSLSocket,
    hostname: String,
    protocols: List<String>,
  ) {
    // Other kinds of socket are left unchanged without an error.
    if (isSupported(socket)) {
      val sslSocket = socket as BCSSLSocket
      sslSocket.parameters =
        sslSocket.parameters.apply {
          applicationProtocols = PlatformSupport.protocolNames(protocols).toTypedArray()
        }
    }
  }

  companion object {
    @JvmField
    val apiLevel = PlatformSupport(23, 0)

    @JvmField
    val instance = BouncyCastleSupport()
  }
}
