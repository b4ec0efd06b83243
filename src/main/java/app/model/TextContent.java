package app.model;

import androidx.compose.ui.platform.x_2;

/**
 * Extra text carried with a message (type 22) and sent as ubicacion.
 */
public class TextContent extends x_2 {
    public String text;

    public TextContent(String text) {
        this.text = text;
    }

    @Override
    public int c() {
        return 22;
    }
}
