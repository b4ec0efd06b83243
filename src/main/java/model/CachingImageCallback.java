package model;

import app.callbacks.Callback;
import app.model.Coordinates;

/**
 * Keeps a loaded image on its place, so later displays reuse it, then passes it on.
 */
public class CachingImageCallback implements Callback<Object> {
    public final Coordinates item;
    public final Callback next;

    public CachingImageCallback(Coordinates item, Callback next) {
        this.item = item;
        this.next = next;
    }

    @Override
    public void onResult(Object image) {
        item.image = image;
        next.onResult(image);
    }
}
