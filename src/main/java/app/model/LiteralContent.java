package app.model;

import androidx.compose.ui.platform.x_2;

/**
 * Content kept exactly as received (type 20); value is stored as ubicacion unchanged.
 */
public class LiteralContent extends x_2 {
    public String value;

    public LiteralContent(String value) {
        this.value = value;
    }

    @Override
    public int c() {
        return 20;
    }
}
