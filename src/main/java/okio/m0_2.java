/*
 * Sink contract: write takes a Buffer and a byte count, and flush and close are redeclared without
 * checked exceptions.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;

public interface m0_2 extends Closeable, Flushable {
    void write(Buffer source, long count);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
