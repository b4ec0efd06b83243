package model;

/**
 * A group event shown in the chat instead of a text: action 1 is someone joining and 2 someone
 * leaving. subjectId is the contact the event is about, contactName that contact's name.
 */
public class EventMessage extends Message {
    public int action;
    public int subjectId;
    public String contactName;
}
