package app.model;

import app.listeners.ResultCallback;

/**
 * Receives the address found for a point, or the error that stopped the lookup.
 */
public interface AddressCallback extends ResultCallback<String> {
}
