package com.QuariMex.pulpiandroid;

import java.util.Date;

import app.callbacks.DateCallback;

/**
 * Receives the date until which a group stays muted (null when the mute was removed), or the
 * error that stopped the change.
 */
public interface GroupEditCallback extends DateCallback<Date> {
}
