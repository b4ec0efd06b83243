package app.exceptions;

import app.errors.SimNoNetworkException;

/**
 * SmsSender's name for a network-locked SIM (SIM_STATE_NETWORK_LOCKED); read as SimNoNetworkException.
 */
public class SimNetworkLockedException extends SimNoNetworkException {
    public SimNetworkLockedException() {
    }
}
