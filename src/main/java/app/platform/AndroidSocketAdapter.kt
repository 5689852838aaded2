/*
 * Adapts TLS sockets on Android API 29 and later to the platform socket adapter interface, using
 * SSLSockets and SSLParameters. The companion checks the runtime first, and buildIfSupported
 * returns an instance only when that check passes, so the other methods run only where the newer
 * APIs exist. configureTlsExtensions writes the ALPN names onto a socket before its handshake, and
 * getSelectedProtocol reads back the negotiated protocol afterwards.
 */
package app.platform

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter as PlatformSocketAdapter
import java.io.IOException
import javax.net.ssl.SSLSocket

// Socket adapter backed by the platform SSLSockets API (API 29 and later).
class AndroidSocketAdapter : PlatformSocketAdapter {
  override fun isSupported(): Boolean = Companion.isSupported()

  @SuppressLint("NewApi")
  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return SSLSockets.isSupportedSocket(sslSocket)
  }

  @SuppressLint("NewApi")
  @Throws(IOException::class)
  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    try {
      // Enable ALPN.
      SSLSockets.setUseSessionTickets(sslSocket, true)
      val sslParameters = sslSocket.sslParameters
      sslParameters.applicationProtocols =
        Platform.alpnProtocolNames(
          protocols
        ).toTypedArray()

      sslSocket.sslParameters = sslParameters
    } catch (e: IllegalArgumentException) {
      // Wrapping the exception means IOException is the only failure callers of this method need
      // to handle.
      throw IOException("Android internal error", e)
    }
  }

  @SuppressLint("NewApi")
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return try {
      val protocol = sslSocket.applicationProtocol
      // A null and an empty string both mean no protocol was negotiated, so both become null, as
      // does an UnsupportedOperationException from the socket.
      if (protocol == null || protocol == "")
        null
      else
        protocol
    } catch (ignored: UnsupportedOperationException) {
      null
    }
  }

  companion object {
    /**
     * @return android adapter or null if unsupported in current runtime
     */
    fun buildIfSupported(): PlatformSocketAdapter? {
      return if (isSupported()) {
        return AndroidSocketAdapter()
      }
      else {
        null
      }
    }

    fun isSupported(): Boolean {
      return Platform.isAndroid && Build.VERSION.SDK_INT >= 29
    }
  }

}
