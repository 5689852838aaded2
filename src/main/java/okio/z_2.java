/*
 * Returns REPLACE_EXISTING, the copy option that overwrites an existing target file.
 */
package okio;

import java.nio.file.StandardCopyOption;

public final class z_2 {

    public static StandardCopyOption a() {
        return StandardCopyOption.REPLACE_EXISTING;
    }
}
