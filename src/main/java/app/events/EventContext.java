package app.events;

/**
 * The destination a batch of queued events is sent to (EventUploader.EventStore.load).
 */
public class EventContext {
}
