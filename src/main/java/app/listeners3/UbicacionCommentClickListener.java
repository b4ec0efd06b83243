/*
 * Opens the comment editor for the current place. The item is passed through the static
 * CrearComentario.comentarioPendiente field rather than through the intent.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.CrearComentario;
import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class UbicacionCommentClickListener implements View.OnClickListener {

    public final UbicacionActivity ubicacion;

    public UbicacionCommentClickListener(UbicacionActivity ubicacion) {
        this.ubicacion = ubicacion;
    }

    @Override
    public final void onClick(View arg0) {
        // Set before startActivity so the new screen can read it when it starts.
        CrearComentario.comentarioPendiente = this.ubicacion.item;
        Intent intent = new Intent(this.ubicacion, CrearComentario.class);
        this.ubicacion.startActivity(intent);
    }

}
