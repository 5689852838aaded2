package app.io

import java.io.EOFException
import okio.Buffer

/**
 * Checks up to 16 code points from the first 64 bytes for control characters
 * other than whitespace.
 */
fun Buffer.isProbablyText(): Boolean {
    return try {
        val prefix = Buffer()
        // At most 64 bytes are copied, e.g. a 1000-byte buffer yields a 64-byte prefix.
        val byteCount = size.coerceAtMost(64)
        // Copying leaves this buffer's contents unread.
        copyTo(prefix, 0,  byteCount)
        for (i in 0 until 16) {
            if (prefix.exhausted()) break
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        true
    } catch (_: EOFException) {
        false
    }
}
