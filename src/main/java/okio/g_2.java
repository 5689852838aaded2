/*
 * Read-side interface combining n0_2 with ReadableByteChannel. Its methods read primitives,
 * strings, byte arrays and ByteStrings, and p exposes a Buffer.
 */
package okio;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface g_2 extends n0_2, ReadableByteChannel {
    /**
     * Of the declared reads, only E0, M, f0 and R declare EOFException.
     */
    long E0() throws EOFException;

    String F();

    InputStream G0();

    int H0(e0_2 options);

    byte[] J(long count);

    short L();

    long M() throws EOFException;

    void R(long count) throws EOFException;

    String V(long count);

    ByteString W(long count);

    byte[] b0();

    boolean d0();

    long f0() throws EOFException;

    String k0(Charset charset);

    String l(long count);

    boolean n(long offset, ByteString bytes);

    ByteString n0();

    Buffer p();

    int r0();

    byte readByte();

    int readInt();

    short readShort();

    boolean request(long count);

    void skip(long count);

    long z0(m0_2 sink);
}
