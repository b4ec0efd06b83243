package api.calls;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Removes a pending result from the registry once it completes, whatever its status.
 */
public final class StatusCallback implements PendingResult.StatusListener {

    public final ResultRegistry registry;
    public final BasePendingResult<?> result;

    public StatusCallback(ResultRegistry registry, BasePendingResult<?> result) {
        this.registry = registry;
        this.result = result;
    }

    @Override
    public void onComplete(Status status) {
        this.registry.results.remove(this.result);
    }
}
