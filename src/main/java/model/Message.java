package model;

import androidx.compose.ui.platform.x_2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A chat message as the server sends it and the mensajes table keeps it. contactId is the
 * sender (0 for the user's own messages), groupId the group or 0. content holds the attachment,
 * rebuilt from ubicacion by attachmentType. read is the leido column: 0 until the user has seen
 * the message.
 */
public class Message {
    public int id;
    public int contactId;
    public int groupId;
    /** An unset moment is time 0. */
    public Date date = new Date(0L);
    public String text;
    public int attachmentType;
    public String attachmentUrl;
    public String attachmentThumbnail;
    public String attachmentDownloaded;
    public String senderName;
    public x_2 content;
    public String thumbnailPath;
    public String contentUrl;
    public boolean delivered;
    public int read;
    public String tags;
    public boolean translated;
    public String translation;

    /** The moment as stored in momento: the server's UTC form, which sorts as text. */
    public final String getMomentString() {
        return momentFormat().format(date);
    }

    public final void setMoment(String moment) {
        try {
            date = momentFormat().parse(moment);
        } catch (ParseException e) {
            date = new Date(0L);
        }
    }

    private static DateFormat momentFormat() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("gmt"));
        return format;
    }
}
