/*
 * Click handler that opens a site from InicioActivity through ElegirWebActivity.openSite, passing
 * the activity, 0 and 2.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.ElegirWebActivity;
import com.QuariMex.pulpiandroid.InicioActivity;

public final class InicioWebEmpleoClickListener implements View.OnClickListener {

    /**
     * Passed to openSite as its first argument.
     */
    public final InicioActivity activity;

    public InicioWebEmpleoClickListener(InicioActivity inicioActivity) {
        this.activity = inicioActivity;
    }


    @Override
    public final void onClick(View v) {
        // Same call as InicioWebFamiliasClickListener except the third argument, 2 here and 3 there.
        ElegirWebActivity.openSite(activity, 0, 2);
    }

}
