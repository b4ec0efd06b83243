package app.locator;

import android.app.PendingIntent;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of a check: its status code (2 when something must be resolved) and, per request
 * key (ResolutionKeys), the pending intent that resolves it.
 */
public final class ResolutionResult {

    public final int statusCode;
    public final Map<Object, PendingIntent> resolutions = new HashMap<Object, PendingIntent>();

    public ResolutionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /** The pending intent kept under key, or null when there is none. */
    public final PendingIntent getResolution(Object key) {
        return resolutions.get(key);
    }
}
