/*
 * Write-side interface combining m0_2 with WritableByteChannel. Most of its write methods return
 * an f_2, so calls can be chained, and p exposes a Buffer.
 */
package okio;

import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

public interface f_2 extends m0_2, WritableByteChannel {
    f_2 C(String text);

    f_2 D(String text, int start, int end);

    OutputStream D0();

    long E(n0_2 source);

    f_2 S(long value);

    /**
     * Declared without the IOException that Flushable.flush allows, so callers need no
     * checked-exception handling.
     */
    @Override
    void flush();

    f_2 l0(long value);

    Buffer p();

    f_2 u();

    f_2 v(int value);

    f_2 w0(ByteString byteString);

    f_2 write(byte[] bytes);

    f_2 write(byte[] bytes, int offset, int length);

    f_2 writeByte(int value);

    f_2 writeInt(int value);

    f_2 writeShort(int value);

    f_2 y();
}
