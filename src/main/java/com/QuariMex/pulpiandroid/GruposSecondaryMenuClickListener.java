/*
 * Click handler for the group editor that opens the context menu registered on the group photo, by
 * calling showContextMenu on the photo view held by the editor's view holder.
 */
package com.QuariMex.pulpiandroid;

import android.util.SparseArray;
import android.view.View;

import model.Contact;

/**
 * Opens the context menu attached to the group editor's photo when clicked.
 */
public final class GruposSecondaryMenuClickListener implements View.OnClickListener {
    public final EditarGrupos editarGrupos;

    public GruposSecondaryMenuClickListener(EditarGrupos editarGrupos) {
        this.editarGrupos = editarGrupos;
    }

    @Override
    public final void onClick(View v) {
        EditarGrupos editarGrupos = this.editarGrupos;
        SparseArray<Contact> contactos = EditarGrupos.pendingGroups;
        editarGrupos.getViewHolder().groupPhoto.showContextMenu();
    }
}
