/*
 * Callback for a location lookup that, once a result arrives, posts an UbicacionUpdateRunnable to
 * the activity's UI thread so the offer views it holds are updated there.
 */
package com.QuariMex.pulpiandroid;

import app.model.Coordinates;
import app.callbacks.Callback;

public final class UbicacionResultCallback implements Callback {
    public final UbicacionActivity activity;

    public final UbicacionActivity.OfertaViews holder;

    public UbicacionResultCallback(UbicacionActivity activity, UbicacionActivity.OfertaViews holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onResult(Object data) {
        Coordinates result = (Coordinates) data;

        this.activity.runOnUiThread(new UbicacionUpdateRunnable(this));
    }
}
