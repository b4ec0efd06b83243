package app.callbacks;

/**
 * The service that keeps the message listeners and runs the timed message sync.
 * MessageSyncManager is the implementation the ServiceLocator hands out (ServiceLocator.timer());
 * callers reach it through that class, so the contract names no member of its own.
 */
public interface TimerProvider {
}
