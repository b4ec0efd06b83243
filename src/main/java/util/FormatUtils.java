package util;

import android.util.Log;

import androidx.activity.f_2;

/**
 * Null and equality checks for code that expects non-null values.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    // Throws a NullPointerException with the message when the value is null.
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Throws a NullPointerException naming the calling method and the parameter when the value
     * is null.
     */
    public static void requireNonNull(Object value, String paramName) {
        if (value == null) {
            f_2.y(0, paramName);
        }
    }

    public static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void logError(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
