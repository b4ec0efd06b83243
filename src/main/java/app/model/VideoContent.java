package app.model;

import androidx.compose.ui.platform.x_2;

/**
 * A service request kept in the conversation (type 45); value is the JSON text of the request,
 * stored as ubicacion.
 */
public class VideoContent extends x_2 {
    public String value;

    public VideoContent(String value) {
        this.value = value;
    }

    @Override
    public int c() {
        return 45;
    }
}
