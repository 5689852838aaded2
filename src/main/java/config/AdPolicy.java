package config;

/**
 * Ad policy of this build: the ad-supported edition, so ads are shown unless the user bought pro.
 */
public final class AdPolicy {

    private AdPolicy() {
    }

    public static boolean isAdFree() {
        return false;
    }
}
