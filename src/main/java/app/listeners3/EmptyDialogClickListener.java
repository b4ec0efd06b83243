package app.listeners3;

import android.content.DialogInterface;

/**
 * OnClickListener de diálogo que no hace nada.
 *
 */
public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * The dialog still closes by itself. This listener adds no action.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
