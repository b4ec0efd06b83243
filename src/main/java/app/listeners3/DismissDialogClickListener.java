package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

/**
 * Se utiliza para cerrar distintos tipos de diálogo
 *
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    private final int mode;

    public DismissDialogClickListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Every mode, including unknown values, only dismisses the dialog. The mode value never
        // changes the behaviour.
        switch (mode) {
            case 0:
                // Cerramos el diálogo
                dialog.dismiss();
                break;
            case 1:
                // Cerramos el diálogo
                dialog.dismiss();
                break;
            case 2:
                // Cerramos el diálogo
                dialog.dismiss();
                break;
            default:
                // Cerramos el diálogo
                dialog.dismiss();
        }
    }

}
