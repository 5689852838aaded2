/*
 * Static facade over sink and source factories. Each method forwards its arguments unchanged to
 * c0_2 or d0_2 and returns the result. File, stream and socket variants produce m0_2 sinks or n0_2
 * sources, while c and d wrap those as the buffered f_2 and g_2 types. Callers therefore need only
 * this class.
 */
package okio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class b0_2 {
    /**
     * Declares FileNotFoundException, while the two socket variants declare IOException; the other
     * methods declare no checked exception.
     */
    public static final m0_2 a(File file) throws FileNotFoundException {
        return c0_2.a(file);
    }

    public static final m0_2 b() {
        return d0_2.a();
    }

    public static final f_2 c(m0_2 sink) {
        return d0_2.b(sink);
    }

    public static final g_2 d(n0_2 source) {
        return d0_2.c(source);
    }

    public static final m0_2 e(File file, boolean append) {
        return c0_2.b(file, append);
    }

    public static final m0_2 f(OutputStream outputStream) {
        return c0_2.c(outputStream);
    }

    public static final m0_2 g(Socket socket) throws IOException {
        return c0_2.d(socket);
    }

    /**
     * Passes mask and marker through unchanged to c0_2.e.
     */
    public static m0_2 h(File file, boolean append, int mask, Object marker) {
        return c0_2.e(file, append, mask, marker);
    }

    public static final n0_2 i(File file) {
        return c0_2.f(file);
    }

    public static final n0_2 j(InputStream inputStream) {
        return c0_2.g(inputStream);
    }

    public static final n0_2 k(Socket socket) throws IOException {
        return c0_2.h(socket);
    }
}
