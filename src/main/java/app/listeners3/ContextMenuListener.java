/*
 * Click handler that opens the context menu anchored on the comment screen's attach button, so the
 * attachment choices appear from that button.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.CrearComentario;

public final class ContextMenuListener implements View.OnClickListener {

    public final CrearComentario commentScreen;

    public ContextMenuListener(CrearComentario crearComentario) {
        this.commentScreen = crearComentario;
    }

    @Override
    public final void onClick(View view) {
        this.commentScreen.botonAdjuntar.showContextMenu();
    }
}
