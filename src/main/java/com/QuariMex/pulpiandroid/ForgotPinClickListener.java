package com.QuariMex.pulpiandroid;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.QuariMex.ieduca.R;

/**
 * Handles "forgot PIN". Yes deletes saved cards, clears the PIN and restarts RealizarPago with the
 * same amount and operation. No shows the PIN dialog again.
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
        // Cancelled rather than dismissed, so its cancel listener runs; the No button can show it
        // again.
        dialog.cancel();
        androidx.appcompat.app.d.a_2 builder = new androidx.appcompat.app.d.a_2(this.payment.activity.context, R.style.AppThemeDialogs);
        builder.a.c = android.R.drawable.ic_dialog_alert;
        String title = this.payment.activity.getResources().getString(R.string.forgoPINCode);
        builder.a.e = title;
        String message = this.payment.activity.getResources().getString(R.string.textoConfirmacionOlvideMiPin);
        builder.a.g = message;
        builder.d("Si", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                try {
                    registry.AppRegistry.getDatabase().deleteSavedCards();
                    ((app.ui.AdaptadorBase) locator.ServiceLocator.getPinStore()).setPin("");
                    // The current payment screen finishes before its replacement starts, so only
                    // one instance remains.
                    ForgotPinClickListener.this.payment.activity.finish();
                    Intent intent = new Intent(ForgotPinClickListener.this.payment.activity, RealizarPago.class);
                    Bundle bundle = new Bundle();
                    // The new instance receives only the amount and operation extras.
                    bundle.putString("importe", ForgotPinClickListener.this.payment.activity.amount);
                    bundle.putString("operacion", ForgotPinClickListener.this.payment.activity.operation);
                    intent.putExtras(bundle);
                    ForgotPinClickListener.this.payment.activity.startActivity(intent);
                } catch (Exception e) {
                    // If any step fails, an error dialog appears. Steps already done, such as
                    // deleting cards, are not undone.
                    androidx.appcompat.app.d.a_2 errorBuilder = new androidx.appcompat.app.d.a_2(ForgotPinClickListener.this.payment.activity.context, R.style.AppThemeDialogs);
                    errorBuilder.a.c = android.R.drawable.ic_dialog_alert;
                    String title = ForgotPinClickListener.this.payment.activity.getResources().getString(R.string.tituloDialogoError);
                    errorBuilder.a.e = title;
                    String message = ForgotPinClickListener.this.payment.activity.getResources().getString(R.string.olvideMiPinError);
                    errorBuilder.a.g = message;
                    errorBuilder.d(ForgotPinClickListener.this.payment.activity.getResources().getString(R.string.aceptar), null);
                    errorBuilder.e();
                }
            }
        });
        // The negative button reopens the PIN dialog that was cancelled above.
        ReopenDialogListener listener = new ReopenDialogListener(dialog);
        AlertController.b_2 params = builder.a;
        params.j = "No";
        params.k = listener;
        builder.e();
    }
}
