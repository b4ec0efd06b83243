package listeners;

/**
 * Told each time an observed value changes.
 */
public interface Listener {

    void onValueChanged(Object value);
}
