package app.model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ApiClient;
import app.api.CommentLoadTask;
import app.callbacks.Callback;
import app.container.AppContainer;
import model.Comment;
import model.CommentCallback;
import model.Offer;

/**
 * A place found on the map: an offer (type 1, Offer) or a company (type 2, CompanyItem). The
 * search fills the summary fields; loadDetails fetches the rest. image is the bitmap of imageId
 * once loaded, images the gallery bitmaps by position in imageIds.
 */
public class Coordinates {
    public int id;
    public int companyId;
    public int type;
    public String title;
    public String description;
    public int imageId;
    public Object image;
    public GeoPoint location;
    /** Metres from the user, set when the place is shown on the map. */
    public double distance;
    public float score;
    public int sectorId;
    public int index;
    /** The app user behind the place, whom the chat option writes to; 0 when there is none. */
    public int appUserId;
    public int moderationType;
    public String address;
    public String phone;
    public String email;
    public ArrayList<Integer> imageIds = new ArrayList<>();
    public HashMap<Integer, Object> images = new HashMap<>();
    public ArrayList<Comment> comments;

    /**
     * Loads the place's comments on a new thread. They are kept in comments and then handed to
     * the listener.
     */
    public final void addListener(Callback listener) {
        ApiClient api = AppContainer.getApiClient();
        new Thread(new CommentLoadTask(api, type, id, new CommentCallback(this, listener))).start();
    }

    /**
     * Loads the full offer or company this search result stands for and hands it to the
     * callback, or null when it could not be loaded.
     */
    public final void loadDetails(Callback callback) {
        if (type == 1) {
            Offer offer = new Offer();
            offer.id = id;
            offer.load(callback);
        } else {
            CompanyItem company = new CompanyItem();
            company.companyId = companyId;
            company.load(callback);
        }
    }

    /** Reads the fields offers and companies share from their detail JSON. */
    protected final void readCommon(JSONObject json) throws JSONException {
        if (!json.isNull("direccion")) {
            address = json.getString("direccion");
        }
        if (!json.isNull("telefono")) {
            phone = json.getString("telefono");
        }
        if (!json.isNull("email")) {
            email = json.getString("email");
        }
        if (!json.isNull("tokappuser_id")) {
            appUserId = json.getInt("tokappuser_id");
        }
        if (!json.isNull("tipo_moderacion")) {
            moderationType = json.getInt("tipo_moderacion");
        }
        if (!json.isNull("latitude") && !json.isNull("longitude")) {
            location = new GeoPoint(json.getDouble("latitude"), json.getDouble("longitude"));
        }
        imageIds = new ArrayList<>();
        JSONArray ids = json.optJSONArray("imagenes");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            imageIds.add(ids.getInt(i));
        }
    }
}
