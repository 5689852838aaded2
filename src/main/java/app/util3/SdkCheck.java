/*
 * Compares the running device's API level with a given minimum, with a shortcut for Lollipop, API
 * 21.
 */
package app.util3;

import android.os.Build;

public abstract class SdkCheck {

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public static boolean isLollipopOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }
}
