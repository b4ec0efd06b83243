package app.model;

import androidx.compose.ui.platform.x_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The picture of a survey (type 21). value is the JSON text stored as ubicacion: its
 * "ubicacion" is the image's address and its optional "responder" the survey's answers.
 */
public class ImageContent extends x_2 {
    public String value;
    public String url;
    public String replyTo;

    public ImageContent(String value) throws JSONException {
        this.value = value;
        // Stored rows may hold no text yet: the image is then known by its type alone.
        if (value == null || value.isEmpty()) {
            return;
        }
        JSONObject data = new JSONObject(value);
        if (!data.isNull("ubicacion")) {
            this.url = data.getString("ubicacion");
        }
        if (!data.isNull("responder")) {
            this.replyTo = data.getString("responder");
        }
    }

    @Override
    public int c() {
        return 21;
    }
}
