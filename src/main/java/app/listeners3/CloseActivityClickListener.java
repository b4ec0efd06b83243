/*
 * Click handler that finishes the EliminarCuenta activity given at construction and does nothing
 * else.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.EliminarCuenta;

/**
 * Listener que cierra la actividad EliminarCuenta
 */
public final class CloseActivityClickListener implements View.OnClickListener {

    public final EliminarCuenta activity;

    public CloseActivityClickListener(EliminarCuenta activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
