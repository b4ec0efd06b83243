package queue;

import java.util.HashSet;
import java.util.Set;

import providers.ResultFuture;

/**
 * A set of values filled from futures: until values exists, futures wait in pendingProviders
 * (PaymentActionTask kind 5 adds them under the queue's lock).
 */
public class PendingQueue {
    public Set<Object> values;
    public final Set<ResultFuture> pendingProviders = new HashSet<>();
}
