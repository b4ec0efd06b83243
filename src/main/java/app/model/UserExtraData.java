package app.model;

import org.json.JSONObject;

/**
 * Extra data the server keeps for a contact. token, when present, opens the contact's panel;
 * "-token-" in it stands for the session key.
 */
public class UserExtraData {
    public String token;

    public static UserExtraData fromJson(JSONObject json) {
        UserExtraData data = new UserExtraData();
        if (!json.isNull("token")) {
            data.token = json.optString("token");
        }
        return data;
    }
}
