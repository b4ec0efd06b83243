package app.model;

/**
 * The chat a screen is showing: a contact (type 0) or a group (type above 0) by id.
 */
public class ContactStub {
    public int id;
    public int type;
}
