/*
 * isAdFree is fixed at false, so every check of it takes the ad-supported branch.
 */
package config;

/**
 * Edition flags of this build: the ad-supported edition, so ads are shown and the pro features
 * (raw data) are offered only after the user bought pro.
 */
public final class AdPolicy {

    private AdPolicy() {
    }

    public static boolean isAdFree() {
        return false;
    }
}
