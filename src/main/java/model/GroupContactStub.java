package model;

import app.model.ContactStub;

/**
 * The chat of a group.
 */
public class GroupContactStub extends ContactStub {
}
