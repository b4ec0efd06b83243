/*
 * Opens a confirmation dialog when the delete-chat-history control on the privacy screen is
 * clicked, after first logging an analytics event. Continuing passes the same activity to
 * ConfirmDeleteHistoryListener, and cancelling goes to CancelDialogListener.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.view.View;

import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.Privacidad;

public final class DeleteChatHistoryClickListener implements View.OnClickListener {
    public final Privacidad privacyActivity;

    public DeleteChatHistoryClickListener(Privacidad p) {
        privacyActivity = p;
    }

    @Override
    public final void onClick(View v) {
        privacyActivity.tracker.logEvent("sett_privacy_delchat");
        Privacidad activity = privacyActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.borrarHistorialChat);
        builder.setMessage(activity.getApplicationContext().getResources().getString(R.string.deseasConfirmarBorarHistorial));
        builder.setPositiveButton(R.string.botonContinuar, new ConfirmDeleteHistoryListener(activity));
        builder.setNegativeButton(R.string.botonCancelar, new CancelDialogListener());
        builder.show();
    }
}
