package app.model;

import androidx.compose.ui.platform.x_2;

/**
 * A file sent together with a text (type 27): filePath is uploaded and location is sent as
 * ubicacion. Stored as "filePath;location".
 */
public class PairContent extends x_2 {
    public String filePath;
    public String location;

    public PairContent(String filePath, String location) {
        this.filePath = filePath;
        this.location = location;
    }

    @Override
    public int c() {
        return 27;
    }
}
