/*
 * Reports the outcome of sending a group image with a toast: a short one on success and a longer
 * one on failure.
 */
package app.listeners3;

import android.widget.Toast;

import app.callbacks.Callback;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.EditarGrupos;

public final class ImageSendResultCallback implements Callback {
    public final EditarGrupos groups;

    public ImageSendResultCallback(EditarGrupos groups) {
        this.groups = groups;
    }

    @Override
    public void onResult(Object ok) {
        // ok must be a non-null Boolean, because unboxing null would throw.
        if ((Boolean) ok) {
            Toast.makeText(groups.getBaseContext(), R.string.textoEnvioCorrectoDeImagen, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(groups.getBaseContext(), R.string.textoErrorAlEnviarImagen, Toast.LENGTH_LONG).show();
        }
    }
}
