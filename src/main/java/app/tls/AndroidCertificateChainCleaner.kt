/*
 * Checks a server certificate chain through the platform trust manager extensions and returns the
 * chain those extensions give back. A rejected chain is reported as an SSLPeerUnverifiedException.
 */
package app.tls

import android.net.http.X509TrustManagerExtensions
import app.security.UriExporter
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

internal class AndroidCertificateChainCleaner(
  val trustManager: X509TrustManager,
  val extensions: X509TrustManagerExtensions,
) : UriExporter() {
  override fun clean(
    hostname: String,
    chain: List<X509Certificate>,
  ): List<X509Certificate> =
    try {
      extensions.checkServerTrusted(chain.toTypedArray(), "RSA", hostname)
    } catch (e: CertificateException) {
      // The failure is rethrown as a peer-verification error with the original exception kept as
      // its cause.
      val exception = SSLPeerUnverifiedException(e.message)
      exception.initCause(e)
      throw exception
    }

  /**
   * Equality and the hash depend only on the identity of the trust manager, so cleaners that share
   * a trust manager are equal whatever extensions they hold.
   */
  override fun equals(other: Any?): Boolean = other is AndroidCertificateChainCleaner && other.trustManager === trustManager

  override fun hashCode(): Int = System.identityHashCode(trustManager)
}
