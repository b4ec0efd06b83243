package com.QuariMex.pulpiandroid;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.QuariMex.ieduca.R;

/**
 * Handles the forgotten-PIN link in the payment PIN dialog. It cancels that dialog and asks for
 * confirmation in an alert. Confirming deletes the saved cards, clears the stored PIN, and
 * restarts the payment activity with the same amount and operation; if any of these steps throws,
 * an error alert is shown. Declining shows the PIN dialog again.
 */
public final class ForgotPinClickListener implements View.OnClickListener {

    public final RealizarPago.PinPrompt payment;
    public final Dialog dialog;

    public ForgotPinClickListener(RealizarPago.PinPrompt payment, Dialog dialog) {
        this.payment = payment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        // The PIN dialog is cancelled first so that only the confirmation alert is on screen. The
        // same dialog object is kept so it can be reopened.
        dialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.payment.activity.context, R.style.AppThemeDialogs);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        String title = this.payment.activity.getResources().getString(R.string.forgoPINCode);
        builder.setTitle(title);
        String message = this.payment.activity.getResources().getString(R.string.textoConfirmacionOlvideMiPin);
        builder.setMessage(message);
        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                try {
                    // Cards are deleted before the PIN is cleared. If the deletion throws, the PIN
                    // stays set and no restart happens.
                    app.registry.AppRegistry.getDatabase().deleteSavedCards();
                    ((app.ui.AdaptadorBase) app.locator.ServiceLocator.getPinStore()).setPin("");
                    // The current payment screen is finished, and a new instance is started with
                    // the "importe" and "operacion" extras copied from it, so the new screen gets
                    // the same amount and operation.
                    ForgotPinClickListener.this.payment.activity.finish();
                    Intent intent = new Intent(ForgotPinClickListener.this.payment.activity, RealizarPago.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("importe", ForgotPinClickListener.this.payment.activity.amount);
                    bundle.putString("operacion", ForgotPinClickListener.this.payment.activity.operation);
                    intent.putExtras(bundle);
                    ForgotPinClickListener.this.payment.activity.startActivity(intent);
                } catch (Exception e) {
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(ForgotPinClickListener.this.payment.activity.context, R.style.AppThemeDialogs);
                    errorBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                    String title = ForgotPinClickListener.this.payment.activity.getResources().getString(R.string.tituloDialogoError);
                    errorBuilder.setTitle(title);
                    String message = ForgotPinClickListener.this.payment.activity.getResources().getString(R.string.olvideMiPinError);
                    errorBuilder.setMessage(message);
                    errorBuilder.setPositiveButton(ForgotPinClickListener.this.payment.activity.getResources().getString(R.string.aceptar), null);
                    errorBuilder.show();
                }
            }
        });
        // The "No" button shows the original PIN dialog again, so the user is not left without it.
        ReopenDialogListener listener = new ReopenDialogListener(dialog);
        builder.setNegativeButton("No", listener);
        builder.show();
    }
}
