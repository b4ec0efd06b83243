/*
 * Click handler for ValidarTelefono that picks a task by the activity's recuperandoPassword flag
 * and posts it to the UI thread: a SmsRunnable when the flag is set and a b_2 otherwise.
 */
package app.listeners3;

import android.view.View;

import com.QuariMex.pulpiandroid.ValidarTelefono;

import androidx.activity.b_2;
import app.logging.ErrorLogger;
import androidx.core.content.ContextCompat;
import app.runnables.SmsRunnable;
import app.locator.ServiceLocator;

/**
 * Listener de ValidarTelefono que lanza en el hilo de UI la tarea correspondiente según el flujo
 */
public final class SendSmsClickListener implements View.OnClickListener {

    public final ValidarTelefono activity;

    public SendSmsClickListener(ValidarTelefono activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Any exception while building or posting the task goes to the shared ErrorLogger instead
        // of crashing the click. Exceptions thrown later by the task itself run outside this try.
        try {
            ValidarTelefono validarTelefono = this.activity;
            if (validarTelefono.recuperandoPassword) {
                SmsRunnable runnable = new SmsRunnable(validarTelefono, 9);
                ContextCompat.checkSelfPermission(validarTelefono, "android.permission.SEND_SMS");
                validarTelefono.runOnUiThread(runnable);
            } else {
                b_2 runnable2 = new b_2(validarTelefono, 15);
                ContextCompat.checkSelfPermission(validarTelefono, "android.permission.SEND_SMS");
                validarTelefono.runOnUiThread(runnable2);
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getErrorLogger()).logError(e);
        }
    }
}
