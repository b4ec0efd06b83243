package storage;

import android.content.SharedPreferences;

import java.util.ArrayDeque;

/**
 * Strings kept in memory and saved under one preference key, each followed by the separator.
 * Running androidx.activity.i_2 on an instance writes the current values to the preferences.
 */
public final class PrefsStringSet {
    public final ArrayDeque<String> values = new ArrayDeque<>();
    public final SharedPreferences prefs;
    public final String key;
    public final String separator;

    public PrefsStringSet(SharedPreferences prefs, String key, String separator) {
        this.prefs = prefs;
        this.key = key;
        this.separator = separator;
    }
}
