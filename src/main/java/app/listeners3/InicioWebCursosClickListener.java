/*
 * Click handler that calls ElegirWebActivity.openSite with the InicioActivity and the fixed
 * arguments 0 and 4; the redes listener passes 5 instead.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.ElegirWebActivity;
import com.QuariMex.pulpiandroid.InicioActivity;

public final class InicioWebCursosClickListener implements View.OnClickListener {

    public final InicioActivity activity;

    public InicioWebCursosClickListener(InicioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ElegirWebActivity.openSite(this.activity, 0, 4);
    }
}
