package model;

import java.util.ArrayList;

import app.callbacks.Callback;

/**
 * A message the user writes. It is kept with id 0 until the server accepts it, and is found
 * meanwhile by timeStamp, the moment it was created, which also tells it apart on the server.
 * recipients holds the contacts it goes to when groupId is 0; the destinos column keeps them
 * comma separated.
 */
public class PendingMessage extends Message {
    /** Told when the server has accepted a message; set by the chat in the foreground. */
    public static Callback<PendingMessage> sentCallback;
    /** Told the id of a message once it is delivered; set by the chat in the foreground. */
    public static Callback<Integer> readCallback;

    public long timeStamp;
    public ArrayList<Integer> recipients = new ArrayList<>();

    public final String getDestinationsString() {
        StringBuilder text = new StringBuilder();
        for (Integer recipient : recipients) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(recipient);
        }
        return text.toString();
    }

    public final void setDestinations(String destinations) {
        recipients = new ArrayList<>();
        if (destinations == null) {
            return;
        }
        for (String recipient : destinations.split(",")) {
            if (!recipient.trim().isEmpty()) {
                recipients.add(Integer.valueOf(recipient.trim()));
            }
        }
    }
}
