/*
 * The token comes from the account name alone, with no consent step, and never expires.
 */
package app.picasa;

/**
 * Stand-in for Google sign-in (the account picker and the OAuth token for the Picasa Web Albums
 * scope): one local account and a token made for it, no network.
 */
public final class PicasaSignIn {
    private static final String ACCOUNT_NAME = "picasa.user@localhost";

    private PicasaSignIn() {
    }

    /** The account the picker returns; the stand-in has one. */
    public static String getAccountName() {
        return ACCOUNT_NAME;
    }

    /** The bearer token for the account's Picasa scope. */
    public static String getToken(String accountName) {
        return "local-" + Integer.toHexString(accountName.hashCode());
    }
}
