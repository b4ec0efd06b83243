/*
 * Copy of a Message's fields taken once at construction, kept alongside the Message itself;
 * reassigning a Message field later is not reflected in these copies.
 */
package app.chat;

import androidx.compose.ui.platform.x_2;

import java.util.Date;

import model.Message;
import model.PendingMessage;

public final class MessageModel {
    public Date date;
    public int id;
    public boolean isRead;
    public Message message;
    public x_2 content;
    public int state;
    public String text;
    public String translation;
    public int typeCode;

    public MessageModel(Message message) {
        this.id = message.id;
        this.text = message.text;
        this.date = message.date;
        if (message instanceof PendingMessage) {
            // isRead stays false for any Message that is not a PendingMessage; for a
            // PendingMessage it mirrors delivered.
            this.isRead = ((PendingMessage) message).delivered;
        }
        this.content = message.content;
        this.typeCode = message.attachmentType;
        this.state = message.read;
        this.translation = message.translation;
        this.message = message;
    }

    public final Message getMessage() {
        return this.message;
    }
}
