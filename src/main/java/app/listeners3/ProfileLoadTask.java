/*
 * A profile may hold several accounts joined with -_-_-, and the form shows only the one at
 * profesor.position. The verify button is enabled only when all the credentials are present.
 */
package app.listeners3;

import android.os.AsyncTask;

import app.logging.ErrorLogger;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.SessionManager;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.SoyProfesor;

// Loads the stored profile in the background and shows it
public final class ProfileLoadTask extends AsyncTask {
    public final SoyProfesor profesor;

    public ProfileLoadTask(SoyProfesor profesor) {
        this.profesor = profesor;
    }

    @Override
    public Object doInBackground(Object[] params) {
        try {
            UserData user = ((SessionManager) ServiceLocator.getAuthProvider()).currentUser();
            // A null user publishes nothing, so the form keeps its current contents; any exception
            // is logged and the task still returns null.
            if (user != null) {
                publishProgress(new UserData[]{user});
            }
        } catch (Exception e) {
            ((ErrorLogger) ServiceLocator.getLogger()).logError(e);
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Object[] values) {
        UserData user = ((UserData[]) values)[0];
        // token takes the whole centro string before any split, so with several accounts it keeps
        // all of them joined.
        String token = user.centro;
        String centro;
        String usuario;
        String password;
        // Only centro decides whether to split, so usuario and password must then hold a part at
        // the same index. For example, centro c1-_-_-c2 with position 1 gives c2 and the second
        // user and password.
        if (user.centro != null && user.centro.contains("-_-_-")) {
            centro = ((UserData[]) values)[0].centro.split("-_-_-")[profesor.position];
            usuario = ((UserData[]) values)[0].usuario.split("-_-_-")[profesor.position];
            password = ((UserData[]) values)[0].password.split("-_-_-")[profesor.position];
        } else {
            centro = ((UserData[]) values)[0].centro;
            usuario = ((UserData[]) values)[0].usuario;
            password = ((UserData[]) values)[0].password;
        } {
            profesor.centroLabel.setText(centro);
            profesor.centroInput.setText(centro);
            profesor.token = token;
            profesor.usuarioInput.setText(usuario);
            profesor.passwordInput.setText(password);

            int buttonStateRes = R.string.verificar;

            boolean enableButton;

            // Any null or empty token, user or password disables the button with the verificar
            // label; otherwise the button is enabled with the logout label.
            if (token == null || usuario == null || password == null || token.equals("") || usuario.equals("") || password.equals("")) {
                enableButton = false;
                buttonStateRes = R.string.verificar;
            } else {
                enableButton = true;
                buttonStateRes = R.string.logout;
            }


            profesor.verificarButton.setText(buttonStateRes);
            profesor.verificarButton.setEnabled(enableButton);
            profesor.session = (UserData) ((UserData[]) values)[0];
        }
        super.onProgressUpdate(values);
    }
}
