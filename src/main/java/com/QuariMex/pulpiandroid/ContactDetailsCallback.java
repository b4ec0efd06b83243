package com.QuariMex.pulpiandroid;

import app.callbacks.DateCallback;
import model.Contact;

/**
 * Receives a group once the server has saved it (ContactRepository.fetchContactDetails), or the
 * error that stopped the save.
 */
public interface ContactDetailsCallback extends DateCallback<Contact> {
}
