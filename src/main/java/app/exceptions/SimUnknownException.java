package app.exceptions;

import app.errors.SimUnknownStateException;

/**
 * SmsSender's name for a SIM in an unknown state; read as SimUnknownStateException.
 */
public class SimUnknownException extends SimUnknownStateException {
    public SimUnknownException() {
    }
}
