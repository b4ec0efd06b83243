/*
 * Fetches the comments of an offer or a company from the API on whatever thread runs it, and hands
 * them to a callback. run copies the fields into locals, picks the route and id parameter from the
 * location type, and requests the data. It then turns each JSON entry into a Comment and always
 * ends by calling the callback, even after a failure.
 */
package app.api;

import android.content.ContentValues;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.errors.ApiException;
import app.logging.ErrorLogger;
import app.callbacks.Callback;
import model.Comment;
import model.CommentCallback;
import app.locator.ServiceLocator;

/**
 * Returns comments directly from the api by location type and id
 */
public final class CommentLoadTask implements Runnable {
    public final ApiClient manager;
    public int locationType;
    public int entityId;
    /**
     * Receives the parsed list once per run. It is never given null, only an empty or partial list
     * when loading fails.
     */
    public Callback<ArrayList<Comment>> callback;

    public CommentLoadTask(ApiClient manager, int locationType, int entityId, CommentCallback callback) {
        this.manager = manager;
        this.locationType = locationType;
        this.entityId = entityId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Callback<ArrayList<Comment>> callback = this.callback;
        ApiClient manager = this.manager;
        int locationType = this.locationType;
        int entityId = this.entityId;

        ArrayList<Comment> commentList = new ArrayList<>();
        ContentValues parameters = new ContentValues();

        try {
            String[] route;

            // Type 1 selects the offer route with ofertaId, and type 2 the company route with
            // empresaId. Any other value, say 3, throws here, is logged below, and the callback
            // gets an empty list.
            switch (locationType) {
                case 1:
                    parameters.put("ofertaId", entityId + "");
                    route = ApiClient.commentsByOfferRoute;
                    break;
                case 2:
                    parameters.put("empresaId", entityId + "");
                    route = ApiClient.commentsByCompanyRoute;
                    break;
                default:
                    throw new Exception("El tipo de ubicación no está soportado.");
            }

            JSONObject data = manager.requestWithFallback(route, parameters, null);

            // A missing or null error field counts as success. Only a non-zero code aborts, and
            // then no comments are returned.
            if (!data.isNull("error") && data.getInt("error") != 0) {
                throw new ApiException("Obteniendo comentarios: " + data.getInt("error"));
            } else {
                JSONArray responseComments = data.getJSONArray("comentarios");
                for (int c = 0; c < responseComments.length(); c++) {
                    Comment comment = new Comment();
                    JSONObject item = responseComments.getJSONObject(c);
                    JSONObject user = item.getJSONObject("user");

                    // Image ids stay unset when null, while texto, user and nombreApellidos are
                    // read without a null check. A missing one throws a JSONException that stops
                    // the loop, keeping only the comments already added.
                    if (!item.isNull("imagen_id")) {
                        comment.imageId = item.getInt("imagen_id");
                    }

                    comment.text = item.getString("texto");

                    if (!user.isNull("image_id")) {
                        comment.userImageId = user.getInt("image_id");
                    }
                    comment.authorName = user.getString("nombreApellidos");

                    // add to the comment list
                    commentList.add(comment);
                }
            }
        } catch (JSONException jsone) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(jsone);
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).log(e);
        }

        // Runs after both the success path and the catch blocks, so the caller is answered exactly
        // once.
        callback.onResult(commentList);
    }
}
