/*
 * Click handler that opens a site from InicioActivity through ElegirWebActivity.openSite, passing
 * the activity, 0 and 3.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.ElegirWebActivity;
import com.QuariMex.pulpiandroid.InicioActivity;

public final class InicioWebFamiliasClickListener implements View.OnClickListener {

    /**
     * Passed to openSite as its first argument.
     */
    public final InicioActivity activity;

    public InicioWebFamiliasClickListener(InicioActivity inicioActivity) {
        this.activity = inicioActivity;
    }


    @Override
    public final void onClick(View v) {
        // Same call as InicioWebEmpleoClickListener except the third argument, 3 here and 2 there.
        ElegirWebActivity.openSite(activity, 0, 3);
    }
}
