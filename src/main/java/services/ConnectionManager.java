package services;

import com.QuariMex.pulpiandroid.ContactDetailsCallback;

import app.callbacks.Callback;
import app.callbacks.DateCallback;
import app.listeners3.ImageSendResultCallback;
import model.Contact;

import java.util.ArrayList;
import java.util.Date;

/**
 * Contacts and groups kept in step with the server. ContactRepository is the implementation the
 * ServiceLocator hands out.
 */
public interface ConnectionManager {

    void fetchContactDetails(Contact contact, ContactDetailsCallback callback);

    void updateGroupPhoto(int groupId, ImageSendResultCallback callback, String imageData);

    void setBlockedState(int contactId, int blockedState, Callback<Boolean> callback);

    void clearContactHashes();

    ArrayList<Contact> getGroups(int groupId);

    Date getSilenceUntil(int groupId);

    void muteGroup(int groupId, DateCallback callback, int muteOption);
}
