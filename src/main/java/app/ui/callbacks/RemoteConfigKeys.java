/*
 * Holds two Remote Config key strings that are computed once, when the class loads, and exposed
 * through a singleton.
 */
package app.ui.callbacks;

import store.RemoteConfigBuilder;

import kotlin.text.StringsKt;

public final class RemoteConfigKeys {
    public static final RemoteConfigKeys INSTANCE;
    private static final String blacklistKey;
    private static final String orderKey;

    // Remote Config keys may not contain dots, so they are replaced by underscores.
    static {
        INSTANCE = new RemoteConfigKeys();
        // Each key is a fixed prefix plus the suffix from a separately built RemoteConfigBuilder
        // result. The replace runs over the whole joined string, so any dots inside the suffix
        // become underscores too.
        orderKey = StringsKt.replace("rc_ads_order_net.garnovan.android.photoexifeditor_" + new RemoteConfigBuilder().build().getKeySuffix(), ".", "_", false);
        blacklistKey = StringsKt.replace("rc_ads_blacklist_net.garnovan.android.photoexifeditor_" + new RemoteConfigBuilder().build().getKeySuffix(), ".", "_", false);
    }

    /**
     * The constructor is private, so INSTANCE, created in the static block, stays the only
     * instance.
     */
    private RemoteConfigKeys() {
        super();
    }

    public final String getBlacklistKey() {
        return RemoteConfigKeys.blacklistKey;
    }

    public final String getOrderKey() {
        return RemoteConfigKeys.orderKey;
    }
}
