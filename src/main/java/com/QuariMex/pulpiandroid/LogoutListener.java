package com.QuariMex.pulpiandroid;

import app.callbacks.DateCallback;

/**
 * Told when the logout has finished (a null result) or has failed.
 */
public interface LogoutListener extends DateCallback<Object> {
}
