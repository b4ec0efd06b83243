package app.listeners3;

import android.content.DialogInterface;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    private final LoginResultCallback3 owner;

    public ExitDialogClickListener(LoginResultCallback3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        // Any dialog button finishes the owner's profesor activity, whichever button it is.
        owner.profesor.finish();
    }
}
