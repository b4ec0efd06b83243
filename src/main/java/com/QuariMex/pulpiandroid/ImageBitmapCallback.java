/*
 * Receives a loaded company logo for an offer row. On the UI thread it stores the value on the
 * offer's company, makes the row's logo view visible and draws the value in it as a Bitmap.
 */
package com.QuariMex.pulpiandroid;

import android.graphics.Bitmap;
import android.view.View;

public final class ImageBitmapCallback implements app.callbacks.Callback<Object> {

    public final UbicacionActivity activity;
    public final model.Offer data;
    public final UbicacionActivity.OfertaViews holder;

    public ImageBitmapCallback(UbicacionActivity activity, model.Offer data, UbicacionActivity.OfertaViews holder) {
        this.activity = activity;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public final void onResult(Object value) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The cast to Bitmap two lines below requires the callback to deliver a Bitmap.
                ImageBitmapCallback.this.data.company.image = value;
                ImageBitmapCallback.this.holder.logotipo.setVisibility(View.VISIBLE);
                ImageBitmapCallback.this.holder.logotipo.setImageBitmap((Bitmap) value);
            }
        });
    }
}
