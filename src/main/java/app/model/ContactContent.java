package app.model;

import androidx.compose.ui.platform.x_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contact card shared in a message (type 50). value is the JSON text of the card, sent and
 * stored as ubicacion; its optional "imagen" is the address of the contact's picture.
 */
public class ContactContent extends x_2 {
    public String value;
    public String imageUrl;

    public ContactContent(String value) throws JSONException {
        this.value = value;
        // Stored rows may hold no text yet: the card is then known by its type alone.
        if (value == null || value.isEmpty()) {
            return;
        }
        JSONObject data = new JSONObject(value);
        if (!data.isNull("imagen")) {
            this.imageUrl = data.getString("imagen");
        }
    }

    @Override
    public int c() {
        return 50;
    }
}
