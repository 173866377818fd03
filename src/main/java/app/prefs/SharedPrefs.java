/*
 * Typed static getters and setters over one private SharedPreferences file, each gated by a
 * process-wide enabled flag. Each call reaches the file through the application context, so any
 * Context passed in lands on the same store. While the flag is off, reads return the caller's
 * default, false or an empty map, and writes, removals and clears return without touching storage.
 * PrefsScope flips the flag for a try-with-resources block and restores it on close.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public final class SharedPrefs {

    // Sets the enabled flag while open and restores the earlier value on close.
    public static final class PrefsScope implements AutoCloseable {
        private final boolean previous;
        /**
         * Guards close so a second call cannot restore again and undo a later change to the flag.
         */
        private boolean closed;

        /**
         * The int argument is ignored; createScope passes 0.
         */
        public PrefsScope(boolean enabled, int unused) {
            this(enabled);
        }

        /**
         * Reads before writing so previous keeps the value in force when the scope opened. Nested
         * scopes end at the starting value only if closed in reverse order: starting from true,
         * opening A(false), then B(true), then closing A before B leaves the flag false.
         */
        private PrefsScope(boolean enabled) {
            previous = isEnabled();
            setEnabled(enabled);
        }

        @Override
        public void close() {
            if (!closed) {
                setEnabled(previous);
                closed = true;
            }
        }
    }

    // When false, reads return the given defaults and writes are skipped.
    private static volatile boolean enabled = true;

    private SharedPrefs() {}

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Android hands back one shared instance per file name, so looking it up on every call does
     * not reopen the file.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return enabled ? getPrefs(context).getString(key, defaultValue) : defaultValue;
    }

    public static void putString(Context context, String key, String value) {
        if (!enabled) {
            return;
        }
        // apply() updates the in-memory values at once and saves to disk in the background, so the
        // put methods return before the file is written.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return enabled ? getPrefs(context).getInt(key, defaultValue) : defaultValue;
    }

    public static void putInt(Context context, String key, int value) {
        if (!enabled) {
            return;
        }
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return enabled ? getPrefs(context).getBoolean(key, defaultValue) : defaultValue;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (!enabled) {
            return;
        }
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return enabled ? getPrefs(context).getLong(key, defaultValue) : defaultValue;
    }

    public static void putLong(Context context, String key, long value) {
        if (!enabled) {
            return;
        }
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        // Short-circuits, so when disabled it reports false even for a key that is stored.
        return enabled && getPrefs(context).contains(key);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return enabled ? getPrefs(context).getFloat(key, defaultValue) : defaultValue;
    }

    public static void putFloat(Context context, String key, float value) {
        if (!enabled) {
            return;
        }
        getPrefs(context).edit().putFloat(key, value).apply();
    }

    public static void remove(Context context, String key) {
        if (!enabled) {
            return;
        }
        getPrefs(context).edit().remove(key).apply();
    }

    public static void clear(Context context) {
        if (!enabled) {
            return;
        }
        getPrefs(context).edit().clear().apply();
    }

    public static Map<String, ?> getAll(Context context) {
        return enabled ? getPrefs(context).getAll() : Collections.emptyMap();
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValues) {
        Set<String> values = enabled
                ? getPrefs(context).getStringSet(key, defaultValues)
                : null;
        // A null here (disabled, or a missing key with a null default) returns defaultValues
        // itself; any other result, even a non-null default for a missing key, comes back as a
        // read-only view, so callers cannot change the set the store handed out.
        return values == null ? defaultValues : Collections.unmodifiableSet(values);
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        if (!enabled) {
            return;
        }
        getPrefs(context).edit().putStringSet(key, values).apply();
    }

    public static PrefsScope createScope(boolean enabled) {
        return new PrefsScope(enabled, 0);
    }

    private static final String PREFS_FILE_NAME = "hx_prefs";
}
