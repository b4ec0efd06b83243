package model;

import androidx.compose.ui.platform.x_2;

/**
 * A file attached to a message (type 1). path is the local file to upload when sending, or the
 * server location the message was received with.
 */
public class FileContent extends x_2 {
    public String path;

    public FileContent(String path) {
        this.path = path;
    }

    @Override
    public int c() {
        return 1;
    }
}
