package model;

import java.util.ArrayList;

import app.callbacks.Callback;
import app.model.Coordinates;

/**
 * Keeps the comments loaded for a place on it, then hands them to the place's listener.
 */
public class CommentCallback implements Callback<ArrayList<Comment>> {
    public final Coordinates item;
    public final Callback listener;

    public CommentCallback(Coordinates item, Callback listener) {
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void onResult(ArrayList<Comment> comments) {
        item.comments = comments;
        listener.onResult(comments);
    }
}
