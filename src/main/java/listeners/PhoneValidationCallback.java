package listeners;

import android.app.AlertDialog;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;

import app.callbacks.Callback;
import app.locator.ServiceLocator;
import app.session.SessionInitializer;

/**
 * Password recovery by phone from ElegirComoValidarTelefono.requestPhoneCode. Step 1 receives the
 * result of sending the recovery SMS and, on success, waits for the credentials with step 2; step 2
 * opens the password change and closes the screen. A null result is success; a failure closes the
 * wait dialog and shows an error.
 */
public final class PhoneValidationCallback implements Callback {
    public final ElegirComoValidarTelefono activity;
    public final int step;

    public PhoneValidationCallback(ElegirComoValidarTelefono activity) {
        this(activity, 1);
    }

    public PhoneValidationCallback(ElegirComoValidarTelefono activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void onResult(Object result) {
        final Exception error = (Exception) result;
        if (error == null && step == 1) {
            ((SessionInitializer) ServiceLocator.getApiService()).waitForCredentials(new PhoneValidationCallback(activity, 2));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApplicationService.dismissDialog(activity.progressDialog);
                if (error == null) {
                    CambiarPwd.launch(activity, null, null, true, true);
                    activity.finish();
                } else if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(R.string.tituloError);
                    builder.setMessage(step == 1 ? ApplicationService.getErrorMessage(error)
                            : activity.getString(R.string.ErrorRecuperarPasswordTelefono));
                    builder.setNeutralButton(R.string.botonCerrar, null);
                    builder.show();
                }
            }
        });
    }
}
