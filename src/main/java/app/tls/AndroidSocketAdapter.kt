/*
 * Reads and sets ALPN protocols on sockets the platform SSLSockets class recognizes. Availability
 * comes from the shared apiLevel check.
 */
package app.tls

import android.net.ssl.SSLSockets
import app.compat.SocketCompat
import app.support.PlatformCheck
import app.support.PlatformSupport
import java.io.IOException
import javax.net.ssl.SSLSocket

internal class AndroidSocketAdapter : SocketPlatform {
  override fun isSupported(socket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(socket)

  override fun isAvailable(): Boolean = apiLevel.isAvailable()

  override fun getApplicationProtocol(socket: SSLSocket): String? {
    val protocol = socket.applicationProtocol
    // An empty string, which the socket reports when no protocol was negotiated, is turned into
    // null, so callers only need to test for null.
    return if (protocol == null || protocol == "") null else protocol
  }

  override fun configureProtocols(
    socket: SSLSocket,
    hostname: String,
    protocols: List<String>,
  ) {
    try {
      SocketCompat.prepareSocket(socket)
      // The parameters are read, changed, and written back, because a change to the object read
      // from the socket only takes effect once it is set on the socket again.
      val parameters = socket.sslParameters
      parameters.applicationProtocols = PlatformSupport.protocolNames(protocols).toTypedArray()
      socket.sslParameters = parameters
    } catch (e: IllegalArgumentException) {
      // An IllegalArgumentException from the platform reaches callers as an IOException.
      throw IOException("Android internal error", e)
    }
  }

  companion object {
    @JvmField
    val apiLevel = PlatformCheck(21, 0)
  }
}
