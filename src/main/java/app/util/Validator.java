package app.util;

import java.util.regex.Pattern;

import app.exceptions.InvalidEmailException;
import errors.InvalidNickException;

/**
 * Checks what the user types for a new account before it is sent to the server.
 */
public final class Validator {

    // Letters, digits, dots, hyphens and underscores, at least three of them.
    public static final Pattern NICK = Pattern.compile("^[A-Za-z0-9._-]{3,}$");
    public static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    public static final int MIN_PASSWORD_LENGTH = 6;

    public final void validateNick(String nick) throws InvalidNickException {
        if (nick == null || !NICK.matcher(nick).matches()) {
            throw new InvalidNickException();
        }
    }

    public final boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static void validateEmail(String email) throws InvalidEmailException {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            throw new InvalidEmailException();
        }
    }
}
