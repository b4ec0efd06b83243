package app.exceptions;

import app.errors.SimNotPresentException;

/**
 * SmsSender's name for a missing SIM card (SIM_STATE_ABSENT); ApplicationService.errorMessage
 * reads it as SimNotPresentException.
 */
public class SimAbsentException extends SimNotPresentException {
    public SimAbsentException() {
    }
}
