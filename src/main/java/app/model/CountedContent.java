package app.model;

import androidx.compose.ui.platform.x_2;

/**
 * Content that refers to a place by its number (types 11 and 12). value is the id that is sent
 * and stored as ubicacion; text is the message text it came with.
 */
public class CountedContent extends x_2 {
    public int value;
    public String text;

    public CountedContent(int value, String text) {
        this.value = value;
        this.text = text;
    }
}
