/*
 * Dialog button handler that ignores which button was pressed and finishes the activity held in
 * the owner's profesor field.
 */
package app.listeners3;

import android.content.DialogInterface;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    private final SoyProfesorLoginCallback owner;

    public ExitDialogClickListener(SoyProfesorLoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        owner.profesor.finish();
    }
}
