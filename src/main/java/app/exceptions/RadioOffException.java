package app.exceptions;

import app.errors.NoSignalException;

/**
 * The SMS was not sent because the radio is off (RESULT_ERROR_RADIO_OFF); read as NoSignalException.
 */
public class RadioOffException extends NoSignalException {
    public RadioOffException() {
    }
}
