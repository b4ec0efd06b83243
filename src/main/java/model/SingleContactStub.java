package model;

import app.model.ContactStub;

/**
 * The chat with one contact.
 */
public class SingleContactStub extends ContactStub {
}
