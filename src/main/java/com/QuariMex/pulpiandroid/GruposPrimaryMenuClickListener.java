package com.QuariMex.pulpiandroid;

import android.util.SparseArray;
import android.view.View;

import model.Contact;

/**
 * Opens the context menu attached to the group editor's mute button when clicked.
 */
public final class GruposPrimaryMenuClickListener implements View.OnClickListener {
    public final EditarGrupos editarGrupos;

    public GruposPrimaryMenuClickListener(EditarGrupos editarGrupos) {
        this.editarGrupos = editarGrupos;
    }

    @Override
    public final void onClick(View v) {
        EditarGrupos editarGrupos = this.editarGrupos;
        SparseArray<Contact> contactos = EditarGrupos.pendingGroups;
        editarGrupos.getViewHolder().muteButton.showContextMenu();
    }
}
