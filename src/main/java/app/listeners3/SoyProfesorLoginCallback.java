/*
 * Completes a teacher Intranet login for the SoyProfesor screen. Its session can hold several
 * accounts, whose usuario, password, centro and intranetToken fields are joined with -_-_- index
 * by index. A result adds or replaces an account and saves the profile. No result with a typed
 * username shows a login error. No result with an empty username removes the account at
 * profesor.position, or clears the session when it holds only one, and resets the form.
 */
package app.listeners3;

import android.app.AlertDialog;

import app.registry.AppRegistry;
import app.logging.ErrorLogger;
import app.locator.ServiceLocator;
import app.database.ProfileStore;
import app.callbacks.Callback;
import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SoyProfesor;

import java.util.ArrayList;
import java.util.Arrays;

public final class SoyProfesorLoginCallback implements Callback<String[]> {
    public final SoyProfesor profesor;

    public SoyProfesorLoginCallback(SoyProfesor profesor) {
        this.profesor = profesor;
    }

    /**
     * Any non-null array counts as a successful login. results[0], the Intranet token, is stored as
     * the login id and the token; results[1], the centre's name, is shown.
     */
    @Override
    public void onResult(String[] results) {
        // The progress dialog closes first, whatever the outcome.
        ApplicationService.dismissDialog(profesor.progressDialog);
        if (results != null && !results.equals("")) {

            // An empty slot starts the session with this account; otherwise the account is
            // appended to every field, so that one index refers to the same account in all four.
            // For example, usuario ana plus luis gives ana-_-_-luis.
            if (profesor.session.usuario == null || profesor.session.usuario.isEmpty() || profesor.session.password == null || profesor.session.password.isEmpty()) {
                profesor.session.usuario = profesor.usuarioInput.getText().toString();
                profesor.session.password = profesor.passwordInput.getText().toString();
                profesor.session.centro = profesor.token;
                profesor.session.intranetToken = results[0];
            } else {
                profesor.session.usuario += "-_-_-" + profesor.usuarioInput.getText().toString();
                profesor.session.password += "-_-_-" + profesor.passwordInput.getText().toString();
                profesor.session.centro += "-_-_-" + profesor.token;
                profesor.session.intranetToken += "-_-_-" + results[0];
            }

            // loginId always takes the newest token, even when accounts are appended.
            profesor.session.loginId = results[0];

            // results needs at least two elements here.
            profesor.centroLabel.setText(results[1]);

            ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();

            profesor.verificarButton.setText(R.string.logout);
            profesor.verificarButton.setEnabled(true);

            AlertDialog.Builder dialog = new AlertDialog.Builder(profesor);

            dialog.setTitle(profesor.getString(R.string.usuarioCorrecto));
            dialog.setMessage(profesor.getString(R.string.yaPuedesAdministrar));
            dialog.setNeutralButton(R.string.aceptar, new ExitDialogClickListener(this));

            // A failure to show the dialog is logged instead of propagating.
            try {
                dialog.show();
            } catch (Exception e) {
                Object logger = ServiceLocator.getLogger();
                ((ErrorLogger) logger).log(e);
                ((ErrorLogger) logger).getClass();
            }

        } else if (!profesor.usuarioInput.getText().toString().trim().equals("")) {
            // This branch runs only when the login failed and a username was typed; the title and
            // the message use the same string.
            AlertDialog.Builder dialog = new AlertDialog.Builder(profesor);
            dialog.setTitle(profesor.getString(R.string.errorUsuarioPwdIncorrecto));
            dialog.setMessage(profesor.getString(R.string.errorUsuarioPwdIncorrecto));
            dialog.setNeutralButton(R.string.botonCerrar, new EmptyDialogClickListener());
            try {
                dialog.show();
            } catch (Exception e) {
                Object logger = ServiceLocator.getLogger();
                ((ErrorLogger) logger).log(e);
                ((ErrorLogger) logger).getClass();
            }
        } else {
            // With an empty username, a null result is treated as removing the account at
            // profesor.position.
            if (profesor.session != null && profesor.session.usuario != null && profesor.session.usuario.contains("-_-_-")) {
                // Each field is split into its own list so that entries at the same index can be
                // dropped together; all four must have the same number of parts.
                ArrayList<String> userVector = new ArrayList<>(Arrays.asList(profesor.session.usuario.split("-_-_-")));
                ArrayList<String> centroVector = new ArrayList<>(Arrays.asList(profesor.session.centro.split("-_-_-")));
                ArrayList<String> passVector = new ArrayList<>(Arrays.asList(profesor.session.password.split("-_-_-")));
                ArrayList<String> tokenVector = new ArrayList<>(Arrays.asList(profesor.session.intranetToken.split("-_-_-")));

                userVector.remove(profesor.position);
                centroVector.remove(profesor.position);
                passVector.remove(profesor.position);
                tokenVector.remove(profesor.position);
                // The token list is rejoined with String.join, while the other three fields are
                // rebuilt by the loop below.
                profesor.session.intranetToken = String.join("-_-_-", tokenVector);

                String user = "";
                String pass = "";
                String centro = "";

                // The remaining parts are rejoined in order: dropping index 1 from "a-_-_-b-_-_-c"
                // leaves "a-_-_-c", and the token too. loginId is left unchanged here.
                for (int i = 0; i < userVector.size(); i++) {
                    if (i == 0) {
                        user = userVector.get(i);
                        pass = passVector.get(i);
                        centro = centroVector.get(i);
                        profesor.session.usuario = user;
                        profesor.session.centro = centro;
                        profesor.session.password = pass;
                    } else {
                        user += "-_-_-" + userVector.get(i);
                        pass += "-_-_-" + passVector.get(i);
                        centro += "-_-_-" + centroVector.get(i);
                        profesor.session.usuario = user;
                        profesor.session.centro = centro;
                        profesor.session.password = pass;
                    }
                }
            } else {
                // With a single account every field, including loginId, is cleared.
                profesor.session.usuario = null;
                profesor.session.password = null;
                profesor.session.centro = null;
                profesor.session.loginId = null;
                profesor.session.intranetToken = null;
            }
            ((ProfileStore) AppRegistry.getProfileStore()).saveProfile();
            // Only the centroInput reset depends on this check, and the token is null only after
            // the single-account clear; the other inputs, the label and the disabled button apply
            // in both removal cases.
            if (profesor.session.intranetToken == null)
                profesor.centroInput.setText("");
            profesor.usuarioInput.setText("");
            profesor.passwordInput.setText("");
            profesor.centroLabel.setText("");
            profesor.verificarButton.setEnabled(false);
        }
    }
}
