package events;

/**
 * Delivers to one subscriber (PaymentActionTask kind 6 runs it for each registered dispatcher).
 */
public interface Dispatcher {
    void dispatch(Subscriber subscriber);
}
