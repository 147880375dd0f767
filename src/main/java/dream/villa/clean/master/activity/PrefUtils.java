/*
 * Wraps one private SharedPreferences file. Each put opens an editor and calls apply, so later
 * reads see the value at once while the disk write happens asynchronously.
 */
package dream.villa.clean.master.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The screens' flags and values, all in one preferences file.
 */
public class PrefUtils {

    /**
     * Every getter and setter goes through this name, so all keys share one namespace.
     */
    private static final String PREF_NAME = "junk_prefs";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putLongPref(String key, long value, Context context) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void putStringPref(String key, String value, Context context) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    /** Null when nothing is stored under the key. */
    public static String getstringPref(String key, Context context) {
        return getPrefs(context).getString(key, null);
    }

    public static boolean getBooleanPref(Context context, String key) {
        // A missing key reads as false, so an unset flag looks the same as one set to false.
        return getPrefs(context).getBoolean(key, false);
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }
}
