package registration;

/**
 * The messages notification channel was registered without sound.
 */
public final class RegistrationException extends Exception {
    public RegistrationException() {
    }
}
