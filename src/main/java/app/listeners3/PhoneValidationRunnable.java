/*
 * Runs on the phone validation screen's UI thread and picks the next step from the session's
 * current user id and the userData found for the number. With id 0 it shows that user or starts
 * registration; otherwise it logs in with the phone number and then opens the main screen or the
 * profile form.
 */
package app.listeners3;

import android.content.Intent;
import android.widget.Toast;

import app.session.SessionManager;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CompletarPerfilUsuario;
import com.QuariMex.pulpiandroid.ElegirComoValidarTelefono;
import com.QuariMex.pulpiandroid.MostrarUsuarioEncontradoActivity;
import com.QuariMex.pulpiandroid.RegistrarNuevoUsuarioActivity;
import app.callbacks.Callback;
import app.model.UserData;
import app.locator.ServiceLocator;

public final class PhoneValidationRunnable implements Runnable {


    public final PhoneCodeCallback parent;
    public final UserData userData;

    public PhoneValidationRunnable(PhoneCodeCallback parent, UserData userData) {
        this.parent = parent;
        this.userData = userData;
    }

    @Override
    public final void run() {
        SessionManager session = (SessionManager) ServiceLocator.locate();

        // Only an id of 0 leads to showing or registering a user; any other id takes the login
        // branch.
        int status = session.currentUser().id;

        if (status == 0 && userData != null) {
            MostrarUsuarioEncontradoActivity.showFoundUser(this.parent.telefonoActivity, this.userData, this.parent.phoneNumber);

            this.parent.telefonoActivity.finish();

        } else if (status == 0) {
            // Registration starts from the phone number alone, with null as the third argument.
            RegistrarNuevoUsuarioActivity.launch(this.parent.telefonoActivity, this.parent.phoneNumber, null);

            this.parent.telefonoActivity.finish();
        } else {
            Toast.makeText(this.parent.telefonoActivity, this.parent.telefonoActivity.getString(R.string.textoValidamosTelefono), Toast.LENGTH_SHORT).show();

            ((SessionManager) ServiceLocator.locate()).login(this.parent.phoneNumber, new Callback() {
                @Override
                public final void onResult(Object result) {
                    Exception exception = (Exception) result;

                    // The static loggedIn flag is reset to false before the result is checked, on
                    // success and failure alike.
                    SessionManager.loggedIn = false;
                    if (exception != null) {
                        // Only the error toast is posted through runOnUiThread. String.valueOf
                        // shows "null" when the exception has no localized message.
                        parent.telefonoActivity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                Toast.makeText(parent.telefonoActivity, String.valueOf(exception.getLocalizedMessage()), Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    }
                    ElegirComoValidarTelefono activity = parent.telefonoActivity;
                    // The userData captured from PhoneCodeCallback, not the login result, chooses
                    // between the main screen and the profile form, which opens with from set to
                    // registro.
                    if (userData != null) {
                        ApplicationService.openMainScreen(activity);
                    } else {
                        Intent intent = new Intent(parent.telefonoActivity, CompletarPerfilUsuario.class);
                        intent.putExtra("from", "registro");
                        parent.telefonoActivity.startActivity(intent);
                        parent.telefonoActivity.finish();
                    }
                }
            });
        }
    }
}
