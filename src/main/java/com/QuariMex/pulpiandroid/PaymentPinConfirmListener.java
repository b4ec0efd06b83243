package com.QuariMex.pulpiandroid;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Checks a typed PIN against the stored PIN and starts a payment when they match. On a match it
 * closes the dialog and runs PaymentTask with the operation and the card token. For the two named
 * gateway providers, the third argument is the profile id instead of the token. On a mismatch it
 * shows the error view and clears the field.
 */
public final class PaymentPinConfirmListener implements View.OnClickListener {

    public final RealizarPago.PinPrompt payment;
    public final EditText text;
    public final Dialog dialog;
    public final app.ui.CardInfo data;
    public final TextView errorView;

    public PaymentPinConfirmListener(RealizarPago.PinPrompt payment, EditText text, Dialog dialog, app.ui.CardInfo data, TextView errorView) {
        this.payment = payment;
        this.text = text;
        this.dialog = dialog;
        this.data = data;
        this.errorView = errorView;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The comparison is exact string equality, so "1234" and "1234 " do not match.
            if (((app.ui.AdaptadorBase) app.locator.ServiceLocator.getPinStore()).getPin().equals(this.text.getText().toString())) {
                this.dialog.dismiss();
                // The provider check ignores case, so "ABANCA" or "FiservMX" also take the else
                // branch.
                if (!RealizarPago.gateway.provider.equalsIgnoreCase("abanca") && !RealizarPago.gateway.provider.equalsIgnoreCase("fiservmx")) {
                    RealizarPago pago = this.payment.activity;
                    String operation = pago.operation;
                    app.ui.CardInfo card = this.data;
                    String brand = card.token;
                    String token = card.token;
                    // execute gets an empty String array, so the task receives every input through
                    // its constructor.
                    new RealizarPago.PaymentTask(operation, brand, token, pago, pago).execute(new String[0]);
                } else {
                    String operation = this.payment.activity.operation;
                    String brand = this.data.token;
                    String profileValue = String.valueOf(((app.database.ProfileStore) app.registry.AppRegistry.getProfileStore()).getProfile().id);
                    RealizarPago pago = this.payment.activity;
                    new RealizarPago.PaymentTask(operation, brand, profileValue, pago, pago).execute(new String[0]);
                }
            } else {
                // Showing the error and clearing the field lets the user retry without closing the
                // dialog.
                this.errorView.setVisibility(View.VISIBLE);
                this.text.setText("");
            }
        } catch (Exception exception) {
        }
    }
}
