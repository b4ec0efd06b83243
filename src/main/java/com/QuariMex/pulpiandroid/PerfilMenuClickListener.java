package com.QuariMex.pulpiandroid;

import android.view.View;

/**
 * Click listener that shows the context menu of the profile screen's photo view, whichever view
 * was actually clicked.
 */
public final class PerfilMenuClickListener implements View.OnClickListener {

    public final Perfil perfil;

    public PerfilMenuClickListener(Perfil perfil) {
        this.perfil = perfil;
    }

    @Override
    public final void onClick(View view) {
        Perfil perfil = this.perfil;
        int defaultCode = Perfil.defaultCode;
        perfil.getProfileViews().photo.showContextMenu();
    }
}
