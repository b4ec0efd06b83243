/*
 * Click handler that passes the location screen's current item to CrearComentario through a static
 * field and then opens that screen.
 */
package app.listeners3;

import android.content.Intent;
import android.view.View;

import com.QuariMex.pulpiandroid.CrearComentario;
import com.QuariMex.pulpiandroid.UbicacionActivity;

public final class OpenCommentListener implements View.OnClickListener {

    public final UbicacionActivity activity;

    public OpenCommentListener(UbicacionActivity ubicacionActivity) {
        this.activity = ubicacionActivity;
    }

    @Override
    public final void onClick(View view) {
        // The static must be set before the start call, because the Intent carries no extras.
        CrearComentario.comentarioPendiente = activity.item;
        activity.startActivity(new Intent(activity, (Class<?>) CrearComentario.class));
    }
}
