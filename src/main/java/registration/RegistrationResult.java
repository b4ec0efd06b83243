package registration;

import app.util.Pair;

/**
 * The answer to a new user's registration: key is the server's error code (0 on success) and
 * value the id the server gave the new user.
 */
public final class RegistrationResult extends Pair<Integer, Integer> {
    public RegistrationResult(int error, int userId) {
        super(error, userId);
    }
}
