/*
 * Handles the submit button of the password-change screen: it validates the fields, shows a wait
 * dialog, then starts one of three follow-ups. With a non-empty current password outside recovery,
 * it either fetches the user first (when no user with a non-zero id is loaded) or sends a
 * verification through SessionManager. Otherwise it hashes the new password with md5 and runs
 * ConfirmCodeTask on the thread pool with a StateCallback. Any exception thrown along the way is
 * shown as an alert holding its message.
 */
package app.listeners3;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.callback.StateCallback;
import app.locator.ServiceLocator;
import app.model.UserData;
import app.session.ConfirmCodeTask;
import app.session.DialogHelper;
import app.session.SessionInitializer;
import app.session.SessionManager;
import app.ui.DialogClickListener;

import com.QuariMex.Layers.FisicoLayer.Android.ApplicationService;
import com.QuariMex.ieduca.R;
import com.QuariMex.pulpiandroid.CambiarPwd;

public final class CambiarPwdClickListener implements View.OnClickListener {

    public final EditText pwdField;
    public final EditText confirmPwdField;
    public final EditText repeatField;
    public final EditText repeatConfirmField;
    public final Button button;
    public final CambiarPwd cambiarPwd;

    public CambiarPwdClickListener(CambiarPwd cambiarPwd, Button button, EditText pwdField,
                             EditText confirmPwdField, EditText repeatField, EditText repeatConfirmField) {
        this.cambiarPwd = cambiarPwd;
        this.button = button;
        this.pwdField = pwdField;
        this.confirmPwdField = confirmPwdField;
        this.repeatField = repeatField;
        this.repeatConfirmField = repeatConfirmField;
    }

    @Override
    public final void onClick(View v) {
        CambiarPwd cambiarPwd = this.cambiarPwd;
        Button button = this.button;
        EditText pwdField = this.pwdField;
        EditText confirmPwdField = this.confirmPwdField;
        EditText repeatField = this.repeatField;
        EditText repeatConfirmField = this.repeatConfirmField;
        // Disabled to block repeat submissions; every failure path below enables it again, while
        // the success paths leave it disabled.
        button.setEnabled(false);
        try {
            // The current-password check takes priority when one is stored, and the new-password
            // check runs only outside the recovery flow. Any exception these validators throw is
            // shown by the catch block below.
            if (cambiarPwd.currentPassword != null) {
                cambiarPwd.validateCurrent(pwdField.getText().toString());
            } else if (!cambiarPwd.fromRecovery) {
                cambiarPwd.validatePassword(confirmPwdField.getText().toString());
            }

            // The two repeat fields must match exactly; the thrown message is the localized
            // mismatch text, which the catch block displays.
            if (!repeatField.getText().toString().equals(repeatConfirmField.getText().toString())) {
                button.setEnabled(true);
                throw new Exception(cambiarPwd.getApplicationContext().getString(R.string.PwdNoCoinciden));
            }

            String value = repeatField.getText().toString();
            cambiarPwd.progressDialog = ApplicationService.createWaitDialog(cambiarPwd);
            cambiarPwd.progressDialog.show();

            if (!cambiarPwd.fromRecovery) {
                String oldPwd = cambiarPwd.currentPassword;
                if (oldPwd != null && !oldPwd.isEmpty()) {
                    UserData user = ((SessionManager) ServiceLocator.sessionManager()).currentUser();
                    // A missing user or an id of 0 means there is no usable session user, so the
                    // user is fetched by the Google mail and the result goes to
                    // CambiarPwdCallback.
                    if (user == null || user.id == 0) {

                        ((SessionManager) ServiceLocator.sessionManager()).fetchUser(cambiarPwd.mailGoogle, new CambiarPwdCallback(cambiarPwd));
                        return;
                    }
                    // The mail is written onto the shared session user before verification of the
                    // old password is sent.
                    user.email = cambiarPwd.mailGoogle;

                    ((SessionManager) ServiceLocator.sessionManager()).sendVerification(oldPwd,
                            new PwdChangeWrapper(cambiarPwd, button));
                    return;
                }
            }

            // Reached in recovery, or when no current password is stored; the new password is sent
            // only as its md5 hash.
            SessionInitializer initializer = (SessionInitializer) ServiceLocator.sessionInitializer();
            String hashed = ((DialogHelper) ServiceLocator.dialogHelper()).md5(value);
            StateCallback callback = new StateCallback(cambiarPwd, 3);
            new ConfirmCodeTask(callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{hashed});
        } catch (Exception e) {
            button.setEnabled(true);
            AlertDialog.Builder builder = new AlertDialog.Builder(cambiarPwd);
            builder.setPositiveButton(R.string.botonVolver, new DialogClickListener(1));
            builder.setMessage(e.getMessage());
            builder.show();
        }
    }
}
