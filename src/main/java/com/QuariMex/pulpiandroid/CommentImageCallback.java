package com.QuariMex.pulpiandroid;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.callbacks.Callback;

/**
 * Shows a comment's downloaded picture (or its author's) in the row of ListaComentarios' list
 * that asked for it, on the UI thread. No picture (null) leaves the view as it is.
 */
public final class CommentImageCallback implements Callback<Object> {
    public final ArrayAdapter adapter;
    public final ImageView imageView;

    public CommentImageCallback(ArrayAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public final void onResult(final Object image) {
        if (!(image instanceof Bitmap)) {
            return;
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap((Bitmap) image);
                imageView.setVisibility(View.VISIBLE);
            }
        });
    }
}
