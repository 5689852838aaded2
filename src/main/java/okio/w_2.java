/*
 * Returns the BasicFileAttributes class object for callers that need it as a Class value.
 */
package okio;

import java.nio.file.attribute.BasicFileAttributes;

public final class w_2 {

    public static Class a() {
        return BasicFileAttributes.class;
    }
}
