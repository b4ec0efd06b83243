package model;

import java.util.ArrayList;

/**
 * One page of messages, oldest first. hasMore tells whether older messages are left to load.
 */
public class ItemList {
    public ArrayList<Message> items;
    public boolean hasMore;
}
