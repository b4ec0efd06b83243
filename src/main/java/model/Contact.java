package model;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A contact (type 0) or a group chat (type 1 broadcast, type 2 group), as the server sends them
 * and the contactos and grupos tables keep them. name is the name shown, which the user may
 * change; displayName is the one the server gives. photoPath is the local file of the picture.
 * A group's members carry only their id and name.
 */
public class Contact {
    public int id;
    public String name;
    public String displayName;
    public String username;
    public String status;
    public String photoPath;
    public String comment;
    public String phone;
    public String mail;
    public String urlWeb;
    public String hash;
    public String lastMessage;
    public boolean lastUnread;
    public Date lastMessageDate;
    public boolean blocked;
    public boolean isCompany;
    /** A one-way chat: the user can read it but not write to it. */
    public boolean monologue;
    public int type;
    public boolean owner;
    public ArrayList<Contact> members;
    public boolean silenced;
    public boolean inactive;
    public boolean hasPayments;
    public boolean isGroup;
    public boolean selected;

    /** The name the server gives the contact, or the shown name when there is none. */
    public final String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    /** The members as stored in integrantes: a JSON array of {"id", "nombre"}. */
    public final String getMembersString() throws JSONException {
        JSONArray array = new JSONArray();
        if (members != null) {
            for (Contact member : members) {
                JSONObject item = new JSONObject();
                item.put("id", member.id);
                item.put("nombre", member.name);
                array.put(item);
            }
        }
        return array.toString();
    }

    public final void setMembers(String stored) throws JSONException {
        members = new ArrayList<>();
        if (stored == null || stored.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray(stored);
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Contact member = new Contact();
            member.id = item.getInt("id");
            member.name = item.optString("nombre", null);
            members.add(member);
        }
    }
}
