/*
 * Singleton helper for picking a platform. a runs PlatformSetup and then tries a_2.f before b_2.f,
 * failing if neither yields a Platform. b and d read and write the application Context on the
 * current Platform, but only when that Platform is a ContextHolder.
 */
package okhttp3.internal.platform;

import android.content.Context;
import android.os.Build;

import appcontext.ContextHolder;
import setup.PlatformSetup;

public final class d_2 {

    public static final d_2 a = new d_2();

    private d_2() {
    }

    public final boolean c() {
        return true;
    }

    public final Platform a() {
        // Runs before either candidate is queried, so any setup it performs is in place first.
        PlatformSetup.INSTANCE.prepare();
        Platform platform = a_2.f.a();
        if (platform != null) {
            return platform;
        }
        // Tried only after the first candidate returned null.
        Platform fallback = b_2.f.a();
        if (fallback != null) {
            return fallback;
        }
        // Reached only when both candidates return null; the message includes the running SDK
        // level.
        throw new IllegalStateException("Expected Android API level 21+ but was " + Build.VERSION.SDK_INT);
    }

    public final Context b() {
        Platform platform = Platform.a.e();
        ContextHolder holder = null;
        // An instanceof check rather than a cast, so a Platform that is not a ContextHolder makes
        // b return null instead of throwing.
        if (platform instanceof ContextHolder) {
            holder = (ContextHolder) platform;
        }
        if (holder != null) {
            return holder.getApplicationContext();
        }
        return null;
    }

    public final void d(Context context) {
        Platform platform = Platform.a.e();
        ContextHolder holder = null;
        // The same check makes d do nothing when the current Platform is not a ContextHolder, so
        // the context is then silently not stored.
        if (platform instanceof ContextHolder) {
            holder = (ContextHolder) platform;
        }
        if (holder != null) {
            holder.setApplicationContext(context);
        }
    }

}
