/*
 * Dialog click handler that runs its stored action on any button press, whichever button or dialog
 * fired it.
 */
package app.listeners3;

import android.content.DialogInterface;

public final class RunnableDialogClickListener implements DialogInterface.OnClickListener {

    public final Runnable action;

    public RunnableDialogClickListener(PwdCambiadoRunnable action2) {
        this.action = action2;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.action.run();
    }
}
