/*
 * Dialog button handler that cancels its own dialog, whatever button index it receives.
 */
package app.listeners3;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener{


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
