package app.metrics;

/**
 * An event that was not sent, and why.
 */
public final class DroppedEvent {

    public enum Reason {
        INVALID_PAYLOD
    }

    private DroppedEvent() {
    }
}
