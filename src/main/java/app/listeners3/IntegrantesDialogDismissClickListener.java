package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

/**
 * Generic handler that just dismisses its dialog. The {@link #kind}
 * identifies the owning dialog: 0 = change-password dialog,
 * 1 = login dialog, any other = profile dialog.
 */
public final class IntegrantesDialogDismissClickListener implements View.OnClickListener {

    public final int kind;
    public final AlertDialog dialog;
    public IntegrantesDialogDismissClickListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        /* The kind only documents the origin of the caller */
        switch(this.kind){
            // Every kind dismisses in the same way, so a new kind needs its own case only if it
            // must behave differently.
            case 0:
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            default:
                this.dialog.dismiss();
                break;
        }
    }

}
