package channels;

/**
 * The messages notification channel exists but has lost its high importance.
 */
public final class ChannelException extends Exception {
    public ChannelException() {
    }
}
