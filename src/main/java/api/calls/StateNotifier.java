package api.calls;

/**
 * Reports a change of a boolean state (foreground/background) to its listeners.
 */
public final class StateNotifier {

    public interface OnChangedListener {
        void onChanged(boolean z);
    }
}
