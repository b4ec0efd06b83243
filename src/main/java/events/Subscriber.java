package events;

/**
 * Something a Dispatcher delivers events to.
 */
public interface Subscriber {
}
