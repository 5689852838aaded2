/*
 * Builds the verified certificate chain for a host by passing it to X509TrustManagerExtensions
 * wrapped around a given trust manager. buildIfSupported returns null when the extensions cannot
 * wrap that manager. Equality follows the identity of the wrapped manager.
 */
package app.platform

import android.annotation.SuppressLint
import android.net.http.X509TrustManagerExtensions
import okhttp3.internal.tls.CertificateChainCleaner as ChainCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

/**
 * Cleans certificate chains using the platform's [X509TrustManagerExtensions].
 */
class TrustManagerChainCleaner(
  private val trustManager: X509TrustManager,
  private val x509TrustManagerExtensions: X509TrustManagerExtensions
) : ChainCleaner() {

  @SuppressLint("NewApi")
  @Suppress("UNCHECKED_CAST")
  override fun clean(
      chain: List<Certificate>, hostname: String
  ): List<Certificate> {
    try {
      val certificates =
        (chain as List<X509Certificate>).toTypedArray()
      // The chain that the extensions return for the host, with the auth type fixed to RSA,
      // becomes the cleaned chain. A rejection surfaces as SSLPeerUnverifiedException, with the
      // original exception kept as its cause.
      return x509TrustManagerExtensions.checkServerTrusted(certificates, "RSA", hostname)
    } catch (e: CertificateException) {
      val errorMessage = e.message
      throw SSLPeerUnverifiedException(errorMessage).initCause(e)
    }
  }

  /**
   * Two cleaners are equal only when they wrap the very same trust manager instance, which matches
   * the identity hash below.
   */
  override fun equals(other: Any?): Boolean {
    return other is TrustManagerChainCleaner && other.trustManager === trustManager
  }

  override fun hashCode(): Int {
    return System.identityHashCode(trustManager)
  }

  companion object {
    fun buildIfSupported(trustManager: X509TrustManager): TrustManagerChainCleaner? =
        try {
          val x509TrustManagerExtensions = X509TrustManagerExtensions(trustManager)
          TrustManagerChainCleaner(trustManager, x509TrustManagerExtensions)
        } catch (iae: IllegalArgumentException) {
          null
        }
  }
}
