package api.calls;

import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pending results of the calls still open, each with the flag it was added with; a result
 * leaves the registry when it completes (StatusCallback).
 */
public final class ResultRegistry {

    public final Map<BasePendingResult<?>, Boolean> results =
            Collections.synchronizedMap(new WeakHashMap<BasePendingResult<?>, Boolean>());
}
