package app.payment;

/**
 * An observed value; PaymentActionTask kind 0 tells each listener its current value.
 */
public class ValueNotifier {
    public volatile Object value;
}
