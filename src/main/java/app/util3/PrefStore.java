/*
 * Thin static wrappers over the app's default SharedPreferences for reading, writing and removing
 * booleans, ints, strings, string sets and URIs. Each call fetches the preferences again through
 * getPrefs. Writers with a commit flag choose between commit and apply. The overloads without that
 * flag, putString and putUri all commit.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.Set;

import androidx.preference.PreferenceManager;

public abstract class PrefStore {

    public static void remove(Context context, String key) {
        removeKey(context, key, true);
    }

    /**
     * commit blocks until the write reaches storage, while apply returns at once and writes in the
     * background. Either way, a read right after sees the new value in memory.
     */
    public static void removeKey(Context context, String key, boolean commit) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    /**
     * An absent key reads as false.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBooleanWithDefault(context, key, false);

    }

    public static boolean getBooleanWithDefault(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }


    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * An absent key reads as "" rather than null, unlike getUri.
     */
    public static String getString(Context context, String key) {
        String defaultValue = "";
        return getStringWithDefault(context, key, defaultValue);

    }

    public static String getStringWithDefault(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    /**
     * An absent key yields a new empty ArraySet; the raw Set type leaves the element type
     * unchecked for callers.
     */
    public static Set getStringSet(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getStringSet(key, new androidx.collection.ArraySet());
    }


    /**
     * URIs are stored in their string form, and an absent key returns null without parsing.
     */
    public static Uri getUri(Context context, String key) {

        SharedPreferences prefs = getPrefs(context);
        String string = prefs.getString(key, null);
        if (string == null) {
            return null;
        }
        return Uri.parse(string);
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.contains(key);
    }

    public static void putBoolean(Context context, String key, boolean b) {
        putBooleanWithCommit(context, key, b, true);
    }

    public static void putBooleanWithCommit(Context context, String key, boolean b, boolean commit) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, b);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    public static void putInt(Context context, String key, int value) {
        putIntWithCommit(context, key, value, true);
    }

    public static void putIntWithCommit(Context context, String key, int value, boolean commit) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }

    /**
     * sharedPrefFile is used as the key, and this write always commits.
     */
    public static void putString(Context context, String sharedPrefFile, String value) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(sharedPrefFile, value);
        edit.commit();
    }

    public static void putStringSet(Context context, String key, Set value, boolean commit) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(key, value);
        if (commit) {
            edit.commit();
        } else {
            edit.apply();
        }
    }


    /**
     * A null Uri is written as a null string, so a later getUri on that key returns null. Any
     * other Uri is stored through toString and restored by getUri with Uri.parse.
     */
    public static void putUri(Context context, String callbackUriKey, Uri data) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        if (data == null) {
            edit.putString(callbackUriKey, null);
        } else {
            edit.putString(callbackUriKey, data.toString());
        }
        edit.commit();
    }


}
