package app.messaging;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Token requests in flight, by instance id, so one request serves every caller until it ends
 * (ContactSyncCallback.then removes it).
 */
public class TokenRequestTracker {
    public final Map<String, Task> pending = new HashMap<>();
}
