package app.upload;

import app.events.EventContext;
import app.metrics.DroppedEvent;

/**
 * Uploads the events queued for a context: its store gives the batch to send and records the
 * ones sent, and its metrics count the ones dropped.
 */
public class EventUploader {
    public final EventStore eventStore;
    public final MetricsManager metricsManager;

    public EventUploader(EventStore eventStore, MetricsManager metricsManager) {
        this.eventStore = eventStore;
        this.metricsManager = metricsManager;
    }

    /** Keeps queued events until they are marked done. */
    public interface EventStore {
        Iterable load(EventContext context);

        void markDone(Iterable events);
    }

    /** Counts events that were not sent, by reason and log source. */
    public interface MetricsManager {
        void recordDropped(long count, DroppedEvent.Reason reason, String logSource);
    }
}
