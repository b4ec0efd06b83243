package model;

import androidx.compose.ui.platform.x_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment carried by a message (types 23 to 26). data is the JSON text stored as ubicacion,
 * with "operation", "amount", "description", "reference", "url" (a link also appended to the
 * message text) and "ubicacion" (the address of its picture). status starts as the message's
 * type: 24 once the payment is accepted, 25 once it is rejected.
 */
public class PaymentDetails extends x_2 {
    public String data;
    public int status;
    public String operation;
    public String amount;
    public String description;
    public String reference;
    public String url;
    public String imageUrl;

    public PaymentDetails(String data, int type) throws JSONException {
        this.data = data;
        this.status = type;
        // Stored rows may hold no text yet: the payment is then known by its type alone.
        if (data == null || data.isEmpty()) {
            return;
        }
        JSONObject json = new JSONObject(data);
        this.operation = json.optString("operation", null);
        this.amount = json.optString("amount", null);
        this.description = json.optString("description", null);
        this.reference = json.optString("reference", null);
        this.url = json.optString("url", null);
        this.imageUrl = json.optString("ubicacion", null);
    }

    @Override
    public int c() {
        return status;
    }
}
