/*
 * Source contract: read takes a Buffer and a count and returns a long, while close keeps
 * IOException.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;

public interface n0_2 extends Closeable {
    long read(Buffer sink, long count);

    Timeout timeout();

    @Override
    void close() throws IOException;
}
