package model;

import androidx.compose.ui.platform.x_2;

/**
 * A recorded clip attached to a message (type 3). path is the local file to upload when
 * sending, or the server location the message was received with.
 */
public class AudioContent extends x_2 {
    public String path;

    public AudioContent(String path) {
        this.path = path;
    }

    @Override
    public int c() {
        return 3;
    }
}
